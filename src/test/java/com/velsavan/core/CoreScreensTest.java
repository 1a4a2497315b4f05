/*
 * Drives the CoreWrapper screens in a Robolectric activity: the user-consent dialog, the HTML
 * dialog with its script bridge, in-app review and the China mainland check. Dialogs are found
 * through Robolectric's shadows and clicked or cancelled directly. The main looper is idled so
 * pending main-thread work runs before the asserts. Each callback appends a line to calls, so one
 * list assertion checks both which callbacks ran and their order.
 */
package com.velsavan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.velsavan.core.wrapper.CoreWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Log of callback results; JUnit builds a new instance for each test, so every test starts
     * with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Progress listener for promptUserConsentImmediately; it logs "shown" when the dialog appears
     * and then the result it is given.
     */
    private final ZenUserConsentProgressListener progress = new ZenUserConsentProgressListener() {
        @Override public void onUserConsentShown() { calls.add("shown"); }
        @Override public void onUserConsentResult(boolean got) { calls.add("consent " + got); }
    };

    @Test
    public void consentIsAskedUntilAcceptedThenStored() {
        // No consent is stored yet, so the prompt would show at once.
        assertTrue(CoreWrapper.isUserConsentWillShowImmediately());
        CoreWrapper.promptUserConsentWithCallback(activity, got -> calls.add("consent " + got));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Privacy update", shadowOf(dialog).getTitle().toString());
        // Accepting stores the consent with type "gdpr" and ends the need to ask.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(ZenApp.INSTANCE.getUserConsent().getHasGotUserConsent());
        assertEquals("gdpr", ZenApp.INSTANCE.getUserConsent().getConsentType());
        assertFalse(CoreWrapper.isUserConsentWillShowImmediately());
        // With consent stored, later prompts show no dialog. The immediate prompt still reports
        // "consent true", though not "shown", which gives the list its second entry.
        ShadowAlertDialog.reset();
        CoreWrapper.promptUserConsent(activity);
        CoreWrapper.promptUserConsentImmediately(activity, progress);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("consent true", "consent true"), calls);
    }

    @Test
    public void dismissedConsentIsNotStoredAndUrlConsentIsNotAskedAgain() {
        // With a null activity neither call logs anything, so calls holds only what the real
        // dialog reports.
        CoreWrapper.promptUserConsentWithCallback(null, got -> calls.add("no activity"));
        CoreWrapper.promptUserConsentImmediately(null, progress);
        CoreWrapper.promptUserConsentImmediately(activity, progress);
        // Cancelling counts as a refusal: the listener hears "shown" then "consent false". Nothing
        // is stored, so the prompt would still show.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("shown", "consent false"), calls);
        assertTrue(CoreWrapper.isUserConsentWillShowImmediately());

        // Consent given with a URL also ends the prompt and is kept in the "zen_user_consent"
        // preferences under "consentUrl".
        CoreWrapper.setGotUserConsentWithUrl("https://game.example/privacy");
        assertFalse(CoreWrapper.isUserConsentWillShowImmediately());
        assertEquals("https://game.example/privacy", RuntimeEnvironment.getApplication()
                .getSharedPreferences("zen_user_consent", Context.MODE_PRIVATE).getString("consentUrl", null));
    }

    @Test
    public void htmlDialogShowsThePageAndReportsItsEvents() throws Exception {
        CoreWrapper.showHTMLDialog(activity, "<h1>News</h1>", new ZenHTMLListener() {
            @Override public void onHTMLEvent(String event) { calls.add("event " + event); }
            @Override public void onHTMLDialogClosed() { calls.add("closed"); }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page is loaded as data into the dialog's WebView, so the test reads back exactly the
        // string passed in.
        WebView webView = dialog.findViewById(R.id.webview);
        assertEquals("<h1>News</h1>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // What the page's script would call.
        Object bridge = shadowOf(webView).getJavascriptInterface("ZenHTML");
        // The bridge is reached by reflection, by method name, as the script would call it.
        // onEvent arrives as onHTMLEvent, and close dismisses the dialog and reports
        // onHTMLDialogClosed.
        bridge.getClass().getMethod("onEvent", String.class).invoke(bridge, "play");
        bridge.getClass().getMethod("setShownInOnlyOnceMode", String.class).invoke(bridge, "news_v1");
        bridge.getClass().getMethod("close").invoke(bridge);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("event play", "closed"), calls);
        // setShownInOnlyOnceMode records the key, so later checks find it even with a null
        // activity, while another key stays unset.
        assertTrue(CoreWrapper.isHTMLDialogShownInOnlyOnceMode(activity, "news_v1"));
        assertTrue(CoreWrapper.isHTMLDialogShownInOnlyOnceMode(null, "news_v1"));
        assertFalse(CoreWrapper.isHTMLDialogShownInOnlyOnceMode(activity, "news_v2"));
    }

    @Test
    public void reviewCompletesItsCallback() {
        // The review callback runs once the looper idles. With a null activity it is still called,
        // and a null callback is accepted without a log entry.
        CoreWrapper.showInAppReviews(activity, () -> calls.add("review done"));
        ShadowLooper.idleMainLooper();
        CoreWrapper.showInAppReviews(null, () -> calls.add("no activity"));
        CoreWrapper.showInAppReviews(null, null);
        assertEquals(Arrays.asList("review done", "no activity"), calls);
    }

    @Test
    public void chinaMainlandIsDecidedBySimThenNetworkThenLocale() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        ZenAppSecurityListener listener = inChina -> calls.add(String.valueOf(inChina));
        // The SIM country wins over the network country: "cn" on the SIM answers true though the
        // network says "us".
        shadowOf(telephony).setSimCountryIso("cn");
        shadowOf(telephony).setNetworkCountryIso("us");
        CoreWrapper.checkUserInChinaMainland(activity, listener);
        // With the SIM country cleared and a null activity, the answer is false.
        shadowOf(telephony).setSimCountryIso("");
        CoreWrapper.checkUserInChinaMainland(null, listener);
        // With both countries empty, the default locale decides and China gives true. The locale
        // is set to US afterwards because Locale.setDefault is process-wide.
        shadowOf(telephony).setNetworkCountryIso("");
        Locale.setDefault(Locale.CHINA);
        CoreWrapper.checkUserInChinaMainland(activity, listener);
        Locale.setDefault(Locale.US);
        assertEquals(Arrays.asList("true", "false", "true"), calls);
    }
}
