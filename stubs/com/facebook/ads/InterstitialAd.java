// Stand-in for Facebook Audience Network's InterstitialAd (an ad service, not rebuilt): shown, it
// reports the display, the impression, a click and the dismissal.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    AdListener getListener() {
        return listener;
    }

    @Override
    void reportShown() {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onAdClicked(this);
        listener.onInterstitialDismissed(this);
    }
}
