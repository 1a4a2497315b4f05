/*
 * Starts the Facebook bidding manager as a mediation partner and passes its single completion
 * callback on to the partner's initialize listener.
 */
package com.velsavan.ad.adapter.fbbidding20.partner;

import com.velsavan.ad.adapter.fbbidding20.manager.FBBidding20Manager;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class Bidding20Partner extends Partner {

    public Bidding20Partner(AdPartner partnerInfo) {
        super(partnerInfo);
    }

    @Override
    protected boolean initialize(AdPartner info, OnInitializeListener listener) {
        // initialize returns true at once. The listener hears success only after the token task
        // finishes, and it is always told true, whether or not a token was stored.
        FBBidding20Manager.getInstance().init(new FBBidding20Manager.Listener() {
            @Override
            public void onInitialized() {
                if (listener != null) {
                    listener.onInitialized(true);
                }
            }
        });

        return true;
    }

    @Override
    public String getSDKVersion() {
        return "1.0";
    }
}
