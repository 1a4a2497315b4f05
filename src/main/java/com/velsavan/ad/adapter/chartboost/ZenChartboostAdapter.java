/*
 * Connects Chartboost to the partner framework: it reports the SDK version and wraps the config
 * entry in a ChartboostPartner. As its own instance creator, it builds interstitial and
 * rewarded-video instances for adunits whose partner is "chartboost", and declines banners.
 */
package com.velsavan.ad.adapter.chartboost;

import android.app.Application;

import com.chartboost.sdk.Chartboost;
import com.velsavan.ad.adapter.chartboost.interstitial.ChartboostInterInstance;
import com.velsavan.ad.adapter.chartboost.partner.ChartboostPartner;
import com.velsavan.ad.adapter.chartboost.rewardedvideo.ChartboostRVInstance;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

/**
 * Adapter for the "chartboost" partner: interstitials and rewarded videos by location, through the
 * shared connector; no banners.
 */
public class ZenChartboostAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getSDKVersion() {
        return Chartboost.getSDKVersion();
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        // This partner registers no activity lifecycle callbacks.
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        return new ChartboostPartner(adPartner);
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        // Instance requests return to the create methods of this same object.
        return this;
    }

    @Override
    public String getName() {
        return "chartboost";
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        // Banners of either kind are not offered, so null means no instance.
        return null;
    }

    @Override
    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // Both arguments must be non-null and the adunit's partner must equal "chartboost".
        // Example: a null listener, or partner "applovin", gives null.
        if (adunit != null && listener != null) {
            if ("chartboost".equals(adunit.partner)) {
                return new ChartboostInterInstance(adunit, listener, adunitGroup);
            }
        }
        return null;
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // The same checks apply here, producing a rewarded instance instead of an interstitial.
        if (adunit != null && listener != null) {
            if ("chartboost".equals(adunit.partner)) {
                return new ChartboostRVInstance(adunit, listener, adunitGroup);
            }
        }
        return null;
    }
}
