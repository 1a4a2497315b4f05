/*
 * Sends every Chartboost instance through one shared singleton. Cache, readiness and show calls
 * choose the rewarded or interstitial SDK call by whether the instance is an RVInstance, and use
 * adunit.id as the location. The base class must accept a cache before the SDK is asked to load.
 * The lazily built delegate passes each SDK callback, with its location, to the inherited
 * connector methods.
 */
package com.velsavan.ad.adapter.chartboost;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.partner.PartnerInstanceConnector;

/**
 * Chartboost has one SDK-wide delegate, so every Chartboost instance goes through this connector:
 * an instance's adunit id is its Chartboost location, and the delegate's callbacks, which carry
 * the location, are routed to the instance.
 */
public class ChartboostPartnerInstanceConnector extends PartnerInstanceConnector {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static ChartboostPartnerInstanceConnector instance;

    private ChartboostPartnerInstanceConnector() {

    }

    public static ChartboostPartnerInstanceConnector getInstance() {
        if (instance == null) {
            instance = new ChartboostPartnerInstanceConnector();
        }
        return instance;
    }

    @Override
    public boolean cache(AdInstance adInstance) {
        // The base class decides whether caching may go ahead; if it refuses, no Chartboost
        // request is made and false is returned.
        if (!super.cache(adInstance)) {
            return false;
        }
        // Anything that is not an RVInstance takes the interstitial path.
        if (adInstance instanceof RVInstance) {
            Chartboost.cacheRewardedVideo(adInstance.adunit.id);
        } else {
            Chartboost.cacheInterstitial(adInstance.adunit.id);
        }
        // True means only that the request was sent; the result arrives later through the
        // delegate's didCache or didFailToLoad callbacks.
        return true;
    }

    @Override
    public boolean isReady(AdInstance adInstance) {
        if (adInstance == null) {
            return false;
        }
        // Readiness is the SDK's own cached flag for the location; the instance's base-class state
        // is not consulted.
        return adInstance instanceof RVInstance ? Chartboost.hasRewardedVideo(adInstance.adunit.id)
                : Chartboost.hasInterstitial(adInstance.adunit.id);
    }

    @Override
    public boolean show(AdInstance adInstance) {
        if (adInstance == null) {
            return false;
        }
        if (adInstance instanceof RVInstance) {
            Chartboost.showRewardedVideo(adInstance.adunit.id);
        } else {
            Chartboost.showInterstitial(adInstance.adunit.id);
        }
        // True for any non-null instance; whether the display worked is known only from later
        // delegate callbacks.
        return true;
    }

    /**
     * Built by getChartboostDelegate and then reused.
     */
    private ChartboostDelegate chartboostDelegate;

    /**
     * The delegate ChartboostPartner hands the SDK once it has started; built once.
     */
    public ChartboostDelegate getChartboostDelegate() {
        // Built on the first call and reused, so every caller gets the same delegate object.
        if (chartboostDelegate == null) {
            chartboostDelegate = new ChartboostDelegate() {
                @Override
                public void didCacheInterstitial(String location) {
                    // Interstitial and rewarded callbacks map to the same connector methods, since
                    // the location alone identifies the instance.
                    onAdLoadSucceed(location);
                }

                @Override
                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    onAdLoadFailed(location, "[Chartboost] " + location + " load failed with error : " + error);
                }

                @Override
                public void didDisplayInterstitial(String location) {
                    onAdOpened(location);
                }

                @Override
                public void didClickInterstitial(String location) {
                    onAdClicked(location);
                }

                @Override
                public void didDismissInterstitial(String location) {
                    onAdClosed(location);
                }

                @Override
                public void didCacheRewardedVideo(String location) {
                    onAdLoadSucceed(location);
                }

                @Override
                public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                    onAdLoadFailed(location, "[Chartboost] " + location + " load failed with error : " + error);
                }

                @Override
                public void didDisplayRewardedVideo(String location) {
                    onAdOpened(location);
                }

                @Override
                public void didClickRewardedVideo(String location) {
                    onAdClicked(location);
                }

                @Override
                public void didCompleteRewardedVideo(String location, int reward) {
                    // The reward amount is not used; a completed video alone counts as the reward.
                    onAdRewarded(location);
                }

                @Override
                public void didDismissRewardedVideo(String location) {
                    onAdClosed(location);
                }
            };
        }
        return chartboostDelegate;
    }
}
