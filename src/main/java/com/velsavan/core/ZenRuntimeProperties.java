package com.velsavan.core;

/**
 * Identities known while the app runs: the user id that the game or tracking sets, and the
 * advertising ids.
 */
public class ZenRuntimeProperties {
    private static volatile String userId = "";
    private static volatile String gpsAdid = "";
    private static volatile String adjustId = "";

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getGpsAdid() {
        return gpsAdid;
    }

    public static void setGpsAdid(String adid) {
        gpsAdid = adid == null ? "" : adid;
    }

    public static String getAdjustId() {
        return adjustId;
    }
}
