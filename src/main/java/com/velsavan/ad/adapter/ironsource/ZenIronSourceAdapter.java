/*
 * Connects the ironSource SDK to the mediation layer and also observes activity lifecycle events.
 * It creates the ironSource partner and acts as its own instance creator for interstitial and
 * rewarded-video adunits whose partner is "ironSource". It returns null for banners and forwards
 * resume and pause of the ad manager's activity to the SDK.
 */
package com.velsavan.ad.adapter.ironsource;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.adapter.ironsource.interstitial.IronSourceInterInstance;
import com.velsavan.ad.adapter.ironsource.partner.IronSourcePartner;
import com.velsavan.ad.adapter.ironsource.rewardedvideo.IronSourceRVInstance;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

public class ZenIronSourceAdapter implements PartnerAdapter, InstanceCreator, Application.ActivityLifecycleCallbacks {
    @Override
    public String getSDKVersion() {
        // The version is a fixed string, the same one IronSourcePartner.getSDKVersion returns, so
        // the two must change together.
        return "6.10.2";
    }

    @Override
    public Partner createPartner(AdPartner partnerInfo) {
        // partnerInfo is dereferenced without a null check, so it must be non-null. Any name other
        // than exactly "ironSource" yields null.
        if ("ironSource".equals(partnerInfo.name)) {
            return new IronSourcePartner(partnerInfo);
        }
        return null;
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        return this;
    }

    @Override
    public String getName() {
        return "ironSource";
    }

    @Override
    public AdInstance createBannerV2(Adunit adunitInfo, AdInstanceListener listener) {
        return null;
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        // Returning this hands the adapter itself out as the lifecycle observer. The resume and
        // pause forwarding below only runs once these callbacks are registered.
        return this;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunitInfo, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // Both arguments must be non-null and the adunit's partner must match "ironSource"
        // exactly; otherwise null is returned.
        if (adunitInfo != null && listener != null) {
            if ("ironSource".equals(adunitInfo.partner)) {
                return new IronSourceInterInstance(adunitInfo, listener, adunitGroup);
            }
        }
        return null;
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunitInfo, AdInstanceListener listener, AdunitGroup adunitGroup) {
        if (adunitInfo != null && listener != null) {
            if ("ironSource".equals(adunitInfo.partner)) {
                return new IronSourceRVInstance(adunitInfo, listener, adunitGroup);
            }
        }
        return null;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The identity comparison means only the ad manager's current activity triggers
        // IronSource.onResume. Other activities in the app are ignored.
        if (activity == AdManager.getInstance().getActivity())
            IronSource.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Mirrors onActivityResumed, so the SDK sees a pause only for that same activity.
        if (activity == AdManager.getInstance().getActivity())
            IronSource.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
