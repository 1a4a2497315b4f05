package com.velsavan.ad.manager.banner;

import android.app.Activity;

import com.velsavan.ad.manager.AdPlacementManager;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Placement;

import java.util.List;

/**
 * The banner: the config's first banner2 placement, shown until it is hidden. Hiding closes the
 * shown banner, and the placement loads the next one.
 */
public class BannerManager extends AdPlacementManager {
    private volatile AdInstance shownBanner;

    public BannerManager() {
        super("banner");
    }

    public Placement getPlacement() {
        List<Placement> placements = getPlacementsArray();
        return placements.isEmpty() ? null : placements.get(0);
    }

    /** position: where the game wants the banner (0 at the bottom); the network places its view. */
    public void showBanner(int position, Activity activity) {
        if (shownBanner != null) return;
        Placement placement = getPlacement();
        shownBanner = showAd(placement == null ? null : placement.getSlot(), null, activity);
    }

    public void hideBanner() {
        AdInstance banner = shownBanner;
        shownBanner = null;
        if (banner != null) banner.onAdClosed();
    }

    public boolean isBannerShown() {
        return shownBanner != null;
    }
}
