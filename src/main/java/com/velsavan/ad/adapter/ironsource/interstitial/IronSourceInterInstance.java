/*
 * Runs an interstitial through IronSource by handing cache, readiness and show to the shared
 * IronSourceInterPartnerInstanceConnector, passing itself so the connector can use its ad unit.
 */
package com.velsavan.ad.adapter.ironsource.interstitial;

import com.velsavan.ad.adapter.ironsource.IronSourceInterPartnerInstanceConnector;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.InterInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class IronSourceInterInstance extends InterInstance {

    public IronSourceInterInstance(Adunit adunit, AdInstanceListener adInstanceListener, AdunitGroup adunitGroup) {
        super(adunit, adInstanceListener, adunitGroup);
    }


    @Override
    public boolean cacheImpl() {

        return IronSourceInterPartnerInstanceConnector.getInstance().cache(this);
    }

    @Override
    public boolean isReady() {
        // Both the base instance state and the connector's SDK check must agree; the base check
        // runs first and short-circuits the SDK call when it fails.
        return super.isReady() && IronSourceInterPartnerInstanceConnector.getInstance().isReady(this);
    }

    @Override
    public boolean showImpl() {
        return IronSourceInterPartnerInstanceConnector.getInstance().show(this);
    }

    @Override
    public void releaseAd() {

    }
}
