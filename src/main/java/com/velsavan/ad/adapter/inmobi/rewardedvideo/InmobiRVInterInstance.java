/*
 * Wraps an InMobi interstitial object as a rewarded video instance of the ad framework. cacheImpl
 * builds a fresh InMobiInterstitial for AdManager's activity and the numeric placement id,
 * attaches a listener that forwards each SDK event to the matching RVInstance callback, and starts
 * the load. The load result arrives later through that listener. isReady and showImpl act on the
 * object held in mRewardedAd and releaseAd drops it, so cacheImpl must run before a show.
 */
package com.velsavan.ad.adapter.inmobi.rewardedvideo;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

import java.util.Map;

/**
 * InMobi rewarded video, an InMobiInterstitial of a rewarded placement: unlocked rewards give the
 * reward, reported before the close.
 */
public class InmobiRVInterInstance extends RVInstance {
    /**
     * The SDK ad made by the latest cacheImpl; null before the first cache and after releaseAd.
     */
    InMobiInterstitial mRewardedAd;

    public InmobiRVInterInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    @Override
    public boolean cacheImpl() {
        // Long.valueOf parses adunit.id as a decimal number, so an id that is not a number throws
        // NumberFormatException here before any load starts; each call replaces the previous ad
        // object.
        mRewardedAd = new InMobiInterstitial(AdManager.getInstance().getActivity(), Long.valueOf(adunit.id),
                new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
                        onAdLoadSucceed();
                    }

                    @Override
                    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                        // The outer class is named because the listener declares its own
                        // onAdLoadFailed, which hides the instance's method of that name inside
                        // this anonymous class.
                        InmobiRVInterInstance.this.onAdLoadFailed(status.getMessage());
                    }

                    @Override
                    public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
                        onAdOpened();
                    }

                    @Override
                    public void onAdDisplayFailed(InMobiInterstitial ad) {
                        onAdOpenFailed();
                    }

                    @Override
                    public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
                        // Qualified for the same reason as the load failure: the listener's own
                        // onAdClicked hides the instance's.
                        InmobiRVInterInstance.this.onAdClicked();
                    }

                    @Override
                    public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
                        onAdRewarded();
                    }

                    @Override
                    public void onAdDismissed(InMobiInterstitial ad) {
                        onAdClosed();
                    }
                });
        // load returns at once, so true only means the request was started.
        mRewardedAd.load();
        return true;
    }

    @Override
    public boolean isReady() {
        // The null check covers a call before cacheImpl or after releaseAd, so the SDK is only
        // asked once an ad object exists.
        return super.isReady() && mRewardedAd != null && mRewardedAd.isReady();
    }

    @Override
    protected boolean showImpl() {
        mRewardedAd.show();
        return true;
    }

    @Override
    public void releaseAd() {
        mRewardedAd = null;
    }
}
