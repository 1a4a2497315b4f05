/*
 * Starts the Vungle SDK with the config's app id and the application context, then reports the
 * outcome to the listener asynchronously. Returning true only means initialization was started;
 * success or failure arrives later through onSuccess or onError. The early checks return false
 * synchronously without notifying the listener.
 */
package com.velsavan.ad.adapter.vungle.partner;

import android.os.Build;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.velsavan.ad.AdManager;
import com.velsavan.core.LogTool;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class VunglePartner extends Partner {

    public VunglePartner(AdPartner partnerConfig) {
        super(partnerConfig);
    }

    @Override
    protected boolean initialize(final AdPartner partnerConfig, final OnInitializeListener listener) {
        // A missing config or app id stops here.
        if (partnerConfig == null || partnerConfig.appId == null) {
            LogTool.e("ZAD:", "Vungle invalid partner config.");
            return false;
        }
        // Once the SDK is up, any further call returns false and the listener hears nothing.
        if (Vungle.isInitialized()) {
            LogTool.e("ZAD:", "Vungle is already initialized.");
            return false;
        }
        // Only a Build.DEVICE exactly equal to "x86" is treated as an emulator and skipped.
        if (Build.DEVICE.equals("x86")) {
            LogTool.e("ZAD:", "Vungle is not suitable to initialize on simulator devices.");
            return false;
        }
        LogTool.e("ZAD:", "Vungle init...");
        // Uses the application context of the manager's current activity.
        Vungle.init(partnerConfig.appId, AdManager.getInstance().getActivity().getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                LogTool.e("ZAD:", "Vungle init succeed");
                if (listener != null) {
                    listener.onInitialized(true);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogTool.e("ZAD:", "Vungle init failed : " + throwable.getLocalizedMessage());
                if (listener != null) {
                    listener.onInitialized(false);
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                LogTool.e("ZAD:", "Vungle auto cached : " + placementId);
            }
        });
        return true;
    }

    @Override
    public String getSDKVersion() {
        return "6.4.11";
    }
}
