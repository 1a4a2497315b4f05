/*
 * Connects AppLovin to the partner framework: it reports AppLovinSdk.VERSION and wraps the config
 * entry in an ApplovinPartner. As its own instance creator, it builds interstitial and
 * rewarded-video instances for adunits whose partner is "applovin".
 */
package com.velsavan.ad.adapter.applovin;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;
import com.velsavan.ad.adapter.applovin.interstitial.ApplovinInterInstance;
import com.velsavan.ad.adapter.applovin.partner.ApplovinPartner;
import com.velsavan.ad.adapter.applovin.rewardedvideo.ApplovinRVInstance;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

/**
 * Adapter for the "applovin" partner: interstitials and rewarded videos by zone id, no banners.
 */
public class ZenApplovinAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getSDKVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        // This partner needs no activity lifecycle callbacks.
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        return new ApplovinPartner(adPartner);
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        // Instance requests are answered by the create methods below on this same object.
        return this;
    }

    @Override
    public String getName() {
        return "applovin";
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        // Banners are not offered by this adapter, so null means no instance.
        return null;
    }

    @Override
    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // Both arguments must be non-null and the partner must match exactly. Example: an adunit
        // with partner "chartboost", or with a null partner, gives null.
        if (adunit != null && listener != null) {
            if ("applovin".equals(adunit.partner)) {
                return new ApplovinInterInstance(adunit, listener, adunitGroup);
            }
        }
        return null;
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // The same checks as for interstitials apply; only the instance type differs.
        if (adunit != null && listener != null) {
            if ("applovin".equals(adunit.partner)) {
                return new ApplovinRVInstance(adunit, listener, adunitGroup);
            }
        }
        return null;
    }
}
