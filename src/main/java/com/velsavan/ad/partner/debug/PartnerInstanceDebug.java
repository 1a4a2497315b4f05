/*
 * Serves as both adapter and creator for the "zendebug" partner: getInstanceCreator returns this
 * same object, and each interstitial or rewarded instance is also given this object. Its Partner
 * reports a successful initialization at once. Banner requests return null, so a zendebug banner
 * adunit gets no instance through AdInstanceCreator.
 */
package com.velsavan.ad.partner.debug;

import android.app.Application;

import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.bo.debug.DebugInterInstance;
import com.velsavan.ad.model.bo.debug.DebugRVInstance;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.InstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;

/**
 * The "zendebug" partner: no SDK, ready as soon as it starts; its interstitial and rewarded video
 * ads are the debug ads, which load at once and open a screen whose buttons fire the callbacks.
 */
public class PartnerInstanceDebug implements PartnerAdapter, InstanceCreator {
    /**
     * Must equal the partner field of the adunits in the ad config, because AdInstanceCreator
     * finds adapters by this name.
     */
    public static final String NAME = "zendebug";

    @Override
    public String getSDKVersion() {
        return "1.0";
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallback() {
        // Null means no lifecycle callbacks are registered for this partner.
        return null;
    }

    @Override
    public Partner createPartner(AdPartner adPartner) {
        return new Partner(adPartner) {
            @Override
            public String getSDKVersion() {
                return PartnerInstanceDebug.this.getSDKVersion();
            }

            @Override
            protected boolean initialize(AdPartner partner, OnInitializeListener listener) {
                // The listener hears success on the calling thread before initialize returns true.
                // A null listener is allowed and simply skipped.
                if (listener != null) {
                    listener.onInitialized(true);
                }
                return true;
            }
        };
    }

    @Override
    public InstanceCreator getInstanceCreator() {
        return this;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        // There is no debug banner, so both banner methods return null.
        return null;
    }

    @Override
    public AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener) {
        return null;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        return new DebugInterInstance(adunit, listener, adunitGroup, this);
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        return new DebugRVInstance(adunit, listener, adunitGroup, this);
    }
}
