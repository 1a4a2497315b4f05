/*
 * Registers Vungle with the mediation layer: it names the partner, builds a VunglePartner from
 * config, and serves as its own instance creator. Only interstitial and rewarded-video instances
 * are produced, while banner requests and the lifecycle callback get null.
 */
package com.velsavan.ad.adapter.vungle;

import android.app.Application;

import com.velsavan.ad.adapter.vungle.interstitial.VungleInterInstance;
import com.velsavan.ad.adapter.vungle.partner.VunglePartner;
import com.velsavan.ad.adapter.vungle.rewardedvideo.VungleRVInstance;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

public class ZenVungleAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getName() {
        // The create methods compare each unit's partner field against this same string.
        return "vungle";
    }

    @Override
    public Partner createPartner(AdPartner partnerConfig) {
        return new VunglePartner(partnerConfig);
    }

    @Override
    public String getSDKVersion() {
        // A fixed string rather than a query of the SDK, matching the value in VunglePartner.
        return "6.4.11";
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        return this;
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        return null;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup group) {
        // Returns null when the unit or listener is missing or the unit belongs to another
        // partner; a unit whose partner is "unity", for example, gets null.
        return adunit == null || listener == null || !"vungle".equals(adunit.partner) ? null : new VungleInterInstance(adunit, listener, group);
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener,
                                          AdunitGroup group) {
        // Same checks as the interstitial factory, yielding a rewarded-video instance.
        return adunit == null || listener == null || !"vungle".equals(adunit.partner) ? null : new VungleRVInstance(adunit, listener, group);
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        // Neither banner factory offers anything for this partner.
        return null;
    }

    @Override
    public AdInstance createBannerV2(final Adunit adunit, final AdInstanceListener listener) {
        return null;
    }
}
