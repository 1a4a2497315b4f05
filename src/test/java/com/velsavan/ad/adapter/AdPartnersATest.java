package com.velsavan.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvetor.homedesign.ZGameActivity;
import com.velsavan.ad.AdListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.AdTestApp;
import com.velsavan.ad.adapter.adcolony.ZenAdColonyAdapter;
import com.velsavan.ad.adapter.admob.ZenAdmobAdapter;
import com.velsavan.ad.adapter.applovin.ZenApplovinAdapter;
import com.velsavan.ad.adapter.bytedance.ZenByteDanceGlobalAdapter;
import com.velsavan.ad.adapter.chartboost.ZenChartboostAdapter;
import com.velsavan.ad.adapter.ironsource.ZenIronSourceAdapter;
import com.velsavan.ad.adapter.mintegral.ZenMIntegralAdapter;
import com.velsavan.ad.adapter.unity.ZenUnityAdapter;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdError;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.partner.AdInstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPartnersATest {
    /** The test app's customizer with these networks: the config's placements hold their ads alone. */
    static class Networks extends AdTestApp.Customizer {
        private final PartnerAdapter[] adapters;

        Networks(PartnerAdapter... adapters) {
            this.adapters = adapters;
        }

        @Override
        protected ArrayList<PartnerAdapter> buildPartnerAdapters() {
            return new ArrayList<>(Arrays.asList(adapters));
        }
    }

    private final List<String> heard = new ArrayList<>();

    private final AdListener adListener = new AdListener() {
        public void onAdOpened(String adType, String slot) { heard.add("opened"); }
        public void onAdClosed(String adType, String slot, boolean isReward) { heard.add(isReward ? "closed rewarded" : "closed"); }
        public void onAdOpenFailed(String adType, String slot) { heard.add("open failed"); }
    };

    /**
     * Launches the game activity with the ads set up for these networks (before the activity's
     * start would set them up with the build's customizer); their partners start from the config
     * and cache.
     */
    private Activity start(PartnerAdapter... adapters) {
        ActivityController<ZGameActivity> launch = Robolectric.buildActivity(ZGameActivity.class);
        AdManager.getInstance().init(launch.get(), new Networks(adapters));
        launch.setup();
        AdTestApp.settle();
        for (PartnerAdapter adapter : adapters) {
            assertTrue(AdManager.getInstance().getPartnerManager().isPartnerIsReadyToUse(adapter.getName()));
            assertEquals(adapter.getSDKVersion(), AdManager.getInstance().getPartnerManager().getPartnerInfo().get(adapter.getName()));
        }
        AdManager.getInstance().addAdListener("interstitial", adListener);
        AdManager.getInstance().addAdListener("rewardedVideo", adListener);
        return launch.get();
    }

    /**
     * Two shows in a row: the one cached ad shows, the second finds none; after the close the
     * placement caches again and shows.
     */
    private void showsTwiceThenAgain(String adType, String... expected) {
        Activity activity = AdManager.getInstance().getActivity();
        Runnable show = "interstitial".equals(adType) ? () -> AdManager.getInstance().showInterstitial("main", "scene", activity)
                : () -> AdManager.getInstance().showRewardedVideo("main", "scene", activity);
        show.run();
        show.run();
        AdTestApp.settle();
        show.run();
        AdTestApp.settle();
        List<String> all = new ArrayList<>(Collections.singletonList("open failed"));
        all.addAll(Arrays.asList(expected));
        all.addAll(Arrays.asList(expected));
        assertEquals(all, heard);
    }

    @Test
    public void applovinRewardedVideoLoadsShowsAndRewards() {
        start(new ZenApplovinAdapter());
        showsTwiceThenAgain("rewardedVideo", "opened", "closed rewarded");
    }

    @Test
    public void unityInterstitialLoadsShowsAndCloses() {
        start(new ZenUnityAdapter());
        showsTwiceThenAgain("interstitial", "opened", "closed");
    }

    @Test
    public void ironSourceRewardedVideoLoadsShowsAndRewards() {
        start(new ZenIronSourceAdapter());
        showsTwiceThenAgain("rewardedVideo", "opened", "closed rewarded");
    }

    @Test
    public void chartboostRewardedVideoLoadsShowsAndRewards() {
        start(new ZenChartboostAdapter());
        showsTwiceThenAgain("rewardedVideo", "opened", "closed rewarded");
    }

    @Test
    public void mintegralRewardedVideoLoadsShowsAndRewards() {
        start(new ZenMIntegralAdapter());
        showsTwiceThenAgain("rewardedVideo", "opened", "closed rewarded");
    }

    @Test
    public void adColonyRewardedVideoLoadsShowsAndRewardsByZone() {
        start(new ZenAdColonyAdapter());
        showsTwiceThenAgain("rewardedVideo", "opened", "closed rewarded");
    }

    /** AdMob and Pangle start from the config, but this app has no instances of theirs to show. */
    @Test
    public void admobAndPangleStartWithNoAdsToShow() {
        Activity activity = start(new ZenAdmobAdapter(), new ZenByteDanceGlobalAdapter());
        AdManager.getInstance().showRewardedVideo("main", "scene", activity);
        assertEquals(Collections.singletonList("open failed"), heard);
    }

    /** An ad id that a network has no ad for fails to load, and what did not load does not show. */
    @Test
    public void eachNetworkReportsLoadFailuresAndShowsNothingUnloaded() {
        PartnerAdapter[] adapters = {new ZenApplovinAdapter(), new ZenUnityAdapter(), new ZenIronSourceAdapter(),
                new ZenChartboostAdapter(), new ZenMIntegralAdapter(), new ZenAdColonyAdapter()};
        start(adapters);
        List<String> events = new ArrayList<>();
        AdInstanceListener listener = new AdInstanceListener() {
            public void onAdClicked(AdInstance ad) { events.add("clicked"); }
            public void onAdClosed(AdInstance ad) { events.add("closed"); }
            public void onAdLoadFailed(AdInstance ad, AdError error) { events.add(ad.adunit.partner + " " + ad.getAdType() + " load failed"); }
            public void onAdLoadSucceed(AdInstance ad) { events.add("loaded"); }
            public void onAdOpenFailed(AdInstance ad, String error) { events.add("open failed"); }
            public void onAdOpened(AdInstance ad) { events.add("opened"); }
            public void onAdRewarded(AdInstance ad) { events.add("rewarded"); }
        };
        List<String> expected = new ArrayList<>();
        for (PartnerAdapter adapter : adapters) {
            Adunit adunit = new Adunit();
            adunit.partner = adapter.getName();
            adunit.id = "";
            for (AdInstance ad : new AdInstance[]{AdInstanceCreator.createInterstitial(adunit, listener, null),
                    AdInstanceCreator.createRewardedVideo(adunit, listener, null)}) {
                if (ad == null) continue; // AdColony has rewarded videos only
                assertNull(ad.checkAndCache());
                AdTestApp.settle();
                assertFalse(ad.show());
                expected.add(adapter.getName() + " " + ad.getAdType() + " load failed");
            }
        }
        assertEquals(expected, events);
    }
}
