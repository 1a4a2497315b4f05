// Stand-in for the ironSource SDK in demand-only mode, an ad service not rebuilt here: an instance
// of an initialized ad unit "loads" after a short post to the main looper, with no network, and
// one listener per ad unit hears every instance by its id. A show uses up the loaded instance and
// reports open, a click, the reward (rewarded video) and close.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Load and show results arrive later, from a task posted to the main looper, and every Activity
 * argument is ignored; an instance becomes ready without any ad being fetched, whereas the
 * ironSource SDK downloads an ad from its servers before reporting it ready.
 */
public class IronSource {
    public enum AD_UNIT {INTERSTITIAL, REWARDED_VIDEO}

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<AD_UNIT> initialized = EnumSet.noneOf(AD_UNIT.class);
    private static final Set<String> loadedInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> loadedRewardedVideos = ConcurrentHashMap.newKeySet();
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedVideoListener;

    public static synchronized void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (appKey != null && !appKey.isEmpty()) {
            initialized.addAll(Arrays.asList(adUnits));
        }
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** Why an instance of the ad unit cannot load, or null when it can. */
    private static synchronized IronSourceError loadError(AD_UNIT adUnit, String instanceId) {
        if (!initialized.contains(adUnit)) {
            return new IronSourceError(adUnit + " is not initialized");
        }
        if (instanceId == null || instanceId.isEmpty()) {
            return new IronSourceError("no instance id");
        }
        return null;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        handler.post(() -> {
            IronSourceError error = loadError(AD_UNIT.INTERSTITIAL, instanceId);
            if (error != null) {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, error);
            } else {
                loadedInterstitials.add(instanceId);
                interstitialListener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return loadedInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        handler.post(() -> {
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (!loadedInterstitials.remove(instanceId)) {
                listener.onInterstitialAdShowFailed(instanceId, new IronSourceError(instanceId + " is not loaded"));
                return;
            }
            listener.onInterstitialAdOpened(instanceId);
            listener.onInterstitialAdClicked(instanceId);
            listener.onInterstitialAdClosed(instanceId);
        });
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        handler.post(() -> {
            IronSourceError error = loadError(AD_UNIT.REWARDED_VIDEO, instanceId);
            if (error != null) {
                rewardedVideoListener.onRewardedVideoAdLoadFailed(instanceId, error);
            } else {
                loadedRewardedVideos.add(instanceId);
                rewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return loadedRewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        handler.post(() -> {
            ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
            if (!loadedRewardedVideos.remove(instanceId)) {
                listener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(instanceId + " is not loaded"));
                return;
            }
            listener.onRewardedVideoAdOpened(instanceId);
            listener.onRewardedVideoAdClicked(instanceId);
            // Each show of a loaded rewarded video reports the reward, as though the user always
            // watched to the end; the ironSource SDK grants it only when the video is completed.
            listener.onRewardedVideoAdRewarded(instanceId);
            listener.onRewardedVideoAdClosed(instanceId);
        });
    }

    /** The stand-in plays nothing, so there is nothing to resume or pause. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
