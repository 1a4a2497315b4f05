// Stand-in for Facebook Audience Network's RewardedVideoAd (an ad service, not rebuilt): shown, it
// plays no video and reports the impression, a click, the finished video and the close.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    void reportShown() {
        listener.onLoggingImpression(this);
        listener.onAdClicked(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
