/*
 * Gives each network's interstitial instance the ad type "interstitial". The network still
 * implements loading, showing, readiness and release.
 */
package com.velsavan.ad.model.bo;

import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * Base of the networks' interstitial instances.
 */
public abstract class InterInstance extends AdInstance {
    /**
     * The adunit group is passed straight to AdInstance.
     */
    public InterInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }
}
