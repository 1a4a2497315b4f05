/*
 * Static bridge that the game runtime calls for device details, local notifications, sharing,
 * dialogs and system screens, all acting through one Activity held in a static field. setActivity
 * must run before most other calls, because they dereference that Activity directly; getUDID is
 * the only method that checks it for null. Notifications are batched: beginScheduleNotification
 * clears a static list, addNotification or addRepeatNotification append to it, and
 * endScheduleNotification cancels earlier alarms through AlarmHelper, schedules each queued record
 * and empties the list. Results of sharing, gallery, consent dialog and permission work go back
 * through a UtilsListener, and every intent built here is launched through startActivitySafely.
 */
package com.tortanix.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;
import com.safedk.android.utils.Logger;
import com.brilano.unity.tortanix.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utils {
	static final String TAG = "Utils";
	public static final String NATIVE_CALL_HANDLER = "GameRuntime";
	/**
	 * Shared Activity used for system services, the UI thread and launching intents; set once
	 * through setActivity, and a null here makes most methods throw a NullPointerException.
	 */
	private static Activity currentActivity = null;
	/**
	 * Pending notifications collected between beginScheduleNotification and
	 * endScheduleNotification; it lives only in memory and is emptied by both of them.
	 */
	static List<NotifyRec> notifyList = new ArrayList<NotifyRec>();

	public static void setActivity(Activity act)
	{
		currentActivity = act;
	}

	public static Activity getActivity()
	{
		return currentActivity;
	}

	/**
	 * Returns the ISO language code, splitting Chinese by region: zh with country TW, HK or MO
	 * gives "zh", zh with any other country (for example CN) gives "zhs", and any other language
	 * such as "en" is returned unchanged.
	 */
	public static String getLanguage() {

		String sRet;
		Locale locale = Locale.getDefault();
		sRet = locale.getLanguage();
		if (sRet.equals("zh")) {
			sRet = "zhs";
			String country = locale.getCountry();
			if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
				sRet = "zh";
			}
		}
		return sRet;
	}

	/**
	 * Returns total RAM in whole megabytes, or 0 when it cannot be read, because mem starts at 0
	 * and each failure path only prints the stack trace.
	 */
	static long getTotalMemory(){
		int sdkVersion = 0;
		try{
			sdkVersion = Build.VERSION.SDK_INT;
		}catch(NumberFormatException e){

		}
		long mem = 0;
		// Above API 15 the ActivityManager reports totalMem in bytes; older devices fall back to
		// parsing /proc/meminfo.
		if(sdkVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			ActivityManager am = (ActivityManager)currentActivity.getSystemService(
					Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			try{
				am.getMemoryInfo(info);
				mem = info.totalMem;
			}catch (NullPointerException e){
				e.printStackTrace();
			}
		}else {
			FileReader fr = null;
			BufferedReader br = null;
			try {
				fr = new FileReader("/proc/meminfo");
				br = new BufferedReader(fr);
				String text = br.readLine();
				// The first meminfo line looks like "MemTotal: 2048000 kB", so the second token is
				// the size in kB and is multiplied by 1024L to get bytes as a long.
				String[] array = text.split("\\s+");
				mem = Integer.valueOf(array[1]).intValue() * 1024L;
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}finally {
				try {
					fr.close();
					br.close();
				}catch (IOException e) {
					e.printStackTrace();
				}catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
		// Bytes to MB by integer division, for example 3,221,225,472 bytes gives 3072.
		return mem/(1024 * 1024);
	}

	/**
	 * Returns the device ANDROID_ID, or the given argument unchanged when no Activity has been set
	 * yet.
	 */
	public static String getUDID(String attributeName) {
		String ret = attributeName;
		if(currentActivity != null){
			ret = Settings.Secure.getString(
					currentActivity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return ret;
	}

	public static String getCountryCode()
	{
		Locale locale = Locale.getDefault();
		return locale.getCountry();
	}

	public static String getDeviceName()
	{
		return Build.MODEL;
	}

	public static String getDeviceProductName()
	{
		return Build.PRODUCT;
	}

	public static String getOSVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public static long getSystemUpTime()
	{
		return SystemClock.elapsedRealtime();
	}

	public static void sendEmail(String title, String content, String mailTo) {
		try {
			// The app versionCode is appended to the subject, so "Feedback" becomes for example
			// "Feedback(Android 42)"; a missing package or a failed launch is caught below and
			// only printed.
			String mailTitle = title + "(Android " + currentActivity.getPackageManager()
						.getPackageInfo(currentActivity.getPackageName(), 0).versionCode + ")";

			Intent i = new Intent(Intent.ACTION_SENDTO);
			i.setData(Uri.parse("mailto:"));
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo});
			i.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
			i.putExtra(Intent.EXTRA_TEXT, content);
			startActivitySafely(currentActivity, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries the Play Store app first; the fallback to the web page works because
	 * startActivitySafely lets ActivityNotFoundException reach this catch.
	 */
	public static void rateApp(String appId) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
			startActivitySafely(currentActivity, i);
		} catch (ActivityNotFoundException e) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
			startActivitySafely(currentActivity, i);
		}
	}

	public static void runOnUiThread(Runnable runnable) {
		currentActivity.runOnUiThread(runnable);
	}

	/**
	 * One queued notification; seconds is a delay counted from the moment endScheduleNotification
	 * runs, not from when the record was added.
	 */
	static class NotifyRec
	{
		public int id;
		public int seconds;
		public int intervalSeconds;
		public String title;
		public String text;
	}

	public static final void beginScheduleNotification() {
		notifyList.clear();
	}

	public static final void addNotification(int id, int secondfromnow, String title, String text) {
		// A one-shot notification is a repeat notification with an interval of 0.
		addRepeatNotification(id, secondfromnow, title, text, 0);
	}

	public static final void addRepeatNotification(int id, int secondsfromnow, String title, String text, int intervalSecond)
	{
		Log.e(TAG, "addRepeatNotification");
		NotifyRec rec = new NotifyRec();
		rec.id=id;
		rec.seconds=secondsfromnow;
		rec.title=title;
		rec.text=text;
		rec.intervalSeconds = intervalSecond;
		notifyList.add(rec);
	}
	/**
	 * Every alarm scheduled earlier for this activity class is cancelled first, so only the
	 * records queued since beginScheduleNotification remain scheduled afterwards.
	 */
	public static final void endScheduleNotification(String ActivityClass) {

		try {
			AlarmHelper alarm = new AlarmHelper(currentActivity, ActivityClass);
			alarm.unScheduleNotification();
			for (NotifyRec rec : notifyList) {
				// The fire time is computed here, so seconds = 3600 means one hour after this
				// call; the interval is widened with 1000L before multiplying, so 86400 seconds
				// becomes 86,400,000 ms without int overflow.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.SECOND, rec.seconds);
				Log.e(TAG, "alarm.scheduleNotification" + rec.id + "," + rec.title + "," + rec.intervalSeconds);
				alarm.scheduleNotification(rec.id, rec.title, rec.text, cal, rec.intervalSeconds * 1000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when scheduling threw, so a failed batch is dropped rather than carried into
		// the next one.
		notifyList.clear();
	}

	public static final void unScheduleNotification(String ActivityClass) {
		try {
			AlarmHelper alarm = new AlarmHelper(currentActivity, ActivityClass);
			alarm.unScheduleNotification();
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	public static final void nativeShare(String text, String imagePath, String url,
	                                     String title, UtilsListener callback) {
		// Argument order differs from this method's own signature: title, text, url, then
		// imagePath.
		NativeShare.share(title, text, url, imagePath, callback);
	}

	public static final void saveImageToGallery(String imagePath, String title, UtilsListener callback) {
		// The boolean true marks an image; the video variant below passes false to the same call.
		NativeGallery.saveMedia(title, imagePath, true, callback);
	}

	public static final void saveVideoToGallery(String imagePath, String title, UtilsListener callback) {
		NativeGallery.saveMedia(title, imagePath, false, callback);
	}

	public static final boolean isFbMessengerInstalled()
	{
		boolean installed;
		try {
			// Looks up the Messenger package; NameNotFoundException means it is not installed.
			currentActivity.getPackageManager().getApplicationInfo("com.facebook.orca", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static final boolean isFbAppInstalled()
	{
		boolean installed;
		try {
			currentActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static final void shareToFbMessenger(String shareTitle, String shareText,
	                                            String imageUrl, String url,
	                                            UtilsListener listener) {
		// Dialog work runs on the UI thread; the listener is called without a null check, so
		// callers must pass one.
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result> () {
						@Override
						public void onSuccess(Sharer.Result result) {
							listener.onSucceedInSharingFbm();
						}

						@Override
						public void onCancel() {
							listener.onCancelShareFbm();
						}

						@Override
						public void onError(FacebookException error) {
							// Falls back to "unknown error" when either the exception or its
							// message is null, so the listener never receives null.
							String msg = error == null ? "unknown error"
									: error.getMessage() != null ? error.getMessage()
									: "unknown error";
							listener.onFailedToShareFbm(msg);
						}
					};

					CallbackManager callbackManager;
					callbackManager = CallbackManager.Factory.create();

					MessageDialog dialog = new MessageDialog(currentActivity);
					dialog.registerCallback(callbackManager, callback);

					// The share URL becomes the default action of a single generic template card
					// that also carries the title, subtitle and image.
					final ShareMessengerURLActionButton shareButton = new ShareMessengerURLActionButton.Builder()
							.setUrl(Uri.parse(url)).build();

					ShareMessengerGenericTemplateElement genericTemplateElement = new ShareMessengerGenericTemplateElement.Builder()
							.setTitle(shareTitle).setSubtitle(shareText).setImageUrl(Uri.parse(imageUrl))
							.setDefaultAction(shareButton).build();

					ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
							.setGenericTemplateElement(genericTemplateElement).setPageId("0").build();
					// When the dialog cannot show this content, failure is reported at once and no
					// Facebook callback follows.
					if (dialog.canShow(content)) {
						dialog.show(content);
					} else {
						listener.onFailedToShareFbm("failed to show fb message dialog");
					}
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFailedToShareFbm("failed to show fb message dialog 'cause an exception was thrown");
				}
			}
		});
	}

	/**
	 * Loads a class by its fully qualified name; returns null for a null or empty name, or when
	 * loading throws, which is logged.
	 */
	public static final Class<?> GetClass(String pathName)
	{
		Class<?> cls;
		Log.d(TAG, "GetCls: " + pathName);
		try {
			if (pathName != null && !pathName.isEmpty()) {
				cls = Class.forName(pathName);
				Log.d(TAG, "GetCls: " + cls.getName());
				return cls;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "GetCls: " + pathName, e);
		}
		return null;
	}

	/**
	 * Built on the first showSystemGdpr call and reused afterwards, so the texts, link and
	 * listener of that first call stay in effect for later calls.
	 */
	private static MaterialDialog m_gdprDialog;
	public static void showSystemGdpr(final String title,final String content,final String agree,final String link,final String cancel,final String relax,final UtilsListener listener) {
		// relax is optional; without the other four texts nothing is shown.
		if(title == null || content == null || agree == null ||link == null ||cancel == null ){
			return;
		}

		// A second call while the dialog is visible does nothing, which prevents stacked dialogs.
		if (m_gdprDialog != null && m_gdprDialog.isShowing()) {
			return;
		}

		if(m_gdprDialog == null) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(currentActivity)
					.backgroundColorRes(R.color.white)
					.autoDismiss(false)
					.titleGravity(GravityEnum.CENTER)
					.title(title)
					.titleColorRes(R.color.common_gray_83)
					.content(content)
					.contentColorRes(R.color.common_gray_83)
					.neutralText(cancel)
					.neutralColorRes(R.color.common_green)
					.onNeutral(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							if (listener != null) listener.onGdprAgree();
							m_gdprDialog.dismiss();
						}
					})
					.positiveColorRes(R.color.common_gray_83)
					.positiveText(agree)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							if (listener != null) listener.onOpenGdprUrl();
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
							startActivitySafely(currentActivity, i);
						}
					})
					.cancelable(false);
			// The negative button exists only when relax has non-blank text.
			if (relax != null && !relax.trim().isEmpty()) {
				builder.negativeText(relax)
						.negativeColorRes(R.color.common_gray_83)
						.onNegative(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								if (listener != null) listener.onGdprCancel();
								m_gdprDialog.dismiss();
							}
						});
			}
			m_gdprDialog = builder.build();
		}
		m_gdprDialog.show();
	}

	/**
	 * Free space on external storage in KB, rounded up, or -1 when the query throws; for example
	 * 1000 blocks of 4096 bytes give 4000, and one 512-byte block gives 1.
	 */
	public static long getFileSystemFreeSize() {
		long free = -1;
		try {
			String path = Environment.getExternalStorageDirectory().getPath();
			StatFs stat = new StatFs(path);
			long blocks = stat.getAvailableBlocks();
			free = (long) Math.ceil((blocks * (long) stat.getBlockSize())/1024.0d);
		} catch (Exception e) {
			Log.e(TAG, "getFileSystemFreeSize :" + e.getMessage());
		}
		return free;
	}

	/**
	 * Copies the text as plain-text clip data labelled "playerId"; the clipboard is written on the
	 * UI thread.
	 */
	public static void setClipboard(final String playerId) {
		runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("playerId", playerId);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	public static void exit()
	{
		// Ends the whole process with status 0.
		System.exit(0);
	}

	public static boolean requestGalleryPermission(UtilsListener listener) {
		return NativeGallery.permissionCheck(listener);
	}

	public static boolean getNotificationAuthorization() {
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getActivity());
		return notificationManagerCompat.areNotificationsEnabled();
	}

	/**
	 * From Android 12 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is added
	 * there alongside FLAG_UPDATE_CURRENT.
	 */
	public static int getPendingIntentFlags() {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
					? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
					: PendingIntent.FLAG_UPDATE_CURRENT;
	}

	public static void getNotificationSettings(UtilsListener listener){
		// action 0: read current settings
		getNotificationPermissionStatus(PermissionUtil.HANDLE_PERMISSION_GET_STATUS,listener);
	}

	public static void requestNotificationPermission(UtilsListener listener) {
		if(PermissionUtil.isTargetVersion33()){
			// 1000000: push notification permission type
			PermissionUtil.requestPermission(new String[]{PermissionUtil.getNotificationsPermissionName()}, PermissionUtil.REQUEST_PERMISSION_POST_NOTIFICATIONS, listener);
		}else {
			// Below target 33 nothing is requested; the current status is reported as action 1
			getNotificationPermissionStatus(PermissionUtil.HANDLE_PERMISSION_REQUEST_PERMISSION,listener);
		}
	}

	/**
	 * Opens the app's notification settings page, using the extra key each API level expects; if
	 * that launch throws, it falls back to the app details screen.
	 */
	public static void openNotificationSettings() {
		try {
			Intent intent = new Intent();
			String packageName = getActivity().getPackageName();
			int uid = getActivity().getApplicationInfo().uid;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
			} else {
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("app_package", packageName);
				intent.putExtra("app_uid", uid);
			}
			startActivitySafely(getActivity(), intent);
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
			startActivitySafely(getActivity(), intent);
		}
	}

	/**
	 * Reads the notification permission status and reports it through onCheckPermission with the
	 * given action and the post-notifications permission type; nothing is reported when listener
	 * is null.
	 */
	private static void getNotificationPermissionStatus(int action,UtilsListener listener){
		String result = PermissionUtil.getPermissionStatus(new String[]{PermissionUtil.getNotificationsPermissionName()});
		String permissionResult = result;

		if (listener != null){
			if(PermissionUtil.isTargetVersion33()){
				permissionResult = result;
			}else {
				// Below target 33 anything other than authorized is reported as denied
				if (permissionResult != PermissionUtil.PERMISSION_STATUS_AUTHORIZED){
					permissionResult = PermissionUtil.PERMISSION_STATUS_DENIED;
				}
			}
			listener.onCheckPermission(action,PermissionUtil.REQUEST_PERMISSION_POST_NOTIFICATIONS,permissionResult);
		}
	}

	/**
	 * Ignores a null intent; the activity must be non-null, and ActivityNotFoundException reaches
	 * the caller.
	 */
	public static void startActivitySafely(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}

}
