/*
 * Manages every placement of one ad type. init turns each configured AdPlacement into a Placement
 * keyed by its slot, with this object as that placement's event listener. Callers use placement
 * ids for hasAd, show and getEcpm; the Placement's instance events come back through the
 * AdEventListener methods, which update the showing flag and notify the registered AdListeners. A
 * reward is held per instance from onAdRewarded until that instance closes or fails, so it must be
 * reported before the close. A placement can show only when both the manager-wide switch and its
 * own switch are on.
 */
package com.velsavan.ad.manager;

import android.app.Activity;

import com.velsavan.ad.AdListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Placement;
import com.velsavan.ad.model.po.AdPlacement;
import com.velsavan.core.LogTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The placements of one ad type, built from the ad config, and the AdListeners that hear their
 * shows. A closed ad counts as rewarded when its instance reported a reward during the show.
 */
public class AdPlacementManager implements AdTypeManager, Placement.AdEventListener {
    private static final String TAG = "ZAD:AdPlacementManager";
    /**
     * The type name given to each Placement and passed to every AdListener callback.
     */
    private final String adType;
    /**
     * Keeps the config map's order; guarded by this object's lock, which is why reads go through
     * the synchronized getters.
     */
    private final Map<String, Placement> placements = new LinkedHashMap<>();
    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is running.
     */
    private final List<AdListener> adListeners = new CopyOnWriteArrayList<>();
    /**
     * Instances that reported a reward during the current show; an entry is removed when its
     * instance closes or fails to open.
     */
    private final Set<AdInstance> rewardedInstances = ConcurrentHashMap.newKeySet();
    private volatile boolean enabled = true;
    private volatile boolean initialized;
    /**
     * Set when a show starts or an ad opens, cleared when an ad closes or a show fails.
     */
    private volatile boolean showing;

    public AdPlacementManager(String adType) {
        this.adType = adType;
    }

    /**
     * A repeated slot replaces the earlier placement, and a second init adds to the map rather
     * than clearing it; initialized is set only once every placement is built.
     */
    public synchronized void init(Map<String, AdPlacement> adPlacements) {
        for (AdPlacement adPlacement : adPlacements.values()) {
            placements.put(adPlacement.slot, new Placement(adType, adPlacement, this));
        }
        initialized = true;
    }

    public synchronized Placement getPlacement(String slot) {
        return placements.get(slot);
    }

    /** Every placement caches now, whatever its load interval. */
    public void cache() {
        // Iterates over a copy, so placements added meanwhile do not disturb the loop.
        for (Placement placement : getPlacementsArray()) {
            placement.cacheWithoutLoadInterval();
        }
    }

    @Override
    public void show(String placementId, String adSceneId, Activity sourceActivity) {
        showAd(placementId, adSceneId, sourceActivity);
    }

    /**
     * Shows the placement's best ready ad; without one the AdListeners hear that the open failed,
     * and the placement caches again (within its load interval).
     */
    protected AdInstance showAd(String placementId, String adSceneId, Activity sourceActivity) {
        Placement placement = getPlacement(placementId);
        // error stays null only when the placement exists and both switches are on; e.g. an
        // unknown slot gives "no placement".
        String error = placement == null ? "no placement" : isPlacementEnabled(placementId) ? null : "placement disabled";
        AdInstance adInstance = error == null ? placement.show() : null;
        if (adInstance != null) {
            LogTool.i(TAG, "%s %s shows %s:%s in scene %s", adType, placementId, adInstance.adunit.partner, adInstance.adunit.id, adSceneId);
            // Set before the open event arrives, so isShowing is true from the moment the show
            // starts.
            showing = true;
            return adInstance;
        }
        // Only a placement that could show but had no ready ad is asked to cache; an unknown or
        // disabled one is not.
        if (error == null) {
            error = "no ad is ready";
            placement.cache();
        }
        // The caller gets null, and listeners hear onAdOpenFailed with no instance.
        notifyAdShowFailed(placementId, null, "show_failed", error, sourceActivity);
        return null;
    }

