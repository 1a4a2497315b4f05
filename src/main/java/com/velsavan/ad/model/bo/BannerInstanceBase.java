package com.velsavan.ad.model.bo;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.velsavan.ad.manager.banner.BannerHeightMode;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;

/**
 * Base of the banner instances.
 */
public abstract class BannerInstanceBase extends AdInstance {
    public BannerInstanceBase(Adunit adunit, AdInstanceListener listener) {
        super(adunit, listener, null);
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    /**
     * The banner height in pixels: 42 or 50 dp, or for an adaptive banner 15% of the screen
     * height, kept between 50 and 90 dp.
     */
    public static int getAdBannerHeightByMode(BannerHeightMode mode) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float heightDp;
        switch (mode) {
            case BannerStandardMode:
                heightDp = 50;
                break;
            case BannerAdaptiveMode:
                heightDp = Math.max(50, Math.min(90, metrics.heightPixels / metrics.density * 0.15f));
                break;
            default:
                heightDp = 42;
        }
        return Math.round(heightDp * metrics.density);
    }
}
