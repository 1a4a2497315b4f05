package com.velsavan.ad;

/**
 * Hears the shows of one ad type: adType is "interstitial", "rewardedVideo", "appOpen" or
 * "banner", slot the placement's slot.
 */
public interface AdListener {
    void onAdOpened(String adType, String slot);

    void onAdClosed(String adType, String slot, boolean isReward);

    void onAdOpenFailed(String adType, String slot);
}
