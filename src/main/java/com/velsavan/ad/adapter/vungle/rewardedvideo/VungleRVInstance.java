/*
 * Rewarded video instance for Vungle, driven by static Vungle calls with adunit.id as the
 * placement id. cacheImpl requests a load, and isReady adds canPlayAd to the base state. showImpl
 * plays with default AdConfig and turns the SDK's start, end and error into the opened, clicked,
 * rewarded, closed and open-failed events. No SDK object is kept, so releaseAd has nothing to
 * free.
 */
package com.velsavan.ad.adapter.vungle.rewardedvideo;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * Vungle rewarded video. The reward is given only for an ad watched to the end, and is reported
 * before the close.
 */
public class VungleRVInstance extends RVInstance {

    public VungleRVInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    @Override
    public boolean cacheImpl() {
        Vungle.loadAd(adunit.id, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                onAdLoadSucceed();
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                onAdLoadFailed(throwable.getLocalizedMessage());
            }
        });
        // true only means the load was requested; the result comes through onAdLoad or onError.
        return true;
    }

    @Override
    public boolean isReady() {
        // Both the base class state and the SDK's playable check must hold.
        return super.isReady() && Vungle.canPlayAd(adunit.id);
    }

    @Override
    protected boolean showImpl() {
        Vungle.playAd(adunit.id, new AdConfig(), new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {
                onAdOpened();
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                // The click is reported before onAdClosed, so it belongs to the open show.
                if (isCTAClicked) {
                    onAdClicked();
                }
                // A skipped ad (completed false) gives no reward; the reward must come before
                // onAdClosed because AdPlacementManager decides whether the show was rewarded when
                // the close arrives.
                if (completed) {
                    onAdRewarded();
                }
                onAdClosed();
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                // Any playback error is reported as a failure to open, with no reward.
                onAdOpenFailed(throwable.getLocalizedMessage());
            }
        });
        return true;
    }

    @Override
    public void releaseAd() {

    }
}
