package com.velsavan.ad.message;

import com.velsavan.ad.model.bo.Partner;

/**
 * Posted on EventBus when a partner's SDK has started.
 */
public class PartnerIsReadyMessage {
    private final Partner partner;

    public PartnerIsReadyMessage(Partner partner) {
        this.partner = partner;
    }

    public Partner getPartner() {
        return partner;
    }
}
