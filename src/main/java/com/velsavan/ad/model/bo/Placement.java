package com.velsavan.ad.model.bo;

import android.os.SystemClock;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.manager.AdCacheLimitation;
import com.velsavan.ad.model.po.AdPlacement;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.debug.PartnerInstanceDebug;

import java.util.ArrayList;
import java.util.Collections;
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

    /**
     * What the placement's ads do once shown; its ad type's manager tells the AdListeners.
     */
    public interface AdEventListener {
        void onAdOpened(Placement placement, AdInstance adInstance);

        void onAdOpenFailed(Placement placement, AdInstance adInstance, String error);

        void onAdRewarded(Placement placement, AdInstance adInstance);

        void onAdClosed(Placement placement, AdInstance adInstance);
    }

    /** cache() starts loads at most this often; a close re-caches at once. */
    public static final long LOAD_INTERVAL_MS = 10000;

    private final String adType;
    private final String slot;
    protected final List<AdInstanceGroup> adInstanceGroups = new CopyOnWriteArrayList<>();
    protected final List<AdInstance> cachedAdInstances = new CopyOnWriteArrayList<>();
    protected final Map<String, String> adCacheRecords = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private BidInstanceGroup adBidInstanceGroup;
    private AdEventListener adEventListener;
    private volatile boolean enabled = true;
    private long lastCacheTime;

    public Placement(String adType, String slot) {
        this.adType = adType;
        this.slot = slot;
    }

    /**
     * The placement of a config entry: one instance group per adunit group (named by its key when
     * it has no name), in the config's order.
     */
    public Placement(String adType, AdPlacement adPlacement, AdEventListener adEventListener) {
        this(adType, adPlacement.slot);
        this.adEventListener = adEventListener;
        if (adPlacement.adunitGroup == null) return;
        for (Map.Entry<String, AdunitGroup> entry : adPlacement.adunitGroup.entrySet()) {
            if (entry.getValue().name == null) entry.getValue().name = entry.getKey();
            AdInstanceGroup group = AdInstanceGroup.create(this, entry.getValue());
            if (group != null) adInstanceGroups.add(group);
        }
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<AdInstanceGroup> getAdInstanceGroups() {
        return adInstanceGroups;
    }

    /**
     * An instance loads only in an enabled placement, when it is not loading or showing, and when
     * its partner has started, is not banned and has not reached its daily cache limit.
     */
    public boolean checkAdInstanceCacheable(AdInstance adInstance) {
        return enabled && !adInstance.isLoading() && !adInstance.isShowing
                && AdManager.getInstance().getPartnerManager().isPartnerIsReadyToUse(adInstance.adunit.partner)
                && !AdCacheLimitation.getInstance().isCacheLimited(adInstance.adunit.partner);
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

    /**
     * Caches unless the last cache started less than LOAD_INTERVAL_MS ago.
     */
    public void cache() {
        if (lastCacheTime > 0 && SystemClock.elapsedRealtime() - lastCacheTime < LOAD_INTERVAL_MS) return;
        cacheWithoutLoadInterval();
    }

    /**
     * Each group caches its instances; the bid group, if any instance bids, runs an auction.
     */
    public void cacheWithoutLoadInterval() {
        lastCacheTime = SystemClock.elapsedRealtime();
        for (AdInstanceGroup group : adInstanceGroups) {
            group.cache();
        }
        if (adBidInstanceGroup != null) {
            adBidInstanceGroup.cache();
        }
    }

    /**
     * Shows the ready ad with the highest eCPM; it leaves the cache when its show starts. Null
     * when no cached ad could show.
     */
    public AdInstance show() {
        List<AdInstance> candidates = new ArrayList<>(cachedAdInstances);
        Collections.sort(candidates, (a, b) -> Double.compare(b.adunit.ecpm, a.adunit.ecpm));
        for (AdInstance adInstance : candidates) {
            removeInstance(adInstance);
            if (adInstance.show()) return adInstance;
        }
        return null;
    }

    public boolean hasReadyAd() {
        for (AdInstance adInstance : cachedAdInstances) {
            if (adInstance.isReady()) return true;
        }
        return false;
    }

    /**
     * Adds a "zendebug" group to the placement (once) and caches it: a debug ad that the debug
     * partner loads at once.
     */
    public void pushDebugInstance() {
        AdInstanceGroup debugGroup = null;
        for (AdInstanceGroup group : adInstanceGroups) {
            if (PartnerInstanceDebug.NAME.equals(group.getName())) debugGroup = group;
        }
        if (debugGroup == null) {
            Adunit adunit = new Adunit();
            adunit.partner = PartnerInstanceDebug.NAME;
            adunit.id = PartnerInstanceDebug.NAME + "_" + slot;
            AdunitGroup adunitGroup = new AdunitGroup();
            adunitGroup.name = PartnerInstanceDebug.NAME;
            adunitGroup.adunits = Collections.singletonList(adunit);
            debugGroup = AdInstanceGroup.create(this, adunitGroup);
            adInstanceGroups.add(debugGroup);
        }
        debugGroup.cache();
    }

    void notifyAdOpened(AdInstance adInstance) {
        if (adEventListener != null) adEventListener.onAdOpened(this, adInstance);
    }

    void notifyAdOpenFailed(AdInstance adInstance, String error) {
        if (adEventListener != null) adEventListener.onAdOpenFailed(this, adInstance, error);
    }

    void notifyAdRewarded(AdInstance adInstance) {
        if (adEventListener != null) adEventListener.onAdRewarded(this, adInstance);
    }

    void notifyAdClosed(AdInstance adInstance) {
        if (adEventListener != null) adEventListener.onAdClosed(this, adInstance);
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
