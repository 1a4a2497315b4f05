package com.velsavan.ad.partner;

import android.app.Application;

import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

/**
 * One ad network plugged into the SDK. getName is the partner name used in the ad config.
 * createPartner builds its Partner from the config entry. getInstanceCreator builds its ads.
 * getActivityLifecycleCallback returns the callbacks to register on the Application, or null.
 */
public interface PartnerAdapter {
    String getSDKVersion();

    Application.ActivityLifecycleCallbacks getActivityLifecycleCallback();

    Partner createPartner(AdPartner adPartner);

    InstanceCreator getInstanceCreator();

    String getName();
}
