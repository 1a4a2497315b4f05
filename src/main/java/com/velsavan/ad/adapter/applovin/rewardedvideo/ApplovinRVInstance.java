/*
 * Wraps an AppLovin incentivized interstitial as a rewarded-video instance. The constructor
 * creates the AppLovin object for the adunit id. cacheImpl preloads into that object and keeps the
 * received ad, and isReady checks both the SDK and that stored ad. showImpl plays the stored ad
 * and routes reward, display and click events to the base class hooks; releaseAd only clears the
 * stored ad reference.
 */
package com.velsavan.ad.adapter.applovin.rewardedvideo;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;
import com.velsavan.ad.AdManager;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

import java.util.Map;

public class ApplovinRVInstance extends RVInstance {
    /**
     * Set by a successful preload and passed back to show; releaseAd clears it.
     */
    private AppLovinAd rewardedVideoAd;
    AppLovinIncentivizedInterstitial alRewardedVideoAd;

    public ApplovinRVInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
        alRewardedVideoAd = AppLovinIncentivizedInterstitial.create(adunit.id, AppLovinSdk.getInstance(AdManager.getInstance().getActivity()));
    }

    @Override
    public boolean isReady() {
        // All three checks must pass: the SDK reports an ad ready to display, a load callback has
        // stored an ad, and the base class agrees.
        return alRewardedVideoAd.isAdReadyToDisplay() && rewardedVideoAd != null && super.isReady();
    }

    @Override
    public boolean cacheImpl() {
        // Asynchronous: true means the preload was started, and the outcome is delivered later to
        // onAdLoadSucceed or onAdLoadFailed.
        alRewardedVideoAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                rewardedVideoAd = appLovinAd;
                onAdLoadSucceed();

            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                onAdLoadFailed("[ApppLovin] Interstitial ad failed to load. Error code : " + errorCode);

            }
        });

        return true;
    }

    @Override
    public boolean showImpl() {
        isShowing = true;
        alRewardedVideoAd.show(rewardedVideoAd, AdManager.getInstance().getActivity(), new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                // onAdRewarded is reached only here. The over-quota, rejected, failed-validation
                // and declined outcomes below are only logged with the zone id and produce no
                // reward event.
                onAdRewarded();

            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                LogTool.e("ZAD:", "[Applovin] RV failed userOverQuota" + appLovinAd.getZoneId());
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                LogTool.e("ZAD:", "[Applovin] RV failed userRewardRejected" + appLovinAd.getZoneId());

            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                LogTool.e("ZAD:", "[Applovin] RV failed validationRequestFailed" + appLovinAd.getZoneId());

            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                LogTool.e("ZAD:", "[Applovin] RV failed userDeclinedToViewAd" + appLovinAd.getZoneId());

            }
        }, null, new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                // Opened and closed come from the display listener and fire whether or not a
                // reward was granted.
                onAdOpened();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                onAdClosed();
            }
        }, new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                onAdClicked();
            }
        });
        return true;
    }

    @Override
    public void releaseAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd = null;
        }
    }
}
