/*
 * Keeps at most one overlay window on screen, held in static fields shared by every caller.
 * createSmallWindow removes any existing window, then builds a new FloatingWindowSmallView from
 * the given texts. It adds that view through the WindowManager with layout parameters that are
 * built on the first call and reused afterwards. removeSmallWindow, updateTextView and
 * isWindowShowing all work on that same static view, and the WindowManager itself is fetched once
 * and cached.
 */
package com.tortanix.core;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.brilano.unity.tortanix.R;

/**
 * @ClassName: FloatingWindowManager
 * @Description: 悬浮窗口管理类
 *
 */
public class FloatingWindowManager {

    /**
     * 悬浮窗口小类实例
     */
    private static FloatingWindowSmallView smallWindow;

    /**
     * 悬浮窗口小类参数
     */
    private static LayoutParams smallWindowParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗口
     */
    private static WindowManager mWindowManager;

    /**
     * 用于获取ActivityManager
     */
    private static ActivityManager mActivityManager;

    /**
     * 动画
     */
    private static AnimationDrawable anim;

    /**
     * 创建一个小悬浮窗口
     *
     * @param context 必须为应用程序的Context
     */
    public static void createSmallWindow(Context context, String title, String content, String json, String time) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // removeSmallWindow always leaves smallWindow null, so the branch below runs on every call
        // and the old window is replaced, never kept.
        removeSmallWindow(context);
        if (smallWindow == null) {
            smallWindow = new FloatingWindowSmallView(context, title, content, json, time);
            // Built only once: the width and starting x come from the screen width at the first
            // call and are not recomputed on later calls.
            if (smallWindowParams == null) {
                smallWindowParams = new LayoutParams();
                smallWindowParams.type = LayoutParams.TYPE_PHONE; // 系统提示类型,重要
                smallWindowParams.format = PixelFormat.RGBA_8888;
                smallWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点
                smallWindowParams.gravity = Gravity.TOP | Gravity.LEFT; // 调整悬浮窗的位置

                smallWindowParams.width = screenWidth;
                smallWindowParams.height = FloatingWindowSmallView.viewHeight;
                smallWindowParams.x = screenWidth; //为了一开始不显示，采用在屏幕之外
                smallWindowParams.y = 0; //这里可以根据参数设置相应位置
            }
            // The view receives the very params object that is then passed to addView.
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);
        }
    }

    /**
     * 将小悬浮窗口从屏幕上移除
     *
     * @param context 必须为应用程序的Context
     */
    public static void removeSmallWindow(Context context) {
        try {
            if (smallWindow != null) {
                WindowManager windowManager = getWindowManager(context);
                // Any exception from removeView, such as for a view no longer attached, is
                // swallowed; finally clears the field anyway so the next create starts fresh.
                windowManager.removeView(smallWindow);
                smallWindow = null;
            }
        } catch (Exception ex) {

        } finally {
            smallWindow = null;
        }
    }

    /**
     * 更新TextView组件
     */
    public static void updateTextView(Context context) {
        if (smallWindow != null) {
            TextView contentText;
            // Overwrites the content text with a fixed string; nothing happens when no window
            // exists.
            contentText = (TextView) smallWindow.findViewById(R.id.content_text);
            contentText.setText("This is a window");
        }
    }

    /**
     * 是否有悬浮窗口(包括小悬浮窗口和大悬浮窗口)显示在屏幕上。
     *
     * @return 有悬浮窗口显示在桌面上返回true，没有的话返回false。
     */
    public static boolean isWindowShowing() {
        // True from a createSmallWindow until the next removeSmallWindow, whether or not the view
        // is actually visible, since it starts off-screen.
        return smallWindow != null;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context 必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // Caches the service from the first context passed and ignores later contexts, which is
        // why an application context is required.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
     *
     * @param context 可传入应用程序上下文。
     * @return ActivityManager的实例。
     */
    private static ActivityManager getActivityManager(Context context) {
        // Cached the same way as the WindowManager, from the first context seen.
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

}
