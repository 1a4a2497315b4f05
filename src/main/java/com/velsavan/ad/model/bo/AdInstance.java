package com.velsavan.ad.model.bo;

import com.velsavan.ad.manager.AdCacheLimitation;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.core.LogTool;

/**
 * One ad of one adunit at one partner. A network's instance implements cacheImpl (start a load),
 * showImpl (start a show), isReady (super.isReady() and its SDK's own check) and releaseAd (drop
 * the loaded ad), and reports what its SDK does through the on* callbacks, which keep the status
 * and tell the listener.
 *
 * Status: Idle -checkAndCache-> Loading -onAdLoadSucceed-> Loaded -show-> Showing, and after the
 * close the group's resetAdStatus -> Idle. A load failure, a failed show and an open failure go
 * back to Idle.
 */
public abstract class AdInstance {
    private static final String TAG = "ZAD:AdInstance";

    public enum Status {Idle, Loading, Loaded, Showing}

    public Adunit adunit;
    public AdunitGroup adunitGroup;
    public boolean isShowing;
    protected AdInstanceListener listener;
    protected AdInstanceGroup adInstanceGroup;
    protected volatile Status status = Status.Idle;

    public AdInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        this.adunit = adunit;
        this.listener = listener;
        this.adunitGroup = adunitGroup;
    }

    public abstract String getAdType();

    protected abstract boolean cacheImpl();

    protected abstract boolean showImpl();

    public abstract void releaseAd();

    public boolean isReady() {
        return status == Status.Loaded;
    }

    public boolean isLoading() {
        return status == Status.Loading;
    }

    public Status getStatus() {
        return status;
    }

    public void initWithAdInstanceGroup(AdInstanceGroup adInstanceGroup) {
        this.adInstanceGroup = adInstanceGroup;
    }

    /**
     * Starts a load unless one is running, the ad is showing or a loaded ad is still ready. The
     * status is Loading before cacheImpl runs, as an SDK may report the load from inside it.
     * Returns null when the load started, which counts for the partner's cache limit.
     */
    public AdError checkAndCache() {
        if (status == Status.Loading) return new AdError("adInstance " + adunit.id + " is loading");
        if (status == Status.Showing) return new AdError("adInstance " + adunit.id + " is showing");
        if (status == Status.Loaded && isReady()) return new AdError("adInstance " + adunit.id + " is loaded");
        status = Status.Loading;
        if (!cacheImpl()) {
            status = Status.Idle;
            return new AdError("adInstance " + adunit.id + " failed to start caching");
        }
        AdCacheLimitation.getInstance().recordAdCache(adunit.partner);
        return null;
    }

    /**
     * Shows a ready ad; false when it is not ready or the SDK refused to show it.
     */
    public boolean show() {
        if (!isReady()) return false;
        status = Status.Showing;
        if (!showImpl()) {
            status = Status.Idle;
            isShowing = false;
            return false;
        }
        return true;
    }

    /**
     * After a close: the shown ad is released and the instance can load again.
     */
    public void resetAdStatus() {
        releaseAd();
        isShowing = false;
        status = Status.Idle;
    }

    /**
     * A bidding instance answers with its bid; any other instance has none.
     */
    public void bidWithResponseCallback(AdBidResponseCallback bidResponseCallback) {
        if (bidResponseCallback != null) {
            bidResponseCallback.onResponse(AdBidResponse.createEmptyBidResponse());
        }
    }

    /**
     * A bidding instance loads the ad that won its auction; any other instance cannot.
     */
    public boolean cacheWithBidResponse(AdBidResponse adBidResponse) {
        return false;
    }

    public void onAdLoadSucceed() {
        status = Status.Loaded;
        listener.onAdLoadSucceed(this);
    }

    public void onAdLoadFailed(String errorMessage) {
        status = Status.Idle;
        listener.onAdLoadFailed(this, new AdError(errorMessage));
    }

    public void onAdOpened() {
        status = Status.Showing;
        isShowing = true;
        listener.onAdOpened(this);
    }

    public void onAdOpenFailed(String errorMessage) {
        status = Status.Idle;
        isShowing = false;
        listener.onAdOpenFailed(this, errorMessage);
    }

    public void onAdOpenFailed() {
        onAdOpenFailed("adInstance " + adunit.id + " failed to open");
    }

    public void onAdClicked() {
        listener.onAdClicked(this);
    }

    public void onAdRewarded() {
        listener.onAdRewarded(this);
    }

    public void onAdRevenuePaid(double revenue) {
        LogTool.d(TAG, "revenue %f paid by %s:%s", revenue, adunit.partner, adunit.id);
        listener.onAdRevenuePaid(this, revenue);
    }

    public void onAdClosed() {
        isShowing = false;
        listener.onAdClosed(this);
    }
}
