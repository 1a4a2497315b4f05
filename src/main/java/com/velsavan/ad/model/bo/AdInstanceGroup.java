/*
 * Owns the ad instances created from one ad unit group within a placement, starts their caching,
 * and forwards their load, show and close callbacks to that placement. create picks the plain,
 * sequential or bidding variant from the group's flags. The constructor turns each ad unit into an
 * instance; bidding units are handed to the placement's bid instance group, and the rest are kept
 * here. Cache diagnostics are written to the placement's cache record map under
 * "AdInstanceGroup_<name>" and "AdInstance_<unit id>" keys.
 */
package com.velsavan.ad.model.bo;

import com.velsavan.core.LogTool;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.AdInstanceCreator;

import java.util.ArrayList;
import java.util.List;

public class AdInstanceGroup implements AdInstanceListener {
    private static final String TAG = "tortanixAdInstanceGroup ->";
    private Placement placement;
    protected String name = null;
    public AdunitGroup adunitGroup;

    /**
     * Holds only the non-bidding instances; bidding ones live in the placement's bid instance
     * group instead.
     */
    protected List<AdInstance> adInstanceList = new ArrayList<>();

    public AdInstanceGroup(Placement placement, AdunitGroup adunitGroup) {
        this.placement = placement;
        // With a null group the object keeps only its placement: name and adunitGroup stay null
        // and the list stays empty.
        if (adunitGroup == null) return;
        this.name = adunitGroup.name;
        this.adunitGroup = adunitGroup;
        for (Adunit adunit : adunitGroup.adunits) {
            AdInstance adInstance = createAdInstanceBy(placement.getAdType(), adunit);
            if (adInstance == null) {
                LogTool.e(TAG, "AdInstanceGroup, Failed to create ad instance by adunit: " + adunit.partner + ":" + adunit.id);
                continue;
            }
            // The instance is bound to this group before it is placed in either collection.
            adInstance.initWithAdInstanceGroup(this);
            if (adunit.isBidding) {
                getPlacement().getAdBidInstanceGroup().registerBidInstance(adInstance);
                LogTool.e(TAG, "AdInstanceGroup, register bidding instance on ad unit: " + adunit.partner + ":" + adunit.id + " to placement.getAdBidInstanceGroup()");
            } else {
                adInstanceList.add(adInstance);
            }
        }
    }

    /**
     * The bidding flag is checked before the emptiness check, so a bidding group with no units
     * still goes to BidInstanceGroup.create. A non-bidding group with a null or empty unit list
     * gives null. The sequential flag selects AdInstanceGroupSequential.
     */
    public static AdInstanceGroup create(Placement placement, AdunitGroup adunitGroup) {
        if (adunitGroup == null) return null;
        if (adunitGroup.isBiddingGroup) {
            return BidInstanceGroup.create(placement, adunitGroup);
        }

        if (adunitGroup.adunits == null || adunitGroup.adunits.isEmpty()) {
            return null;
        }
        if (adunitGroup.isSequentialCache) {
            return new AdInstanceGroupSequential(placement, adunitGroup);
        }

        return new AdInstanceGroup(placement, adunitGroup);
    }

    public void addAdCacheRecord(String key, String value) {
        if (placement != null) {
            placement.addAdCacheRecord(key, value);
        }
    }

    /**
     * An empty list is recorded under the group key and stops here, so cacheAllInstance never runs
     * on an empty group.
     */
    public void cache() {
        LogTool.i(TAG, "AdInstanceGroup " + placement.getAdType() + ", " + placement.getSlot() + ", " + adunitGroup.name + " start cache...,    isSequentialCache : " + adunitGroup.isSequentialCache);

        if (adInstanceList == null || adInstanceList.isEmpty()) {
            addAdCacheRecord("AdInstanceGroup_" + this.name, "adInstanceList is empty");
            return;
        }

        cacheAllInstance();
    }

