package com.velsavan.tracking.manager;

import com.velsavan.tracking.model.po.TKEvent;

/**
 * The SDK's own events (SDKTracker) go to the built-in sdkHTTP provider, whatever the config says.
 */
public class TKInternalManager {
    public static void trackSDKEventWithSdkHttp(TKEvent event) {
        TKManager.getInstance().trackEventByProvider(TKManager.ZENTRACKING_PROVIDER_SDK_HTTP, event);
    }
}
