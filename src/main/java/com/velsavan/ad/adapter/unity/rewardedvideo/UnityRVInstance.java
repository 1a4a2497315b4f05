/*
 * Loads and shows a Unity Ads rewarded video for the placement named by the ad unit's id, mapping
 * Unity load and show callbacks to the base RVInstance events. It follows the interstitial flow:
 * each callback is ignored unless its placement id equals this unit's id. cacheImpl and showImpl
 * return true once the request is made. The difference lies in show completion, which decides
 * whether a reward is reported before the close.
 */
package com.velsavan.ad.adapter.unity.rewardedvideo;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class UnityRVInstance extends RVInstance {


    public UnityRVInstance(Adunit adunit, AdInstanceListener adInstanceListener, AdunitGroup adunitGroup) {
        super(adunit, adInstanceListener, adunitGroup);
    }


    @Override
    public boolean cacheImpl() {

        // Load results flow back through onAdLoadSucceed or onAdLoadFailed with the SDK's message;
        // callbacks for other placements are dropped.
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
                if (placementId.equals(adunit.id)) {
                    // Only a COMPLETED state grants the reward, and a SKIPPED show reaches just
                    // the close below; for a finished video, onAdRewarded always runs before
                    // onAdClosed.
                    if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        // Reward
                        onAdRewarded();
                    }

                    //Close
                    onAdClosed();
                }
            }
        });
        // True only means the show was requested; an open failure arrives through onAdOpenFailed.
        return true;
    }

    @Override
    public void releaseAd() {

    }
}