    @Override
    public void addAdListener(AdListener adListener) {
        // The contains check keeps a listener from being notified twice for one event.
        if (!adListeners.contains(adListener)) adListeners.add(adListener);
    }

    @Override
    public void removeAdListener(AdListener adListener) {
        adListeners.remove(adListener);
    }

    @Override
    public String getAdInfo() {
        int ready = 0;
        // Counts placements with a ready ad, e.g. "interstitial: 3 placements, 1 with an ad
        // ready".
        for (Placement placement : getPlacementsArray()) {
            if (placement.hasReadyAd()) ready++;
        }
        return String.format("%s: %d placements, %d with an ad ready", adType, placements.size(), ready);
    }

    @Override
    public String getAdType() {
        return adType;
    }

    /** The eCPM of the ad that a show would pick; 0 without one. */
    @Override
    public float getEcpm(String placementId) {
        Placement placement = getPlacement(placementId);
        double ecpm = 0;
        if (placement != null) {
            // Only ready instances count, and the highest adunit.ecpm is kept as a double before
            // narrowing to float.
            for (AdInstance adInstance : placement.getAdInstanceArray()) {
                if (adInstance.isReady()) ecpm = Math.max(ecpm, adInstance.adunit.ecpm);
            }
        }
        return (float) ecpm;
    }

    @Override
    public synchronized List<Placement> getPlacementsArray() {
        return new ArrayList<>(placements.values());
    }

    /** Whether the placement can show an ad now; if not, it caches (within its load interval). */
    @Override
    public boolean hasAd(String placementId) {
        Placement placement = getPlacement(placementId);
        // An unknown or disabled placement gives false without caching.
        if (placement == null || !isPlacementEnabled(placementId)) return false;
        if (placement.hasReadyAd()) return true;
        // Asking about a placement with no ready ad also starts a cache, so hasAd has a side
        // effect.
        placement.cache();
        return false;
    }

    @Override
    public synchronized boolean isEmpty() {
        return placements.isEmpty();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isPlacementEnabled(String placementId) {
        Placement placement = getPlacement(placementId);
        // All three must hold: the manager switch, an existing placement, and that placement's own
        // switch.
        return enabled && placement != null && placement.isEnabled();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void notifyAdShowFailed(String placementId, AdInstance adInstance, String errorCode, String errorMessage, Activity sourceActivity) {
        // The error code and message are only logged; listeners receive just the type and slot.
        LogTool.e(TAG, "%s %s failed to show (%s): %s", adType, placementId, errorCode, errorMessage);
        showing = false;
        for (AdListener adListener : adListeners) {
            adListener.onAdOpenFailed(adType, placementId);
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public void setPlacementEnabled(String placementId, boolean isEnabled) {
        Placement placement = getPlacement(placementId);
        if (placement != null) placement.setEnabled(isEnabled);
    }

    @Override
    public void onAdOpened(Placement placement, AdInstance adInstance) {
        // Set again here, so the flag holds even when the open event is the first one heard.
        showing = true;
        for (AdListener adListener : adListeners) {
            adListener.onAdOpened(adType, placement.getSlot());
        }
    }

    @Override
    public void onAdOpenFailed(Placement placement, AdInstance adInstance, String error) {
        // Drops any reward recorded for the instance, so a failed show never counts as rewarded on
        // a later close.
        rewardedInstances.remove(adInstance);
        notifyAdShowFailed(placement.getSlot(), adInstance, "open_failed", error, null);
    }

    @Override
    public void onAdRewarded(Placement placement, AdInstance adInstance) {
        // Only recorded here; listeners learn of it when the same instance closes.
        rewardedInstances.add(adInstance);
    }

    @Override
    public void onAdClosed(Placement placement, AdInstance adInstance) {
        showing = false;
        // remove is true only if this instance reported a reward since its last close, and it
        // clears the mark so the next show starts unrewarded; e.g. a Vungle rewarded ad watched to
        // the end calls onAdRewarded and then onAdClosed, so isReward is true.
        boolean isReward = rewardedInstances.remove(adInstance);
        for (AdListener adListener : adListeners) {
            adListener.onAdClosed(adType, placement.getSlot(), isReward);
        }
    }
}
