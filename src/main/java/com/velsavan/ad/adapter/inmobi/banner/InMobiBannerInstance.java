/*
 * Loads and exposes an InMobi banner for one ad unit. cacheImpl builds an InMobiBanner from the
 * unit's numeric id, wires its events to the base BannerInstance callbacks, sizes it and starts a
 * load. getBanner then hands the same view to whoever places it on screen. Load success, load
 * failure, display, dismissal and click are forwarded, while reward and leave-application events
 * are ignored.
 */
package com.velsavan.ad.adapter.inmobi.banner;

import android.view.View;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.BannerInstance;
import com.velsavan.ad.model.po.Adunit;

import java.util.Map;

public class InMobiBannerInstance extends BannerInstance {

    /**
     * Set by cacheImpl and again on load success; it stays null until cacheImpl has run, which
     * getBanner and getBannerHeight must allow for.
     */
    InMobiBanner bannerView;

    public InMobiBannerInstance(Adunit adunit, AdInstanceListener adInstanceListener) {
        super(adunit, adInstanceListener);
    }

    @Override
    public boolean cacheImpl() {

        // The unit id is parsed as a long placement id, so a non-numeric id throws
        // NumberFormatException out of this method, because nothing here catches it.
        bannerView = new InMobiBanner(AdManager.getInstance().getContext(), Long.valueOf(adunit.id));
        bannerView.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
                super.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
                // Keeps the banner the SDK reports as loaded, which normally is the same object
                // created above.
                bannerView = inMobiBanner;
                onAdLoadSucceed();
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
                // Qualified with the outer class because the listener's own onAdLoadFailed would
                // otherwise hide the outer method of the same name; only the status message is
                // passed on.
                InMobiBannerInstance.this.onAdLoadFailed(status.getMessage());
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                onAdOpened();
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                onAdClosed();
            }

            @Override
            public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {

            }

            @Override
            public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                // Qualified for the same reason as the load-failure call, since the listener has
                // its own onAdClicked.
                InMobiBannerInstance.this.onAdClicked();
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {

            }
        });

        // The size comes from the base class's banner width and height, so it must be set before
        // load.
        bannerView.setBannerSize(getAdSizeBannerWidth(), getAdSizeBannerHeight());
        // Asks the SDK to refresh the banner every 120 seconds, with animation off so refreshed
        // content appears without a transition.
        bannerView.setRefreshInterval(120);
        bannerView.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        bannerView.load();

        // True only means the load was started; the outcome arrives later through the listener.
        return true;
    }

    @Override
    public View getBanner() {
        return bannerView;
    }

    @Override
    public float getBannerHeight() {
        // Before cacheImpl there is no view, so the height is 0; after it, View.getHeight still
        // returns 0 until the view has been laid out.
        if (bannerView == null) return 0;

        return bannerView.getHeight();
    }

}
