// Stand-in for the Facebook SDK's FacebookSdk (a sign-in and sharing service, not rebuilt): the
// stand-in needs no setup, so it is always initialized.
package com.facebook;

public final class FacebookSdk {
    public static boolean isInitialized() {
        return true;
    }
}
