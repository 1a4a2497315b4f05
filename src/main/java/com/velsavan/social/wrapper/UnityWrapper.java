/*
 * Static facade that exposes social login and share operations by an int channel id, handing each
 * call to the share or login manager of the SocialManager singleton. init stores the activity in
 * gameActivity and posts to the SDK handler to register a share listener, which relays success and
 * failure to the caller's listener through that handler. login and showDebugView need
 * gameActivity, so init must come first for them. The other methods pass straight through and
 * don't read gameActivity.
 */
package com.velsavan.social.wrapper;

import android.app.Activity;
import android.util.Log;

import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.social.SocialManager;
import com.velsavan.social.login.SocialCallback;
import com.velsavan.social.share.ShareListener;

public class UnityWrapper {

    public static Activity gameActivity;

    public static void init(Activity activity, ShareListener listener) {
        LogTool.e("UnityWrapper", "UnityWrapper init SocialManager");
        Log.e("UnityWrapper", "setGameActivity: " + activity);
        // Set at once, outside the posted runnable, so login can use the activity straight after
        // init returns.
        gameActivity = activity;
        // Only listener registration is posted. It runs when the SDK handler gets to it, not
        // inside this call.
        ZenApp.INSTANCE.getSDKHandler().post(new Runnable() {
            @Override public void run() {
                SocialManager.getInstance().getShareManager().setShareListener(new ShareListener() {
                    @Override public void shareSuccessCallback() {
                        // With a null listener, init still replaces the share manager's listener,
                        // and the results are simply dropped.
                        if (listener == null) return;
                        // Re-posting makes the caller's callback run through the SDK handler,
                        // whatever thread the share manager reports from.
                        ZenApp.INSTANCE.getSDKHandler().post(new Runnable() {
                            @Override public void run() {
                                listener.shareSuccessCallback();
                            }
                        });
                    }


                    @Override public void shareFailedCallback() {
                        if (listener == null) return;
                        ZenApp.INSTANCE.getSDKHandler().post(new Runnable() {
                            @Override public void run() {
                                listener.shareFailedCallback();
                            }
                        });
                    }
                });
            }
        });
    }

    public static void shareToPlatform(int channel, String title, String content) {
        // Passes an empty image URL for shares that have no image.
        shareToPlatform(channel, title, content, "");
    }


    public static void shareToPlatform(int channel, String title, String content, String imageUrl) {
        SocialManager.getInstance().getShareManager().shareToPlatform(channel, title, content, imageUrl);
    }

    public static void getFriendsInfo(int channel, SocialCallback socialCallback) {
        SocialManager.getInstance().getLoginManager().getFriendsInfo(channel, socialCallback);
    }

    public static String getLoginData(int channel) {
        return SocialManager.getInstance().getLoginManager().getLoginData(channel);
    }

    public static String getUserId(int channel) {
        return SocialManager.getInstance().getLoginManager().getUserId(channel);
    }

    public static void getUserInfo(int channel, SocialCallback socialCallback) {
        SocialManager.getInstance().getLoginManager().getUserInfo(channel, socialCallback);
    }

    public static boolean isInstall(int channel) {
        return SocialManager.getInstance().getShareManager().isInstall(channel);
    }

    public static boolean isLoggedIn(int channel) {
        return SocialManager.getInstance().getLoginManager().isLoggedIn(channel);
    }

    public static boolean isSupport(int channel) {
        return SocialManager.getInstance().getShareManager().isSupport(channel);
    }

    public static boolean isSupportLogin(int channel) {
        return SocialManager.getInstance().getLoginManager().isSupport(channel);
    }

    public static void login(int channel, SocialCallback socialCallback) {
        // Without init there is no activity for the login flow, so the callback reports failure at
        // once with false and a message. socialCallback must be non-null on this path.
        if(gameActivity == null){
            LogTool.e("UnityWrapper", "login failed, no valid activity.");
            socialCallback.onOperationFinished(false, "no valid activity, init must be called first.");
            return;
        }
        SocialManager.getInstance().getLoginManager().login(channel, socialCallback, gameActivity);
    }

    public static void logout(int channel) {
        SocialManager.getInstance().getLoginManager().logout(channel);
    }

    public static void shareToAll(String subject, String title, String content, String imageUrl) {
        SocialManager.getInstance().getShareManager().shareToAll(subject, title, content, imageUrl);
    }

    public static void showDebugView() {
        if(gameActivity != null) {
            // The debug view is shown from the activity's UI thread, since this may be called from
            // another thread.
            gameActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    SocialManager.getInstance().getShareManager().showDebugView(gameActivity);
                }
            });
        }else {
            // Without init this only logs, and no callback tells the caller.
            LogTool.e("UnityWrapper", "showDebugView failed, no valid activity.");
        }
    }

}
