// Stand-in for the AppLovin interstitial dialog, an ad service not rebuilt here: it shows nothing,
// and after a post to the main looper reports the display, a click and the hide of the ad.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        if (ad == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (displayListener != null) displayListener.adDisplayed(ad);
            if (clickListener != null) clickListener.adClicked(ad);
            if (displayListener != null) displayListener.adHidden(ad);
        });
    }
}
