// Stand-in for Facebook Audience Network's RewardedVideoAd (an ad service, not rebuilt): shown, it
// plays no video and reports the impression, a click, the finished video and the close.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    AdListener getListener() {
        return listener;
    }

    @Override
    void reportShown() {
        listener.onLoggingImpression(this);
        listener.onAdClicked(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
