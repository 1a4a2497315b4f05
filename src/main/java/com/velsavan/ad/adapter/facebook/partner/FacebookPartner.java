/*
 * Initializes the Audience Network SDK with test mode on outside production, registers the
 * configured test devices, and reports success to the listener at once without waiting for the
 * SDK.
 */
package com.velsavan.ad.adapter.facebook.partner;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class FacebookPartner extends Partner {
    public FacebookPartner(AdPartner partner) {
        super(partner);
    }

    @Override
    public String getSDKVersion() {
        return "5.5.0";
    }

    @Override
    protected boolean initialize(AdPartner partner, OnInitializeListener listener) {
        AdSettings.setTestMode(!AdManager.isProduction());

        // Takes the application context from the current activity, so AdManager must already hold
        // an activity when this runs.
        AudienceNetworkAds.initialize(AdManager.getInstance().getActivity().getApplicationContext());
        AdSettings.addTestDevices(AdConfigManager.getInstance().getTestDeviceList());

        if(listener!=null) {
            listener.onInitialized(true);
        }
        return true;
    }
}
