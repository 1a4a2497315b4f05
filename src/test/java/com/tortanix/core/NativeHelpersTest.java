/*
 * Robolectric tests of the static Utils helpers and a few related classes against a started
 * ZGameActivity. Before each test the activity is built, set up and handed to Utils.setActivity.
 * Each test then drives a helper and checks the result through Android shadows for alarms,
 * notifications, started activities, permission requests, dialogs and windows. Callbacks come back
 * through one Recorder, which turns each call into a short string on a blocking queue. Assertions
 * can therefore read the calls in order and wait for ones made on other threads.
 */
package com.tortanix.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvetor.homedesign.ZGameActivity;
import com.tortanix.ad.bytedance.MobileAdsClient;
import com.tortanix.ad.bytedance.RewardVideo;
import com.tortanix.ad.bytedance.UnityAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/** The helpers the game's scripts call, from Utils in the started app. */
@RunWith(RobolectricTestRunner.class)
public class NativeHelpersTest {
    private ZGameActivity activity;
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh recorder and no
     * queued call carries over.
     */
    private final Recorder listener = new Recorder();

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(ZGameActivity.class).setup().get();
        // Set before every test so the helpers act on this test's activity.
        Utils.setActivity(activity);
    }

    @Test
    public void deviceInfo() {
        // The default locale decides the language code: Taiwan gives zh and simplified Chinese
        // gives zhs, so the two Chinese variants are told apart.
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zh", Utils.getLanguage());
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zhs", Utils.getLanguage());
        Locale.setDefault(Locale.FRANCE);
        assertEquals("fr", Utils.getLanguage());
        assertEquals("FR", Utils.getCountryCode());
        // Puts back a US default for the rest of this test.
        Locale.setDefault(Locale.US);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3221225472L;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // 3221225472 bytes is 3 × 1024 × 1024 × 1024, and the expected 3072 shows the total is
        // reported in megabytes.
        assertEquals(3072, Utils.getTotalMemory());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The UDID comes back as the ANDROID_ID stored just above.
        assertEquals("a1b2c3", Utils.getUDID("udid"));
        // The only check on free space is that it is not -1.
        assertNotEquals(-1, Utils.getFileSystemFreeSize());

        assertFalse(Utils.isFbAppInstalled());
        // installPackage makes the package visible to the package manager, so the same check flips
        // from false to true.
        install("com.facebook.katana");
        assertTrue(Utils.isFbAppInstalled());
        // Installing that one package does not make the messenger check true.
        assertFalse(Utils.isFbMessengerInstalled());
    }

    @Test
    public void scheduledNotificationsArePostedAndCancelled() throws Exception {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // Added last: Robolectric keeps the one Intent that AlarmHelper's cancel loop gives all its
        // PendingIntents, so each fired alarm carries the extras scheduled last.
        Utils.beginScheduleNotification();
        // Repeating notification id 7, due after 3600 s, repeating every 30 × 86400 = 2592000 s;
        // the interval is checked in milliseconds below.
        Utils.addRepeatNotification(7, 3600, "Monthly", "Come back", 30 * 86400);
        // One-off notification id 5 with a delay of 0.
        Utils.addNotification(5, 0, "Garden", "Your roses bloomed");
        // After this call two alarms are scheduled, even though no receiver class by this name
        // exists.
        Utils.endScheduleNotification("no.such.Receiver");

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The order of the scheduled list is not relied on: the alarm with interval 0 is the
        // one-off and the other is the repeat.
        ShadowAlarmManager.ScheduledAlarm once = scheduled.get(0).getIntervalMs() == 0 ? scheduled.get(0) : scheduled.get(1);
        ShadowAlarmManager.ScheduledAlarm monthly = once == scheduled.get(0) ? scheduled.get(1) : scheduled.get(0);
        assertEquals(30 * 86400000L, monthly.getIntervalMs());
        // The repeat fires 3600 s (3600000 ms) after the one-off, with 2000 ms of slack for the
        // time between the two scheduling calls.
        assertEquals(3600000L, monthly.getTriggerAtMs() - once.getTriggerAtMs(), 2000);

        // Firing the one-off and idling the main looper lets the broadcast run and post the
        // notification.
        once.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Garden", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your roses bloomed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification is posted on AlarmReceiver's channel, which exists under the name
        // Reminders.
        assertEquals(AlarmReceiver.CHANNEL_ID, notification.getChannelId());
        assertEquals("Reminders", notifications.getNotificationChannel(AlarmReceiver.CHANNEL_ID).getName());
        assertNotEquals(0, notification.getSmallIcon().getResId());
        // Tapping it opens ZGameActivity, with the id 5 passed as a string extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ZGameActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("5", tap.getStringExtra("extra_tid"));

        // An empty batch cancels what was scheduled and clears what was posted.
        Utils.beginScheduleNotification();
        // Ending an empty batch cancels both alarms and clears the notification already posted.
        Utils.endScheduleNotification(null);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void notificationPermission() {
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // With notifications off, authorization is false. The settings query reports action 0,
        // type 1000000 and notDetermined, because nothing has been asked yet.
        assertFalse(Utils.getNotificationAuthorization());
        Utils.getNotificationSettings(listener);
        assertEquals("permission 0 1000000 notDetermined", listener.calls.poll());

        Utils.requestNotificationPermission(listener);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request goes out with code 1000000, the same number the listener receives as its
        // type.
        assertEquals(1000000, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        // Dismissed: the system answers with no results.
        answerPermissionDialog(null);
        // A dismissed dialog is reported as denied, with action 1 for a request.
        assertEquals("permission 1 1000000 denied", listener.calls.poll());
        Utils.requestNotificationPermission(listener);
        answerPermissionDialog(PackageManager.PERMISSION_DENIED);
        assertEquals("permission 1 1000000 denied", listener.calls.poll());
        Utils.getNotificationSettings(listener);
        // Once a request has been refused, the settings query says denied instead of
        // notDetermined.
        assertEquals("permission 0 1000000 denied", listener.calls.poll());

        Utils.requestNotificationPermission(listener);
        // Kept so the assertSame below can show that the already-allowed request asks nothing.
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        answerPermissionDialog(PackageManager.PERMISSION_GRANTED);
        assertEquals("permission 1 1000000 authorized", listener.calls.poll());

        // Already allowed: answered at once, nothing asked.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        Utils.requestNotificationPermission(listener);
        assertEquals("permission 1 1000000 authorized", listener.calls.poll());
        // The last permission request is still the earlier one, so no new dialog was started.
        assertSame(again, shadowOf(activity).getLastRequestedPermission());

        Utils.openNotificationSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings screen opens on the app notification page for this package.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.lorvetor.homedesign", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void galleryPermissionAndSaving() throws Exception {
        // Without READ_MEDIA_IMAGES the call returns false and asks for exactly that permission.
        assertFalse(Utils.requestGalleryPermission(listener));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        // The answer is fed straight into the activity's own result callback; a denial reaches the
        // listener as galleryPermissionRefused.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("galleryPermissionRefused", listener.next());
        Utils.requestGalleryPermission(listener);
        // The earlier request's code and permissions are reused to answer the second request, this
        // time with a grant.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("galleryPermissionGranted", listener.next());

        // Granted to the application so the saves below can go ahead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File shot = write(new File(activity.getCacheDir(), "shot.png"), "png");
        // After the save the file sits under DCIM in the album folder with the same bytes. This
        // process no longer holds it open, and the cache source is gone.
        Utils.saveImageToGallery(shot.getPath(), "HomeDesign", listener);
        assertEquals("saved true", listener.next());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HomeDesign/shot.png");
        assertEquals("png", new String(Files.readAllBytes(saved.toPath())));
        assertFalse(isOpen(saved));
        assertFalse(shot.exists());

        File clip = write(new File(activity.getCacheDir(), "clip.mp4"), "mp4");
        // The video lands directly in the Movies directory without the album folder, and success
        // is reported with false because it is not an image.
        Utils.saveVideoToGallery(clip.getPath(), "HomeDesign", listener);
        assertEquals("saved false", listener.next());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4").exists());

        // The first save removed the source, so saving it again reports notSaved with true for an
        // image.
        Utils.saveImageToGallery(shot.getPath(), "HomeDesign", listener);
        assertEquals("notSaved true", listener.next());
    }

    @Test
    public void shareTextAndImageThroughTheChooser() throws Exception {
        // A fake app that accepts text/plain sends becomes the only choice offered.
        ComponentName chat = installShareTarget("com.example.chat");
        File shot = write(new File(activity.getExternalFilesDir("shots"), "room.png"), "room");
        // Arguments are text, image path, link and title. The text sent joins them as title, text,
        // then link, separated by spaces.
        Utils.nativeShare("Look at my room", shot.getPath(), "https://example.com/room", "My design", listener);

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the first chooser item starts a send intent aimed at that app.
        shadowOf(chooser).clickOnItem(0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(chat, sent.getComponent());
        assertEquals("My design Look at my room https://example.com/room", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is copied to sharing/shared_img.png under the external files directory and
        // shared through the app's file provider URI.
        assertEquals("content://com.lorvetor.homedesign.fileprovider/sharing/shared_img.png", image.toString());
        assertEquals("room", new String(Files.readAllBytes(
                new File(activity.getExternalFilesDir(null), "sharing/shared_img.png").toPath())));
        // After a pick the result is 0 plus the chosen package; after a cancel it is 1:unknown.
        assertEquals("share 0:com.example.chat", listener.next());

        // An image named by an asset path is copied from the assets.
        Utils.nativeShare("Hi", "notification/notification_icon_game.png", "", "", listener);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNotNull(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("share 0:com.example.chat", listener.next());

        // With no image, link or title the chooser is cancelled, and idling the looper delivers
        // the cancel callback.
        Utils.nativeShare("Hi", "", "", "", listener);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("share 1:unknown", listener.next());
    }

    @Test
    public void shareToMessenger() throws Exception {
        // Without the package the messenger check looks for, sharing fails at once with this
        // message.
        Utils.shareToFbMessenger("My design", "Look", "https://example.com/a.png", "https://example.com/room", listener);
        assertEquals("fbmFailed failed to show fb message dialog", listener.next());

        installShareTarget("com.facebook.orca");
        assertTrue(Utils.isFbMessengerInstalled());
        Utils.shareToFbMessenger("My design", "Look", "https://example.com/a.png", "https://example.com/room", listener);
        // The text extra holds the message and the link, without the title.
        Intent sent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("Look https://example.com/room", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The result is delivered for the started intent: RESULT_OK reports fbmShared, and
        // RESULT_CANCELED reports fbmCanceled below.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, new Intent());
        assertEquals("fbmShared", listener.next());

        Utils.shareToFbMessenger("My design", "Look", "https://example.com/a.png", "https://example.com/room", listener);
        shadowOf(activity).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertEquals("fbmCanceled", listener.next());
    }

    @Test
    public void gdprDialogButtons() throws Exception {
        // Arguments are title, message, policy link label, policy URL, accept label and later
        // label.
        Utils.showSystemGdpr("Privacy", "We keep your progress.", "Read the policy",
                "https://example.com/privacy", "Accept", "Later", listener);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Read the policy", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());

        // The positive button reports gdprUrl and opens the policy URL, but leaves the dialog
        // showing so a choice is still needed.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("gdprUrl", listener.next());
        assertEquals(Uri.parse("https://example.com/privacy"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(dialog.isShowing());
        // The negative button reports cancel and closes the dialog.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("gdprCancel", listener.next());
        assertFalse(dialog.isShowing());

        Utils.showSystemGdpr("Privacy", "We keep your progress.", "Read the policy",
                "https://example.com/privacy", "Accept", "Later", listener);
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        // The neutral button reports agree and closes the dialog.
        assertEquals("gdprAgree", listener.next());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mailRateAndClipboard() {
        Utils.sendEmail("Feedback", "I love it", "support@example.com");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("mailto:"), mail.getData());
        // The subject gains the suffix (Android 1) after the given one.
        assertEquals("Feedback(Android 1)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // No store app: the web page opens instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes a start fail when nothing can resolve it. A browser with an
        // https VIEW filter is therefore the only handler available.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // rateApp falls back to the store's web page for the given package, which only the browser
        // can open.
        Utils.rateApp("com.lorvetor.homedesign");
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvetor.homedesign",
                shadowOf(activity).getNextStartedActivity().getDataString());

        Utils.setClipboard("player-42");
        // The clipboard holds the text as the first item of its primary clip.
        assertEquals("player-42", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void floatingCard() {
        Context app = activity.getApplicationContext();
        // The JSON names an image that does not exist; the card still appears as the newest
        // window.
        FloatingWindowManager.createSmallWindow(app, "Home Design", "Your garden is ready",
                "{\"image\":\"no_such_picture\"}", "12:00");
        View card = windows().get(windows().size() - 1);
        assertTrue(FloatingWindowManager.isWindowShowing());
        assertEquals("Home Design", ((TextView) card.findViewById(com.brilano.unity.tortanix.R.id.title_text)).getText().toString());
        // The card is added as a TYPE_PHONE overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) card.getLayoutParams()).type);

        // Play starts ZGameActivity from the application, with the notification time placed inside
        // the JSON extra, and removes the card.
        card.findViewById(com.brilano.unity.tortanix.R.id.content_play_button).performClick();
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ZGameActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("extra_strJson").contains("\"notificationTime\":\"12:00\""));
        assertFalse(windows().contains(card));

        // Text that is not JSON still yields a card. Its close button removes it and clears the
        // showing state.
        FloatingWindowManager.createSmallWindow(app, "Home Design", "Again", "not json", "12:05");
        View again = windows().get(windows().size() - 1);
        again.findViewById(com.brilano.unity.tortanix.R.id.title_close_button).performClick();
        assertFalse(FloatingWindowManager.isWindowShowing());
        assertFalse(windows().contains(again));
    }

    @Test
    public void pangleRewardedVideo() throws Exception {
        MobileAdsClient.initialize(activity, "app-1", true, false);
        RewardVideo video = new RewardVideo(activity, listener);
        // Nothing has been loaded yet, so show returns false.
        assertFalse(video.show());
        video.load("", "player-42");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty slot id fails the load with this message once the main looper runs.
        assertEquals("failedToLoad the ad slot has no code id", listener.next());

        video.load("reward-1", "player-42");
        shadowOf(Looper.getMainLooper()).idle();
        // These callbacks may arrive in any order, so they are compared as sets.
        assertEquals(new HashSet<>(Arrays.asList("loaded", "videoLoaded")), listener.next(2));
        assertTrue(video.isReady());
        assertTrue(video.show());
        shadowOf(Looper.getMainLooper()).idle();
        // completed comes with an empty message, and the reward is verified with amount 1 and name
        // Reward.
        assertEquals(new HashSet<>(Arrays.asList("shown", "completed ", "reward true 1 Reward", "closed")), listener.next(4));

        // The shown ad is used up: it is not ready, and a second show without a new load pays no second reward.
        assertFalse(video.isReady());
        assertFalse(video.show());
        shadowOf(Looper.getMainLooper()).idle();
        // No callback at all may arrive within one second.
        assertNull(listener.calls.poll(1, TimeUnit.SECONDS));
    }

    private List<View> windows() {
        // Returns the window manager's added views, newest last; the floating card test reads the
        // last one.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    /**
     * Registers a bare package so that presence checks by package name find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Adds an activity named package.Share that accepts ACTION_SEND with text/plain, so share
     * intents resolve to it.
     */
    private ComponentName installShareTarget(String packageName) throws Exception {
        ComponentName target = new ComponentName(packageName, packageName + ".Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, filter);
        return target;
    }

    /** Answers the system's permission dialog as Android does: with a result for each permission, or none (null) when dismissed. */
    private void answerPermissionDialog(Integer result) {
        // The permission request starts as an activity for result. Its intent carries the
        // requested names, which the answer copies back.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent answer = result == null ? null : new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // A dismissal is RESULT_CANCELED with no data. Otherwise the answer is RESULT_OK with one
        // result for the single requested permission.
        shadowOf(activity).receiveResult(dialog, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
    }

    /** Whether this process still holds the file open (Linux lists a process's open files in /proc/self/fd). */
    private static boolean isOpen(File file) throws Exception {
        // toRealPath resolves links so the path can be compared with the targets of the descriptor
        // links.
        Path path = file.toPath().toRealPath();
        try (Stream<Path> open = Files.list(Paths.get("/proc/self/fd"))) {
            return open.anyMatch(fd -> {
                try {
                    // A descriptor can close between listing and reading; such a link counts as
                    // not matching.
                    return Files.readSymbolicLink(fd).equals(path);
                } catch (IOException e) {
                    return false;
                }
            });
        }
    }

    private static File write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Records each listener call as a short line; some arrive on threads of their own. */
    static class Recorder implements UtilsListener, UnityAdListener {
        /**
         * A thread-safe queue, so callbacks from other threads can add while the test thread
         * polls.
         */
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        String next() throws InterruptedException {
            // Waits up to 5 s and fails the test if no call arrives.
            String call = calls.poll(5, TimeUnit.SECONDS);
            assertNotNull("no listener call", call);
            return call;
        }

        /**
         * Collects count calls into a set, so order does not matter, but two identical calls
         * collapse into one entry.
         */
        Set<String> next(int count) throws InterruptedException {
            Set<String> got = new HashSet<>();
            for (int i = 0; i < count; i++) got.add(next());
            return got;
        }

        @Override public void onShareResult(String result) { calls.add("share " + result); }
        @Override public void onGdprAgree() { calls.add("gdprAgree"); }
        @Override public void onGdprCancel() { calls.add("gdprCancel"); }
        @Override public void onOpenGdprUrl() { calls.add("gdprUrl"); }
        @Override public void onSucceedInSharingFbm() { calls.add("fbmShared"); }
        @Override public void onCancelShareFbm() { calls.add("fbmCanceled"); }
        @Override public void onFailedToShareFbm(String msg) { calls.add("fbmFailed " + msg); }
        @Override public void onSucceedInSavingToGallery(boolean isImage) { calls.add("saved " + isImage); }
        @Override public void onFailedToSaveToGallery(boolean isImage) { calls.add("notSaved " + isImage); }
        @Override public void onSucceedInGrantingPermissionToGallery() { calls.add("galleryPermissionGranted"); }
        @Override public void onFailedToGrantPermissionToGallery() { calls.add("galleryPermissionRefused"); }
        /**
         * Written as action, type and status, matching the strings asserted in
         * notificationPermission.
         */
        @Override public void onCheckPermission(int action, int type, String status) { calls.add("permission " + action + " " + type + " " + status); }
        @Override public void onFailedToLoad(String message) { calls.add("failedToLoad " + message); }
        @Override public void onLoaded() { calls.add("loaded"); }
        @Override public void onVideoLoaded() { calls.add("videoLoaded"); }
        @Override public void onShowFailed() { calls.add("showFailed"); }
        @Override public void onShown() { calls.add("shown"); }
        @Override public void onClicked() { calls.add("clicked"); }
        @Override public void onClose() { calls.add("closed"); }
        /**
         * With an empty message this keeps a trailing space, as the rewarded video test expects.
         */
        @Override public void onVideoCompleted(String message) { calls.add("completed " + message); }
        @Override public void onRewardVerify(boolean verify, int amount, String name) { calls.add("reward " + verify + " " + amount + " " + name); }
    }
}
