/*
 * Connects the AdColony SDK to the partner framework by reporting its version and wrapping the
 * config entry in an AdColonyPartner. It also serves as its own instance creator and builds only
 * rewarded-video instances.
 */
package com.velsavan.ad.adapter.adcolony;

import android.app.Application;

import com.adcolony.sdk.AdColony;
import com.velsavan.ad.adapter.adcolony.partner.AdColonyPartner;
import com.velsavan.ad.adapter.adcolony.rewardedvideo.AdColonyRVInstance;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

/**
 * Adapter for the "adcolony" partner: rewarded videos by zone id; it has no interstitial or banner
 * instances.
 */
public class ZenAdColonyAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getSDKVersion() {
        return AdColony.getSDKVersion();
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        // This partner needs no activity lifecycle callbacks, so null is returned.
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        return new AdColonyPartner(adPartner);
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        // Instance requests come back to the create methods of this same object.
        return this;
    }

    @Override
    public String getName() {
        return "adcolony";
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        // Null tells the caller this partner has no instance for the format.
        return null;
    }

    @Override
    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        return null;
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // Both arguments must be non-null and the adunit must name this partner. Example: an
        // adunit whose partner is "applovin" gets null here.
        if (adunit != null && listener != null) {
            if ("adcolony".equals(adunit.partner)) {
                return new AdColonyRVInstance(adunit, listener, adunitGroup);
            }
        }
        return null;
    }
}
