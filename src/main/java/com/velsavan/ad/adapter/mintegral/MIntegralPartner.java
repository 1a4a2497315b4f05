/*
 * Initializes the Mintegral SDK from the partner's app id and key. The setup runs on the UI thread
 * of the ad manager's activity, so initialize returns true before the SDK is ready. The listener
 * is called afterwards on that thread.
 */
package com.velsavan.ad.adapter.mintegral;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.velsavan.ad.AdManager;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

import java.util.Map;

public class MIntegralPartner extends Partner {
    public MIntegralPartner(AdPartner partnerInfo) {
        super(partnerInfo);
    }

    @Override
    public String getSDKVersion() {
        // The version comes from a string resource read through the activity, so the activity must
        // be available when this is called.
        return AdManager.getInstance().getActivity().getString(R.string.MSDK_VERSION);
    }

    @Override
    protected boolean initialize(final AdPartner info, final OnInitializeListener listener) {
        // Both credentials are required. Otherwise the problem is logged and false is returned
        // without posting any work.
        if (info == null || info.appId == null || info.appKey == null) {
            LogTool.e("ZAD:", "MIntegralPartner, invalid mintegral partner config.");
            return false;
        }

        AdManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                // The configuration map built from the credentials is passed to init together with
                // the application instance.
                Map<String, String> map = sdk.getMTGConfigurationMap(info.appId, info.appKey);
                sdk.init(map, AdManager.getInstance().getActivity().getApplication());

                if (listener != null) {
                    listener.onInitialized(true);
                }
            }
        });
        return true;
    }
}
