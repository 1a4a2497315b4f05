/*
 * Wraps a Mintegral interstitial video handler as an InterInstance. The constructor creates the
 * handler for the adunit id on the ad manager's activity and routes its callbacks to the
 * base-class events for load success or failure, show, show failure, click and close. cacheImpl
 * and showImpl only start the SDK load or show and return true; the real outcome comes back later
 * through those callbacks. isReady combines base-class state with the handler's own readiness.
 */
package com.velsavan.ad.adapter.mintegral;

import android.util.Log;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.InterInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class MIntegralInterInstance extends InterInstance {

    /**
     * Created in the constructor and never replaced or cleared, since releaseAd does nothing.
     */
    MTGInterstitialVideoHandler mMtgInterstitialVideoHandler;

    public MIntegralInterInstance(Adunit adunitInfo, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunitInfo, listener, adunitGroup);

        mMtgInterstitialVideoHandler = new MTGInterstitialVideoHandler(AdManager.getInstance().getActivity(), adunitInfo.id);
        mMtgInterstitialVideoHandler.playVideoMute(1);


        mMtgInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            /**
             * 视频加载成功
             * (注:视频加载成功内有Endcard加载失败的情况下,返回回调)
             */
            @Override
            public void onVideoLoadSuccess(String unitId) {
                // Logs at error level with the calling thread and unit id before forwarding the
                // success.
                Log.e("ZAD:","onLoadSuccess:" + Thread.currentThread() + ":" + unitId);
                onAdLoadSucceed();
            }

            /**
             * 视频加载失败
             * @param error 失败的原因
             */
            @Override
            public void onVideoLoadFail(String error) {
                onAdLoadFailed(error);
            }

            /**
             * 视频播放出来的回调
             */
            @Override
            public void onAdShow() {

                // onAdOpened fires when the video appears. Endcard load, endcard show and video
                // completion are not forwarded anywhere.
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
            public void onAdClose(boolean isCompleteView) {
                // isCompleteView is ignored; the interstitial reports only the close.
                onAdClosed();
            }
        });
    }

    @Override
    public boolean isReady() {
        // The ad counts as ready only when the base class and the SDK handler both agree.
        return super.isReady() && mMtgInterstitialVideoHandler != null &&  mMtgInterstitialVideoHandler.isReady();
    }

    @Override
    public void releaseAd() {

    }

    @Override
    public boolean cacheImpl() {
        // Returning true only means the load was started. Success or failure arrives through
        // onVideoLoadSuccess or onVideoLoadFail.
        mMtgInterstitialVideoHandler.load();
        return true;
    }

    @Override
    protected boolean showImpl() {
        mMtgInterstitialVideoHandler.show();
        return true;
    }
}
