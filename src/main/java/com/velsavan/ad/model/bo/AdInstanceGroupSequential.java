package com.velsavan.ad.model.bo;

import com.velsavan.ad.model.po.AdunitGroup;

/**
 * An adunit group whose instances are cached one after another, in the config's order: a cache
 * starts at the first adunit and goes on to the next only when a load fails, so the group holds
 * at most one ad. Nothing starts while one of its ads is cached or loading.
 */
public class AdInstanceGroupSequential extends AdInstanceGroup {
    private int nextIndex;

    public AdInstanceGroupSequential(Placement placement, AdunitGroup adunitGroup) {
        super(placement, adunitGroup);
    }

    @Override
    public synchronized void cacheAllInstance() {
        for (AdInstance adInstance : adInstanceList) {
            if (adInstance.isLoading() || getPlacement().hasCachedAdInstance(adInstance)) return;
        }
        nextIndex = 0;
        cacheNext();
    }

    private synchronized void cacheNext() {
        while (nextIndex < adInstanceList.size()) {
            AdInstance adInstance = adInstanceList.get(nextIndex++);
            AdError adError = getPlacement().checkAdInstanceCacheable(adInstance) ? adInstance.checkAndCache()
                    : new AdError("adInstance " + adInstance.adunit.id + " checked failed");
            if (adError == null) return;
            addAdCacheRecord("AdInstance_" + adInstance.adunit.id, adError.getErrorMessage());
        }
    }

    @Override
    public void onAdLoadFailed(AdInstance adInstance, AdError adError) {
        super.onAdLoadFailed(adInstance, adError);
        cacheNext();
    }

    @Override
    public boolean isSequentialGroup() {
        return true;
    }
}
