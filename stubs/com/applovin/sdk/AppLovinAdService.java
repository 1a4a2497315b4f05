// Stand-in for the AppLovin ad service, an ad service not rebuilt here: an ad for a zone "loads"
// after a short post to the main looper, with no network.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_NO_ZONE = -2;

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AppLovinSdk.getInstance(null).initialized) {
                listener.failedToReceiveAd(ERROR_NOT_INITIALIZED);
            } else if (zoneId == null || zoneId.isEmpty()) {
                listener.failedToReceiveAd(ERROR_NO_ZONE);
            } else {
                listener.adReceived(new AppLovinAd(zoneId));
            }
        });
    }
}
