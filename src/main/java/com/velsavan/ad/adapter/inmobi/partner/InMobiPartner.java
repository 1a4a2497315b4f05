/*
 * Initializes the InMobi SDK with the partner's account id and a consent object that declares GDPR
 * consent as available.
 */
package com.velsavan.ad.adapter.inmobi.partner;

import com.inmobi.sdk.InMobiSdk;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiPartner extends Partner {

    public InMobiPartner(AdPartner partnerInfo) {
        super(partnerInfo);
    }

    @Override
    public String getSDKVersion() {
        return InMobiSdk.getVersion();
    }

    @Override
    protected boolean initialize(AdPartner info, OnInitializeListener listener) {
        // Without an account id nothing is initialized and false is returned. The listener is not
        // called in that case.
        if (info == null || info.accountId == null) {
            return false;
        }

        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", true);
            consent.put("gdpr", "1"); // GDPR默认选1
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InMobiSdk.init(AdManager.getInstance().getActivity().getApplicationContext(), info.accountId, consent);

        // Success is reported right after InMobiSdk.init returns, without waiting on any SDK
        // callback.
        if(listener != null) {
            listener.onInitialized(true);
        }
        return true;
    }
}
