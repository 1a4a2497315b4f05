package com.velsavan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;

import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.manager.banner.BannerHeightMode;
import com.velsavan.ad.model.bo.AdInstanceGroup;
import com.velsavan.ad.model.bo.Placement;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.core.R;
import com.velsavan.core.ui.ZenCommonListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    public static class Heard implements AdListener {
        public final List<String> events = new ArrayList<>();

        public void onAdOpened(String adType, String slot) { events.add("opened " + adType + " " + slot); }
        public void onAdClosed(String adType, String slot, boolean isReward) { events.add("closed " + adType + " " + slot + (isReward ? " rewarded" : "")); }
        public void onAdOpenFailed(String adType, String slot) { events.add("open failed " + adType + " " + slot); }
    }

    /** Presses the named buttons of the debug ad's screen that the show started. */
    static void press(Activity game, String... buttons) {
        ZenCommonListActivity screen = Robolectric.buildActivity(ZenCommonListActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ListView list = AdTestApp.laidOut(screen, R.id.list_view);
        for (String label : buttons) {
            for (int i = 0; i < list.getChildCount(); i++) {
                Button button = list.getChildAt(i).findViewById(R.id.button);
                if (button != null && label.contentEquals(button.getText())) button.performClick();
            }
        }
    }

    @Test
    public void debugAdsCacheAtStartAndTheirShowsReachTheAdListener() {
        Activity game = AdTestApp.start();
        AdManager ads = AdManager.getInstance();
        Heard heard = new Heard();
        ads.addAdListener("interstitial", heard);
        ads.addAdListener("rewardedVideo", heard);
        Placement interstitial = ads.getInterstitialManager().getPlacement("zendebug");
        assertEquals(1, interstitial.getCachedCount());
        assertTrue(ads.getRewardedVideoManager().hasAd("zendebug"));

        ads.showInterstitial("zendebug", "level_end", game);
        assertEquals(0, interstitial.getCachedCount());
        press(game, "Trigger AdOpened", "Trigger AdClosed");
        ads.showRewardedVideo("zendebug", null, game);
        press(game, "Trigger AdOpened", "Trigger AdRewarded", "Trigger AdClosed");
        ads.showInterstitial("nowhere", null, game);
        ads.removeAdListener("rewardedVideo", heard);
        ads.showRewardedVideo("zendebug", null, game);
        assertEquals(Arrays.asList("opened interstitial zendebug", "closed interstitial zendebug",
                "opened rewardedVideo zendebug", "closed rewardedVideo zendebug rewarded",
                "open failed interstitial nowhere"), heard.events);

        AdTestApp.settle();
        assertEquals(1, interstitial.getCachedCount());
    }

    @Test
    public void theAssetConfiguresEveryPartnerAndThePlacementGroups() {
        AdTestApp.start();
        AdConfigManager config = AdConfigManager.getInstance();
        List<String> partners = new ArrayList<>();
        for (AdPartner partner : config.getAdPartnerList()) partners.add(partner.name);
        assertEquals(Arrays.asList("admob", "facebook", "facebookbidding20", "vungle", "inmobi", "ironSource",
                "adcolony", "applovin", "bytedance", "chartboost", "unity", "mintegral", "zendebug"), partners);
        assertTrue(AdManager.getInstance().getPartnerManager().isPartnerIsReadyToUse("zendebug"));
        assertEquals(BannerHeightMode.BannerStandardMode, config.getBannerHeightMode());
        assertEquals("banner", AdManager.getInstance().getBannerManager().getPlacement().getSlot());
        assertEquals("launch", AdManager.getInstance().getAppOpenManager().getPlacementsArray().get(0).getSlot());
        assertTrue(AdManager.getInstance().validateModule().isValid());

        List<String> groups = new ArrayList<>();
        for (AdInstanceGroup group : AdManager.getInstance().getInterstitialManager().getPlacement("main").getAdInstanceGroups()) {
            groups.add(group.getName() + (group.isSequentialGroup() ? " S" : group.isBiddingGroup() ? " B" : " P"));
        }
        assertEquals(Arrays.asList("default P", "waterfall S", "bidding B"), groups);
        assertFalse(AdManager.getInstance().getInterstitialManager().hasAd("nowhere"));
    }
}
