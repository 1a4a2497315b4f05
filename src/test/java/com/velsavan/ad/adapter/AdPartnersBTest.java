package com.velsavan.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvetor.homedesign.ZGameActivity;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.AdManagerTest;
import com.velsavan.ad.AdTestApp;
import com.velsavan.ad.adapter.facebook.ZenFacebookAdapter;
import com.velsavan.ad.adapter.fbbidding20.ZenFBBidding20Adapter;
import com.velsavan.ad.adapter.inmobi.ZenInMobiAdapter;
import com.velsavan.ad.adapter.vungle.ZenVungleAdapter;
import com.velsavan.ad.partner.PartnerAdapter;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Facebook Audience Network, FB Bidding Kit 2, InMobi and Vungle ads in the started app, from an
 * ad config that the config server saved for this launch.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPartnersBTest {
    private static final String CONFIG = "{'partners': [{'name': 'facebook'}, {'name': 'facebookbidding20'},"
            + " {'name': 'vungle', 'appId': 'vungle-app'}, {'name': 'inmobi', 'accountId': 'inmobi-account'}],"
            + " 'interstitial': {'placements': [" + slot("facebook", "fb-inter") + ", " + slot("vungle", "vungle-inter")
            + ", " + slot("inmobi", "2000000000001") + ", " + bidding("bidding", "fb-app", "fb-bid-a", "fb-bid-b")
            + ", " + bidding("nobid", "", "fb-bid-c") + "]},"
            + " 'rewardedVideo': {'placements': [" + slot("facebook", "fb-rv") + ", " + slot("vungle", "vungle-rv")
            + ", " + slot("inmobi", "2000000000002") + "]}}";

    private final AdManagerTest.Heard heard = new AdManagerTest.Heard();

    private static String slot(String partner, String id) {
        return "{'slot': '" + partner + "', 'adunitGroup': {'default': {'adunits': [{'id': '" + id + "', 'partner': '" + partner + "', 'ecpm': 1}]}}}";
    }

    private static String bidding(String slot, String appId, String... placementIds) {
        StringBuilder bidders = new StringBuilder();
        for (String id : placementIds) {
            bidders.append(bidders.length() == 0 ? "" : ", ").append("{'partner': 'facebook', 'appId': '").append(appId).append("', 'id': '").append(id).append("'}");
        }
        return "{'slot': '" + slot + "', 'adunitGroup': {'bidding': {'isBiddingGroup': true, 'adunits': [{'id': 'fbbk20-" + slot
                + "', 'partner': 'facebookbidding20', 'isBidding': true, 'bidders': [" + bidders + "]}]}}}";
    }

    /** The started app's networks: this issue's, until GlobalAdManagerCustomizer builds. */
    static class PartnersBCustomizer extends AdTestApp.Customizer {
        @Override
        protected ArrayList<PartnerAdapter> buildPartnerAdapters() {
            return new ArrayList<>(Arrays.asList(new ZenFacebookAdapter(), new ZenFBBidding20Adapter(), new ZenVungleAdapter(), new ZenInMobiAdapter()));
        }
    }

    /**
     * Saves the config as the config server's, starts the app on a fresh process's SDK state and
     * listens to the shows of both ad types.
     */
    private AdManager startApp(String config) throws Exception {
        setStatic(Vungle.class, "initialized", false);
        RuntimeEnvironment.getApplication().getSharedPreferences("zad_local_setting", 0).edit()
                .putString("com.zenad.store.config", config).commit();
        Activity activity = Robolectric.buildActivity(ZGameActivity.class).setup().get();
        AdManager ads = AdManager.getInstance();
        ads.init(activity, new PartnersBCustomizer());
        ads.addAdListener("interstitial", heard);
        ads.addAdListener("rewardedVideo", heard);
        return ads;
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What was logged under the tag, starting with one of the prefixes. */
    private static List<String> logged(String tag, String... prefixes) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            for (String prefix : prefixes) {
                if (item.msg.startsWith(prefix)) messages.add(item.msg);
            }
        }
        return messages;
    }

    private void loadsShowsAndReports(String slot) throws Exception {
        AdManager ads = startApp(CONFIG);
        await(() -> ads.getInterstitialManager().getPlacement(slot).hasReadyAd()
                && ads.getRewardedVideoManager().getPlacement(slot).hasReadyAd());
        ads.showInterstitial(slot, "scene", ads.getActivity());
        await(() -> heard.events.size() == 2);
        ads.showRewardedVideo(slot, "scene", ads.getActivity());
        await(() -> heard.events.size() == 4);
        assertEquals(Arrays.asList("opened interstitial " + slot, "closed interstitial " + slot,
                "opened rewardedVideo " + slot, "closed rewardedVideo " + slot + " rewarded"), heard.events);
    }

    @Test
    public void facebookAdsLoadShowAndReport() throws Exception {
        loadsShowsAndReports("facebook");
    }

    @Test
    public void inmobiAdsLoadShowAndReport() throws Exception {
        loadsShowsAndReports("inmobi");
    }

    @Test
    public void vungleAdsLoadShowAndReport() throws Exception {
        loadsShowsAndReports("vungle");
    }

    @Test
    public void biddingPlacementShowsTheHighestBidAndNotifiesIt() throws Exception {
        AdManager ads = startApp(CONFIG);
        await(() -> ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
        List<String> notified = logged("FacebookBidder", "win: fb-bid", "loss: fb-bid");
        assertEquals(2, notified.size());
        String win = notified.get(0).startsWith("win") ? notified.get(0) : notified.get(1);
        String loss = notified.get(0).startsWith("loss") ? notified.get(0) : notified.get(1);
        double price = Double.parseDouble(win.substring(win.lastIndexOf(' ') + 1));
        assertTrue(price >= Double.parseDouble(loss.substring(loss.lastIndexOf(' ') + 1)));
        assertEquals(price / 100, ads.getInterstitialManager().getEcpm("bidding"), 1e-4);

        ads.showInterstitial("bidding", "scene", ads.getActivity());
        await(() -> heard.events.size() == 2);
        assertEquals(Arrays.asList("opened interstitial bidding", "closed interstitial bidding"), heard.events);
    }

    @Test
    public void biddingPlacementWithoutBidHasNothingToShow() throws Exception {
        AdManager ads = startApp(CONFIG);
        await(() -> !logged("ZAD:", "No response for this auction").isEmpty());
        ads.showInterstitial("nobid", "scene", ads.getActivity());
        assertEquals(Arrays.asList("open failed interstitial nobid"), heard.events);
    }

    @Test
    public void wonBidThatAudienceNetworkCannotLoadIsNotShown() throws Exception {
        // No "facebook" partner: Audience Network is not started, so the winning bid's ad fails to load.
        JsonObject config = new JsonParser().parse(CONFIG).getAsJsonObject();
        JsonArray partners = config.getAsJsonArray("partners");
        partners.remove(0);
        setStatic(AudienceNetworkAds.class, "initialized", false);
        AdManager ads = startApp(config.toString());
        await(() -> !logged("FacebookBidder", "win: fb-bid").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
        ads.showInterstitial("bidding", "scene", ads.getActivity());
        assertEquals(Arrays.asList("open failed interstitial bidding"), heard.events);
        // The failed load freed the instance: past the load interval, the next show's cache bids again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        ads.showInterstitial("bidding", "scene", ads.getActivity());
        await(() -> logged("FacebookBidder", "win: fb-bid").size() == 2);
    }

    @Test
    public void expiredBiddingAdIsNotShown() throws Exception {
        AdManager ads = startApp(CONFIG);
        await(() -> ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertFalse(ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
        ads.showInterstitial("bidding", "scene", ads.getActivity());
        assertEquals(Arrays.asList("open failed interstitial bidding"), heard.events);
        // The expired ad is not ready, so the failed show's cache runs a new auction for a fresh ad.
        await(() -> ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
    }
}
