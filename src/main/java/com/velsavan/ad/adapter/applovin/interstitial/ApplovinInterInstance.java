/*
 * Wraps an AppLovin interstitial as an InterInstance. The constructor creates one display dialog
 * and wires its display and click callbacks to the base class's opened, closed and clicked hooks.
 * cacheImpl loads an ad, using the adunit id as the zone, and stores it; showImpl renders the
 * stored ad through the dialog, and releaseAd drops it. Because isReady needs a stored ad, a load
 * must succeed before a show is meaningful.
 */
package com.velsavan.ad.adapter.applovin.interstitial;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.InterInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class ApplovinInterInstance extends InterInstance {
    /**
     * Holds the ad from the last successful load; it is null before any load and after releaseAd.
     */
    private AppLovinAd interstitialAd;
    AppLovinInterstitialAdDialog alInterstitial;

    public ApplovinInterInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
        // The dialog is created once per instance and reused for every show, so the listeners set
        // below apply to every ad it renders.
        alInterstitial = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AdManager.getInstance().getActivity()), AdManager.getInstance().getActivity());
        alInterstitial.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                onAdOpened();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                onAdClosed();
            }
        });
        alInterstitial.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                onAdClicked();
            }
        });
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && super.isReady();
    }

    @Override
    public boolean cacheImpl() {

        // The load is asynchronous: returning true only means the request was issued, and success
        // or failure arrives later through onAdLoadSucceed or onAdLoadFailed.
        AppLovinSdk.getInstance(AdManager.getInstance().getActivity()).getAdService()
                .loadNextAdForZoneId(adunit.id, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        interstitialAd = appLovinAd;
                        onAdLoadSucceed();
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        onAdLoadFailed("[ApppLovin] Interstitial ad failed to load. Error code : " + errorCode);
                    }
                });
        return true;
    }

    @Override
    public boolean showImpl() {
        isShowing = true;
        alInterstitial.showAndRender(interstitialAd);
        return true;
    }

    @Override
    public void releaseAd() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }

    }
}
