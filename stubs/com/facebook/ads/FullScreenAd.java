// Stand-in for what Facebook Audience Network's full-screen ads share (an ad service, not rebuilt):
// an ad loads after a post to the main looper, for its placement or from a bid made for it, stays
// valid for an hour, and is shown once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private static final String TAG = "AudienceNetwork";
    private static final long VALID_MS = 60 * 60 * 1000L;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long loadedAt = -1;
    private boolean destroyed;
    L listener;

    FullScreenAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Tells the listener what the user did with the ad on screen. */
    abstract void reportShown();

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(null);
    }

    /** A bid's payload names the placement it was made for. */
    public void loadAdFromBid(String bidPayload) {
        load(bidPayload == null ? "" : bidPayload);
    }

    private void load(String bidPayload) {
        handler.post(() -> {
            if (destroyed || listener == null) return;
            String error = null;
            if (!AudienceNetworkAds.initialized) {
                error = "Audience Network is not initialized";
            } else if (placementId == null || placementId.isEmpty()) {
                error = "no placement id";
            } else if (bidPayload != null && !bidPayload.startsWith(placementId + "|")) {
                error = "the bid payload is not for placement " + placementId;
            }
            if (error != null) {
                listener.onError(this, new AdError(error));
                return;
            }
            loadedAt = SystemClock.elapsedRealtime();
            Log.d(TAG, (AdSettings.testMode ? "test ad (devices " + AdSettings.testDevices + ")" : "ad")
                    + " loaded for " + placementId);
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loadedAt >= 0;
    }

    public boolean isAdInvalidated() {
        return destroyed || loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt > VALID_MS;
    }

    public boolean show() {
        if (!isAdLoaded() || isAdInvalidated()) return false;
        loadedAt = -1;
        handler.post(() -> {
            if (!destroyed && listener != null) reportShown();
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loadedAt = -1;
    }
}
