/*
 * Chartboost interstitial instance that keeps no ad state of its own. It delegates caching,
 * readiness and showing to the shared ChartboostPartnerInstanceConnector singleton, passing itself
 * in each call.
 */
package com.velsavan.ad.adapter.chartboost.interstitial;

import com.velsavan.ad.adapter.chartboost.ChartboostPartnerInstanceConnector;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.InterInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class ChartboostInterInstance extends InterInstance {
    public ChartboostInterInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);
    }

    /**
     * Left empty because this class keeps no ad reference to clear.
     */
    @Override
    public void releaseAd() {

    }

    @Override
    public boolean cacheImpl() {
        return ChartboostPartnerInstanceConnector.getInstance().cache(this);
    }

    @Override
    public boolean isReady() {
        // The base check runs first, so the connector is queried only when super.isReady() is
        // true.
        return super.isReady() && ChartboostPartnerInstanceConnector.getInstance().isReady(this);
    }

    @Override
    public boolean showImpl() {
        return ChartboostPartnerInstanceConnector.getInstance().show(this);
    }
}
