/*
 * Adapter for Facebook bidding-kit interstitials, registered as facebookbidding20. It creates a
 * Bidding20Partner only for a matching partner name and builds an FBBK20InterInstance for every
 * interstitial request. Banners and rewarded video return null.
 */
package com.velsavan.ad.adapter.fbbidding20;

import android.app.Application;

import com.velsavan.ad.adapter.fbbidding20.interstitial.FBBK20InterInstance;
import com.velsavan.ad.adapter.fbbidding20.partner.Bidding20Partner;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

public class ZenFBBidding20Adapter implements PartnerAdapter, InstanceCreator {

    @Override
    public String getSDKVersion() {
        return "1.0";
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        // The constant-first comparison tolerates a null name, but adPartner itself must not be
        // null; any other name yields null.
        if("facebookbidding20".equals(adPartner.name)) {
            return new Bidding20Partner(adPartner);
        }
        return null;
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        return this;
    }

    @Override
    public String getName() {
        return "facebookbidding20";
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adGroup) {
        // No null or partner check here, unlike the Facebook adapter; non-facebook bidder entries
        // are filtered later, when the instance builds its bidders.
        return new FBBK20InterInstance(adunit, listener, adGroup);
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adGroup) {
        return null;
    }
}
