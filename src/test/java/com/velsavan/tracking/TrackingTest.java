/*
 * Tests the tracking SDK end to end. Events enter through TKWrapper and SDKTracker, are queued by
 * the HTTP provider, and are posted to a ReplacementServer that serves from a temporary folder.
 * Before each test, the bundled config is reloaded through that server and ZenApp is restarted,
 * because the app object and its queues outlive each test in the JVM. Events are told apart by a
 * random run id in their params, and received() polls the server's record of posts until enough of
 * them carry it. idle() is shared with SocialTest and waits for the SDK handler thread, then the
 * main looper.
 */
package com.velsavan.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvetor.homedesign.AppStartTest;
import com.lorvetor.homedesign.ZGameActivity;
import com.lorvetor.server.ReplacementServer;
import com.velsavan.core.ZenApp;
import com.velsavan.core.network.ZenHTTP;
import com.velsavan.core.tracking.SDKTracker;
import com.velsavan.core.util.FileUtil;
import com.velsavan.tracking.manager.TKManager;
import com.velsavan.tracking.provider.http.TKHTTPPackage;
import com.velsavan.tracking.provider.http.TKHTTPQueue;
import com.velsavan.tracking.provider.http.TKProviderHTTPClient;
import com.velsavan.tracking.serializable.TKPackage;
import com.velsavan.tracking.ui.TKDebugActivity;
import com.velsavan.tracking.ui.TKPackageQueueActivity;
import com.velsavan.tracking.wrapper.TKWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ReplacementServer server;
    // Marks this test's events: queues of earlier apps in this JVM may still post to the server.
    private final String run = UUID.randomUUID().toString();
    /**
     * Params JSON passed with every tracked event, so the run id appears in each body this test
     * causes.
     */
    private final String props = "{\"run\":\"" + run + "\"}";

    @Before
    public void start() throws Exception {
        // Port 0, and the temporary folder as the server's root, so each test gets its own files.
        server = new ReplacementServer(0, folder.getRoot().toPath());
        System.setProperty(ZenHTTP.SERVER_PROPERTY, server.url());
        // The config outlives each test's app (an earlier test may have reloaded another one):
        // the config server serves the asset's, and the app restarts with it.
        Path config = folder.getRoot().toPath().resolve("sdk-config/config");
        Files.createDirectories(config.getParent());
        // Places the app's bundled config where the server answers the config request.
        Files.copy(Paths.get("src/main/assets/zen_config.json"), config);
        // Waits up to ten seconds for the reload before the restart uses it; a timeout throws and
        // fails the setup.
        ZenApp.INSTANCE.reloadConfigFromServer(0).get(10, TimeUnit.SECONDS);
        restart(true);
    }

    @After
    public void stop() {
        System.clearProperty(ZenHTTP.SERVER_PROPERTY);
        server.stop();
    }

    private static void restart(boolean production) throws InterruptedException {
        // Passing true selects the production endpoints; the debug test passes false and then sees
        // its posts under the game-bi-beta path.
        ZenApp.INSTANCE.init(RuntimeEnvironment.getApplication(), production, false, null);
        idle();
    }

    /** Runs what was posted to the SDK handler thread, then the main looper. */
    public static void idle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown runs after everything already posted to the SDK handler, so its arrival
        // means that earlier work is done.
        ZenApp.INSTANCE.getSDKHandler().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This test's events received at path (a post holds one event or an array), waiting for count. */
    private List<JsonObject> received(String path, int count) throws InterruptedException {
        List<JsonObject> events = new ArrayList<>();
        // Up to 200 tries, 100 ms apart (about 20 seconds). Each try rebuilds the list from every
        // post so far, so events are never counted twice.
        for (int wait = 0; wait < 200 && events.size() < count; wait++) {
            Thread.sleep(100);
            events.clear();
            for (String body : server.posted(path)) {
                JsonElement json = JsonParser.parseString(body);
                // A body holding a single object is wrapped in a one-element list, so arrays and
                // single events go through the same loop.
                for (JsonElement event : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
                    if (event.toString().contains(run)) events.add(event.getAsJsonObject());
                }
            }
        }
        return events;
    }

    private List<String> postedWith(String path, String text) {
        // Matches on raw body text; it is used where the packages carry no run id.
        return server.posted(path).stream().filter(body -> body.contains(text)).collect(Collectors.toList());
    }

    private static long count(List<JsonObject> events, Predicate<JsonObject> which) {
        return events.stream().filter(which).count();
    }

    private static boolean named(JsonObject event, String name) {
        return event.get("event").getAsString().equals(name);
    }

    @Test
    public void registeredEventsFromTheGameAndTheSdkReachTheBiServers() throws Exception {
        assertTrue(TKWrapper.hasRegisteredEventName("game_start"));
        assertFalse(TKWrapper.hasRegisteredEventName("not_registered"));
        // The loaded config registers 13 event names.
        assertEquals(13, TKWrapper.getAllRegisteredEventNames().length);

        // The unregistered name never reaches the game endpoint, so exactly three game events
        // arrive, in the order they were tracked.
        TKWrapper.trackEvent("not_registered", props);
        TKWrapper.trackEvent("game_start", props);
        // The level is sent in params as level, and the achievement as achievementId.
        TKWrapper.trackStandardLevelAchieved(3, props);
        TKWrapper.trackStandardUnlockAchievement("gold", props);
        JsonObject sdkParams = JsonParser.parseString(props).getAsJsonObject();
        // SDK events go to their own endpoint, with the app's package name in their common block.
        SDKTracker.trackEvent("ad_config_loaded", sdkParams);
        idle();

        List<JsonObject> game = received("/game-bi/events", 3);
        assertEquals(3, game.size());
        assertEquals("game_start", game.get(0).get("event").getAsString());
        assertEquals(run, game.get(0).getAsJsonObject("params").get("run").getAsString());
        assertEquals(3, game.get(1).getAsJsonObject("params").get("level").getAsInt());
        assertEquals("gold", game.get(2).getAsJsonObject("params").get("achievementId").getAsString());
        JsonObject sdkEvent = received("/sdk-bi/events", 1).get(0);
        assertEquals("ad_config_loaded", sdkEvent.get("event").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                sdkEvent.getAsJsonObject("common").get("packageName").getAsString());
    }

    @Test
    public void userActEventsGoOncePerUserId() throws Exception {
        // The repeated first id sends nothing new. The second id adds one more user_active event,
        // and game_start is the third event.
        TKWrapper.sendUserActEventsByUserId("first-" + run);
        TKWrapper.sendUserActEventsByUserId("first-" + run);
        TKWrapper.sendUserActEventsByUserId("second-" + run);
        TKWrapper.trackEvent("game_start", props);
        idle();

        // The id set last becomes the current user id.
        assertEquals("second-" + run, TKWrapper.getUserId());
        List<JsonObject> events = received("/game-bi/events", 3);
        assertEquals(3, events.size());
        assertEquals("first-" + run, events.get(0).getAsJsonObject("params").get("userId").getAsString());
        assertEquals("second-" + run, events.get(1).getAsJsonObject("common").get("userId").getAsString());
        assertEquals(2, count(events, event -> named(event, "user_active")));
    }

    @Test
    public void onlyOnceEventIsSentOnceAcrossRestarts() throws Exception {
        TKWrapper.trackOnlyOnceEvent("game_start", props);
        idle();
        // After one send, the once-only mark must survive the restart below.
        assertEquals(1, received("/game-bi/events", 1).size());

        restart(true);
        TKWrapper.trackOnlyOnceEvent("game_start", props);
        TKWrapper.trackStandardTutorialBegin("intro", props);
        idle();
        // The queue keeps order: once the tutorial event is in, a second once-only one would be too.
        List<JsonObject> events = received("/game-bi/events", 2);
        assertEquals(1, count(events, event -> named(event, "tutorial_begin")));
        assertEquals(1, count(events, event -> named(event, "game_start")));
    }

    @Test
    public void packageThatFailsStaysInItsQueueFileAndIsSentWhenTheServerAnswers() throws Exception {
        // Under /down the server knows no path: it answers 404 and keeps what was tried.
        System.setProperty(ZenHTTP.SERVER_PROPERTY, server.url() + "/down");
        TKWrapper.trackEvent("game_start", props);
        idle();
        // The failed post is still recorded by the server under the /down path.
        assertEquals(1, received("/down/game-bi/events", 1).size());
        long saved = 0; // the queue writes its file a second after each add
        for (int wait = 0; wait < 50 && saved == 0; wait++) {
            Thread.sleep(100);
            // Reads the persisted queue file from the app's files; a missing file counts as
            // nothing saved.
            ConcurrentLinkedQueue<TKPackage> file = FileUtil.readObjectFromFile(RuntimeEnvironment.getApplication(), "queue",
                    "io.zentk.serializable.queue.clientHTTP", ConcurrentLinkedQueue.class);
            // Counts only this run's packages, since earlier tests may have left others in the
            // file.
            saved = file == null ? 0 : file.stream().filter(pack -> pack.getJson().contains(run)).count();
        }
        assertEquals(1, saved);

        System.setProperty(ZenHTTP.SERVER_PROPERTY, server.url());
        // After the restart with the working address, the saved package is sent and arrives at the
        // real path.
        restart(true);
        assertEquals("game_start", received("/game-bi/events", 1).get(0).get("event").getAsString());
    }

    @Test
    public void sendPackagesPostsOneArrayPerUrlAndFailsWhenAGroupIsRefused() {
        String game = "https://game-bi.example/events";
        // A queue used on its own, fed packages directly instead of through tracked events.
        TKHTTPQueue queue = new TKHTTPQueue();
        List<TKPackage> packs = List.of(new TKHTTPPackage(game, "a1", new JsonObject(), new JsonObject()),
                new TKHTTPPackage("https://sdk-bi.example/events", "b1", new JsonObject(), new JsonObject()),
                new TKHTTPPackage("not a url", "c1", new JsonObject(), new JsonObject()),
                new TKHTTPPackage(game, "a2", new JsonObject(), new JsonObject()));
        // Packages are grouped by URL, and each group is posted as one JSON array in the given
        // order, so a1 and a2 share a body. Only each URL's path reaches the test server. The
        // package with the unparsable URL does not make the result false.
        assertTrue(queue.sendPackages(packs));
        assertEquals(List.of("[{\"event\":\"a1\",\"common\":{},\"params\":{}},{\"event\":\"a2\",\"common\":{},\"params\":{}}]"),
                postedWith("/game-bi/events", "\"a1\""));
        assertEquals(List.of("[{\"event\":\"b1\",\"common\":{},\"params\":{}}]"), postedWith("/sdk-bi/events", "\"b1\""));

        // The group for the unknown host, with null common and params, is refused, and one refused
        // group makes the whole call return false.
        assertFalse(queue.sendPackages(List.of(packs.get(0), new TKHTTPPackage("https://nowhere.example/events", "d1", null, null))));
    }

    @Test
    public void providerRegisteredLaterThatFailsToStartIsNotInitialized() throws Exception {
        // No config model names it, so its init fails.
        TKProviderHTTPClient unconfigured = new TKProviderHTTPClient() {
            @Override
            public String getProviderName() {
                return "unconfigured";
            }
        };
        // Registering after startup runs the provider's init on the SDK handler, hence the idle()
        // before the check.
        TKManager.getInstance().registerProvider(unconfigured);
        idle();
        assertFalse(unconfigured.isInitialized());
    }

    @Test
    public void debugScreensListTheEventLogAndThePackageQueue() throws Exception {
        restart(false); // a beta build: the event log is kept
        System.setProperty(ZenHTTP.SERVER_PROPERTY, server.url() + "/down");
        // The activity the debug view is started from.
        Activity game = Robolectric.buildActivity(ZGameActivity.class).setup().get();
        TKWrapper.trackEvent("game_start", props);
        TKWrapper.showDebugView(game);
        idle();
        // Only waits until the failing post reaches the beta path under /down; its content is not
        // checked.
        received("/down/game-bi-beta/events", 1);

        Intent started = shadowOf(game).getNextStartedActivity();
        TKDebugActivity debug = Robolectric.buildActivity(TKDebugActivity.class, started).setup().get();
        ListView providers = AppStartTest.laidOut(debug, R.id.list_event_providers);
        // Finds the section header whose title starts with clientHTTP. The first row after it
        // opens the event log, and the second opens the package queue.
        int client = -1;
        for (int i = 0; i < providers.getChildCount(); i++) {
            TextView section = providers.getChildAt(i).findViewById(com.velsavan.core.R.id.section_title);
            if (section != null && section.getText().toString().startsWith("clientHTTP")) client = i;
        }
        providers.getChildAt(client + 1).findViewById(com.velsavan.core.R.id.button).performClick();
        idle();
        ListView log = debug.findViewById(R.id.list_event_records);
        // The newest log entry is the last item.
        View last = log.getAdapter().getView(log.getCount() - 1, null, log);
        assertEquals("game_start", ((TextView) last.findViewById(R.id.event_name)).getText().toString());
        assertTrue(((TextView) last.findViewById(R.id.event_params)).getText().toString().contains(run));
        debug.findViewById(R.id.btn_delete).performClick();
        // The delete button empties the log list at once.
        assertEquals(0, log.getCount());

        providers.getChildAt(client + 2).findViewById(com.velsavan.core.R.id.button).performClick();
        Activity queue = Robolectric.buildActivity(TKPackageQueueActivity.class, shadowOf(debug).getNextStartedActivity()).setup().get();
        ListView packs = queue.findViewById(R.id.list_package_queue);
        // The header text must match the queue list's item count.
        assertEquals(packs.getCount() + " packages queued", ((TextView) queue.findViewById(R.id.pack_count)).getText().toString());
        View pack = packs.getAdapter().getView(packs.getCount() - 1, null, packs);
        assertTrue(((TextView) pack.findViewById(com.velsavan.core.R.id.subtitle)).getText().toString().contains(run));
    }
}
