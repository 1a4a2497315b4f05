/*
 * Rewarded video instance for IronSource that holds no SDK state of its own: caching, readiness
 * and showing are handed to the IronSourceRVPartnerInstanceConnector singleton. Because the
 * connector is given the instance itself, it can route the SDK's callbacks back here.
 */
package com.velsavan.ad.adapter.ironsource.rewardedvideo;

import com.velsavan.ad.adapter.ironsource.IronSourceRVPartnerInstanceConnector;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * All SDK work goes through the shared rewarded video connector, keyed by this instance.
 */
public class IronSourceRVInstance extends RVInstance {

    public IronSourceRVInstance(Adunit adunit, AdInstanceListener adInstanceListener, AdunitGroup adunitGroup) {
        super(adunit, adInstanceListener, adunitGroup);
    }

    @Override
    public boolean cacheImpl() {
        return IronSourceRVPartnerInstanceConnector.getInstance().cache(this);
    }

    @Override
    public boolean isReady() {
        // Ready only when both the base class state and the connector agree.
        return super.isReady() && IronSourceRVPartnerInstanceConnector.getInstance().isReady(this);
    }

    @Override
    public boolean showImpl() {
        return IronSourceRVPartnerInstanceConnector.getInstance().show(this);
    }

    /**
     * Empty because this object holds no ad to release.
     */
    @Override
    public void releaseAd() {

    }
}
