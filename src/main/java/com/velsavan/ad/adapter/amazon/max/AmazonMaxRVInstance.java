/*
 * An AppLovin MAX rewarded ad that puts an Amazon video bid in front of its first load. On the
 * first cacheImpl call with a non-empty slotId, the flag is cleared and a rewarded ad is created
 * through createMaxRewardedAd. An Amazon video request is then made for that slot. Each callback
 * attaches the Amazon response or error to the rewarded ad as a local extra and starts the MAX
 * load. Any other call falls through to the parent's cacheImpl.
 */
package com.velsavan.ad.adapter.amazon.max;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.velsavan.ad.adapter.applovin.max.ApplovinMaxRVInstance;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * MaxRVInstance - AppLovin MAX rewarded ad that first requests an Amazon bid and passes the result to MAX.
 */
public class AmazonMaxRVInstance extends ApplovinMaxRVInstance {
    private String slotId;
    private boolean isFirstLoad = true;

    public AmazonMaxRVInstance(String slotId, Adunit adunit, AdInstanceListener adinstanceListener, AdunitGroup ownedAdunitGroup) {
        super(adunit, adinstanceListener, ownedAdunitGroup);
        this.slotId = slotId;
    }

    @Override
    public boolean cacheImpl() {
        // The first load goes through the Amazon bid request
        if (isFirstLoad && slotId != null && !slotId.isEmpty()) {
            // The flag is cleared before the request, so only the first qualifying call for each
            // instance goes to Amazon.
            isFirstLoad = false;
            // The ad is created before the request because both callbacks refer to this local
            // instance.
            MaxRewardedAd rewardedAd = createMaxRewardedAd();
            // The video slot is requested at a fixed size of 320 by 480.
            DTBAdSize.DTBVideo amazonAdSize = new DTBAdSize.DTBVideo(320, 480, slotId);
            DTBAdRequest adLoader = new DTBAdRequest();
            adLoader.setSizes(amazonAdSize);
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    LogTool.i("tortanix", "[AmazonMax] RVInstance onFailure %s", adError.getMessage());
                    // A failed bid still leads to a MAX load, with the error attached in place of
                    // a response.
                    rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                    rewardedAd.loadAd(); // START APPLOVIN LOADAD PROCESS
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    LogTool.i("tortanix", "[AmazonMax] RVInstance onSuccess %s", dtbAdResponse.toString());
                    rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);

                    rewardedAd.loadAd(); // START APPLOVIN LOADAD PROCESS
                }
            });

            // Returns without waiting for Amazon; the MAX load starts only once one of the
            // callbacks runs.
            return true;
        }

        return super.cacheImpl();
    }
}
