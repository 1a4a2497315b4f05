/*
 * Wraps an Audience Network RewardedVideoAd and maps its listener events onto RVInstance's load,
 * open, click, reward and close hooks. cacheImpl destroys any previous ad, builds a new one
 * against the activity stored in AdManager, attaches the listener and starts loading. Readiness
 * and show then act on that current ad.
 */
package com.velsavan.ad.adapter.facebook.rewardedvideo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * Audience Network rewarded video for the adunit's placement. The SDK reports no display of its
 * own, so the logged impression counts as the open; the finished video gives the reward.
 */
public class FacebookRVInstance extends RVInstance {
    RewardedVideoAd mRewardedVideoAd;

    public FacebookRVInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    @Override
    public boolean cacheImpl() {
        // Destroys any earlier ad first, so only one SDK ad with a live listener exists per
        // instance.
        releaseAd();
        // The activity comes from AdManager's init, and the placement is adunit.id.
        mRewardedVideoAd = new RewardedVideoAd(AdManager.getInstance().getActivity(), adunit.id);
        mRewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onAdLoadFailed(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onAdLoadSucceed();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                onAdOpened();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The call is qualified because a bare call would resolve to the listener's
                // onAdClicked(Ad), which needs an argument.
                FacebookRVInstance.this.onAdClicked();
            }

            @Override
            public void onRewardedVideoCompleted() {
                onAdRewarded();
            }

            @Override
            public void onRewardedVideoClosed() {
                onAdClosed();
            }
        });
        mRewardedVideoAd.loadAd();
        // True means only that loading was requested; success or failure comes via onAdLoaded or
        // onError.
        return true;
    }

    @Override
    public boolean isReady() {
        // The ad must exist, be loaded and not be invalidated, and the base class must also report
        // ready.
        return super.isReady() && mRewardedVideoAd != null
                && mRewardedVideoAd.isAdLoaded() && !mRewardedVideoAd.isAdInvalidated();
    }

    @Override
    protected boolean showImpl() {
        // The SDK's boolean show result is passed straight back as the outcome.
        return mRewardedVideoAd.show();
    }

    @Override
    public void releaseAd() {
        // The null check makes repeated calls, and calls before any cache, harmless.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
    }
}
