/*
 * Builds an InMobi interstitial for each cache against the activity stored in AdManager, and
 * forwards the SDK's events to InterInstance's hooks. Loading is started in cacheImpl and its
 * result comes back through the listener. Readiness combines the base class's state with the SDK
 * ad's own isReady.
 */
package com.velsavan.ad.adapter.inmobi.interstitial;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.InterInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

import java.util.Map;

/**
 * InMobi interstitial. adunit.id is the numeric placement id, as for InMobiBannerInstance.
 */
public class InmobiInterInstance extends InterInstance {
    InMobiInterstitial mInterstitial;

    public InmobiInterInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    @Override
    public boolean cacheImpl() {
        // Long.valueOf throws NumberFormatException when adunit.id is not numeric (for example
        // "abc"), before any ad is built.
        mInterstitial = new InMobiInterstitial(AdManager.getInstance().getActivity(), Long.valueOf(adunit.id),
                new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
                        onAdLoadSucceed();
                    }

                    @Override
                    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                        // The call is qualified because inside the listener, onAdLoadFailed
                        // resolves to the listener's own two-argument method.
                        InmobiInterInstance.this.onAdLoadFailed(status.getMessage());
                    }

                    @Override
                    public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
                        onAdOpened();
                    }

                    @Override
                    public void onAdDisplayFailed(InMobiInterstitial ad) {
                        // A display failure is reported as an open failure, which is how the
                        // outcome of showImpl becomes known.
                        onAdOpenFailed();
                    }

                    @Override
                    public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
                        InmobiInterInstance.this.onAdClicked();
                    }

                    @Override
                    public void onAdDismissed(InMobiInterstitial ad) {
                        onAdClosed();
                    }
                });
        mInterstitial.load();
        // True means only that loading started; the result arrives via onAdLoadSucceeded or
        // onAdLoadFailed.
        return true;
    }

    @Override
    public boolean isReady() {
        // The SDK object must exist and report ready, in addition to the base class's readiness.
        return super.isReady() && mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    protected boolean showImpl() {
        // A failure arrives through onAdDisplayFailed.
        mInterstitial.show();
        return true;
    }

    @Override
    public void releaseAd() {
        // Only the reference is cleared; no destroy call is made on the SDK object.
        mInterstitial = null;
    }
}
