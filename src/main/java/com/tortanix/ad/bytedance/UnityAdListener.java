/*
 * Callbacks that RewardVideo invokes, each on a new background thread, to report load, show,
 * click, close, completion and reward events.
 */
package com.tortanix.ad.bytedance;

public interface UnityAdListener {
    void onFailedToLoad(String message);

    void onLoaded();

    void onVideoLoaded();

    void onShowFailed();

    void onShown();

    void onClicked();

    void onClose();

    void onVideoCompleted(String message);

    void onRewardVerify(boolean rewardVerify, int amount, String name);
}
