/*
 * Registers the "bytedance" partner so its SDK is started through a ByteDancePartner, and reports
 * the version taken from the SDK's ad manager. As its own instance creator, it returns null for
 * every format.
 */
package com.velsavan.ad.adapter.bytedance;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velsavan.ad.adapter.bytedance.partner.ByteDancePartner;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

/**
 * Adapter for the "bytedance" partner (Pangle): it starts the Pangle SDK; there are no Pangle
 * instances in the ad module, so it creates none.
 */
public class ZenByteDanceGlobalAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getSDKVersion() {
        // The version is read from the SDK's ad manager object rather than from a static constant.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        // This partner registers no activity lifecycle callbacks.
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        return new ByteDancePartner(adPartner);
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        // Requests for instances come back to this object, and each of them yields null.
        return this;
    }

    @Override
    public String getName() {
        return "bytedance";
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        // Null for every format means adunits naming this partner get no instance here.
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
