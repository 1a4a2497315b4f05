package com.velsavan.ad.partner;

import com.velsavan.ad.model.bo.AdInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * For an SDK with one listener for all its ads: its instances go through one connector, which
 * keeps them by adunit id and routes the SDK's callbacks, which carry that id, to the instance.
 * A network's connector extends cache (after super.cache) with the SDK's load, and implements
 * isReady and show.
 */
public abstract class PartnerInstanceConnector {
    protected Map<String, AdInstance> adInstanceMap = new ConcurrentHashMap<>();

    public boolean cache(AdInstance adInstance) {
        if (adInstance == null || adInstance.adunit == null || adInstance.adunit.id == null) {
            return false;
        }
        adInstanceMap.put(adInstance.adunit.id, adInstance);
        return true;
    }

    public abstract boolean isReady(AdInstance adInstance);

    public abstract boolean show(AdInstance adInstance);

    public boolean containsAdInstance(String id) {
        return id != null && adInstanceMap.containsKey(id);
    }

    public void onAdLoadSucceed(String id) {
        if (containsAdInstance(id)) adInstanceMap.get(id).onAdLoadSucceed();
    }

    public void onAdLoadFailed(String id, String errorMessage) {
        if (containsAdInstance(id)) adInstanceMap.get(id).onAdLoadFailed(errorMessage);
    }

    public void onAdOpened(String id) {
        if (containsAdInstance(id)) adInstanceMap.get(id).onAdOpened();
    }

    public void onAdOpenFailed(String id, String errorMessage) {
        if (containsAdInstance(id)) adInstanceMap.get(id).onAdOpenFailed(errorMessage);
    }

    public void onAdClicked(String id) {
        if (containsAdInstance(id)) adInstanceMap.get(id).onAdClicked();
    }

    public void onAdRewarded(String id) {
        if (containsAdInstance(id)) adInstanceMap.get(id).onAdRewarded();
    }

    public void onAdClosed(String id) {
        if (containsAdInstance(id)) adInstanceMap.get(id).onAdClosed();
    }
}
