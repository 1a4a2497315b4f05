/*
 * Checks how the ad config is downloaded, against a local server that serves files from
 * stubs/server/files. Before each test, the zen.server system property points the SDK at that
 * server, so the property must be set before AdTestApp.start. After each test, the property, the
 * tracker's event sender and the server are all cleared. One test checks that the launch posts a
 * request, stores the answer and reports a tracking event. The other picks an entry from the admin
 * config list, checks that its config is stored, and then checks the list's error path.
 */
package com.velsavan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvetor.server.ReplacementServer;
import com.velsavan.ad.manager.AdConfigListLoader;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.core.tracking.SDKTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdConfigServerTest {
    /**
     * Expected answers are read from here by file(); the directory sits under the same root that
     * the server is given.
     */
    private static final Path CONFIGS = Paths.get("stubs/server/files/ad-mediation/api3/ad_config/com.lorvetor.homedesign");
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(0, Paths.get("stubs/server/files"));
        // The SDK reads this property to find the server, so it is set before any test starts the
        // app.
        System.setProperty("zen.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("zen.server");
        // Removes the lambda that captured this test's queue, so later tests' events do not land
        // in it.
        SDKTracker.setEventSender(null);
        server.stop();
    }

    private static JsonElement file(String name) throws Exception {
        // Parsing the file means the comparison is made on JSON values, so the file's layout and
        // whitespace do not matter.
        return JsonParser.parseString(Files.readString(CONFIGS.resolve(name)));
    }

    private static JsonElement stored(Activity activity) throws InterruptedException {
        // The config is stored asynchronously, so this polls up to 100 times, 100 ms apart (about
        // 10 seconds), until the stored string is no longer empty.
        for (int i = 0; i < 100 && AdConfigManager.getInstance().getStoredConfig(activity).isEmpty(); i++) Thread.sleep(100);
        return JsonParser.parseString(AdConfigManager.getInstance().getStoredConfig(activity));
    }

    @Test
    public void theLaunchSavesTheServersConfigForTheNextLaunch() throws Exception {
        BlockingQueue<JsonObject> tracked = new LinkedBlockingQueue<>();
        // Every tracked event's params are queued here; the test reads only the first one.
        SDKTracker.setEventSender((name, params) -> tracked.add(params));
        Activity game = AdTestApp.start(null);
        // No adjust id: the request waits 20 seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        // After the simulated clock moves, this runs the ad worker's queued work, which lets the
        // delayed request go out.
        AdTestApp.idleAdWorker();

        assertEquals(file("0.json"), stored(game));
        // The first body posted to the config path is the launch's request.
        JsonObject request = JsonParser.parseString(server.posted("/ad-mediation/api3/ad_config").get(0)).getAsJsonObject();
        assertEquals("com.lorvetor.homedesign", request.getAsJsonObject("data").get("appId").getAsString());
        assertEquals("1.0", request.getAsJsonObject("partnerVersions").get("zendebug").getAsString());
        JsonObject event = tracked.poll(10, TimeUnit.SECONDS);
        assertTrue(event.get("isValid").getAsBoolean());
        assertTrue(event.getAsJsonObject("partners").getAsJsonObject("vungle").get("banned").getAsBoolean());
    }

    @Test
    public void theAdminListPicksAConfigForTheNextLaunch() throws Exception {
        Activity game = AdTestApp.start(null);
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        // The loader runs on its own thread, so its listener is called off the test thread; the
        // queue hands each answer back.
        AdConfigListLoader loader = new AdConfigListLoader(Executors.newSingleThreadExecutor());
        AdConfigListLoader.OnConfigListLoadedListener listener = new AdConfigListLoader.OnConfigListLoadedListener() {
            public void onConfigListLoaded(List<AdConfigListLoader.ConfigInfo> configInfoList) { answers.add(configInfoList); }
            // On success the queue receives the list, and on failure the string "error". The cast
            // below relies on the success path.
            public void onError(String message) { answers.add("error"); }
        };
        loader.loadAdminConfigList(listener);
        List<AdConfigListLoader.ConfigInfo> configs = (List<AdConfigListLoader.ConfigInfo>) answers.poll(10, TimeUnit.SECONDS);
        assertEquals(2, configs.size());
        assertEquals("rewarded video only", configs.get(1).experiment_name);
        assertEquals(4, configs.get(1).adgroup_id);

        BlockingQueue<Boolean> loaded = new LinkedBlockingQueue<>();
        // The callback's success flag is queued so the test can wait for it.
        AdConfigManager.getInstance().getAdConfigByConfigInfo(configs.get(1), (config, success, message) -> loaded.add(success));
        assertTrue(loaded.poll(10, TimeUnit.SECONDS));
        assertEquals(file("1.json"), stored(game));
        // The launch's own request waits on the simulated clock, which this test never moves. So
        // the first post here is the one for the picked entry.
        assertEquals(1, JsonParser.parseString(server.posted("/ad-mediation/api3/ad_config").get(0)).getAsJsonObject().get("experiment_group_id").getAsInt());

        // Under /down the server knows no list: the listener hears the error.
        System.setProperty("zen.server", server.url() + "/down");
        // The same loader and listener are reused; only the server path has changed.
        loader.loadAdminConfigList(listener);
        assertEquals("error", answers.poll(10, TimeUnit.SECONDS));
    }
}
