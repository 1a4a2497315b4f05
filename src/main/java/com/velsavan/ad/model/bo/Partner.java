package com.velsavan.ad.model.bo;

import com.velsavan.ad.message.PartnerIsReadyMessage;
import com.velsavan.ad.model.po.AdPartner;

import org.greenrobot.eventbus.EventBus;

/**
 * One ad network started from its config entry. A network's partner implements getSDKVersion and
 * initialize, which starts its SDK and tells the listener when the SDK is up (initialize returns
 * false when it could not even start). AdPartnerManager calls init: once the listener hears
 * success, the partner is ready and PartnerIsReadyMessage is posted on EventBus.
 */
public abstract class Partner {
    public interface OnInitializeListener {
        void onInitialized(boolean succeed);
    }

    private final AdPartner adPartner;
    private volatile boolean ready;

    public Partner(AdPartner adPartner) {
        this.adPartner = adPartner;
    }

    public abstract String getSDKVersion();

    protected abstract boolean initialize(AdPartner adPartner, OnInitializeListener listener);

    public AdPartner getAdPartner() {
        return adPartner;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean init(final OnInitializeListener listener) {
        return initialize(adPartner, succeed -> {
            ready = succeed;
            if (succeed) {
                EventBus.getDefault().post(new PartnerIsReadyMessage(this));
            }
            if (listener != null) {
                listener.onInitialized(succeed);
            }
        });
    }
}
