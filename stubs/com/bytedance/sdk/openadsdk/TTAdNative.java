// Stand-in for the Pangle (ByteDance) ad loader, an ad service not rebuilt here: an ad "loads"
// after a short post to the main looper, with no network.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    public static final int ERROR_NOT_INITIALIZED = 4000;
    public static final int ERROR_NO_CODE_ID = 4001;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        handler.post(() -> {
            if (!TTAdSdk.isInitialized()) {
                listener.onError(ERROR_NOT_INITIALIZED, "the SDK is not initialized");
            } else if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                listener.onError(ERROR_NO_CODE_ID, "the ad slot has no code id");
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }
}
