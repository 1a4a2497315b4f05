/*
 * An AppLovin MAX banner that puts an Amazon bid in front of its first load. The first cacheImpl
 * call on an instance with a non-empty slotId clears the flag. It then resets maxAd, rebuilds the
 * banner view on the UI thread and requests a banner-sized Amazon ad. Whether the bid succeeds or
 * fails, the Amazon response or error is attached to adView as a local extra, and then the MAX
 * load starts. Every later call, and any call when slotId is null or empty, goes straight to the
 * parent's cacheImpl.
 */
package com.velsavan.ad.adapter.amazon.max;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.velsavan.ad.adapter.applovin.max.ApplovinMaxBannerInstance;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;

/**
 * MaxBannerInstance - AppLovin MAX banner that first requests an Amazon bid and passes the result to MAX.
 */
public class AmazonMaxBannerInstance extends ApplovinMaxBannerInstance {
    private final String slotId;
    private boolean isFirstLoad = true;

    public AmazonMaxBannerInstance(String slotId, Adunit adunit, AdInstanceListener adinstanceListener) {
        super(adunit, adinstanceListener);
        this.slotId = slotId;
    }

    @Override
    public boolean cacheImpl() {
        // The first load goes through the Amazon bid request
        if (isFirstLoad && slotId != null && !slotId.isEmpty()) {
            // The flag is cleared before the UI work is posted, so a second call that arrives
            // before that work runs uses the parent path and does not send another Amazon request.
            isFirstLoad = false;
            // maxAd is cleared and the view is set up before cacheAmazon, because both Amazon
            // callbacks call into adView.
            this.runOnUiThread(()->{
                this.maxAd = null;
                this.setupBannerView();
                cacheAmazon();
            });

            // Returns right away; the outcome of the load comes later through MAX, after the
            // Amazon callback fires.
            return true;
        }

        return super.cacheImpl();
    }

    private void cacheAmazon() {
        // The Amazon request takes its width and height from MAX's standard banner format, so the
        // bid matches the banner that MAX will load.
        AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
        DTBAdSize amazonAdSize = new DTBAdSize(size.getWidth(), size.getHeight(), slotId);
        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(amazonAdSize);
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                LogTool.i("tortanix", "[AmazonMax] BannerInstance onFailure %s", adError.getMessage());
                // A failed bid still leads to a MAX load, with the error attached in place of a
                // response.
                adView.setLocalExtraParameter("amazon_ad_error", adError);
                adView.loadAd(); // START APPLOVIN LOADAD PROCESS
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                LogTool.i("tortanix", "[AmazonMax] BannerInstance onSuccess %s", dtbAdResponse.toString());
                adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                adView.loadAd(); // START APPLOVIN LOADAD PROCESS
            }
        });
    }
}
