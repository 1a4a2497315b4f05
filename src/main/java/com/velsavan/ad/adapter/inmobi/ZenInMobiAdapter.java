/*
 * Connects the InMobi SDK to the mediation layer. It reports the SDK version, creates the InMobi
 * partner, acts as its own instance creator, and builds interstitial and rewarded-video instances.
 * Banner creation and activity lifecycle hooks are not provided and return null.
 */
package com.velsavan.ad.adapter.inmobi;

import android.app.Application;

import com.inmobi.sdk.InMobiSdk;
import com.velsavan.ad.adapter.inmobi.interstitial.InmobiInterInstance;
import com.velsavan.ad.adapter.inmobi.partner.InMobiPartner;
import com.velsavan.ad.adapter.inmobi.rewardedvideo.InmobiRVInterInstance;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

public class ZenInMobiAdapter implements PartnerAdapter, InstanceCreator {
    @Override
    public String getSDKVersion() {
        return InMobiSdk.getVersion();
    }

    @Override
    public Partner createPartner(AdPartner partnerInfo) {
        return new InMobiPartner(partnerInfo);
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        return this;
    }

    @Override
    public String getName() {
        return "inmobi";
    }

    @Override
    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        return null;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunitInfo, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // An instance is built only when both arguments are non-null and the adunit's partner
        // field is exactly "inmobi", compared case-sensitively. Every other case returns null.
        if (adunitInfo != null && listener != null) {
            if ("inmobi".equals(adunitInfo.partner)) {
                return new InmobiInterInstance(adunitInfo, listener, adunitGroup);
            }
        }
        return null;
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunitInfo, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // Same rule as createInterstitial: non-null arguments and partner "inmobi", otherwise
        // null.
        if (adunitInfo != null && listener != null) {
            if ("inmobi".equals(adunitInfo.partner)) {
                return new InmobiRVInterInstance(adunitInfo, listener,adunitGroup);
            }
        }
        return null;
    }
}
