// Stand-in for the Unity Ads SDK, an ad service not rebuilt here: a placement "loads" after a short
// post to the main looper, with no network, once the SDK is initialized with a game id. A show
// uses up the loaded placement and reports start, a click and the completed view. Both listener
// styles hear it: the SDK-wide listener given to initialize and the listener passed to each call.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UnityAds {
    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, SHOW_ERROR}

    public enum UnityAdsLoadError {INITIALIZE_FAILED, INVALID_ARGUMENT}

    public enum UnityAdsShowError {NOT_READY}

    public enum UnityAdsShowCompletionState {SKIPPED, COMPLETED}

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private static volatile boolean initialized;
    private static volatile IUnityAdsListener sdkListener;

    public static String getVersion() {
        return "stand-in";
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        sdkListener = listener;
        initialized = gameId != null && !gameId.isEmpty();
        if (!initialized && listener != null) {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "no game id");
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        handler.post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "no placement id");
            } else {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
                if (sdkListener != null) sdkListener.onUnityAdsReady(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        show(activity, placementId, null);
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        handler.post(() -> {
            IUnityAdsListener sdk = sdkListener;
            if (!loaded.remove(placementId)) {
                if (listener != null) listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, placementId + " is not ready");
                if (sdk != null) sdk.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
                return;
            }
            if (listener != null) listener.onUnityAdsShowStart(placementId);
            if (sdk != null) sdk.onUnityAdsStart(placementId);
            if (listener != null) listener.onUnityAdsShowClick(placementId);
            if (listener != null) listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            if (sdk != null) sdk.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
