// Stand-in for the AppLovin rewarded ("incentivized") interstitial of one zone, an ad service not
// rebuilt here: preload goes through the SDK's ad service; a show uses up the preloaded ad and,
// after a post to the main looper, reports the display, a click, the verified reward and the hide.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd preloaded;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public boolean isAdReadyToDisplay() {
        return preloaded != null;
    }

    public void preload(AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                preloaded = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void show(AppLovinAd ad, Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        if (ad == null || ad != preloaded) {
            return;
        }
        preloaded = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (displayListener != null) displayListener.adDisplayed(ad);
            if (clickListener != null) clickListener.adClicked(ad);
            if (rewardListener != null) rewardListener.userRewardVerified(ad, Collections.emptyMap());
            if (displayListener != null) displayListener.adHidden(ad);
        });
    }
}
