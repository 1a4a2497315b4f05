/*
 * Initializes the TTAdSdk with the partner's app id and the host application's display name, asks
 * the SDK to request any permissions it needs, then reports success synchronously. getSDKVersion
 * reads the version from the SDK's ad manager.
 */
package com.velsavan.ad.adapter.bytedance.partner;

import android.content.pm.ApplicationInfo;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;

public class ByteDancePartner extends Partner {
    public ByteDancePartner(AdPartner partner) {
        super(partner);
    }

    /**
     * Builds the label passed to the SDK as appName, resolving it through the current activity
     * from AdManager.
     */
    private static String getApplicationName() {
        ApplicationInfo applicationInfo = AdManager.getInstance().getActivity().getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        // Without a label resource the label is stored as plain text
        return labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString()
                : AdManager.getInstance().getActivity().getString(labelRes);
    }

    @Override
    public String getSDKVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    protected boolean initialize(AdPartner partner, OnInitializeListener listener) {
        // A missing partner or app id returns false without initializing the SDK or calling the
        // listener.
        if (partner == null || partner.appId == null) {
            return false;
        }
        // Debug logging is on whenever AdManager is not in production, while texture view,
        // lock-screen pages and multi-process support are all disabled.
        TTAdSdk.init(
                AdManager.getInstance().getActivity(), new TTAdConfig.Builder()
                        .appId(partner.appId)
                        .useTextureView(false)
                        .appName(getApplicationName())
                        .titleBarTheme(1)
                        .allowShowPageWhenScreenLock(false)
                        .debug(!AdManager.isProduction())
                        .supportMultiProcess(false)
                        .build()
        );

        TTAdSdk.getAdManager().requestPermissionIfNecessary(AdManager.getInstance().getActivity());

        if (listener != null) {
            listener.onInitialized(true);
        }

        return true;
    }
}
