/*
 * Turns an alarm broadcast into a status-bar notification. onReceive reads the title, text, id and
 * scheduled hour and minute from the extras. It drops the broadcast if the id is not an integer or
 * if the clock has drifted from the scheduled time. It then builds a launch intent for the app
 * tagged with the id and the current time. After making sure the notification channel exists, it
 * loads a small icon resource and a large icon from assets and posts the notification under the
 * parsed id. The public key constants are the same ones AlarmHelper uses to write the extras this
 * receiver reads.
 */
package com.tortanix.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brilano.unity.tortanix.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
    private final String TAG = "AlarmReceiver";

    /**
     * Channel used for every notification posted here; createNotificationChannel registers it
     * under this id on first use.
     */
    public static final String CHANNEL_ID = "LocalNotification";

    /** Alarm Notification Parameters */
    public static final String NOTIFY_ICON_NAME  = "notify_icon";
    /**
     * Drawable resource name looked up at runtime for the small icon.
     */
    public static final String TITLE = "ALARM_TITLE";
    public static final String TICKER_TEXT = "ALARM_TICKER";
    public static final String HOUR_OF_DAY = "HOUR_OF_DAY";
    public static final String MINUTE = "MINUTES";
    public static final String ALARM_ACTION = "AlarmAction";
    /**
     * The id travels as a string and is parsed back to an int in onReceive.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    /**
     * 当AlarmManager准时触发时，下面的方法得以执行
     */
    @Override public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "AlarmReceiver invoked!");

        // 1、取得Intent携带的数据
        Bundle bundle = intent.getExtras();
        // 获取系统提供的通知服务
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationTitle = bundle.getString(TITLE);
        String tickerText = bundle.getString(TICKER_TEXT);
        String notificationId = bundle.getString(NOTIFICATION_ID);
        int id;

        try {
            // Integer.valueOf throws NumberFormatException for a missing (null) or non-numeric id,
            // so such broadcasts are logged and dropped without a notification.
            id = Integer.valueOf(notificationId);
        } catch (NumberFormatException ex) {
            Log.d(TAG, "the notification id (\"" + (notificationId == null ? "null" : notificationId) + "\")" + " is in wrong format.");
            return;
        }

        Calendar cal = Calendar.getInstance();
        // when the alarm is triggered, judge if the notification should be shown

        int scheduledHour = 0;
        int scheduledMinute = 0;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // Bundle.getInt returns 0 for a missing key, so an alarm without these extras is compared
        // against 00:00.
        scheduledHour = bundle.getInt(HOUR_OF_DAY);
        scheduledMinute = bundle.getInt(MINUTE);
        // The alarm is skipped only when both hour and minute differ from the scheduled ones. With
        // 09:30 scheduled, a broadcast at 10:30 still shows because the minute matches, and so
        // does one at 09:45 because the hour matches, while one at 10:31 is ignored.
        if (((hour != scheduledHour) && minute != scheduledMinute)) {
            Log.d(TAG, "ignoring alarm since it is due\uff1a" +
                String.format(" %d  %d %d  %d", hour, scheduledHour, minute, scheduledMinute));
            return;
        }

        // 构建Notification实例
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Copies the package's launch intent and forces MAIN/LAUNCHER with CLEAR_TOP and
        // SINGLE_TOP, so tapping the notification reuses a running instance of that activity
        // instead of stacking a new one.
        Intent intentLaunch = new Intent(launchIntent);
        intentLaunch.setAction(Intent.ACTION_MAIN);
        intentLaunch.addCategory(Intent.CATEGORY_LAUNCHER);
        intentLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (null == notificationId) {
            notificationId = "";
        }
        // "HH" is the 24-hour clock, so 13:05 is written as 13:05, not as 01:05.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (null == time) {
            time = "";
        }

        // These extras tell the launched activity which notification opened it; the notification
        // time and the launch time both hold the moment this broadcast was handled.
        intentLaunch.putExtra("extra_tid", notificationId);
        intentLaunch.putExtra("extra_notificationTime", time);
        intentLaunch.putExtra("extra_launchTime", time);
        intentLaunch.putExtra("extra_isLaunchFromThis", "true");
        // Every notification uses request code 0 and the same launch intent apart from extras, so
        // all of them resolve to one PendingIntent identity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentLaunch, Utils.getPendingIntentFlags());

        // register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        createNotificationChannel(context, intent);

        // getIdentifier returns 0 when the app package has no drawable named notify_icon.
        int notifyIcon = context.getResources().getIdentifier(NOTIFY_ICON_NAME, "drawable", context.getPackageName());
        // May be null, since getBitmapFromAsset returns null when the asset cannot be opened or
        // decoded.
        Bitmap largeIcon = this.getBitmapFromAsset(context, "notification/notification_icon_game.png");

        // Create a Notification object.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(notifyIcon);

        // Use setSmallIcon/setLargeIcon instead of setIcon, they are deprecated now
        builder.setLargeIcon(largeIcon)
                .setTicker(tickerText).setContentIntent(pendingIntent)
                .setContentTitle(notificationTitle).setContentText(tickerText)
                .setDefaults(Notification.DEFAULT_SOUND)
                //点击后自动清除
                .setAutoCancel(true);
        // PRIORITY_MAX only matters below API 26; on newer systems the channel's IMPORTANCE_HIGH
        // decides how the notification is shown.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        Notification notification = builder.getNotification();

        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        notificationManager.notify(id, notification);
    }

    /**
     * Below API 26 there are no channels and nothing happens. From API 26 the channel is created
     * once, and later calls leave its existing settings untouched.
     */
    private void createNotificationChannel(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                CharSequence name = context.getString(R.string.channel_name);
                String description = context.getString(R.string.channel_description);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                channel.setDescription(description);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * @brief get icon/launch image resource from assets folder
     * @param context
     * @param fileName		include sub directory e.g. images/1.png
     * @return bitmap data
     */
    public Bitmap getBitmapFromAsset(Context context, String fileName) {
        Bitmap	bitmap		= null;
        AssetManager am		= context.getAssets();

        Log.e(TAG, "reading bitmap: " + fileName);

        // get bitmap from assets
        InputStream is		= null;
        // Open or read failures are caught and logged, leaving bitmap null; BitmapFactory also
        // yields null for data it cannot decode.
        try {
            is	= am.open(fileName);
            bitmap				= BitmapFactory.decodeStream(is);

        } catch (IOException f) {
            Log.e(TAG, "read bitmap exception: ", f);

        } finally {
            // The stream is closed whether or not decoding succeeded; a failing close is only
            // logged and does not change the result.
            if (is != null) {
                try {
                    is.close();

                } catch (IOException f) {
                    Log.e(TAG, "close file: ", f);
                }
            }
        }

        return bitmap;
    }

}
