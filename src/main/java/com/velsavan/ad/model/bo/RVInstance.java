/*
 * Gives each network's rewarded video instance the ad type "rewardedVideo". The network still
 * implements loading, showing, readiness and release.
 */
package com.velsavan.ad.model.bo;

import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * Base of the networks' rewarded video instances.
 */
public abstract class RVInstance extends AdInstance {
    /**
     * The adunit group is passed straight to AdInstance.
     */
    public RVInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    @Override
    public String getAdType() {
        return "rewardedVideo";
    }
}
