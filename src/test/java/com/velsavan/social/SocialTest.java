/*
 * Drives login, user info, friends lists, sharing and the debug screens through UnityWrapper's
 * static methods, inside a started ZGameActivity. A ReplacementServer serves HTTP, and its address
 * reaches the app through the ZenHTTP.SERVER_PROPERTY system property. Every login callback and
 * share listener result is pushed as a string into one blocking queue, and next() idles the main
 * looper while polling that queue, so results arriving on other threads are read in arrival order.
 * Sign-in is simulated by taking the activity started for result and feeding it a result intent.
 * The config singleton, the FileProvider root cache and the login state are reset around each
 * test, because they are static and outlive a test.
 */
package com.velsavan.social;

import static com.velsavan.tracking.TrackingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvetor.homedesign.AppStartTest;
import com.lorvetor.homedesign.ZGameActivity;
import com.lorvetor.server.ReplacementServer;
import com.velsavan.core.config.ZenConfigManager;
import com.velsavan.core.network.ZenHTTP;
import com.velsavan.social.global.ui.GlobalShareDebugActivity;
import com.velsavan.social.login.SocialCallback;
import com.velsavan.social.share.ShareListener;
import com.velsavan.social.ui.SocialDebugActivity;
import com.velsavan.social.wrapper.UnityWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Login, friends and sharing, from the UnityWrapper that the game's scripts call, in the started app. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * Platform code passed to the wrapper's login, user and friends calls; 1004 is used below as a
     * code it does not support.
     */
    private static final int FACEBOOK = 1003;
    /**
     * Prefix of the content URIs given for files in the game's external files folder, as the share
     * assertions expect them.
     */
    private static final String FILES = "content://com.lorvetor.homedesign.fileprovider/files/";
    /**
     * A thread-safe queue, because callbacks may arrive from an executor as well as from the main
     * looper; it is read only through next().
     */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    /**
     * Records each result as the boolean, a space, then the JSON or message; result() splits it
     * again at the first space.
     */
    private final SocialCallback callback = (result, json) -> calls.add(result + " " + json);
    private ZGameActivity game;
    private ReplacementServer server;

    @Before
    public void startGame() throws Exception {
        // The app's config as it starts, whatever config reload an earlier test made.
        Field config = ZenConfigManager.class.getDeclaredField("instance");
        config.setAccessible(true);
        // Setting the static field to null drops the instance an earlier test left behind.
        config.set(null, null);
        forgetFileProviderRoots();
        server = new ReplacementServer(0, Paths.get("stubs/server/files"));
        // The server's url() is only known once the server exists, so the property is set after
        // construction and before the game starts.
        System.setProperty(ZenHTTP.SERVER_PROPERTY, server.url());
        game = Robolectric.buildActivity(ZGameActivity.class).setup().get();
        // Init needs the set-up game, because the login and share intents below are started from
        // it and read back through its shadow.
        UnityWrapper.init(game, new ShareListener() {
            @Override public void shareSuccessCallback() { calls.add("shared"); }
            @Override public void shareFailedCallback() { calls.add("notShared"); }
        });
        // Shared with TrackingTest: it drains the SDK handler thread and then the main looper, so
        // startup work is finished before a test begins.
        idle();
    }

    @After
    public void stop() throws Exception {
        // Logging out first keeps one test's login from leaking into the next, since several tests
        // begin by checking that no one is logged in.
        UnityWrapper.logout(FACEBOOK);
        System.clearProperty(ZenHTTP.SERVER_PROPERTY);
        server.stop();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it first read for good, and each test has its own folders. */
    private static void forgetFileProviderRoots() throws Exception {
        // The private static map is reached by reflection and cleared in place.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void loginLogoutAndLoginData() throws Exception {
        assertFalse(UnityWrapper.isLoggedIn(FACEBOOK));
        // Before any login, the data is an empty string; for an unsupported platform it is null
        // instead (see the next test).
        assertEquals("", UnityWrapper.getLoginData(FACEBOOK));
        // The login result carries a userId and a token, and getLoginData must return that same
        // token.
        JsonObject login = result(true, login(game, "1001", "Ann Lee"));
        assertEquals("1001", login.get("userId").getAsString());
        assertTrue(UnityWrapper.isLoggedIn(FACEBOOK));
        assertEquals("1001", UnityWrapper.getUserId(FACEBOOK));
        JsonObject data = JsonParser.parseString(UnityWrapper.getLoginData(FACEBOOK)).getAsJsonObject();
        assertEquals("Facebook", data.get("platformType").getAsString());
        assertEquals(login.get("token"), data.get("token"));

        UnityWrapper.logout(FACEBOOK);
        assertFalse(UnityWrapper.isLoggedIn(FACEBOOK));
        assertEquals("", UnityWrapper.getLoginData(FACEBOOK));
    }

    @Test
    public void loginCancelledFailedUnsupportedOrBeforeInit() throws Exception {
        UnityWrapper.login(FACEBOOK, callback);
        Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
        // The sign-in intent's target package and its single public_profile permission are checked
        // before it is answered.
        assertEquals("com.facebook.katana", signIn.getPackage());
        assertEquals(List.of("public_profile"), signIn.getStringArrayListExtra("permissions"));
        // A cancelled result with no data becomes the user-cancelled error; one carrying an error
        // extra passes that text through.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("false {\"error\":\"user cancelled.\"}", next());
        UnityWrapper.login(FACEBOOK, callback);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, new Intent().putExtra("error", "account locked"));
        assertEquals("false {\"error\":\"account locked\"}", next());
        assertFalse(UnityWrapper.isLoggedIn(FACEBOOK));

        assertTrue(UnityWrapper.isSupportLogin(FACEBOOK));
        assertFalse(UnityWrapper.isSupportLogin(1004));
        assertNull(UnityWrapper.getLoginData(1004));
        // With no game activity, login fails at once with the init message instead of starting an
        // activity; startGame calls init again, so later tests are unaffected.
        UnityWrapper.gameActivity = null;
        UnityWrapper.login(FACEBOOK, callback);
        assertEquals("false no valid activity, init must be called first.", next());
    }

    @Test
    public void userInfoOnceLoggedIn() throws Exception {
        // Before login the callback reports a not-logged-in error; after login the data holds the
        // id and name given to the sign-in result, and an empty email.
        UnityWrapper.getUserInfo(FACEBOOK, callback);
        assertEquals("false {\"error\":\"Facebook Not Login\"}", next());
        login(game, "1001", "Ann Lee");
        UnityWrapper.getUserInfo(FACEBOOK, callback);
        assertEquals("true {\"data\":{\"id\":\"1001\",\"name\":\"Ann Lee\",\"email\":\"\"}}", next());
    }

    @Test
    public void friendsFromTheServerElseFromGraph() throws Exception {
        login(game, "1001", "Ann Lee");
        // For user 1001 the server's answer gives two friends, in order, each with an id, a name
        // and a picture URL.
        UnityWrapper.getFriendsInfo(FACEBOOK, callback);
        JsonArray friends = result(true, next()).getAsJsonArray("data");
        assertEquals(2, friends.size());
        JsonObject bo = friends.get(0).getAsJsonObject();
        assertEquals("1002", bo.get("id").getAsString());
        assertEquals("Bo Chen", bo.get("name").getAsString());
        assertEquals("https://cdn.example/fb/1002.png", bo.get("picture").getAsString());
        assertEquals("1003", friends.get(1).getAsJsonObject().get("id").getAsString());

        // The friends API knows no user 2000; Graph answers, and knows no friends of the local user.
        UnityWrapper.logout(FACEBOOK);
        login(game, "2000", "Dee");
        UnityWrapper.getFriendsInfo(FACEBOOK, callback);
        assertEquals("true {\"data\":[]}", next());
    }

    @Test
    public void shareToOnePlatform() throws Exception {
        // Three bytes are enough: the share only needs an existing file in the external files
        // folder, which is turned into a content URI under FILES.
        File room = write(new File(game.getExternalFilesDir(null), "room.png"));
        assertFalse(UnityWrapper.isInstall(2003));
        // isInstall(2003) becomes true only once a share activity for that package is registered.
        installShareTarget("com.twitter.android");
        assertTrue(UnityWrapper.isInstall(2003));
        UnityWrapper.shareToPlatform(2003, "My room", "Look at it", room.getPath());
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.twitter.android", sent.getPackage());
        // The title goes into EXTRA_TEXT and the content into EXTRA_SUBJECT.
        assertEquals("My room", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Look at it", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.parse(FILES + "room.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The listener reports success once the send intent has been started.
        assertEquals("shared", next());
    }

    @Test
    public void shareToUnsupportedOrMissingAppOrWithoutFile() throws Exception {
        // Code 2002 is not supported, and 2005 has no app installed yet; both report failure
        // through the listener.
        assertFalse(UnityWrapper.isSupport(2002));
        UnityWrapper.shareToPlatform(2002, "My room", "Look", "");
        assertEquals("notShared", next());
        UnityWrapper.shareToPlatform(2005, "My room", "Look", "");
        assertEquals("notShared", next());

        installShareTarget("com.whatsapp");
        // With the app installed but no file at the path, the share still goes out as plain text
        // with no stream.
        UnityWrapper.shareToPlatform(2005, "My room", "Look", "/no/such/room.png");
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals("text/plain", sent.getType());
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("shared", next());
        // Title and content, no image.
        UnityWrapper.shareToPlatform(2005, "My room", "Look");
        // The three-argument call puts the content into EXTRA_SUBJECT, as the four-argument call
        // does.
        assertEquals("Look", shadowOf(game).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("shared", next());
    }

    @Test
    public void shareToFacebookAndToAll() throws Exception {
        String room = write(new File(game.getExternalFilesDir(null), "room.png")).getPath();
        // No Facebook app: the dialog fails and so does the intent it falls back to.
        UnityWrapper.shareToPlatform(2001, "My room", "Look", room);
        assertEquals("notShared", next());
        installShareTarget("com.facebook.katana");
        UnityWrapper.shareToPlatform(2001, "My room", "Look", room);
        // With the app installed, the share starts for result, and only the RESULT_OK answer below
        // makes the listener report success.
        Intent dialog = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse(FILES + "room.png"), dialog.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(game).receiveResult(dialog, Activity.RESULT_OK, new Intent());
        assertEquals("shared", next());

        // To all: the system chooser, or IntentShare's once the app may see all packages.
        UnityWrapper.shareToAll("Hi", "My room", "https://example.com/room", room);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text is the first and third arguments joined by
        // a space; the title is not included.
        assertEquals("Hi https://example.com/room", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("shared", next());
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES);
        UnityWrapper.shareToAll("Hi", "My room", "https://example.com/room", room);
        // With the permission granted, an alert dialog lists the targets instead; picking item 0
        // sends text that joins all three strings and carries no image.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals("Hi My room https://example.com/room", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("shared", next());
    }

    @Test
    public void debugScreensShowTheLoginListAndTheShareStatus() throws Exception {
        // showDebugView starts SocialDebugActivity from the game, and the test builds that
        // activity from the captured intent.
        SocialManager.getInstance().showDebugView(game);
        SocialDebugActivity debug = Robolectric.buildActivity(SocialDebugActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Child 0 of the login list is the platform row, showing its name and logged-out state.
        View facebook = AppStartTest.laidOut(debug, R.id.list_login_debug).getChildAt(0);
        assertEquals("Facebook", text(facebook, com.velsavan.core.R.id.title));
        assertEquals("isLoggedIn: false", text(facebook, com.velsavan.core.R.id.detail));
        facebook.findViewById(com.velsavan.core.R.id.button).performClick();
        // Clicking the row fills the detail list once the main looper runs; child 1 there is the
        // login-state row.
        shadowOf(Looper.getMainLooper()).idle();
        View loginRow = AppStartTest.laidOut(debug, R.id.list_detail_items).getChildAt(1);
        assertEquals("Login", text(loginRow, com.velsavan.core.R.id.button));
        // Its login button signs in on this screen, and the list shows the new state.
        loginRow.findViewById(com.velsavan.core.R.id.button).performClick();
        // This sign-in was started from the debug screen, so login() answers it there and returns
        // no callback string.
        login(debug, "1001", "Ann Lee");
        // The row is fetched again after the result, because it must now show the logged-in state
        // and a logout button.
        loginRow = AppStartTest.laidOut(debug, R.id.list_detail_items).getChildAt(1);
        assertEquals("true", text(loginRow, com.velsavan.core.R.id.detail));
        assertEquals("Logout", text(loginRow, com.velsavan.core.R.id.button));

        ((BottomNavigationView) debug.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.fragment_share);
        shadowOf(Looper.getMainLooper()).idle();
        // The share tab's config text names GlobalShareProvider.
        assertTrue(text(debug.getWindow().getDecorView(), R.id.share_config).contains("GlobalShareProvider"));
        debug.findViewById(R.id.share_debug).performClick();
        GlobalShareDebugActivity global = Robolectric.buildActivity(GlobalShareDebugActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().get();
        View screen = global.getWindow().getDecorView();
        // The two status rows show different texts, because no share target for the first row's
        // package is installed yet.
        assertEquals("未安装/支持", text(screen, com.velsavan.social.global.R.id.twitter_desc));
        assertEquals("已安装/支持", text(screen, com.velsavan.social.global.R.id.all_desc));
        // Its buttons share a screenshot of the screen.
        installShareTarget("com.twitter.android");
        ((ViewGroup) global.findViewById(com.velsavan.social.global.R.id.twitter_desc).getParent()).getChildAt(0).performClick();
        Intent sent = shadowOf(game).getNextStartedActivity();
        // The shared image is a screenshot written to the cache folder as zen_social_test.jpg.
        assertEquals("content://com.lorvetor.homedesign.fileprovider/cache/zen_social_test.jpg",
                sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // With no argument, the wrapper's showDebugView opens the global share screen from the
        // game.
        UnityWrapper.showDebugView();
        assertEquals(GlobalShareDebugActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in as the user that the Facebook app on the device signs in, from the given screen. */
    private String login(Activity screen, String userId, String name) throws InterruptedException {
        // Only on the game screen does the helper start the login itself; on the debug screen, the
        // button click has already started it.
        if (screen == game) {
            UnityWrapper.login(FACEBOOK, callback);
        }
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("user_id", userId).putExtra("name", name));
        // A callback string exists only when the game's callback started the login, so the
        // debug-screen path returns null.
        return screen == game ? next() : null;
    }

    /** The next callback or listener call; some come from the executor or through the main looper. */
    private String next() throws InterruptedException {
        // Up to 500 rounds of a 10 ms poll (about five seconds), each after idling the main looper
        // so results posted there are delivered.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String call = calls.poll(10, TimeUnit.MILLISECONDS);
            if (call != null) {
                return call;
            }
        }
        throw new AssertionError("no callback");
    }

    private static JsonObject result(boolean expected, String call) {
        // The call string is the assertion message, so a failure shows the whole result.
        assertEquals(call, expected, call.startsWith("true "));
        // Everything after the first space is parsed as a JSON object; plain-message results such
        // as the init error are only compared as strings.
        return JsonParser.parseString(call.substring(call.indexOf(' ') + 1)).getAsJsonObject();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void installShareTarget(String packageName) throws Exception {
        ComponentName target = new ComponentName(packageName, packageName + ".Share");
        // Registers the activity, then an ACTION_SEND filter for text and any image type, so both
        // plain-text and image shares resolve to it.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        filter.addDataType("image/*");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    private static File write(File file) throws Exception {
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }
}
