/*
 * Schedules and cancels AlarmManager broadcasts that turn into local notifications, sent to a
 * receiver class chosen at construction or, failing that, to AlarmReceiver. scheduleNotification
 * puts the title, text, id and scheduled hour and minute into an intent with ALARM_ACTION. It keys
 * that intent by request code notifyId + REQUEST_CODE_BASE and picks an exact or inexact, one-shot
 * or repeating alarm. unScheduleNotification clears posted notifications and rebuilds matching
 * PendingIntents for the first MAX_NOTIFICATION_NUMBER ids to cancel them. cancelAlarm and
 * cancelAll instead match alarms whose action equals the identifier, using request code 0.
 */
package com.tortanix.core;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmHelper {
	
	private static final String TAG = "AlarmHelper";
	/**
	 * Both fields are set once by the constructor; scheduleNotification checks ctx for null before
	 * doing anything.
	 */
	private Context ctx = null;
	private Class<?> receiver = null;

	/**
	 * Offset added to notifyId to form the PendingIntent request code, so notifyId 5 uses request
	 * code 1005; unScheduleNotification relies on the same offset to find the alarm again.
	 */
	private final int REQUEST_CODE_BASE = 1000;
	/**
	 * Number of ids swept by unScheduleNotification: ids 0 to 99, that is request codes 1000 to
	 * 1099. Alarms scheduled with a notifyId outside that range are not cancelled there.
	 */
	private final int MAX_NOTIFICATION_NUMBER = 100;

	public AlarmHelper(Context context, String receiverClassName) {
		ctx = context;
		// When the name does not resolve and GetClass returns null, the receiver defaults to
		// AlarmReceiver.
		receiver = Utils.GetClass(receiverClassName);

		if (receiver == null) {
			receiver = AlarmReceiver.class;
		}
	}

	/**
	 * Cancel previous set alarm.
	 *
	 * @param identifier identifier of the alarm
	 * @return cancel result
	 */
	public boolean cancelAlarm(String identifier) {
		// Cancel previous alarm
		Intent intent = new Intent(ctx, receiver);
		// AlarmManager.cancel removes alarms whose PendingIntent has an equal intent (action,
		// component, data, categories, but not extras) and the same request code, so only alarms
		// set with this action and request code 0 are hit.
		intent.setAction("" + identifier);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, Utils.getPendingIntentFlags());
		AlarmManager alarmManager = getAlarmManager();
		try {
			alarmManager.cancel(pendingIntent);
			// Returns false only when cancel throws; finding no matching alarm still counts as
			// success.
			return true;
		} catch (Exception e) {
			return false;
		}

	}
	/**
	 * Cancel the alarm of every key stored in the given preferences.
	 *
	 * @param alarmSharedPreference preferences whose keys are alarm identifiers
	 * @return always true
	 */
	public boolean cancelAll(SharedPreferences alarmSharedPreference) {
		// Each stored key is taken as an alarm identifier and the values are ignored. Failures are
		// only logged, so the method returns true whatever happens.
		for (String key : alarmSharedPreference.getAll().keySet())
		{
			boolean success = cancelAlarm(key);
			Log.d("alarmhelper","Canceling notification with id: "+key+" result: "+success);
		}

		return true;
	}
	private AlarmManager getAlarmManager() {
		return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	public void scheduleNotification(int notifyId, String title, String text, Calendar startDateTime, long intervalMillis)
	{
			if (ctx == null) {
				Log.i(TAG, "scheduleNotification end, context is null.");
				return;
			}

			long triggerTime = startDateTime.getTimeInMillis();

			Intent intent = new Intent(ctx, receiver);

			// The first trigger's hour and minute travel in the extras so the receiver can compare
			// them with the clock when the broadcast arrives.
			int hourOfDay = startDateTime.get(Calendar.HOUR_OF_DAY);
			int minute = startDateTime.get(Calendar.MINUTE);

			intent.setAction(AlarmReceiver.ALARM_ACTION);    //设置Intent的Action, important !
			intent.putExtra(AlarmReceiver.TITLE, title);
			intent.putExtra(AlarmReceiver.TICKER_TEXT, text);    //The text that had been shown in the status bar.
			intent.putExtra(AlarmReceiver.NOTIFICATION_ID, String.valueOf(notifyId));
			intent.putExtra(AlarmReceiver.HOUR_OF_DAY, hourOfDay);    //设置Intent的HOUR_OF_DAY
			intent.putExtra(AlarmReceiver.MINUTE, minute);    //设置Intent 的MINUTE

			// A distinct request code per notifyId keeps alarms with the same action from
			// replacing each other; scheduling the same notifyId again produces a matching
			// PendingIntent.
			PendingIntent broadcastIntent = PendingIntent.getBroadcast(ctx, notifyId + REQUEST_CODE_BASE, intent, Utils.getPendingIntentFlags());
			AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

			// ✅ Check Android 12+ exact alarm permission
			boolean canScheduleExactAlarms = hasScheduleExactAlarmsPermission(alarmManager);

			// 🔍 Logging
			Log.i(TAG, "Scheduling notification:");
			Log.i(TAG, "  notifyId = " + notifyId);
			Log.i(TAG, "  Title = " + title);
			Log.i(TAG, "  Text = " + text);
			Log.i(TAG, "  Time = " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDateTime.getTime()));
			Log.i(TAG, "  intervalMillis = " + intervalMillis);
			Log.i(TAG, "  AndroidVersion = " + Build.VERSION.SDK_INT);
			Log.i(TAG, "  canScheduleExactAlarms = " + canScheduleExactAlarms);

			// Four cases. With exact-alarm permission, interval 0 gives one exact alarm that may
			// fire while idle, and any other interval gives an exact repeating alarm. Without the
			// permission, the same split uses the inexact variants. All of them use RTC_WAKEUP, so
			// triggerTime is wall-clock millis and the device is woken.
			if (canScheduleExactAlarms) {
				if (intervalMillis == 0) {
					Log.i(TAG, "→ Using setExactAndAllowWhileIdle");
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, broadcastIntent);
				} else {
					Log.i(TAG, "→ Using setRepeating");
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, intervalMillis, broadcastIntent);
				}
			} else {
				Log.w(TAG, "No permission for exact alarms. Using fallback method.");
				if (intervalMillis == 0) {
					Log.i(TAG, "→ Using setAndAllowWhileIdle");
					alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, broadcastIntent);
				} else {
					Log.i(TAG, "→ Using setInexactRepeating");
					alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerTime, intervalMillis, broadcastIntent);
				}
			}

			Log.i(TAG, "scheduleNotification end. " + triggerTime);
	}

	public void unScheduleNotification()
	{
		Log.i(TAG, "unScheduleNotification start");

		// Cancels every notification this app has posted, not only those that came from these
		// alarms.
		NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancelAll();

		Intent intent;
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(ctx, receiver);    //需要与scheduleNotification中设置的一致
		intent.setAction(AlarmReceiver.ALARM_ACTION);    //设置Intent的Action, important !

		// Extras are ignored when matching PendingIntents, so a bare intent with the same receiver
		// and action finds each alarm; for example, id 7 rebuilds request code 1007.
		for (int id = 0; id < MAX_NOTIFICATION_NUMBER; id++)
		{
			PendingIntent sender = PendingIntent.getBroadcast(ctx, id + REQUEST_CODE_BASE, intent, Utils.getPendingIntentFlags());    //与sheduleNotification时一致
			if (sender != null) {
				am.cancel(sender);
			}
		}

		Log.i(TAG, "unScheduleNotification end.");

	}

	/**
	 * Decides the branch taken in scheduleNotification: from API 31 the system reports whether
	 * exact alarms are allowed, and earlier versions always get true.
	 */
	private boolean hasScheduleExactAlarmsPermission(AlarmManager alarmManager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API 31
			return alarmManager.canScheduleExactAlarms();
		} else {
			return true; // Not needed before Android 12
		}
	}

}
