// Stand-in for the Pangle (ByteDance) ad SDK, an ad service not rebuilt here: init keeps the
// config, and the ad manager hands out a loader of stand-in ads that needs no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        if (adConfig.isDebug()) {
            Log.d("TTAdSdk", "stand-in SDK started for app " + adConfig.getAppId());
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    static boolean isInitialized() {
        return config != null;
    }
}
