/*
 * Rewarded-video instance that hands caching, readiness and showing to the shared
 * ChartboostPartnerInstanceConnector, passing itself so the connector can tell instances apart.
 */
package com.velsavan.ad.adapter.chartboost.rewardedvideo;

import com.velsavan.ad.adapter.chartboost.ChartboostPartnerInstanceConnector;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.RVInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class ChartboostRVInstance extends RVInstance {

    public ChartboostRVInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adGroup) {
        super(adunit, listener, adGroup);
    }

    @Override
    public boolean cacheImpl() {
        return ChartboostPartnerInstanceConnector.getInstance().cache(this);
    }

    @Override
    public boolean isReady() {
        // Both must agree: the base-class state and the connector's view of the ad loaded for this
        // instance.
        return super.isReady() &&
                ChartboostPartnerInstanceConnector.getInstance().isReady(this);
    }

    @Override
    public boolean showImpl() {
        return ChartboostPartnerInstanceConnector.getInstance().show(this);
    }

    @Override
    public void releaseAd() {

    }
}
