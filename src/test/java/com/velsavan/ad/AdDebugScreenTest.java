/*
 * Walks the started app's ad debug screen under Robolectric. showDebugView starts
 * ZenAdDebugActivity, and after each click or back press the test checks where the navigation
 * controller stands by its current destination id. The first test reads the runtime list rows,
 * opens a placement's page and the floors page, and then leaves the floors page in the middle of a
 * reload. The second test checks that pushing a debug instance twice adds only one debug group.
 */
package com.velsavan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.lorvetor.homedesign.AppStartTest;
import com.velsavan.ad.model.bo.AdInstanceGroup;
import com.velsavan.ad.model.bo.Placement;
import com.velsavan.ad.ui.ZenAdDebugActivity;
import com.velsavan.core.ui.ZenCommonListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdDebugScreenTest {
    /**
     * Casts the found view to TextView, so the id must belong to a text view in that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int destination(Activity debug) {
        // Returns the id of the destination the nav host currently shows; tests compare it with
        // fragment ids.
        return Navigation.findNavController(debug, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void debugScreenListsThePlacementsAndOpensTheirRuntimeAndFloorsPages() throws Exception {
        Activity game = AdTestApp.start(null);
        AdManager.getInstance().showDebugView(game);
        // showDebugView only records an intent, so the test takes that intent from the game's
        // shadow and builds the activity through its full setup.
        ZenAdDebugActivity debug = Robolectric.buildActivity(ZenAdDebugActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The rows must be laid out before getChildAt returns them.
        ListView list = AppStartTest.laidOut(debug, R.id.runtime_listview);
        assertEquals("interstitial", text(list.getChildAt(1), R.id.listitem_title));
        // Only the prefix is checked; the rest of this detail text is not fixed.
        assertTrue(text(list.getChildAt(1), R.id.listitem_adtype_detail).startsWith("interstitial: 2 placements, "));
        View zendebug = list.getChildAt(3);
        assertEquals("zendebug", text(zendebug, R.id.listitem_placement_title));
        // The detail reads as group name, kind letter and loaded count: "default - P - 1 loaded"
        // is the group default, parallel (neither sequential nor bidding), with one ad loaded.
        assertEquals("1 cached\ndefault - P - 1 loaded", text(zendebug, R.id.listitem_placement_detail));

        zendebug.performClick();
        // Navigation happens on the main looper, so the destination changes only after the looper
        // is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.fragment_zen_ad_runtime_placement, destination(debug));
        ListView placement = AppStartTest.laidOut(debug, R.id.placement_content_list);
        View instance = placement.getChildAt(2);
        assertEquals("zendebug-inter", text(instance, R.id.adunit_id));
        assertEquals("Loaded", text(instance, R.id.status));
        // The first row's button starts ZenCommonListActivity; the check reads the next intent the
        // game started.
        placement.getChildAt(0).findViewById(com.velsavan.core.R.id.button).performClick();
        assertEquals(ZenCommonListActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        debug.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back on the runtime list, the first row's button opens the floors page.
        AppStartTest.laidOut(debug, R.id.runtime_listview).getChildAt(0).findViewById(com.velsavan.core.R.id.button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.fragment_zen_ad_floors_debugger, destination(debug));
        ListView floors = AppStartTest.laidOut(debug, R.id.ad_floors_debugger_list);
        assertEquals("interstitial", text(floors.getChildAt(1), com.velsavan.core.R.id.section_title));
        // The ecpm is printed with six decimals, so 6 appears as 6.000000.
        assertEquals("networkName: admob, ecpm: 6.000000", text(floors.getChildAt(2), com.velsavan.core.R.id.subtitle));
        // Reload, then leave the page before the floors come back.
        floors.getChildAt(0).findViewById(com.velsavan.core.R.id.button).performClick();
        debug.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        // The reload's answer arrives only after the page has been left. The destination must stay
        // on the runtime list.
        AdTestApp.idleAdWorker();
        assertEquals(R.id.zenad_runtime_fragment, destination(debug));
    }

    @Test
    public void prepareDebugAdAddsOneDebugGroupToThePlacement() throws Exception {
        AdTestApp.start(null);
        Placement main = AdManager.getInstance().getRewardedVideoManager().getPlacement("main");
        int cached = main.getCachedCount();
        main.pushDebugInstance();
        // The second push comes before the worker runs the first, yet the count must rise by
        // exactly one.
        main.pushDebugInstance();
        AdTestApp.idleAdWorker();
        assertEquals(cached + 1, main.getCachedCount());
        AdInstanceGroup last = main.getAdInstanceGroups().get(main.getAdInstanceGroups().size() - 1);
        // With 2 ads cached before the pushes, the title would read "zendebug - P - 3 loaded".
        assertEquals("zendebug - P - " + (cached + 1) + " loaded", last.getDebugTitle());
        assertEquals(1, main.getAdInstanceGroups().stream().filter(group -> "zendebug".equals(group.getName())).count());
    }
}
