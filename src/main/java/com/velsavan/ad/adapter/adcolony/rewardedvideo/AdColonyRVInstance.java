/*
 * Requests an AdColony ad for the adunit's zone, keeps it in rewardedVideoAd and relays the SDK's
 * fill and display callbacks to RVInstance's event methods. cacheImpl registers the instance in a
 * static zone map before each request, so the shared reward listener can find it later. isReady
 * needs both a filled ad and the base class's own readiness.
 */
package com.velsavan.ad.adapter.adcolony.rewardedvideo;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rewarded video of one AdColony zone (the adunit id). Rewards arrive through the SDK-wide reward
 * listener that AdColonyPartner sets, which finds the instance by the reward's zone.
 */
public class AdColonyRVInstance extends RVInstance {
    /**
     * Keyed by zone id, with one entry per zone: a later cache for the same zone replaces the
     * earlier instance, so rewards then go to the newest one.
     */
    private static final Map<String, AdColonyRVInstance> instancesByZone = new ConcurrentHashMap<>();
    private static final AdColonyRewardListener rewardListener = reward -> {
        AdColonyRVInstance instance = instancesByZone.get(reward.getZoneID());
        // A reward is dropped when no instance is registered for its zone or when success() is
        // false.
        if (instance != null && reward.success()) {
            instance.onAdRewarded();
        }
    };

    private AdColonyInterstitial rewardedVideoAd;

    public AdColonyRVInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    public static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    @Override
    public boolean isReady() {
        return rewardedVideoAd != null && super.isReady();
    }

    @Override
    protected boolean cacheImpl() {
        instancesByZone.put(adunit.id, this);
        // The boolean from requestInterstitial becomes cacheImpl's result, while the fill outcome
        // arrives later through onRequestFilled or onRequestNotFilled.
        return AdColony.requestInterstitial(adunit.id, new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Stored before onAdLoadSucceed, so isReady already sees the ad when listeners
                // react to the load.
                rewardedVideoAd = ad;
                onAdLoadSucceed();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                onAdLoadFailed("[AdColony] zone " + zone.getZoneID() + " not filled");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                onAdOpened();
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                onAdClicked();
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                onAdClosed();
            }
        });
    }

    @Override
    protected boolean showImpl() {
        // rewardedVideoAd is non-null only after a fill, which is the same condition isReady
        // checks.
        return rewardedVideoAd.show();
    }

    @Override
    public void releaseAd() {
        // Only the reference is dropped; the zone map entry stays, so rewards for this zone still
        // reach this instance.
        rewardedVideoAd = null;
    }
}
