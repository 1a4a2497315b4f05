/*
 * Wraps a Mintegral reward video handler as an RVInstance. The handler is built in the constructor
 * for the adunit id on the ad manager's activity. Its callbacks are mapped to the base-class
 * events for load, show, show failure, click, reward and close. cacheImpl and showImpl start the
 * SDK action and return true at once, leaving the outcome to those callbacks.
 */
package com.velsavan.ad.adapter.mintegral;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class MIntegralRVInstance extends RVInstance {

    /**
     * Created once in the constructor and kept for the life of the instance; releaseAd does not
     * release it.
     */
    MTGRewardVideoHandler mMTGRewardVideoHandler;

    public MIntegralRVInstance(Adunit adunitInfo, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunitInfo, listener, adunitGroup);
        mMTGRewardVideoHandler = new MTGRewardVideoHandler(AdManager.getInstance().getActivity(), adunitInfo.id);
        mMTGRewardVideoHandler.playVideoMute(1);

        mMTGRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            /**
             * 视频加载成功
             * (注:视频加载成功内有Endcard加载失败的情况下,返回回调)
             */
            @Override
            public void onVideoLoadSuccess(String unitId) {
                onAdLoadSucceed();
            }

            /**
             * 视频加载失败
             * @param error 失败的原因
             */
            @Override
            public void onVideoLoadFail(String error) {
                // The SDK's error string is passed through unchanged as the failure reason.
                onAdLoadFailed(error);
            }

            /**
             * 视频播放出来的回调
             */
            @Override
            public void onAdShow() {
                onAdOpened();
            }

            /**
             * Endcard加载成功的回调
             * @param unitId 加载成功的adUnitId
             */
            @Override
            public void onLoadSuccess(String unitId) {}

            /**
             * 视频播放失败的回调
             * @param error 失败的原因
             */
            @Override
            public void onShowFail(String error) {onAdOpenFailed();}

            /**
             * 视频广告点击的回调
             */
            @Override
            public void onVideoAdClicked(String unitId) {onAdClicked();}

            /**
             * Endcard 展示的回调
             * @param unitId adUnitID
             */
            @Override
            public void onEndcardShow(String unitId) {}

            /**
             * 视频播放完毕的回调
             * @param unitId adUnitID
             */
            @Override
            public void onVideoComplete(String unitId) {}

            /**
             * 广告关闭时回调
             * @param isCompleteView adTrack是否完成
             */
            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                // The reward is sent only when isCompleteView is true, and always before
                // onAdClosed, so listeners see the reward first.
                if (isCompleteView) {
                    // rewardName and rewardAmount from the SDK are not forwarded; onAdRewarded
                    // carries no reward data.
                    onAdRewarded();
                }
                onAdClosed();
            }
        });
    }

    @Override
    public boolean isReady() {
        // Ready only when the base class and the SDK handler both report ready.
        return super.isReady() && mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void releaseAd() {

    }

    @Override
    public boolean cacheImpl() {
        // A true return means the load was requested, not that it succeeded. The result arrives
        // through onVideoLoadSuccess or onVideoLoadFail.
        mMTGRewardVideoHandler.load();
        return true;
    }
    @Override
    protected boolean showImpl() {
        // show is called with a fixed string argument. A failure is reported later through
        // onShowFail, not through this return value.
        mMTGRewardVideoHandler.show("1");
        return true;
    }
}
