/*
 * Checks the started app's ad manager. One test shows each ad type and compares, in order, the
 * callbacks recorded by a Heard listener; it presses buttons on the debug ad's screen to trigger
 * open, reward and close. The other test checks that every partner in the config is ready, in the
 * partner manager's order, and that the placements and the interstitial groups come out as
 * expected.
 */
package com.velsavan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;

import com.lorvetor.homedesign.AppStartTest;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.manager.AdPartnerManager;
import com.velsavan.ad.manager.banner.BannerHeightMode;
import com.velsavan.ad.model.bo.AdInstanceGroup;
import com.velsavan.ad.model.bo.Placement;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.core.R;
import com.velsavan.core.ui.ZenCommonListActivity;
import com.velsavan.tracking.TrackingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** Presses the named buttons of the debug ad's screen that the show started. */
    static void press(Activity game, String... buttons) {
        // Each call builds the next intent the game started, so each press must follow exactly one
        // show that opened that screen.
        ZenCommonListActivity screen = Robolectric.buildActivity(ZenCommonListActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ListView list = AppStartTest.laidOut(screen, R.id.list_view);
        for (String label : buttons) {
            // Labels are handled in argument order, and every row is checked for each label. A
            // label with no matching button does nothing.
            for (int i = 0; i < list.getChildCount(); i++) {
                Button button = list.getChildAt(i).findViewById(R.id.button);
                // contentEquals is used because getText returns a CharSequence, not a String.
                if (button != null && label.contentEquals(button.getText())) button.performClick();
            }
        }
    }

    @Test
    public void adsCacheAtStartAndEachShowReachesTheAdListener() throws Exception {
        Activity game = AdTestApp.start(null);
        AdManager ads = AdManager.getInstance();
        AdTestApp.Heard heard = new AdTestApp.Heard().listen("interstitial", "rewardedVideo", "appOpen", "banner");
        Placement interstitial = ads.getInterstitialManager().getPlacement("zendebug");
        assertEquals(1, interstitial.getCachedCount());
        assertTrue(ads.getRewardedVideoManager().hasAd("zendebug"));

        ads.showInterstitial("zendebug", "level_end", game);
        // Showing the ad takes it out of the cache.
        assertEquals(0, interstitial.getCachedCount());
        press(game, "Trigger AdOpened", "Trigger AdClosed");
        ads.showRewardedVideo("zendebug", null, game);
        press(game, "Trigger AdOpened", "Trigger AdRewarded", "Trigger AdClosed");
        // No placement has this slot, so the listener hears only "open failed".
        ads.showInterstitial("nowhere", null, game);
        // From here on, rewarded shows reach no listener, so the expected list holds no third
        // rewarded entry.
        ads.removeAdListener("rewardedVideo", heard);
        ads.showRewardedVideo("zendebug", null, game);
        // The app-open ad's opened and closed events appear without any press.
        ads.showAppOpen("launch", "start", game);
        TrackingTest.idle();
        // No network of this build makes banners: the banner reports that it has no ad.
        ads.showBanner(0, game);
        assertFalse(ads.isBannerShown());
        // The order is the interstitial pair, then the rewarded pair (with its reward), then the
        // unknown slot's failure, then the app-open pair, then the banner's failure.
        assertEquals(Arrays.asList("opened interstitial zendebug", "closed interstitial zendebug",
                "opened rewardedVideo zendebug", "closed rewardedVideo zendebug rewarded",
                "open failed interstitial nowhere", "opened appOpen launch", "closed appOpen launch",
                "open failed banner banner"), heard.events);
        // After the show, the placement caches again, back to one ad.
        assertEquals(1, interstitial.getCachedCount());
    }

    @Test
    public void theAssetConfiguresThePlacementsAndEveryPartnerOfTheCustomizerStarts() throws Exception {
        AdTestApp.start(null);
        AdConfigManager config = AdConfigManager.getInstance();
        AdPartnerManager partnerManager = AdManager.getInstance().getPartnerManager();
        List<String> partners = new ArrayList<>();
        for (AdPartner partner : config.getAdPartnerList()) {
            partners.add(partner.name);
            assertTrue(partner.name, partnerManager.isPartnerIsReadyToUse(partner.name));
        }
        // The partners from the config must match the keys of the partner manager's info in the
        // same order.
        assertEquals(new ArrayList<>(partnerManager.getPartnerInfo().keySet()), partners);
        assertEquals(BannerHeightMode.BannerStandardMode, config.getBannerHeightMode());
        assertEquals("banner", AdManager.getInstance().getBannerManager().getPlacement().getSlot());
        assertTrue(AdManager.getInstance().validateModule().isValid());

        List<String> groups = new ArrayList<>();
        for (AdInstanceGroup group : AdManager.getInstance().getInterstitialManager().getPlacement("main").getAdInstanceGroups()) {
            // Sequential is checked before bidding, so a group that is both is marked S.
            groups.add(group.getName() + (group.isSequentialGroup() ? " S" : group.isBiddingGroup() ? " B" : " P"));
        }
        assertEquals(Arrays.asList("default P", "waterfall S", "bidding B"), groups);
        assertFalse(AdManager.getInstance().getInterstitialManager().hasAd("nowhere"));
    }
}
