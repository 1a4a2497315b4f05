package com.velsavan.ad.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.AdTestApp;
import com.velsavan.tracking.TrackingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Each network of the app's customizer that makes ads, in the started app: the placements that
 * only its adunits serve load, show and report to an AdListener through its SDK's stand-in; a
 * closed ad is followed by the next one. (AdMob and Pangle make none: AdManagerTest starts them.)
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdNetworksTest {
    /** Each network, and whether it has interstitials (all have rewarded videos). */
    @Parameters(name = "{0}")
    public static Collection<Object[]> networks() {
        return Arrays.asList(new Object[][]{{"applovin", true}, {"unity", true}, {"ironSource", true}, {"chartboost", true},
                {"mintegral", true}, {"facebook", true}, {"vungle", true}, {"inmobi", true}, {"adcolony", false}});
    }

    private final String partner;
    private final boolean interstitials;

    public AdNetworksTest(String partner, boolean interstitials) {
        this.partner = partner;
        this.interstitials = interstitials;
    }

    @Test
    public void placementsOfTheNetworkLoadShowAndReportToTheAdListener() throws Exception {
        Activity game = AdTestApp.start(AdTestApp.assetConfigServedBy(partner));
        AdManager ads = AdManager.getInstance();
        AdTestApp.Heard heard = new AdTestApp.Heard().listen("interstitial", "rewardedVideo");
        ads.showInterstitial("main", "scene", game);
        TrackingTest.idle();
        ads.showRewardedVideo("main", "scene", game);
        TrackingTest.idle();
        ads.showRewardedVideo("main", "scene", game);
        TrackingTest.idle();

        List<String> expected = new ArrayList<>(interstitials ? List.of("opened interstitial main", "closed interstitial main")
                : List.of("open failed interstitial main"));
        for (int show = 0; show < 2; show++) {
            expected.addAll(List.of("opened rewardedVideo main", "closed rewardedVideo main rewarded"));
        }
        assertEquals(expected, heard.events);
    }
}
