/*
 * Sets up the TTAdSdk once from an activity. It builds a config from the given app id, the app's
 * display label and the production flag, then passes it to the SDK with the application context.
 * It then logs the SDK version and can ask for permissions. RewardVideo later creates its loader
 * from the same ad manager.
 */
package com.tortanix.ad.bytedance;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class MobileAdsClient {
    private static String TAG = MobileAdsClient.class.getSimpleName();

    /**
     * A labelRes of 0 means the label is not a string resource, so the literal label text is used
     * instead of a resource lookup.
     */
    private static String getApplicationName(Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : activity.getString(stringId);
    }

    /**
     * isProduction only switches SDK debug mode off. The app name is taken from the app label, not
     * from a parameter.
     */
    public static void initialize(Activity activity, String appId, boolean requestPermission, boolean isProduction) {
        // Initalize BUAd SDK.
        TTAdSdk.init(
                activity.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false)
                        .appName(getApplicationName(activity))
                        .titleBarTheme(1) // title bar theme id
                        .allowShowPageWhenScreenLock(false)
                        .debug(!isProduction)
                        .supportMultiProcess(false)
                        .build());
        Log.d(TAG, "initialize BUAd SDK(version):" + TTAdSdk.getAdManager().getSDKVersion());

        // Runs after init, so the ad manager it calls on is already configured.
        if (requestPermission) {
            TTAdSdk.getAdManager().requestPermissionIfNecessary(activity.getApplicationContext());
        }
    }
}
