// Stand-in for the Facebook SDK's Profile (a sign-in service, not rebuilt): the local user, as the
// Facebook app on this device signed them in; the stand-in's GraphRequest answers from it.
package com.facebook;

public final class Profile {
    private static volatile Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
