/*
 * Loads and shows a Unity Ads interstitial for one placement, named by the ad unit's id. cacheImpl
 * starts a load and showImpl starts a show, each with an anonymous listener that turns Unity
 * callbacks into the base InterInstance events. Every callback first checks that the placement id
 * equals this unit's id and drops events for any other placement. Both methods return true at
 * once, so success or failure is known only from the later callbacks.
 */
package com.velsavan.ad.adapter.unity.interstitial;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.InterInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class UnityInterInstance extends InterInstance {

    public UnityInterInstance(Adunit adunit, AdInstanceListener adInstanceListener, AdunitGroup adunitGroup) {
        super(adunit, adInstanceListener, adunitGroup);
    }


    @Override
    public boolean cacheImpl() {

        // The load listener reports only success or the SDK's failure message; the error enum is
        // not passed on.
        UnityAds.load(adunit.id, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                if (placementId.equals(adunit.id)) {
                    onAdLoadSucceed();
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                if (placementId.equals(adunit.id)) {
                    onAdLoadFailed(message);
                }
            }
        });
        return true;
    }


    @Override
    public boolean showImpl() {

        // Showing needs the current activity from AdManager; a show failure reaches onAdOpenFailed
        // with the SDK's message.
        UnityAds.show(AdManager.getInstance().getActivity(), adunit.id, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                if (placementId.equals(adunit.id)) {
                    onAdOpenFailed(message);
                }
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                if (placementId.equals(adunit.id)) {
                    onAdOpened();
                }
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                if (placementId.equals(adunit.id)) {
                    onAdClicked();
                }
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                // Completion of any kind, whether finished or skipped, is reported only as a
                // close, since an interstitial grants no reward.
                if (placementId.equals(adunit.id)) {
                    onAdClosed();
                }
            }
        });

        return true;
    }

    @Override
    public void releaseAd() {

    }
}
