/*
 * Checks the ad instance lifecycle, partner readiness and the routing of SDK callbacks, using
 * TestAd, an interstitial that counts its loads, shows and releases, and TestNetwork, which
 * creates it. The first test registers TestNetwork with the started app's partner manager so that
 * AdInstanceGroup.create can build instances. It then steps one instance through a failed start,
 * loading, a load failure, a load success, a show and a close. The second test drives a Partner's
 * SDK listener by hand and watches for the EventBus message. The third calls a
 * PartnerInstanceConnector with adunit ids.
 */
package com.velsavan.ad.model.bo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.manager.AdPartnerManager;
import com.velsavan.ad.message.PartnerIsReadyMessage;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;
import com.velsavan.ad.partner.PartnerInstanceConnector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdInstanceTest {
    /**
     * cacheStarts sets what cacheImpl returns, which lets a test make the start of a load fail.
     */
    static class TestAd extends InterInstance {
        boolean cacheStarts = true;
        int loads, shows, releases;

        TestAd(Adunit adunit, AdInstanceListener listener, AdunitGroup group) {
            super(adunit, listener, group);
        }

        @Override
        protected boolean cacheImpl() {
            loads++;
            return cacheStarts;
        }

        @Override
        protected boolean showImpl() {
            shows++;
            return true;
        }

        @Override
        public void releaseAd() {
            releases++;
        }
    }

    /**
     * Acts as both the partner adapter and its own instance creator. It makes interstitials only;
     * every other creator returns null.
     */
    static class TestNetwork implements PartnerAdapter, InstanceCreator {
        final String name;

        TestNetwork(String name) { this.name = name; }

        public String getSDKVersion() { return "1"; }
        public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() { return null; }
        public Partner createPartner(AdPartner adPartner) {
            return new Partner(adPartner) {
                public String getSDKVersion() { return "1"; }
                // Reports success at once, so the partner is ready as soon as it is started.
                protected boolean initialize(AdPartner partner, OnInitializeListener listener) {
                    listener.onInitialized(true);
                    return true;
                }
            };
        }
        public InstanceCreator getInstanceCreator() { return this; }
        public String getName() { return name; }
        public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) { return null; }
        public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) { return null; }
        public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup group) { return null; }
        public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup group) {
            return new TestAd(adunit, listener, group);
        }
    }

    private static Adunit adunit(String partner, String id) {
        Adunit adunit = new Adunit();
        adunit.partner = partner;
        adunit.id = id;
        return adunit;
    }

    /** The started app's partner manager makes the test network's instances and starts its partners. */
    static void startNetwork(PartnerAdapter network, AdPartner... partners) {
        AdPartnerManager partnerManager = AdManager.getInstance().getPartnerManager();
        // The adapter has to be registered before initPartners, so the partner manager can find
        // the network by name.
        partnerManager.registerPartnerAdapters(Arrays.asList(network), RuntimeEnvironment.getApplication());
        partnerManager.initPartners(Arrays.asList(partners), null);
    }

    static AdPartner partner(String name) {
        AdPartner partner = new AdPartner();
        partner.name = name;
        return partner;
    }

    @Test
    public void instanceLoadsShowsAndClosesThroughItsGroupAndPlacement() {
        startNetwork(new TestNetwork("testnet"), partner("testnet"));
        AdunitGroup config = new AdunitGroup();
        config.name = "default";
        config.adunits = Arrays.asList(adunit("nonet", "x"), adunit("testnet", "a"));
        Placement placement = new Placement("interstitial", "main");
        AdInstanceGroup group = AdInstanceGroup.create(placement, config);
        assertEquals(1, group.adInstanceList.size());
        TestAd ad = (TestAd) group.adInstanceList.get(0);

        ad.cacheStarts = false;
        // The start fails, so the instance stays Idle and the placement records the reason under
        // "AdInstance_" plus the id.
        group.cache();
        assertEquals(AdInstance.Status.Idle, ad.getStatus());
        assertEquals("adInstance a failed to start caching", placement.adCacheRecords.get("AdInstance_a"));

        ad.cacheStarts = true;
        assertNull(ad.checkAndCache());
        assertTrue(ad.isLoading());
        assertNotNull(ad.checkAndCache());
        ad.onAdLoadFailed("no fill");
        assertNull(ad.checkAndCache());
        // An instance that is not ready does not show.
        assertFalse(ad.show());
        ad.onAdLoadSucceed();
        assertTrue(ad.isReady());
        // Once loaded, the ad is the placement's only instance.
        assertArrayEquals(new AdInstance[]{ad}, placement.getAdInstanceArray());
        assertEquals("adInstance a is loaded", ad.checkAndCache().getErrorMessage());
        assertEquals(3, ad.loads);

        assertTrue(ad.show());
        ad.onAdOpened();
        // Caching is refused while the ad is showing.
        assertNotNull(ad.checkAndCache());
        ad.onAdClosed();
        assertEquals(AdInstance.Status.Idle, ad.getStatus());
        // Closing releases the ad once and returns it to Idle.
        assertEquals(1, ad.releases);
        assertFalse(ad.isShowing);

        ad.onAdLoadSucceed();
        ad.show();
        // A failed open after a show empties the placement's cache and leaves the ad Idle.
        ad.onAdOpenFailed();
        assertEquals(0, placement.getCachedCount());
        assertEquals(AdInstance.Status.Idle, ad.getStatus());
    }

    /**
     * Filled by onPartnerReady from EventBus messages, but only while this test object is
     * registered.
     */
    private final List<Partner> readyPartners = new ArrayList<>();

    @Subscribe
    public void onPartnerReady(PartnerIsReadyMessage message) {
        readyPartners.add(message.getPartner());
    }

    @Test
    public void partnerIsReadyOnlyAfterItsSdkReportsSuccess() {
        List<Partner.OnInitializeListener> sdkListeners = new ArrayList<>();
        Partner partner = new Partner(new AdPartner()) {
            public String getSDKVersion() { return "1"; }
            protected boolean initialize(AdPartner adPartner, OnInitializeListener listener) {
                // Keeps the SDK listener so the test can report results later, by hand.
                sdkListeners.add(listener);
                return true;
            }
        };
        List<Boolean> heard = new ArrayList<>();
        // Unregistering in finally removes the subscriber even if an assertion fails.
        EventBus.getDefault().register(this);
        try {
            assertTrue(partner.init(heard::add));
            assertFalse(partner.isReady());
            // A failed report leaves the partner unready and posts no message, but init's listener
            // still hears false.
            sdkListeners.get(0).onInitialized(false);
            assertFalse(partner.isReady());
            assertTrue(readyPartners.isEmpty());
            sdkListeners.get(0).onInitialized(true);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(partner.isReady());
        // init's listener hears each report in order: first the failure, then the success.
        assertEquals(Arrays.asList(false, true), heard);
        assertEquals(1, readyPartners.size());
        assertSame(partner, readyPartners.get(0));
    }

    @Test
    public void connectorRoutesSdkCallbacksByAdunitId() {
        // Only isReady and show are overridden; cache and onAdLoadSucceed come from the connector
        // itself.
        PartnerInstanceConnector connector = new PartnerInstanceConnector() {
            public boolean isReady(AdInstance adInstance) { return false; }
            public boolean show(AdInstance adInstance) { return false; }
        };
        Placement placement = new Placement("interstitial", "main");
        AdInstanceGroup group = new AdInstanceGroup(placement, null);
        // The group is passed in as the instance's listener, so load results reach the placement
        // through it.
        TestAd ad = new TestAd(adunit("testnet", "a"), group, null);
        // A null instance is not cached; caching the ad files it under its adunit id, a.
        assertFalse(connector.cache(null));
        assertTrue(connector.cache(ad));
        // No instance has id b, so the callback changes nothing.
        connector.onAdLoadSucceed("b");
        assertEquals(0, placement.getCachedCount());
        connector.onAdLoadSucceed("a");
        assertTrue(ad.isReady());
        assertEquals(1, placement.getCachedCount());
    }
}
