// Stand-in for the Mintegral SDK's rewarded video listener, an ad service not rebuilt here.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String error);

    void onAdShow();

    void onLoadSuccess(String unitId);

    void onShowFail(String error);

    void onVideoAdClicked(String unitId);

    void onEndcardShow(String unitId);

    void onVideoComplete(String unitId);

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
}
