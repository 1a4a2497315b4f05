// Stand-in for the AdColony SDK, an ad service not rebuilt here: configure names the app and its
// zones; a request for one of those zones is filled after a short post to the main looper, with no
// network, and any other request is not filled.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdColony {
    private static final Set<String> zones = ConcurrentHashMap.newKeySet();
    static volatile AdColonyRewardListener rewardListener;

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zones.contains(zoneId)) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }
}
