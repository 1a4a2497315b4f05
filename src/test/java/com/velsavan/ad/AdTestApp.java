package com.velsavan.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvetor.homedesign.AppStartTest;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.tracking.TrackingTest;
import com.vungle.warren.Vungle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The started app of the ad tests: the launcher activity launched as Android launches it sets the
 * ads up with the app's own customizer, from the asset's config or the one saved for this launch.
 */
public class AdTestApp {
    /** What an AdListener heard, in order. */
    public static class Heard implements AdListener {
        public final List<String> events = new ArrayList<>();

        public void onAdOpened(String adType, String slot) { events.add("opened " + adType + " " + slot); }
        public void onAdClosed(String adType, String slot, boolean isReward) { events.add("closed " + adType + " " + slot + (isReward ? " rewarded" : "")); }
        public void onAdOpenFailed(String adType, String slot) { events.add("open failed " + adType + " " + slot); }

        /** Hears these ad types' shows. */
        public Heard listen(String... adTypes) {
            for (String adType : adTypes) AdManager.getInstance().addAdListener(adType, this);
            return this;
        }
    }

    /**
     * Launches the app on a fresh process's state (the ad config's placements and the Vungle SDK's
     * start outlive a test in this JVM), with savedConfig as the config server's answer saved at an
     * earlier launch (null: none, the asset's config); the partners start and the placements cache.
     */
    public static Activity start(String savedConfig) throws Exception {
        AdConfigManager config = AdConfigManager.getInstance();
        for (Map<?, ?> placements : List.of(config.interstitialAdPlacementMap, config.rewardedVideoAdPlacementMap, config.appOpenAdPlacementMap, config.banner2Map)) {
            placements.clear();
        }
        config.configRequestedFromServer = false;
        setStatic(Vungle.class, "initialized", false);
        if (savedConfig != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("zad_local_setting", 0).edit()
                    .putString("com.zenad.store.config", savedConfig).commit();
        }
        Activity activity = AppStartTest.launch().get();
        TrackingTest.idle();
        idleAdWorker();
        return activity;
    }

    /** Runs what waits on the ad worker thread (where the debug ads report their loads), then the main looper. */
    public static void idleAdWorker() {
        shadowOf(AdManager.getInstance().getAdWorkerHandler().getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    /** The asset's config with only the partner's adunits in its placements. */
    public static String assetConfigServedBy(String partner) throws Exception {
        JsonObject config = JsonParser.parseString(Files.readString(Paths.get("src/main/assets/ad_config.json"))).getAsJsonObject();
        for (String adType : new String[]{"interstitial", "rewardedVideo", "appOpen", "banner2"}) {
            for (JsonElement placement : config.getAsJsonObject(adType).getAsJsonArray("placements")) {
                for (Map.Entry<String, JsonElement> group : placement.getAsJsonObject().getAsJsonObject("adunitGroup").entrySet()) {
                    group.getValue().getAsJsonObject().getAsJsonArray("adunits").asList()
                            .removeIf(adunit -> !partner.equals(adunit.getAsJsonObject().get("partner").getAsString()));
                }
            }
        }
        return config.toString();
    }

    /** Runs the main looper until the condition holds (the ad networks answer after a while). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
