/*
 * Registers AdMob with the partner framework for SDK startup only. It reports the Mobile Ads
 * version and builds an AdmobPartner, while every one of its create methods returns null.
 */
package com.velsavan.ad.adapter.admob;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.velsavan.ad.adapter.admob.partner.AdmobPartner;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

/**
 * Adapter for the "admob" partner: it starts Google Mobile Ads; there are no AdMob instances, so
 * it creates none.
 */
public class ZenAdmobAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getSDKVersion() {
        return MobileAds.getVersionString();
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        // No activity lifecycle callbacks are registered for this partner.
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        return new AdmobPartner(adPartner);
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        // The adapter is its own creator, and every request made to it yields null.
        return this;
    }

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        // Because every format returns null, adunits configured for "admob" get no instance from
        // this adapter.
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
        return null;
    }
}
