package com.velsavan.ad.manager.banner;

/**
 * How tall the banner is: 42 dp, the standard 50 dp, or an adaptive height. The config's
 * "bannerHeightMode" is the mode's number (0, 1, 2).
 */
public enum BannerHeightMode {
    Banner42Mode("42dp banner"),
    BannerStandardMode("standard 50dp banner"),
    BannerAdaptiveMode("adaptive banner");

    private final String description;

    BannerHeightMode(String description) {
        this.description = description;
    }

    public static BannerHeightMode valueFrom(int value) {
        return value >= 0 && value < values().length ? values()[value] : Banner42Mode;
    }

    public String getDescription() {
        return description;
    }
}
