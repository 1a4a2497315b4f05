/*
 * Loads and shows one rewarded video ad per instance through the TTAdSdk, passing each SDK event
 * on to a UnityAdListener. load clears readiness and then, on the UI thread, builds an ad request
 * and gives it to a loader that all instances share. The SDK first delivers the ad object and then
 * reports it cached; isReady turns true only after both. show uses up that readiness and plays the
 * ad on the UI thread, so each show needs a fresh load. Each listener call runs on its own new
 * thread, so listener code runs off the UI thread and the calls' relative order is not guaranteed.
 */
package com.tortanix.ad.bytedance;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideo {
    private static String TAG = RewardVideo.class.getSimpleName();

    /**
     * Static, so one loader is created lazily and shared by every RewardVideo. It is built from
     * the application context, not the activity.
     */
    private static TTAdNative ttAdNative = null;
    /**
     * Last ad object the SDK delivered. It is set in onRewardVideoAdLoad and kept after show, so
     * isReady relies on isLoaded to reject an ad that has already been used.
     */
    TTRewardVideoAd mRewardVideoAd = null;
    /**
     * Becomes true only in onRewardVideoCached and false on a new load, a load error or a show.
     * Together with mRewardVideoAd, this decides isReady.
     */
    boolean isLoaded = false;

    /**
     * Used to schedule work on the UI thread, to read screen orientation, and as the host when the
     * ad is shown.
     */
    Activity mActivity;
    /**
     * May be null; each dispatch checks it before calling.
     */
    UnityAdListener mListener;

    public RewardVideo(Activity activity, UnityAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Lazily creates the shared loader on the first call and returns the same object afterwards.
     * Within this class it is called only from load's UI-thread runnable.
     */
    public static TTAdNative getTTAdNative(Activity activity) {
        if (ttAdNative == null) {
            ttAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        }

        return ttAdNative;
    }

    /**
     * Starts an asynchronous load and returns at once; results arrive only through the listener.
     * adUnitId becomes the ad code id and userId is sent with the request.
     */
    public void load(final String adUnitId, final String userId) {
        // Cleared before the async work starts, so isReady is false from this call on, even while
        // an earlier ad object is still held.
        isLoaded = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An exception while building or submitting the request is only logged, so the
                // listener gets no failure callback for it.
                try {
                    Log.d(TAG, "BUAd, load adUnitId" + adUnitId + " userId: " + userId);
                    int orientation;
                    // 2 = horizontal, 1 = vertical
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        orientation = 2;
                    } else {
                        orientation = 1;
                    }
                    // The request fixes an image size of 1080 by 1920 and a reward of 1 unit named
                    // Reward, and carries the caller's user id.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adUnitId) // ad ID
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setRewardName("Reward") //Reward item name
                            .setRewardAmount(1)// Reward quantity
                            .setUserID(userId)// user id
                            .setMediaExtra("media_extra")
                            .setOrientation(orientation) // horizontal or vertical
                            .build();

                    getTTAdNative(mActivity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Log.e(TAG, "BUAd, failed to load tt reward video ad for code: " + code + " and message: " + message);
                            // A failed load only clears readiness. mRewardVideoAd keeps any
                            // earlier ad, but isReady stays false until a later cache.
                            isLoaded = false;

                            // The listener call goes to a new background thread so listener work
                            // stays off the SDK's callback thread. Any exception there is logged
                            // and dropped.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (mListener != null) {
                                            mListener.onFailedToLoad(message);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                            Log.d(TAG, "BUAd, onRewardVideoAdLoad");
                            // Stores the ad without setting isLoaded, so show stays refused until
                            // onRewardVideoCached.
                            mRewardVideoAd = ad;
                            // The interaction listener is attached before onLoaded is reported, so
                            // the play-time events of this ad are passed on from its first show.
                            mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                                @Override
                                public void onAdShow() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (mListener != null) {
                                                    mListener.onShown();
                                                }
                                            } catch (Exception e) {
                                                Log.e(TAG, e.getMessage());
                                            }
                                        }
                                    }).start();
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (mListener != null) {
                                                    mListener.onClicked();
                                                }
                                            } catch (Exception e) {
                                                Log.e(TAG, e.getMessage());
                                            }
                                        }
                                    }).start();
                                }

                                @Override
                                public void onAdClose() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (mListener != null) {
                                                    mListener.onClose();
                                                }
                                            } catch (Exception e) {
                                                Log.e(TAG, e.getMessage());
                                            }
                                        }
                                    }).start();
                                }

                                @Override
                                public void onVideoComplete() {
                                    Log.d(TAG, "BUAd, onVideoComplete");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (mListener != null) {
                                                    // A normal finish reports an empty message.
                                                    // onVideoError reuses this callback with a non-empty
                                                    // message, so the listener must check the text to
                                                    // tell the two apart.
                                                    mListener.onVideoCompleted("");
                                                }
                                            } catch (Exception e) {
                                                Log.e(TAG, e.getMessage());
                                            }
                                        }
                                    }).start();
                                }

                                @Override
                                public void onVideoError() {
                                    Log.d(TAG, "BUAd, onVideoError");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (mListener != null) {
                                                    mListener.onVideoCompleted("video play with error");
                                                }
                                            } catch (Exception e) {
                                                Log.e(TAG, e.getMessage());
                                            }
                                        }
                                    }).start();
                                }

                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                    Log.d(TAG, "BUAd, onRewardVerify: " + rewardVerify + " : " + rewardAmount + " : " + rewardName);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (mListener != null) {
                                                    mListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                                                }
                                            } catch (Exception e) {
                                                Log.e(TAG, e.getMessage());
                                            }
                                        }
                                    }).start();
                                }
                            });

                            // Reports only that the ad object arrived; readiness for show is
                            // signalled separately by onVideoLoaded.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        Log.d(TAG, "BUAd, notify onLoaded");
                                        mListener.onLoaded();
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void onRewardVideoCached() {
                            Log.d(TAG, "BUAd, onRewardVideoCached");
                            // This is the only place readiness becomes true; it pairs with the ad
                            // stored in onRewardVideoAdLoad.
                            isLoaded = true;

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (mListener != null) {
                                            Log.d(TAG, "BUAd, notify onVideoLoaded");
                                            mListener.onVideoLoaded();
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }).start();
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Example: after load and onRewardVideoAdLoad it is false; after the following
     * onRewardVideoCached it is true; after show it is false again.
     */
    public boolean isReady() {
        return isLoaded && mRewardVideoAd != null;
    }

    /**
     * Returns false with no side effects when not ready. Otherwise it returns true at once, before
     * the ad appears, because playback is only scheduled on the UI thread and reported later
     * through onShown.
     */
    public boolean show() {
        boolean result = true;
        if (!isReady()) {
            Log.e(TAG, "Failed to show reward video ad, not ready yet.");
            result = false;
        } else {
            // A shown ad is used up; another needs a new load.
            isLoaded = false;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the UI thread, so it uses whatever mRewardVideoAd holds at
                    // that moment.
                    mRewardVideoAd.showRewardVideoAd(mActivity);
                }
            });
        }

        return result;
    }
}
