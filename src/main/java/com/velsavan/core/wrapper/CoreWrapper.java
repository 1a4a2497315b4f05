package com.velsavan.core.wrapper;

import android.app.Activity;
import android.util.Log;

import com.velsavan.core.LogTool;
import com.velsavan.core.NotchTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenAppSecurityListener;
import com.velsavan.core.ZenHTMLListener;
import com.velsavan.core.ZenRuntimeProperties;
import com.velsavan.core.ZenUserConsentListener;
import com.velsavan.core.ZenUserConsentProgressListener;
import com.velsavan.core.rate.ReviewCallback;
import com.velsavan.core.util.DeviceTool;
import com.velsavan.core.util.RootUtil;

/**
 * Static Zen SDK wrapper methods.
 */

public class CoreWrapper {
    /**
     * Tag for the android.util.Log calls; the other guards report through LogTool instead.
     */
    private static final String TAG = "tortanix";

    /**
     * Check if the user is located in China Mainland.
     *
     * @param activity game activity
     * @param listener result listener
     */
    public static void checkUserInChinaMainland(Activity activity, ZenAppSecurityListener listener) {
        // The activity is passed on unchecked, unlike the prompt and show methods below.
        ZenApp.INSTANCE.checkUserInChinaMainland(activity, listener);
    }

    /**
     * Finish the game activity.
     *
     * @param gameActivity Game Activity
     */
    public static void finishActivity(Activity gameActivity) {
        // A null activity is logged and ignored, so this call never throws on null.
        if (null == gameActivity) {
            Log.e(TAG, "finishActivity failed, activity is null.");
            return;
        }
        gameActivity.finish();
    }

    /**
     * Get the height of the notch screen.
     *
     * @param activity Game Activity
     * @return the height of the notch screen, or 0 if activity is null.
     */
    public static int getNotchHeight(Activity activity) {
        // 0 is also the result for a null activity, so a caller cannot tell that case from a
        // device without a notch by the value alone.
        if (activity == null) {
            LogTool.e("Invoke getNotchHeight failed with empty activity.");
            return 0;
        }
        return NotchTool.getNotchHeight(activity);
    }

    /**
     * Get the Zen SDK version.
     *
     * @return SDK version
     */
    public static String getSdkVersion() {
        return ZenApp.getSdkVersion();
    }

    /**
     * Get the current user id.
     *
     * @return the user id
     */
    public static String getUserId() {
        return ZenRuntimeProperties.getUserId();
    }

    /**
     * Check if current device has a notch screen.
     *
     * @param activity Current activity
     * @return true if it has a notch screen.
     */
    public static boolean hasNotchScreen(Activity activity) {
        // A null activity yields false, the same as a device without a notch.
        if (activity == null) {
            LogTool.e("Invoke hasNotchScreen failed with empty activity.");
            return false;
        }
        return NotchTool.hasNotchScreen(activity);
    }

    /**
     * Check if current device is rooted.
     *
     * @return true if the device is rooted.
     */
    public static boolean isDeviceRooted() {
        return RootUtil.isDeviceRooted();
    }

    /**
     * Check if current HTML dialog has ever been shown.
     *
     * @param activity    Current activity
     * @param prefsSuffix preference name suffix
     * @return true if current HTML dialog has ever been shown.
     */
    public static boolean isHTMLDialogShownInOnlyOnceMode(Activity activity, String prefsSuffix) {
        // The suffix selects which preference entry holds the shown flag, so dialogs with
        // different suffixes are tracked separately.
        return ZenApp.INSTANCE.isHTMLDialogShownInOnlyOnceMode(activity, prefsSuffix);
    }

    /**
     * Check if the game is running on an emulator device.
     *
     * @return true if it is an emulator.
     */
    public static boolean isRunningOnEmulator() {
        return DeviceTool.isRunningOnEmulator();
    }

    /**
     * Check if user consent dialog will show immediately.
     *
     * @return true if it will show immediately
     */
    public static boolean isUserConsentWillShowImmediately() {
        return ZenApp.INSTANCE.isUserConsentWillShowImmediately();
    }

    /**
     * Prompt a user consent dialog.
     *
     * @param activity game activity
     */
    public static void promptUserConsent(Activity activity) {
        // With a null activity nothing is prompted and nobody is notified.
        if (null == activity) {
            LogTool.e(TAG, "promptUserConsent failed, gameActivity is null.");
            return;
        }
        ZenApp.INSTANCE.promptUserConsent(activity);
    }

    /**
     * Prompt a user consent dialog immediately.
     *
     * @param activity             game activity
     * @param userConsentProgressListener user consent process listener
     */
    public static void promptUserConsentImmediately(Activity activity, ZenUserConsentProgressListener
            userConsentProgressListener) {
        ZenApp.INSTANCE.promptUserConsentImmediately(activity, userConsentProgressListener);
    }

    /**
     * Prompt a user consent dialog, reporting the result to the given listener.
     *
     * @param activity game activity
     */
    public static void promptUserConsentWithCallback(Activity activity, ZenUserConsentListener zenUserConsentListener) {
        // With a null activity the listener is never called, so a caller waiting on it gets no
        // result.
        if (null == activity) {
            LogTool.e(TAG, "promptUserConsentWithCallback failed, gameActivity is null.");
            return;
        }
        ZenApp.INSTANCE.promptUserConsent(activity, zenUserConsentListener);
    }

    /**
     * Reload app config from remote server.
     *
     * @param delay the delay time to run the reloading operation
     */
    public static void reloadConfigFromServer(int delay) {
        ZenApp.INSTANCE.reloadConfigFromServer(delay);
    }

    /**
     * Mark user consent as already got with the given user consent web URL.
     *
     * @param webUrl is the user consent web URL.
     */
    public static void setGotUserConsentWithUrl(String webUrl) {
        ZenApp.INSTANCE.setGotUserConsentWithUrl(webUrl);
    }

    /**
     * Call this method to customize user id for an user.
     *
     * @param userId user id
     */
    public static void setUserId(String userId) {
        ZenRuntimeProperties.setUserId(userId);
    }

    /**
     * Show the debug view.
     *
     * @param activity current activity
     */
    public static void showDebugView(Activity activity) {
        // A null activity is logged as a missing init and the debug view is not shown.
        if (null == activity) {
            Log.e(TAG, "showDebugView failed, UnityWrapper init should be called first.");
            return;
        }
        ZenApp.INSTANCE.getModuleManager().showDebugView(activity);
    }

    /**
     * Show a HTML dialog.
     *
     * @param activity       Current activity
     * @param htmlResources  HTML resources
     * @param htmlEventsListener The listener for HTML dialog events.
     */
    public static void showHTMLDialog(Activity activity, String htmlResources, ZenHTMLListener htmlEventsListener) {
        if (null == activity) {
            Log.e(TAG, "showHTMLDialog failed, UnityWrapper init should be called first.");
            return;
        }
        ZenApp.INSTANCE.showHTMLDialog(activity, htmlResources, htmlEventsListener);
    }

    /**
     * Show in-app reviews.
     *
     * @param activity game activity
     * @param callback the callback to be invoked when the review is finished
     */
    public static void showInAppReviews(Activity activity, ReviewCallback callback) {
        // Unlike the other guards, this one still completes the callback, so a caller waiting for
        // the review flow to end is released. A null callback is allowed.
        if (null == activity) {
            Log.e(TAG, "showInAppReviews failed, UnityWrapper init should be called first.");
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        ZenApp.INSTANCE.requestReview(activity, callback);
    }
}
