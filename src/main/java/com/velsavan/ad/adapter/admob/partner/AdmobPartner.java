/*
 * Initializes the Google Mobile Ads SDK for a partner and reports its version string.
 */
package com.velsavan.ad.adapter.admob.partner;

import com.google.android.gms.ads.MobileAds;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class AdmobPartner extends Partner {
    public AdmobPartner(AdPartner partner) {
        super(partner);
    }

    @Override
    public String getSDKVersion() {
        return MobileAds.getVersionString();
    }

    @Override
    protected boolean initialize(AdPartner partner, OnInitializeListener listener) {
        // Reads the app id from getAdPartner() rather than the partner argument, and reports
        // success to the listener as soon as this call returns, without waiting for any SDK
        // callback.
        MobileAds.initialize(AdManager.getInstance().getActivity(), getAdPartner().appId);
        if (listener != null) {
            listener.onInitialized(true);
        }
        return true;
    }
}
