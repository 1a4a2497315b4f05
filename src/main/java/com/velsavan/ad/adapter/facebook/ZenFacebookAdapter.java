/*
 * Registers the Facebook Audience Network adapter under the name facebook and reports a fixed SDK
 * version. It creates a FacebookPartner for SDK setup and serves as its own instance factory. Only
 * interstitial and rewarded-video instances are produced, and only for ad units whose partner is
 * facebook. Banners and every rejected input yield null, which callers must handle, and no
 * activity lifecycle callbacks are supplied.
 */
package com.velsavan.ad.adapter.facebook;

import android.app.Application;

import com.velsavan.ad.adapter.facebook.interstitial.FBInterInstance;
import com.velsavan.ad.adapter.facebook.partner.FacebookPartner;
import com.velsavan.ad.adapter.facebook.rewardedvideo.FacebookRVInstance;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

public class ZenFacebookAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getSDKVersion() {
        return "5.5.0";
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        return new FacebookPartner(adPartner);
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        return this;
    }

    @Override
    public String getName() {
        return "facebook";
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
        // A null adunit or listener, or a unit assigned to another partner, gives null. The
        // partner string must match exactly, so Facebook with a capital F is rejected.
        if(adunit != null && listener != null ){
            if ("facebook".equals(adunit.partner)) {
                return new FBInterInstance(adunit, listener, adGroup);
            }
        }
        return null;
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adGroup) {
        if(adunit != null &&  listener != null ){
            if("facebook".equals(adunit.partner)) {
                return new FacebookRVInstance(adunit, listener, adGroup);
            }
        }
        return null;
    }
}
