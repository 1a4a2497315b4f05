/*
 * Configures and starts the Chartboost SDK for one partner entry and reports its SDK version.
 * Initialization checks the app id and signature, sets behavioral data-use consent, installs a
 * temporary delegate and starts the SDK. Once the SDK reports it is initialized, the listener
 * hears of success and the shared delegate from ChartboostPartnerInstanceConnector takes over all
 * SDK callbacks.
 */
package com.velsavan.ad.adapter.chartboost.partner;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.adapter.chartboost.ChartboostPartnerInstanceConnector;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class ChartboostPartner extends Partner {
    public ChartboostPartner(AdPartner adPartner) {
        super(adPartner);
    }

    @Override
    public String getSDKVersion() {
        return Chartboost.getSDKVersion();
    }

    /**
     * Returns true as soon as the start is requested; success reaches the listener only later,
     * through didInitialize, and nothing here reports false to it.
     */
    @Override protected boolean initialize(AdPartner adPartner, final OnInitializeListener listener) {
        if(adPartner == null || adPartner.appId==null || adPartner.appSignature==null) {
            LogTool.e("ZAD:", "ChartboostPartner invalid partner config.");
            return false;
        }
        Chartboost.getPIDataUseConsent().getValue();
        Chartboost.setPIDataUseConsent(AdManager.getInstance().getActivity(),
                Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
        Chartboost.setActivityCallbacks(true);
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didInitialize() {
                LogTool.e("ZAD:", "Chartboost init succeed");
                if(listener!=null) {
                    listener.onInitialized(true);
                }

                // After init the connector's delegate receives the SDK's ad callbacks, and with
                // auto caching off ads load only when an instance asks the connector.
                Chartboost.setDelegate(ChartboostPartnerInstanceConnector.getInstance()
                        .getChartboostDelegate());
                Chartboost.setAutoCacheAds(false);
            }
        });
        
        Chartboost.startWithAppId(AdManager.getInstance().getActivity(), adPartner.appId,
                adPartner.appSignature);
        return true;
    }


    public void setChartboostDelegate(final ChartboostDelegate chartboostDelegate) {

        Chartboost.setDelegate(chartboostDelegate);
    }


}
