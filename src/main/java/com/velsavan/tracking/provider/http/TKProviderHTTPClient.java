package com.velsavan.tracking.provider.http;

import com.velsavan.tracking.TKConstants;

/**
 * The game's BI provider ("clientHTTP"), with the URLs the tracking config gives it.
 */
public class TKProviderHTTPClient extends TKProviderHTTP {
    @Override
    public String getProviderName() {
        return TKConstants.ZENTRACKING_PROVIDER_CLIENTHTTP;
    }
}
