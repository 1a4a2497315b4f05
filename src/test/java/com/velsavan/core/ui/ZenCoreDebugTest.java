/*
 * Checks the core debug screen: a registered test module is listed by ZenCoreDebugActivity with
 * its version, readiness and issue count. The row's button opens the module's own debug view.
 * Tapping the row navigates to the issues fragment, which lists the module's issues under a
 * header. The debug activity is built from the intent CoreWrapper.showDebugView starts on a plain
 * activity.
 */
package com.velsavan.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.lorvetor.homedesign.AppStartTest;
import com.velsavan.core.R;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.modules.SDKModule;
import com.velsavan.core.wrapper.CoreWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZenCoreDebugTest {
    /** A module as the tracking module registers itself, with one validation issue. */
    static class TrackingModule extends SDKModule {
        /**
         * The activity that showDebugView was last called with, so the test can check the debug
         * screen passes itself.
         */
        Activity debugViewShownOn;

        @Override public ModuleType getModuleType() { return ModuleType.ZENTracking; }
        @Override public String getModuleVersion() { return "2.1"; }
        @Override public boolean isReady() { return true; }
        @Override public void showDebugView(Activity activity) { debugViewShownOn = activity; }

        /**
         * One issue, so the row reads "issues: 1" and the issues screen shows a header and one
         * entry.
         */
        @Override public ZenModuleValidationResult validateModule() {
            ZenModuleValidationResult result = new ZenModuleValidationResult();
            result.addIssue("bi server", "no server url in the config");
            return result;
        }
    }

    @Test
    public void debugViewListsTheModulesAndOpensTheirIssuesAndDebugViews() {
        TrackingModule module = new TrackingModule();
        // Registered before the module list is read and the screen opens, so the title's count and
        // the row index match what the screen shows.
        ZenApp.INSTANCE.getModuleManager().registerModule(module);
        // The app's own modules are listed too (those built so far), in the order they registered.
        List<SDKModule> modules = ZenApp.INSTANCE.getModuleManager().getModules();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CoreWrapper.showDebugView(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        ZenCoreDebugActivity debug = Robolectric.buildActivity(ZenCoreDebugActivity.class, started).setup().get();

        assertEquals("Zen SDK " + ZenApp.getSdkVersion() + ", modules: " + modules.size(),
                ((TextView) debug.findViewById(R.id.core_modules_title)).getText().toString());
        // The module's row sits at its index in the registration order.
        View row = AppStartTest.laidOut(debug, R.id.core_modules_list).getChildAt(modules.indexOf(module));
        assertEquals("ZenTracking", ((TextView) row.findViewById(R.id.module_title)).getText().toString());
        assertEquals("version:2.1, isReady: true, issues: 1", ((TextView) row.findViewById(R.id.module_version)).getText().toString());
        // The row's own button calls showDebugView with the debug activity itself.
        row.findViewById(R.id.module_open_debug_view).performClick();
        assertSame(debug, module.debugViewShownOn);

        // Tapping the rest of the row navigates to fragment_module_issues; idling the looper lets
        // the navigation finish before the destination is read.
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.fragment_module_issues,
                Navigation.findNavController(debug, R.id.nav_host_fragment).getCurrentDestination().getId());
        ListView issues = AppStartTest.laidOut(debug, R.id.module_issues_list);
        // Row 0 is the section header naming the module and its issue count; row 1 holds the
        // issue's text.
        assertEquals("ZenTracking issues: 1", ((TextView) issues.getChildAt(0).findViewById(R.id.section_title)).getText().toString());
        assertEquals("no server url in the config", ((TextView) issues.getChildAt(1).findViewById(R.id.subtitle)).getText().toString());
    }
}
