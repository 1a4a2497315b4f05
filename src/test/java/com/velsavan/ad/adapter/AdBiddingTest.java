/*
 * Runs bidding interstitials in the started app from a config saved for that launch. The auction
 * is checked two ways: through the bidders' log lines, read back from ShadowLog, and through the
 * show callbacks a Heard listener records. Each test starts the app with CONFIG or a variant of
 * it, then waits on the main looper with AdTestApp.await. It then drives shows and simulated time
 * with idleFor to cover four cases: a winning bid, no bid, a won bid whose ad cannot load, and an
 * expired ad.
 */
package com.velsavan.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.AdTestApp;
import com.velsavan.ad.model.bo.AdBidResponse;
import com.velsavan.ad.model.bo.AdInstanceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FB Bidding Kit 2 interstitials in the started app, from an ad config that the config server
 * saved for this launch: "bidding" has two Facebook bidders, "nobid" one with no app id (no token).
 */
@RunWith(RobolectricTestRunner.class)
public class AdBiddingTest {
    /**
     * The config is written with single quotes so it fits inside a Java string. The nobid
     * placement passes an empty app id.
     */
    private static final String CONFIG = "{'partners': [{'name': 'facebook'}, {'name': 'facebookbidding20'}],"
            + " 'interstitial': {'placements': [" + bidding("bidding", "fb-app", "fb-bid-a", "fb-bid-b")
            + ", " + bidding("nobid", "", "fb-bid-c") + "]}}";

    private AdManager ads;
    private AdTestApp.Heard heard;

    /**
     * Builds one placement with a single bidding group holding one bidding adunit, with one bidder
     * per placement id. For example, bidding("nobid", "", "fb-bid-c") gives slot nobid, adunit
     * fbbk20-nobid, and a single bidder with appId '' and id fb-bid-c.
     */
    private static String bidding(String slot, String appId, String... placementIds) {
        StringBuilder bidders = new StringBuilder();
        for (String id : placementIds) {
            // The builder is empty before the first bidder, so the comma is written only between
            // entries.
            bidders.append(bidders.length() == 0 ? "" : ", ").append("{'partner': 'facebook', 'appId': '").append(appId).append("', 'id': '").append(id).append("'}");
        }
        return "{'slot': '" + slot + "', 'adunitGroup': {'bidding': {'isBiddingGroup': true, 'adunits': [{'id': 'fbbk20-" + slot
                + "', 'partner': 'facebookbidding20', 'isBidding': true, 'bidders': [" + bidders + "]}]}}}";
    }

    private void start(String config) throws Exception {
        AdTestApp.start(config);
        ads = AdManager.getInstance();
        // A new listener is made on each start, so heard.events holds only this test's shows.
        heard = new AdTestApp.Heard().listen("interstitial");
    }

    /** What was logged under the tag, starting with one of the prefixes. */
    private static List<String> logged(String tag, String... prefixes) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Every prefix is tried for each item, so a message matching two prefixes is added
            // twice.
            for (String prefix : prefixes) {
                if (item.msg.startsWith(prefix)) messages.add(item.msg);
            }
        }
        return messages;
    }

    private void show(String slot) {
        ads.showInterstitial(slot, "scene", ads.getActivity());
    }

    @Test
    public void biddingPlacementShowsTheHighestBidAndNotifiesIt() throws Exception {
        start(CONFIG);
        AdTestApp.await(() -> ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
        List<String> notified = logged("FacebookBidder", "win: fb-bid", "loss: fb-bid");
        assertEquals(2, notified.size());
        String win = notified.get(0).startsWith("win") ? notified.get(0) : notified.get(1);
        String loss = notified.get(0).startsWith("loss") ? notified.get(0) : notified.get(1);
        // The price is the last space-separated word of the line.
        double price = Double.parseDouble(win.substring(win.lastIndexOf(' ') + 1));
        assertTrue(price >= Double.parseDouble(loss.substring(loss.lastIndexOf(' ') + 1)));
        // The placement's ecpm is the winning price divided by 100; a win at 250 gives an ecpm of
        // 2.5.
        assertEquals(price / 100, ads.getInterstitialManager().getEcpm("bidding"), 1e-4);

        show("bidding");
        AdTestApp.await(() -> heard.events.size() == 2);
        assertEquals(Arrays.asList("opened interstitial bidding", "closed interstitial bidding"), heard.events);
    }

    @Test
    public void biddingPlacementWithoutBidHasNothingToShow() throws Exception {
        start(CONFIG);
        // Waits until the auction has logged that it got no response.
        AdTestApp.await(() -> !logged("ZAD:", "No response for this auction").isEmpty());
        show("nobid");
        assertEquals(Arrays.asList("open failed interstitial nobid"), heard.events);
        // A bid request gets one answer, and no second, empty one a second later.
        AdInstanceGroup group = ads.getInterstitialManager().getPlacement("nobid").getAdInstanceGroups().get(0);
        List<AdBidResponse> answers = new ArrayList<>();
        // Bids directly on a new instance of the group's first adunit. Two seconds of simulated
        // time then pass, and exactly one answer must have come back.
        group.createAdInstanceBy("interstitial", group.adunitGroup.adunits.get(0)).bidWithResponseCallback(answers::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, answers.size());
    }

    @Test
    public void wonBidThatAudienceNetworkCannotLoadIsNotShown() throws Exception {
        // No "facebook" partner: Audience Network is not started, so the winning bid's ad fails to load.
        AdTestApp.setStatic(AudienceNetworkAds.class, "initialized", false);
        // Removes the first partner entry from CONFIG, leaving only the bidding partner.
        start(CONFIG.replace("{'name': 'facebook'}, ", ""));
        AdTestApp.await(() -> !logged("FacebookBidder", "win: fb-bid").isEmpty());
        // Lets the failed load reach the placement before the test checks readiness.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
        show("bidding");
        assertEquals(Arrays.asList("open failed interstitial bidding"), heard.events);
        // The failed load freed the instance: past the load interval, the next show's cache bids again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        show("bidding");
        // A second win line shows that a new auction ran.
        AdTestApp.await(() -> logged("FacebookBidder", "win: fb-bid").size() == 2);
    }

    @Test
    public void expiredBiddingAdIsNotShown() throws Exception {
        start(CONFIG);
        AdTestApp.await(() -> ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
        // Sixty-one simulated minutes pass, which makes the cached ad expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertFalse(ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
        show("bidding");
        assertEquals(Arrays.asList("open failed interstitial bidding"), heard.events);
        // The expired ad is not ready, so the failed show's cache runs a new auction for a fresh ad.
        AdTestApp.await(() -> ads.getInterstitialManager().getPlacement("bidding").hasReadyAd());
    }
}
