// Stand-in for the Chartboost SDK, an ad service not rebuilt here: after startWithAppId the SDK is
// started (reported to the delegate after a post to the main looper); an interstitial or rewarded
// video of a location "caches" after a short post, with no network. A show uses up the cached ad
// and reports display, a click, the completed video (rewarded video) and dismiss to the delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Chartboost {
    public enum CBPIDataUseConsent {
        UNKNOWN(-1), NO_BEHAVIORAL(0), YES_BEHAVIORAL(1);

        private final int value;

        CBPIDataUseConsent(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> cachedInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> cachedRewardedVideos = ConcurrentHashMap.newKeySet();
    private static volatile ChartboostDelegate delegate;
    private static volatile CBPIDataUseConsent consent = CBPIDataUseConsent.UNKNOWN;
    private static volatile boolean started;
    private static volatile boolean autoCacheAds = true;

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static CBPIDataUseConsent getPIDataUseConsent() {
        return consent;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent dataUseConsent) {
        consent = dataUseConsent;
    }

    /** The stand-in shows nothing in the activity, so it follows no activity lifecycle. */
    public static void setActivityCallbacks(boolean enabled) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /** With auto-caching on, a location caches again after its ad is dismissed. */
    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        handler.post(() -> {
            // Any non-empty app id and signature start the session in this stub, unlike
            // Chartboost, which checks them with its servers before reporting initialization.
            started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
            if (started && delegate != null) delegate.didInitialize();
        });
    }

    private static void cache(String location, boolean rewarded) {
        handler.post(() -> {
            ChartboostDelegate receiver = delegate;
            if (receiver == null) return;
            CBError.CBImpressionError error = !started ? CBError.CBImpressionError.SESSION_NOT_STARTED
                    : location == null || location.isEmpty() ? CBError.CBImpressionError.NO_AD_FOUND : null;
            if (error != null) {
                if (rewarded) receiver.didFailToLoadRewardedVideo(location, error);
                else receiver.didFailToLoadInterstitial(location, error);
            } else if (rewarded) {
                cachedRewardedVideos.add(location);
                receiver.didCacheRewardedVideo(location);
            } else {
                cachedInterstitials.add(location);
                receiver.didCacheInterstitial(location);
            }
        });
    }

    private static void show(String location, boolean rewarded) {
        handler.post(() -> {
            ChartboostDelegate receiver = delegate;
            if (receiver == null) return;
            if (!(rewarded ? cachedRewardedVideos : cachedInterstitials).remove(location)) {
                if (rewarded) receiver.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                else receiver.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            if (rewarded) {
                // Each show here reports a click whether or not anything was tapped, and the
                // rewarded video always completes with a reward of 1, unlike Chartboost, which
                // reports a click only when the user taps the ad.
                receiver.didDisplayRewardedVideo(location);
                receiver.didClickRewardedVideo(location);
                receiver.didCompleteRewardedVideo(location, 1);
                receiver.didDismissRewardedVideo(location);
            } else {
                receiver.didDisplayInterstitial(location);
                receiver.didClickInterstitial(location);
                receiver.didDismissInterstitial(location);
            }
            if (autoCacheAds) cache(location, rewarded);
        });
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        show(location, false);
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        show(location, true);
    }
}
