/*
 * Adapts the Unity Ads SDK to the PartnerInstance contract. It reports a fixed partner name and
 * priority, and it starts the SDK with the partner's app id. It also builds interstitial and
 * rewarded-video instances, but only for ad units whose partner field matches that name.
 * initialize returns false at once for a bad config or an unsupported device. Otherwise it returns
 * true right away, and the listener later receives the real outcome.
 */
package com.velsavan.ad.adapter.unity.partner;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.adapter.unity.interstitial.UnityInterInstance;
import com.velsavan.ad.adapter.unity.rewardedvideo.UnityRVInstance;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.PartnerInstance;

public class PartnerInstanceUnity extends PartnerInstance {

    @Override
    public String getPartnerName() {
        return "unity";
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public boolean initialize(Activity activity, AdPartner adPartner, final OnInitializeListener listener) {
        // A missing config or app id stops the call before any SDK call. The listener is not
        // called on these early returns, so callers must treat false as the failure signal.
        if (adPartner == null || adPartner.appId == null) {
            LogTool.e("ZAD:", "UnityPartner invalid partner config.");
            return false;
        }

        if (!UnityAds.isSupported()) {
            LogTool.e("ZAD:", "UnityPartner can not initialize. Device is unsupported.");
            return false;
        }

        // In any build that is not production, both debug logging and test mode are switched on.
        boolean testMode = !AdManager.isProduction();
        UnityAds.setDebugMode(testMode);
        UnityAds.initialize(activity.getApplicationContext(), adPartner.appId, testMode, true, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                if (listener != null) {
                    listener.onInitialized(true);
                }
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
                LogTool.e("ZAD:", "Failed to init with message: " + message);

                if (listener != null) {
                    listener.onInitialized(false);
                }
            }
        });

        // True only means initialization was started. Success or failure arrives later through
        // onInitialized.
        return true;
    }

    @Override
    public String getSDKVersion() {
        return UnityAds.getVersion();
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        // The unit's partner must equal the same string that getPartnerName returns. Any other
        // value gives null, so callers must handle a missing instance.
        if ("unity".equals(adunit.partner)) {
            return new UnityInterInstance(adunit, listener, adunitGroup);
        } else {
            return null;
        }
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        if ("unity".equals(adunit.partner)) {
            return new UnityRVInstance(adunit, listener, adunitGroup);
        } else {
            return null;
        }
    }
}
