package com.velsavan.ad.partner;

import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

/**
 * Builds a network's ad instances for its adunits; null where the network has no such ad.
 */
public interface InstanceCreator {
    AdInstance createBanner(Adunit adunit, AdInstanceListener listener);

    AdInstance createBannerV2(Adunit adunit, AdInstanceListener listener);

    AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup);

    AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup);
}
