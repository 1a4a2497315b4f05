/*
 * Wraps an Audience Network InterstitialAd and maps its listener events onto InterInstance's load,
 * open, click and close hooks. cacheImpl destroys any previous ad, builds a fresh one against the
 * activity stored in AdManager, attaches the listener and starts loading. showImpl and releaseAd
 * act on whichever ad is current.
 */
package com.velsavan.ad.adapter.facebook.interstitial;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.InterInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * Audience Network interstitial for the adunit's placement. Each load builds a new InterstitialAd,
 * and an ad that the SDK has invalidated is not ready.
 */
public class FBInterInstance extends InterInstance {
    InterstitialAd mInterstitialAd;

    public FBInterInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    @Override
    public boolean cacheImpl() {
        // Releasing first destroys the previous ad, so a re-cache does not leave an older ad alive
        // with its listener still attached.
        releaseAd();
        // Uses the activity AdManager stored in init, and adunit.id as the placement.
        mInterstitialAd = new InterstitialAd(AdManager.getInstance().getActivity(), adunit.id);
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onAdLoadFailed(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onAdLoadSucceed();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                onAdOpened();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The call is qualified because a bare onAdClicked() would resolve only to the
                // listener's own onAdClicked(Ad), which takes an argument.
                FBInterInstance.this.onAdClicked();
            }

            // Impressions are not forwarded; the open is signalled by onInterstitialDisplayed.
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onAdClosed();
            }
        });
        // True only means the load was requested; the outcome arrives through the listener.
        mInterstitialAd.loadAd();
        return true;
    }

    @Override
    public boolean isReady() {
        // The base class's readiness must also hold, besides the ad existing and being loaded.
        return super.isReady() && mInterstitialAd != null
                && mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated();
    }

    @Override
    protected boolean showImpl() {
        // The SDK's boolean from show() becomes the show outcome.
        return mInterstitialAd.show();
    }

    @Override
    public void releaseAd() {
        // The null check lets this run before the first cache and after an earlier release.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }
}
