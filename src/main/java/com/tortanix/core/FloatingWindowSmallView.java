/*
 * Builds a small draggable overlay that shows a notification's title, text and image. Tapping it
 * or pressing its play button opens the app's launcher activity. The constructor parses the JSON
 * payload, may switch the locale, adds the notification time to the payload and then fills the
 * inflated layout. Drags move the window through WindowManager with the LayoutParams passed to
 * setParams, so setParams must be called before the first drag. Opening the app or pressing close
 * removes the window through FloatingWindowManager.
 */
package com.tortanix.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.safedk.android.utils.Logger;
import com.brilano.unity.tortanix.R;

import java.lang.reflect.Field;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingWindowSmallView extends LinearLayout {
    private final String TAG = FloatingWindowSmallView.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: both launch paths send the payload of the most
     * recently constructed window, not necessarily the one that was touched.
     */
    public static String strJson = "";
    /**
     * Taken from the inflated layout's own LayoutParams, so these are the sizes the layout
     * declares: pixels, or the negative MATCH_PARENT or WRAP_CONTENT constants.
     */
    public static int viewWidth;
    public static int viewHeight;

    /**
     * Cached across instances; 0 means not yet looked up, or that the lookup failed.
     */
    private static int statusBarHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;

    /**
     * Touch offset inside this view at ACTION_DOWN, kept so the window does not jump under the
     * finger while dragging.
     */
    private float xInView;

    private float yInView;

    /**
     * Screen position at ACTION_DOWN, compared against the position at ACTION_UP to tell a tap
     * from a drag.
     */
    private float xDownInScreen;

    private float yDownInScreen;

    private float xInScreen;

    private float yInScreen;

    private ImageView mImageView;

    public FloatingWindowSmallView(Context context,String strTitle,String strContent,String strJsonParam,String strTime) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        strJson = strJsonParam;

        String strImage = "";
        try {
            JSONObject json = new JSONObject(strJson);
            strImage = json.optString("image");
            // The locale is switched before the layout is inflated below, so the inflated text
            // resources load in the requested language.
            if(json.has("language")){
                String language = json.getString("language");
                changeLocale(context, language);
            }
            // The payload is rewritten with the time added; if parsing fails, strJson stays the
            // raw parameter and the image name stays empty, which selects the default image.
            json.put("notificationTime", strTime);
            strJson = json.toString();
        } catch (JSONException e) {
            Log.e("Notification", "Float Window onCreate Exception: cant parse strJsonParam "+strJsonParam);
        }

        LayoutInflater.from(context).inflate(R.layout.small_window_port, this);
        View view = findViewById(R.id.float_window_port);
        // Read after inflation, because before it the view and its LayoutParams do not exist.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        setTitleInfo(strTitle);
        setContentInfo(strContent, strImage);
        setButtonListener();
    }

    public static void changeLocale(Context c, String loc) {
        try {
            Resources res = c.getResources();
            Configuration config = res.getConfiguration();
            config.locale = new Locale(loc);
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            Log.e("Notification", "ChangeLocale Exception"+e.getMessage());
        }
    }

    /**
     *  set title info
     * @param strTitle
     */
    public void setTitleInfo(String strTitle) {
        ImageView titleImage = (ImageView) findViewById(R.id.title_icon);
        // get app icon
        int iconID = R.drawable.icon;
        titleImage.setImageResource(iconID);
        TextView textTitle = (TextView) findViewById(R.id.title_text);
        textTitle.setText(strTitle);
    }

    /**
     *  set content info
     * @param strContent
     */
    public void setContentInfo(String strContent, String strImage) {
        TextView textContent = (TextView) findViewById(R.id.content_text);
        textContent.setText(strContent);
        mImageView = (ImageView) findViewById(R.id.content_anim_img);

        // An empty name or a name with no matching drawable both fall back to push_level.
        if (strImage.length() > 0) {
            int img_id = this.getResourceId(strImage);
            if (img_id != 0) {
                mImageView.setImageResource(img_id);
            }
            else{
                img_id = R.drawable.push_level;
                mImageView.setImageResource(img_id);
            }
        }
        else{
            int img_id = R.drawable.push_level;
            mImageView.setImageResource(img_id);
        }
    }

    public int getResourceId(String fileName) {
        // Looks the name up among this package's drawables and returns 0 when there is none, which
        // setContentInfo treats as not found.
        return getResources().getIdentifier(fileName,"drawable", getContext().getPackageName());
    }

    public static int getResId(String resName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName);
            // On any failure, such as an unknown field name, -1 is returned rather than an
            // exception.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Crops to a square whose side is the shorter edge. A 200x100 bitmap gives a square at x 50, y
     * 0 with side 100. A 100x200 bitmap gives y 100, which is the bottom square.
     */
    public static Bitmap ImageCrop(Bitmap bitmap) {
        if(bitmap == null) return null;
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int retX = w > h ? (w - h) / 2 : 0;//基于原图，取正方形左上角x坐标
        int retY = w > h ? 0 : h - w;
        int wh = w > h ? h : w;// 裁切后所取的正方形区域边长
        return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view receiving the MOVE and UP events of the
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Y values are taken relative to the area below the status bar, matching the
                // coordinate space that updateViewPosition writes into mParams.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            // A release within 15 px of the press on both axes counts as a tap. It opens the app
            // and removes the window; larger moves were drags and do nothing here.
            case MotionEvent.ACTION_UP:
                // 手指离开屏幕时，若移动距离不超过15像素，则视为触发了单击事件，打开主Activity。
                if(Math.abs(xDownInScreen - xInScreen) <= 15 && Math.abs(yDownInScreen - yInScreen) <= 15) {
                    Intent intent = new Intent(getContext(), getActivityClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_isLaunchFromThis", "true");
                    intent.putExtra("extra_strJson", strJson);

                    startActivitySafely(getContext(), intent);
                    FloatingWindowManager.removeSmallWindow(getContext());
                }

                break;
            default:
                break;
        }
        return true;
    }

    public void setButtonListener() {
        // set close button listener.
        Button closeBtn = (Button) findViewById(R.id.title_close_button);
        // Closing only removes the window; nothing is launched.
        closeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                FloatingWindowManager.removeSmallWindow(getContext());
            }
        });

        // set play button listener.
        Button playBtn = (Button) findViewById(R.id.content_play_button);
        playBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // open the main activity.
                Intent intent = new Intent(getContext(), getActivityClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_isLaunchFromThis", "true");
                intent.putExtra("extra_strJson", strJson);

                startActivitySafely(getContext(), intent);
                FloatingWindowManager.removeSmallWindow(getContext());
            }
        });
    }

    /**
     *  get activity class.
     */
    public Class<?> getActivityClass() {
        // get main activity class name
        String className = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()).getComponent().getClassName();
        // getActivityClass returns null when the launcher activity's class name is null or its
        // class cannot be loaded.
        if (className == null){
            Log.e(TAG, "main activity class name is null.");
            return null;
        }
        else {
            // get main activity class
            Class<?> activityClass = null;
            try{
                activityClass = Class.forName(className);
            } catch (Exception ex){ Log.e(TAG, "can not find the main activity class.");}
            if (activityClass == null){
                Log.e(TAG, "main activity class is null.");
                return null;
            }
            return activityClass;
        }
    }

    /**
     * Must be called with the params the window was added with before any drag, because
     * updateViewPosition writes into them.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     *	update view position
     */
    private void updateViewPosition() {
        // Places the window so the touched point stays under the finger. A touch 30 px inside the
        // view with the finger at raw x 200 gives window x 170.
        mParams.x = (int)(xInScreen - xInView);
        mParams.y = (int)(yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // The lookup is retried on every call while the cached height is still 0.
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimension by reflection; any
                // failure leaves the height at 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int heightId = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(heightId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored after logging, so callers may pass one unchecked.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
