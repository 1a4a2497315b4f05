package com.lorvetor.homedesign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.manager.AdPartnerManager;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.modules.SDKModule;
import com.velsavan.core.network.ZenHTTP;
import com.velsavan.tracking.TrackingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: `mvn -q test -Dtest=StartApp` (README). Android (Robolectric)
 * creates ZGameApplication and launches the launcher activity; this prints the modules and their
 * validation, the ad partners, and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = AppStartTest.launch().get();
        // The modules' init posted to the SDK handler thread has run before they are validated.
        TrackingTest.idle();
        System.out.println("Started " + activity.getClass().getName() + " in " + ZenApp.INSTANCE.getApplication().getClass().getName()
                + ", SDK " + ZenApp.getSdkVersion());
        for (SDKModule module : ZenApp.INSTANCE.getModuleManager().getModules()) {
            ZenModuleValidationResult validation = module.validateModule();
            System.out.println("  module " + module.getModuleName() + " (" + module.dumpModuleStatus() + "): "
                    + (validation == null || validation.isValid() ? "valid" : "issues " + validation.getIssues()));
        }
        // The ad partners that the app's customizer started from the ad config.
        AdPartnerManager partners = AdManager.getInstance().getPartnerManager();
        for (Map.Entry<String, String> partner : partners.getPartnerInfo().entrySet()) {
            System.out.println("  ad partner " + partner.getKey() + " " + partner.getValue() + ": "
                    + (partners.isPartnerIsReadyToUse(partner.getKey()) ? "ready" : "not started"));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
        if (System.getProperty(ZenHTTP.SERVER_PROPERTY) != null) {
            // Against the replacement server the app runs on for its first requests: the tracking
            // queue's first sends and the ad config request, 20 s after the ads started.
            for (int second = 0; second < 25; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(400);
            }
            System.out.println("Ran 25 s against " + System.getProperty(ZenHTTP.SERVER_PROPERTY));
        }
    }
}
