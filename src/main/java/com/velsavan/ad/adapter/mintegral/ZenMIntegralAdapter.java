/*
 * Plugs the "mintegral" network into the ad framework, acting both as its PartnerAdapter and as
 * its own InstanceCreator. It reports the SDK version from a string resource and creates an
 * MIntegralPartner from the network's config entry. It builds interstitial and rewarded video
 * instances only for ad units of this partner. Both banner factories return null, and no activity
 * lifecycle callbacks are offered.
 */
package com.velsavan.ad.adapter.mintegral;

import android.app.Application;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

/**
 * Adapter for the "mintegral" partner: interstitial and rewarded videos by unit id, no banners.
 */
public class ZenMIntegralAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getSDKVersion() {
        // Read from the MSDK_VERSION string resource through AdManager's context, so that context
        // must already be set when this is called.
        return AdManager.getInstance().getContext().getString(R.string.MSDK_VERSION);
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        // null means there are no lifecycle callbacks to register for this network.
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        return new MIntegralPartner(adPartner);
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        // The adapter itself implements InstanceCreator, so one object both describes the network
        // and makes its instances.
        return this;
    }

    @Override
    public String getName() {
        return "mintegral";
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
        // match is case-sensitive, e.g. a partner of "Mintegral" gives null.
        if (adunit != null && listener != null) {
            if ("mintegral".equals(adunit.partner)) {
                return new MIntegralInterInstance(adunit, listener, adunitGroup);
            }
        }
        return null;
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // Same checks as for interstitials, so only non-null units of this partner become rewarded
        // video instances.
        if (adunit != null && listener != null) {
            if ("mintegral".equals(adunit.partner)) {
                return new MIntegralRVInstance(adunit, listener, adunitGroup);
            }
        }
        return null;
    }
}
