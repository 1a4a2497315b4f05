package com.velsavan.tracking.provider.http;

import com.velsavan.tracking.TKConstants;

/**
 * The SDK's own BI provider ("sdkHTTP"): TKManager always adds it, with the BI URLs of ServerInfo.
 */
public class TKProviderSDKHTTP extends TKProviderHTTP {
    @Override
    public String getProviderName() {
        return TKConstants.ZENTRACKING_PROVIDER_SDK_HTTP;
    }
}
