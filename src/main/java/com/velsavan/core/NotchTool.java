/*
 * Wraps the ImmersionBar NotchUtils notch queries for an activity. The two queries log an error
 * and return false or 0 when the activity is null. showNotrhActivity posts a UI-thread start of
 * ZenCoreNotchActivity from the given activity.
 */
package com.velsavan.core;

import android.app.Activity;
import android.content.Intent;

import com.gyf.immersionbar.NotchUtils;
import com.velsavan.core.ui.ZenCoreNotchActivity;

public class NotchTool {

    public static boolean hasNotchScreen(Activity activity){
        if (activity == null){
            LogTool.e("Try to detect hasNotchScreen failed with empty activity.");
            return false;
        }
        return NotchUtils.hasNotchScreen(activity);
    }

    public static int getNotchHeight(Activity activity){
        if (activity == null){
            LogTool.e("Try to getNotchHeight failed with empty activity.");
            return 0;
        }
        return NotchUtils.getNotchHeight(activity);
    }

    public static void showNotrhActivity(Activity activity){
        // Posting to the UI thread lets callers on any thread open the screen.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ZenCoreNotchActivity.class);
                activity.startActivity(intent);
            }
        });

    }
};
