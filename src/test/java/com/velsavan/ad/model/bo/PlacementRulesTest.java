/*
 * Checks how a Placement drives the loading of its ad instances under its group rules, in a
 * Robolectric test app with fake networks. Each test builds an AdPlacement from lenient JSON
 * through Gson and wraps it in a Placement. It then calls cache() or cacheWithoutLoadInterval()
 * and plays ad and bid callbacks by hand. Results are read back as per-ad load counts, bid
 * outcomes and the placement's adCacheRecords. The partner and startNetwork helpers register each
 * fake network before a placement is built, so its adunits come out as TestAd instances.
 */
package com.velsavan.ad.model.bo;

import static com.velsavan.ad.model.bo.AdInstanceTest.partner;
import static com.velsavan.ad.model.bo.AdInstanceTest.startNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.AdTestApp;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.manager.AdPlacementManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstanceTest.TestAd;
import com.velsavan.ad.model.bo.AdInstanceTest.TestNetwork;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.AdPlacement;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlacementRulesTest {
    /**
     * Bid response with a fixed price that records whether the placement called notifyWin or
     * notifyLoss on it, so the auction's outcome can be asserted.
     */
    static class Bid extends AdBidResponse {
        final double price;
        boolean won, lost;

        Bid(double price) { this.price = price; }
        public double getPrice() { return price; }
        public void notifyWin() { won = true; }
        public void notifyLoss() { lost = true; }
    }

    /**
     * Ad instance whose bid requests are only recorded: each callback the placement passes in is
     * kept in asked, in call order, so the test can answer them later. cacheWithBidResponse keeps
     * the response it is given and reports success.
     */
    static class BidAd extends TestAd {
        final List<AdBidResponseCallback> asked = new ArrayList<>();
        AdBidResponse cachedWith;

        BidAd(Adunit adunit, AdInstanceListener listener, AdunitGroup group) { super(adunit, listener, group); }
        public void bidWithResponseCallback(AdBidResponseCallback callback) { asked.add(callback); }
        public boolean cacheWithBidResponse(AdBidResponse response) { cachedWith = response; return true; }
    }

    /**
     * Gson's fromJson parses leniently, which accepts the unquoted keys and single-quoted strings
     * these configs use.
     */
    private static AdPlacement config(String json) {
        return new Gson().fromJson(json, AdPlacement.class);
    }

    /**
     * Flattens the groups in the order getAdInstanceGroups returns them, and each group's ads in
     * list order. In the first test this puts adunit a at index 0 and d at index 3.
     */
    private static List<TestAd> ads(Placement placement) {
        List<TestAd> ads = new ArrayList<>();
        for (AdInstanceGroup group : placement.getAdInstanceGroups()) {
            for (AdInstance adInstance : group.adInstanceList) ads.add((TestAd) adInstance);
        }
        return ads;
    }

    /**
     * Snapshot of each ad's load count, index for index with the list passed in.
     */
    private static List<Integer> loads(List<TestAd> ads) {
        List<Integer> loads = new ArrayList<>();
        for (TestAd ad : ads) loads.add(ad.loads);
        return loads;
    }

    @Test
    public void parallelGroupLoadsAllWhileSequentialGroupLoadsOneAfterAnotherWithinTheLoadInterval() {
        startNetwork(new TestNetwork("testnet"), partner("testnet"));
        Placement placement = new Placement("interstitial", config("{slot:'rules', adunitGroup:{"
                + "p:{adunits:[{id:'a',partner:'testnet'},{id:'b',partner:'testnet'}]},"
                + "s:{isSequentialCache:true, adunits:[{id:'c',partner:'testnet'},{id:'d',partner:'testnet'}]}}}"), null);
        List<TestAd> ads = ads(placement);
        // The parallel group p starts both its ads, while the sequential group s starts only c,
        // hence 1, 1, 1, 0.
        placement.cacheWithoutLoadInterval();
        assertEquals(Arrays.asList(1, 1, 1, 0), loads(ads));
        // A failure in the sequential group moves it on to its next ad, d.
        ads.get(2).onAdLoadFailed("no fill");
        assertEquals(Arrays.asList(1, 1, 1, 1), loads(ads));

        // With d loaded and b failed, the next pass reloads only b. Nothing has answered for a
        // yet, and group s already holds a loaded ad, so c is not retried.
        ads.get(3).onAdLoadSucceed();
        ads.get(1).onAdLoadFailed("no fill");
        placement.cacheWithoutLoadInterval();
        assertEquals(Arrays.asList(1, 2, 1, 1), loads(ads));

        ads.get(1).onAdLoadFailed("no fill");
        // cache() honours the load interval. b failed moments ago, so its count stays at 2 until
        // the clock moves on by LOAD_INTERVAL_MS.
        placement.cache();
        assertEquals(2, ads.get(1).loads);
        ShadowSystemClock.advanceBy(Duration.ofMillis(Placement.LOAD_INTERVAL_MS));
        placement.cache();
        assertEquals(Arrays.asList(1, 3, 1, 1), loads(ads));
    }

    @Test
    public void biddingGroupLoadsTheHighestBidAndTellsTheOthersTheyLost() {
        startNetwork(new TestNetwork("bidnet") {
            public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup group) {
                return new BidAd(adunit, listener, group);
            }
        }, partner("bidnet"));
        Placement placement = new Placement("interstitial", config("{slot:'bids', adunitGroup:{bidding:{isBiddingGroup:true, adunits:["
                + "{id:'x',partner:'bidnet',isBidding:true},{id:'y',partner:'bidnet',isBidding:true}]}}}"), null);
        BidAd x = (BidAd) placement.getAdBidInstanceGroup().bidInstanceList.get(0);
        BidAd y = (BidAd) placement.getAdBidInstanceGroup().bidInstanceList.get(1);
        // The first pass asks both bidding ads for a bid; x answers 2 while y has not yet
        // answered.
        placement.cacheWithoutLoadInterval();
        Bid low = new Bid(2), high = new Bid(5);
        x.asked.get(0).onResponse(low);
        // Another pass while y's bid is outstanding asks x nothing new.
        placement.cacheWithoutLoadInterval();
        assertEquals(1, x.asked.size());
        // Once y answers 5, y wins and is loaded through cacheWithBidResponse, and x's 2 is told
        // it lost. x's second answer of 9 on its old callback changes nothing.
        y.asked.get(0).onResponse(high);
        x.asked.get(0).onResponse(new Bid(9));
        assertSame(high, y.cachedWith);
        assertTrue(high.won && low.lost && !high.lost);
        assertNull(x.cachedWith);
        assertTrue(y.isLoading());

        // After y loads, a new pass asks only x again, since y already holds an ad. x's empty bid
        // leaves it uncached and is recorded as "no bid" under a key holding the slot name, and
        // show() returns the loaded y.
        y.onAdLoadSucceed();
        placement.cacheWithoutLoadInterval();
        assertEquals(1, y.asked.size());
        x.asked.get(1).onResponse(AdBidResponse.createEmptyBidResponse());
        assertNull(x.cachedWith);
        assertEquals("no bid", placement.adCacheRecords.get("BidInstanceGroup_bids"));
        assertSame(y, placement.show());
    }

    @Test
    public void limitedBannedAndDisabledLoadAndShowNothing() {
        AdPartner limited = partner("limitnet");
        // A dailyCacheLimit of 1 lets the first of the partner's two adunits load. The second
        // fails its check before loading, and the reason is kept under "AdInstance_" plus its id.
        limited.dailyCacheLimit = 1;
        AdConfigManager.getInstance().getAdPartnerList().add(limited);
        startNetwork(new TestNetwork("limitnet"), limited);
        AdPlacement adPlacement = config("{slot:'limits', adunitGroup:{g:{adunits:[{id:'l1',partner:'limitnet'},{id:'l2',partner:'limitnet'}]}}}");
        Placement placement = new Placement("interstitial", adPlacement, null);
        placement.cacheWithoutLoadInterval();
        assertEquals(Arrays.asList(1, 0), loads(ads(placement)));
        assertEquals("adInstance l2 checked failed", placement.adCacheRecords.get("AdInstance_l2"));

        // Marking the partner banned through the partner manager makes it report not ready to use.
        AdPartner banned = partner("limitnet");
        banned.banned = true;
        AdManager.getInstance().getPartnerManager().updatePartnerBannedStatus(Collections.singletonList(banned));
        assertFalse(AdManager.getInstance().getPartnerManager().isPartnerIsReadyToUse("limitnet"));

        startNetwork(new TestNetwork("testnet"), partner("testnet"));
        AdPlacementManager manager = new AdPlacementManager("interstitial");
        // A placement switched off through setPlacementEnabled neither loads on cache() nor
        // reports an ad. Showing it sends the listener an open failure naming the ad type and
        // slot.
        manager.init(Collections.singletonMap("off", config("{slot:'off', adunitGroup:{g:{adunits:[{id:'o',partner:'testnet'}]}}}")));
        AdTestApp.Heard heard = new AdTestApp.Heard();
        manager.addAdListener(heard);
        manager.setPlacementEnabled("off", false);
        manager.cache();
        assertEquals(Collections.singletonList(0), loads(ads(manager.getPlacement("off"))));
        assertFalse(manager.hasAd("off"));
        manager.show("off", null, null);
        assertEquals(Collections.singletonList("open failed interstitial off"), heard.events);
    }
}
