// Stand-in for Facebook Audience Network's InterstitialAd (an ad service, not rebuilt): shown, it
// reports the display, the impression, a click and the dismissal.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    void reportShown() {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onAdClicked(this);
        listener.onInterstitialDismissed(this);
    }
}
