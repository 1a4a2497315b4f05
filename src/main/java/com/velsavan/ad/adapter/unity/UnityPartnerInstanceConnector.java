/*
 * Bridges Unity Ads callbacks to the ad instances this connector tracks by placement id.
 * UnityPartner passes this single connector to UnityAds.initialize as its listener, so SDK events
 * arrive here. cache and isReady check SDK readiness for the unit id, and show hands that id to
 * UnityAds with the manager's activity. The ready, start and finish callbacks look the placement
 * up and forward load, open, reward and close events, so a load succeeds either at once in cache
 * or later in onUnityAdsReady.
 */
package com.velsavan.ad.adapter.unity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.velsavan.ad.AdManager;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.partner.PartnerInstanceConnector;

public class UnityPartnerInstanceConnector extends PartnerInstanceConnector implements
        IUnityAdsListener {
    /**
     * Lazily created single instance; the same object is the SDK listener for every placement.
     */
    private static UnityPartnerInstanceConnector instance;

    private UnityPartnerInstanceConnector() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterward.
     */
    public static UnityPartnerInstanceConnector getInstance() {
        if (instance == null) {
            instance = new UnityPartnerInstanceConnector();
        }
        return instance;
    }

    @Override
    public boolean cache(AdInstance instance) {
        // When the base cache returns false, this returns false without touching the SDK.
        if (!super.cache(instance)) {
            return false;
        }
        // Without an initialized SDK the load fails at once rather than waiting for a ready
        // callback.
        if (!UnityAds.isInitialized()) {
            instance.onAdLoadFailed("UnityAds sdk is not initialized yet.");
            return false;
        }
        // If the placement is already ready, success is reported now; otherwise true is returned
        // and success waits for onUnityAdsReady.
        if (UnityAds.isReady(instance.adunit.id)) {
            instance.onAdLoadSucceed();
        }
        return true;
    }

    @Override
    public boolean isReady(AdInstance instance) {
        if (instance == null) {
            return false;
        }
        LogTool.e("ZAD:", "Unity is Ready : " +
                instance.adunit.id + " - " +
                (UnityAds.isInitialized() && UnityAds.isReady(instance.adunit.id)));
        // The unit id serves as the Unity placement id, and both checks must pass.
        return UnityAds.isInitialized() && UnityAds.isReady(instance.adunit.id);
    }

    @Override
    public boolean show(AdInstance instance) {
        if (instance == null) {
            return false;
        }
        // Returning true only means the show call was made; start and finish arrive later through
        // onUnityAdsStart and onUnityAdsFinish.
        UnityAds.show(AdManager.getInstance().getActivity(), instance.adunit.id);
        return true;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // Ready events for untracked placements are ignored.
        if (!containsAdInstance(placementId)) {
            return;
        }
        AdInstance instance = adInstanceMap.get(placementId);
        // Skipping instances that are not loading keeps a repeated ready event from reporting
        // success twice.
        if (instance == null || !instance.isLoading()) {
            return;
        }
        LogTool.e("ZAD:", "Unity ad loaded : " + placementId);
        instance.onAdLoadSucceed();
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        onAdOpened(placementId);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Only COMPLETED earns a reward; every finish state, skipped and error included, still
        // closes the ad below.
        if(finishState == UnityAds.FinishState.COMPLETED) {
            // Reward the user.
            onAdRewarded(placementId);
        } else if(finishState == UnityAds.FinishState.SKIPPED) {
            // Do not reward the user.
        } else if(finishState == UnityAds.FinishState.ERROR) {
        }
        onAdClosed(placementId);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        // Errors are only logged and no instance is notified.
        LogTool.e("ZAD:", "Unity ad error - " + unityAdsError + " : " + message);
    }
}
