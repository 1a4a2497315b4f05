/*
 * Starts the AdColony SDK for a partner and reports its SDK version. initialize configures the SDK
 * with the partner's app id and zone list, installs the reward listener shared with the
 * rewarded-video instances, then reports success synchronously.
 */
package com.velsavan.ad.adapter.adcolony.partner;

import com.adcolony.sdk.AdColony;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.adapter.adcolony.rewardedvideo.AdColonyRVInstance;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class AdColonyPartner extends Partner {
    public AdColonyPartner(AdPartner partner) {
        super(partner);
    }

    @Override
    public String getSDKVersion() {
        return AdColony.getSDKVersion();
    }

    @Override
    protected boolean initialize(AdPartner partner, OnInitializeListener listener) {
        // If any of these is missing, the method returns false before the SDK is touched, and the
        // listener is not called.
        if (partner == null || partner.appId == null || partner.zones == null) {
            return false;
        }
        String[] zones = new String[partner.zones.size()];
        AdColony.configure(AdManager.getInstance().getActivity(), partner.appId, partner.zones.toArray(zones));
        AdColony.setRewardListener(AdColonyRVInstance.getRewardListener());
        if (listener != null) {
            listener.onInitialized(true);
        }
        return true;
    }

}
