/*
 * Looks up the adapter registered under an adunit's partner name and asks that adapter's
 * InstanceCreator for the ad. Every create method returns null when no adapter matches. The
 * adapter table is static and shared, so an adapter must be registered before any create call for
 * its partner.
 */
package com.velsavan.ad.partner;

import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.core.LogTool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates an adunit's instance through the adapter registered under the adunit's partner name.
 * AdPartnerManager registers the adapters.
 */
public class AdInstanceCreator {
    private static final String TAG = "ZAD:AdInstanceCreator";
    /**
     * Keyed by PartnerAdapter.getName. A ConcurrentHashMap takes no null key, so registering an
     * adapter whose name is null throws.
     */
    private static final Map<String, PartnerAdapter> adapters = new ConcurrentHashMap<>();

    public static void registerPartnerAdapter(PartnerAdapter adapter) {
        // A second adapter with the same name replaces the first.
        adapters.put(adapter.getName(), adapter);
    }

    private static InstanceCreator getInstanceCreator(Adunit adunit) {
        // A null adunit or a null partner counts as an unknown partner instead of throwing.
        PartnerAdapter adapter = adunit == null || adunit.partner == null ? null : adapters.get(adunit.partner);
        if (adapter == null) {
            LogTool.e(TAG, "no partner adapter for adunit " + (adunit == null ? null : adunit.partner));
            return null;
        }
        return adapter.getInstanceCreator();
    }

    /**
     * No network has an app-open ad of its own: an app-open adunit is shown as its partner's
     * interstitial.
     */
    public static AdInstance createAppOpen(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        return createInterstitial(adunit, listener, adunitGroup);
    }

    public static AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        InstanceCreator creator = getInstanceCreator(adunit);
        // Callers get the same null here whether no adapter matched or the adapter has no such ad.
        return creator == null ? null : creator.createInterstitial(adunit, listener, adunitGroup);
    }

    public static AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        InstanceCreator creator = getInstanceCreator(adunit);
        return creator == null ? null : creator.createRewardedVideo(adunit, listener, adunitGroup);
    }

    public static AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        InstanceCreator creator = getInstanceCreator(adunit);
        return creator == null ? null : creator.createBanner(adunit, listener);
    }
}
