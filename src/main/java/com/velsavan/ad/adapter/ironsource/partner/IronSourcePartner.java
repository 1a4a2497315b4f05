/*
 * Initializes ironSource in demand-only mode, once per configured ad type. Before starting each
 * unit, it wires that type to the shared listener from its connector singleton.
 */
package com.velsavan.ad.adapter.ironsource.partner;

import com.ironsource.mediationsdk.IronSource;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.adapter.ironsource.IronSourceInterPartnerInstanceConnector;
import com.velsavan.ad.adapter.ironsource.IronSourceRVPartnerInstanceConnector;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class IronSourcePartner extends Partner {

    public IronSourcePartner(AdPartner partnerInfo) {
        super(partnerInfo);
    }

    @Override
    protected boolean initialize(AdPartner info, OnInitializeListener listener) {
        // All three fields are required. If one is missing, this is logged and initialization
        // fails with false without calling the listener.
        if (info == null || info.appId == null || info.adType == null) {
            LogTool.e("ZAD:", "IronSourcePartner, invalid ironsource partner config.");
            return false;
        }

        // Each entry of adType is handled separately. Entries other than "interstitial" and
        // "rewardedVideo" are skipped, and a duplicate entry repeats the listener and init calls.
        for (String type : info.adType) {
            switch (type) {
                case "interstitial":
                    // The connector's listener is set before initISDemandOnly so that SDK events
                    // for this unit type have a receiver from the start.
                    IronSource.setISDemandOnlyInterstitialListener(
                            IronSourceInterPartnerInstanceConnector.getInstance().getInterListener()
                    );
                    IronSource.initISDemandOnly(
                            AdManager.getInstance().getActivity(),
                            info.appId,
                            IronSource.AD_UNIT.INTERSTITIAL
                    );
                    break;
                case "rewardedVideo":
                    IronSource.setISDemandOnlyRewardedVideoListener(
                            IronSourceRVPartnerInstanceConnector.getInstance().getRVListener()
                    );
                    IronSource.initISDemandOnly(
                            AdManager.getInstance().getActivity(),
                            info.appId,
                            IronSource.AD_UNIT.REWARDED_VIDEO
                    );
                    break;
            }
        }

        // Success is reported synchronously after the loop, even when adType is empty or holds no
        // recognized types.
        if(listener != null) {
            listener.onInitialized(true);
        }
        return true;
    }

    @Override
    public String getSDKVersion() {
        return "6.10.2";
    }
}
