/*
 * Robolectric tests of app start-up. launch resolves the single manifest launcher activity and
 * runs it through setup, and laidOut forces a list to create its rows. One test checks that every
 * SDK module whose class is on the classpath was created at start-up, and that the launcher
 * activity passes activity results to a module registered afterwards. The other checks that a new
 * intent reaches the messaging forwarding service with its action, data and extras.
 */
package com.lorvetor.homedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.google.firebase.messaging.MessageForwardingService;
import com.velsavan.core.ZenApp;
import com.velsavan.core.modules.SDKModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Launches the activity that the manifest names as launcher, as the home screen would. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity must answer the launcher intent; none or several fail here instead
        // of launching an arbitrary one.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // on screen.
        return Robolectric.buildActivity(launcher, main).setup();
    }

    /** The list of a screen, laid out so that its rows exist. */
    public static ListView laidOut(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // Measure specs of 0 mean unspecified. Laying out over a 1000 by 5000 box then makes the
        // ListView create child views for its adapter rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    @Test
    public void launcherStartsTheModulesOnceAndHandsThemActivityResults() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZGameApplication);
        assertSame(RuntimeEnvironment.getApplication(), ZenApp.INSTANCE.getApplication());
        List<String> expected = new ArrayList<>();
        for (String name : SDKModule.getAllModuleClassNames()) {
            // Class.forName works as a presence check: a module class this app lacks is simply
            // left out of the expected list.
            try {
                Class.forName(name);
                expected.add(name);
            } catch (ClassNotFoundException absent) {
                // push and iap have no classes in this app
            }
        }
        List<String> created = new ArrayList<>();
        for (SDKModule module : ZenApp.INSTANCE.getModuleManager().getModules()) {
            created.add(module.getClass().getName());
        }
        // Equal sizes plus containsAll mean the created modules match the expected names, apart
        // from order.
        assertEquals(expected.size(), created.size());
        assertTrue(created.containsAll(expected));

        Activity activity = launch().get();
        assertTrue(activity instanceof ZGameActivity);
        List<Integer> results = new ArrayList<>();
        // Registered after start-up to show that the manager accepts a late module and that the
        // activity still reaches it. The module records each request code it receives.
        ZenApp.INSTANCE.getModuleManager().registerModule(new SDKModule() {
            @Override public ModuleType getModuleType() { return ModuleType.ZENIap; }
            @Override public String getModuleVersion() { return "test"; }
            @Override public boolean isReady() { return true; }
            @Override public void showDebugView(Activity a) { }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { results.add(requestCode); }
        });
        ((ZGameActivity) activity).onActivityResult(7, Activity.RESULT_OK, new Intent());
        // Request code 7 must arrive exactly once.
        assertEquals(List.of(7), results);
        // registerModule added exactly one module to those created at start-up.
        assertEquals(created.size() + 1, ZenApp.INSTANCE.getModuleManager().getModules().size());
    }

    @Test
    public void newIntentIsForwardedToTheMessagingService() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        controller.newIntent(new Intent().setData(Uri.parse("zgame://push")).putExtra("message", "hello"));
        // getNextStartedService returns the oldest service start not yet read, so this is the
        // first service started since launch.
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        // The forwarded intent carries the receive action plus the same extra and data URI that
        // were given to the activity.
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("hello", forwarded.getStringExtra("message"));
        assertEquals(Uri.parse("zgame://push"), forwarded.getData());
    }
}
