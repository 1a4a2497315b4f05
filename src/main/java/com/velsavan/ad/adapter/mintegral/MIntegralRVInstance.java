package com.velsavan.ad.adapter.mintegral;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * Rewarded video from Mintegral. It follows MIntegralInterInstance but adds the reward event.
 */
public class MIntegralRVInstance extends RVInstance {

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
            public void onVideoLoadSuccess(String s) {
                onAdLoadSucceed();
            }

            /**
             * 视频加载失败
             * @param s 失败的原因
             */
            @Override
            public void onVideoLoadFail(String s) {
                onAdLoadFailed(s);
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
             * @param s 加载成功的adUnitId
             */
            @Override
            public void onLoadSuccess(String s) {}

            /**
             * 视频播放失败的回调
             * @param s 失败的原因
             */
            @Override
            public void onShowFail(String s) {onAdOpenFailed();}

            /**
             * 视频广告点击的回调
             */
            @Override
            public void onVideoAdClicked(String s) {onAdClicked();}

            /**
             * Endcard 展示的回调
             * @param s adUnitID
             */
            @Override
            public void onEndcardShow(String s) {}

            /**
             * 视频播放完毕的回调
             * @param s adUnitID
             */
            @Override
            public void onVideoComplete(String s) {}

            /**
             * 广告关闭时回调
             * @param b adTrack是否完成
             */
            @Override
            public void onAdClose(boolean b, String s, float v) {
                // The reward is sent only when b is true, and always before onAdClosed, so
                // listeners see the reward first.
                if (b) {
                    onAdRewarded();
                }
                onAdClosed();
            }
        });
    }

    @Override
    public boolean isReady() {
        // Ready only when both the base class and the Mintegral handler agree.
        return super.isReady() && mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void releaseAd() {

    }

    @Override
    public boolean cacheImpl() {
        // The result arrives later through onVideoLoadSuccess or onVideoLoadFail.
        mMTGRewardVideoHandler.load();
        return true;
    }
    @Override
    protected boolean showImpl() {
        // Returns true as soon as show is requested. A failure comes back through onShowFail.
        mMTGRewardVideoHandler.show("1");
        return true;
    }
}
