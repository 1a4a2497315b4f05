// Stand-in for the Vungle SDK (an ad service, not rebuilt): init with an app id starts it after a post
// to the main looper; an ad loads per placement once it has started, and played, it is watched to the
// end, its call to action clicked, and then it ends.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Vungle {
    private static volatile boolean initialized;
    private static final Set<String> loaded = new CopyOnWriteArraySet<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, InitCallback callback) {
        post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new IllegalArgumentException("no app id"));
                return;
            }
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (!initialized) {
                callback.onError(placementId, new IllegalStateException("Vungle is not initialized"));
                return;
            }
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        boolean playable = loaded.remove(placementId);
        post(() -> {
            if (!playable) {
                callback.onError(placementId, new IllegalStateException("no ad loaded for " + placementId));
                return;
            }
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, true);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