    /**
     * Checks each instance in order. A null entry is skipped. An instance the placement rejects as
     * not cacheable is skipped, as is one the placement already holds in its cache. Every other
     * instance gets checkAndCache, and a returned error message is recorded under its unit id.
     */
    public void cacheAllInstance() {
        String adInstanceUids = "";
        for (AdInstance adInstance : adInstanceList) {
            if (adInstance == null) {
                // The uid string is non-empty after the first listing, so the full list is
                // recorded at most once per pass. Example: [a, null] records "'a-id' 'null' ".
                if (adInstanceUids.isEmpty()) {
                    for (AdInstance child : adInstanceList) {
                        adInstanceUids += "'" + (child == null ? null : child.adunit.id) + "' ";
                    }
                    addAdCacheRecord("AdInstanceGroup_" + this.name, "AdInstanceGroup " + this.name + " found null adInstance, current adInstances: " + adInstanceUids);
                }
                LogTool.e("tortanix", "AdInstanceGroup " + this.name + " found null adInstance");
                continue;
            }

            if (!getPlacement().checkAdInstanceCacheable(adInstance)) {
                LogTool.e("tortanix", "checkAdInstanceCacheable failed, skip adinstance: " + adInstance.adunit.partner + " : " + adInstance.adunit.id);
                addAdCacheRecord("AdInstance_" + adInstance.adunit.id, "adInstance " + adInstance.adunit.id + " checked failed");
                continue;
            }

            if (getPlacement().hasCachedAdInstance(adInstance)) {
                LogTool.e("tortanix", "hasCachedAdInstance, skip adinstance: " + adInstance.adunit.partner + " : " + adInstance.adunit.id);
                addAdCacheRecord("AdInstance_" + adInstance.adunit.id, "adInstance " + adInstance.adunit.id + " has already cached");
                continue;
            }

            AdError adError = adInstance.checkAndCache();
            if (adError != null) {
                addAdCacheRecord("AdInstance_" + adInstance.adunit.id, adError.getErrorMessage());
            }
        }

        // Clears the group-level record at the end of every pass, including one written above in
        // the same pass. Per-instance records stay.
        removeAdCacheRecord("AdInstanceGroup_" + this.name);
    }

    /**
     * Matches the exact ad type strings used in the config. The banner creator takes no ad unit
     * group. An unknown type returns null, and the constructor logs it and skips that unit.
     */
    public AdInstance createAdInstanceBy(String adType, Adunit adunit) {
        if ("appOpen".equals(adType)) return AdInstanceCreator.createAppOpen(adunit, this, this.adunitGroup);
        if ("interstitial".equals(adType))
            return AdInstanceCreator.createInterstitial(adunit, this, this.adunitGroup);
        if ("rewardedVideo".equals(adType))
            return AdInstanceCreator.createRewardedVideo(adunit, this, this.adunitGroup);
        if ("banner".equals(adType)) return AdInstanceCreator.createBanner(adunit, this);

        LogTool.e(TAG, "Failed to createAdInstanceBy: " + adunit.partner + ":" + adunit.id);
        return null;
    }

    /**
     * The base class returns false for both checks and so gives "P". The count is the whole
     * placement's cached count, not this group's. Example: "groupA - P - 2 loaded".
     */
    public String getDebugTitle() {
        String mark = "P";

        if (this.isSequentialGroup()) {
            mark = "S";
        } else if (this.isBiddingGroup()) {
            mark = "B";
        }

        return String.format("%s - %s - %d loaded", getName(), mark, getPlacement().getCachedCount());
    }

    public String getName() {
        return name;
    }

    public Placement getPlacement() {
        return placement;
    }

    public boolean isBiddingGroup() {
        return false;
    }

    public boolean isEmpty() {
        return adInstanceList.isEmpty();
    }

    public boolean isSequentialGroup() {
        return false;
    }

    @Override
    public void onAdClicked(AdInstance adInstance) {
    }

    /**
     * The placement is notified while the instance still has its shown state. Only then is the
     * instance reset, and the placement re-caches.
     */
    @Override
    public void onAdClosed(AdInstance adInstance) {
        placement.notifyAdClosed(adInstance);
        adInstance.resetAdStatus();
        placement.cacheWithoutLoadInterval();
    }

    @Override
    public void onAdLoadFailed(AdInstance adInstance, AdError adError) {
        LogTool.d(TAG, "onAdLoadFailed: slot-group: %s:%s - instance: %s:%s errorMessage: %s", placement.getSlot(), getName(), adInstance.adunit.partner, adInstance.adunit.id, adError.getErrorMessage());
    }

    @Override
    public void onAdLoadSucceed(AdInstance adInstance) {
        // A successful load only hands the instance to the placement; a failed one (above) is just
        // logged, with no retry from this class.
        placement.addAdInstance(adInstance);
    }

    @Override
    public void onAdOpenFailed(AdInstance adInstance, String error) {
        // The instance is removed from the placement before listeners hear of the failure.
        placement.removeInstance(adInstance);
        placement.notifyAdOpenFailed(adInstance, error);
    }

    @Override
    public void onAdOpened(AdInstance adInstance) {
        placement.notifyAdOpened(adInstance);
    }

    @Override
    public void onAdRewarded(AdInstance adInstance) {
        placement.notifyAdRewarded(adInstance);
    }

    public void removeAdCacheRecord(String key) {
        if (placement != null) {
            placement.removeAdCacheRecord(key);
        }
    }
}
