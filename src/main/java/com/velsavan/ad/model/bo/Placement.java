package com.velsavan.ad.model.bo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One slot of one ad type: its adunit groups, the instances they have loaded, one bid group for
 * all its bidding instances, and the records of why instances were not cached.
 */
public class Placement {
    public interface Listener {
        void onAdInstanceAdded(Placement placement, AdInstance adInstance);

        void onAdInstanceRemoved(Placement placement);
    }

    private final String adType;
    private final String slot;
    protected final List<AdInstanceGroup> adInstanceGroups = new ArrayList<>();
    protected final List<AdInstance> cachedAdInstances = new CopyOnWriteArrayList<>();
    protected final Map<String, String> adCacheRecords = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private BidInstanceGroup adBidInstanceGroup;

    public Placement(String adType, String slot) {
        this.adType = adType;
        this.slot = slot;
    }

    public String getAdType() {
        return adType;
    }

    public String getSlot() {
        return slot;
    }

    public synchronized BidInstanceGroup getAdBidInstanceGroup() {
        if (adBidInstanceGroup == null) {
            adBidInstanceGroup = new BidInstanceGroup(this, null);
        }
        return adBidInstanceGroup;
    }

    public void addAdCacheRecord(String key, String value) {
        adCacheRecords.put(key, value);
    }

    public void removeAdCacheRecord(String key) {
        adCacheRecords.remove(key);
    }

    /**
     * An instance that is loading or showing is not cached again.
     */
    public boolean checkAdInstanceCacheable(AdInstance adInstance) {
        return !adInstance.isLoading() && !adInstance.isShowing;
    }

    public boolean hasCachedAdInstance(AdInstance adInstance) {
        return cachedAdInstances.contains(adInstance);
    }

    public int getCachedCount() {
        return cachedAdInstances.size();
    }

    public AdInstance[] getAdInstanceArray() {
        return cachedAdInstances.toArray(new AdInstance[0]);
    }

    public void cacheWithoutLoadInterval() {
        for (AdInstanceGroup group : adInstanceGroups) {
            group.cache();
        }
    }

    public void addAdInstance(AdInstance adInstance) {
        if (cachedAdInstances.contains(adInstance)) return;
        cachedAdInstances.add(adInstance);
        for (Listener listener : listeners) {
            listener.onAdInstanceAdded(this, adInstance);
        }
    }

    public void removeInstance(AdInstance adInstance) {
        if (!cachedAdInstances.remove(adInstance)) return;
        for (Listener listener : listeners) {
            listener.onAdInstanceRemoved(this);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
