/*
 * Plugs the "unity" network into the ad framework, acting both as its PartnerAdapter and as its
 * own InstanceCreator. The SDK version comes from UnityAds, and a UnityPartner is created from the
 * network's config entry. Interstitial and rewarded video instances are built only for ad units
 * whose partner is "unity". Both banner factories return null, and no activity lifecycle callbacks
 * are offered.
 */
package com.velsavan.ad.adapter.unity;

import android.app.Application;

import com.unity3d.ads.UnityAds;
import com.velsavan.ad.adapter.unity.interstitial.UnityInterInstance;
import com.velsavan.ad.adapter.unity.partner.UnityPartner;
import com.velsavan.ad.adapter.unity.rewardedvideo.UnityRVInstance;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

/**
 * Adapter for the "unity" partner (Unity Ads): interstitials and rewarded videos by placement id,
 * no banners.
 */
public class ZenUnityAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getSDKVersion() {
        // Taken straight from the Unity Ads SDK, so no context or resource is needed.
        return UnityAds.getVersion();
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        // null means there are no lifecycle callbacks to register for this network.
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        return new UnityPartner(adPartner);
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        // The adapter itself implements InstanceCreator, so the same object makes the instances.
        return this;
    }

    @Override
    public String getName() {
        // The same literal is compared with adunit.partner in both factory methods.
        return "unity";
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        // Banners are not made for this network; null means no instance.
        return null;
    }

    @Override
    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // Returns null when either argument is null or the unit belongs to another partner; the
        // match is case-sensitive, so "Unity" gives null.
        if (adunit != null && listener != null) {
            if ("unity".equals(adunit.partner)) {
                return new UnityInterInstance(adunit, listener, adunitGroup);
            }
        }
        return null;
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // Same checks as for interstitials, so only non-null "unity" units become rewarded video
        // instances.
        if (adunit != null && listener != null) {
            if ("unity".equals(adunit.partner)) {
                return new UnityRVInstance(adunit, listener, adunitGroup);
            }
        }
        return null;
    }
}
