// Stand-in for a filled AdColony ad, an ad service not rebuilt here: it shows once; after a post to
// the main looper it reports open, a click, the reward (to the SDK's reward listener) and close.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public synchronized boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            listener.onClicked(this);
            AdColonyRewardListener rewardListener = AdColony.rewardListener;
            if (rewardListener != null) rewardListener.onReward(new AdColonyReward(zoneId, true));
            listener.onClosed(this);
        });
        return true;
    }
}
