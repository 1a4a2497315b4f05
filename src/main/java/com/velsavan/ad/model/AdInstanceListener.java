package com.velsavan.ad.model;

import com.velsavan.ad.model.bo.AdError;
import com.velsavan.ad.model.bo.AdInstance;

/**
 * Hears what one ad instance does; AdInstance forwards each of its on* callbacks here.
 */
public interface AdInstanceListener {
    void onAdClicked(AdInstance adInstance);

    void onAdClosed(AdInstance adInstance);

    void onAdLoadFailed(AdInstance adInstance, AdError adError);

    void onAdLoadSucceed(AdInstance adInstance);

    void onAdOpenFailed(AdInstance adInstance, String error);

    void onAdOpened(AdInstance adInstance);

    void onAdRewarded(AdInstance adInstance);

    default void onAdRevenuePaid(AdInstance adInstance, double revenue) {
    }
}
