/*
 * Initializes Unity Ads from the partner config, registering the shared connector as the SDK
 * listener so ad events reach the tracked instances.
 */
package com.velsavan.ad.adapter.unity.partner;

import com.unity3d.ads.UnityAds;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.adapter.unity.UnityPartnerInstanceConnector;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class UnityPartner extends Partner {
    public UnityPartner(AdPartner partner) {
        super(partner);
    }

    @Override
    public String getSDKVersion() {
        return UnityAds.getVersion();
    }

    @Override
    protected boolean initialize(AdPartner partnerConfig, OnInitializeListener listener) {
        // A missing config or app id returns false and never calls the listener.
        if (partnerConfig == null || partnerConfig.appId == null) {
            LogTool.e("ZAD:", "UnityPartner invalid partner config.");
            return false;
        }
        // The last argument turns on test mode outside production. The listener is told success as
        // soon as this call returns, not on an SDK callback.
        UnityAds.initialize(AdManager.getInstance().getActivity(), partnerConfig.appId, UnityPartnerInstanceConnector.getInstance(), !AdManager.isProduction());
        if (listener != null) {
            listener.onInitialized(true);
        }
        return true;
    }
}
