// Stand-in for the Mintegral rewarded video of one unit, an ad service not rebuilt here: a video
// "loads" after a short post to the main looper, with no network, once the SDK is started. A show
// uses up the loaded video and reports show, a click, the end card, the completed view and the
// close with the reward the show asked for.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private RewardVideoListener listener;
    private volatile boolean loaded;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    /** The stand-in plays no sound, so muting changes nothing. */
    public void playVideoMute(int mute) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loaded;
    }

    public void load() {
        handler.post(() -> {
            if (!MIntegralSDKFactory.getMIntegralSDK().isInitialized()) {
                listener.onVideoLoadFail("the SDK is not initialized");
            } else if (unitId == null || unitId.isEmpty()) {
                listener.onVideoLoadFail("no unit id");
            } else {
                loaded = true;
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    /** The close reports one unit of the reward the show names. */
    public void show(String rewardId) {
        handler.post(() -> {
            if (!loaded) {
                listener.onShowFail("no video is loaded");
                return;
            }
            loaded = false;
            listener.onAdShow();
            listener.onVideoAdClicked(unitId);
            listener.onVideoComplete(unitId);
            listener.onEndcardShow(unitId);
            listener.onAdClose(true, rewardId, 1f);
        });
    }
}
