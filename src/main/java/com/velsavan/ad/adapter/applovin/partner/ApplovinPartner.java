/*
 * Starts the AppLovin SDK with the application context and reports its version constant.
 * initialize returns true at once, while the listener learns of success only when the SDK's
 * initialization callback fires.
 */
package com.velsavan.ad.adapter.applovin.partner;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class ApplovinPartner extends Partner {
    public ApplovinPartner(AdPartner partner) {
        super(partner);
    }

    @Override
    public String getSDKVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    protected boolean initialize(AdPartner partner, OnInitializeListener listener) {
        AppLovinSdk.initializeSdk(AdManager.getInstance().getActivity().getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                if (listener != null) {
                    listener.onInitialized(true);
                }
            }
        });
        return true;
    }

}
