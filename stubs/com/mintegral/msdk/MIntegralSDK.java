// Stand-in for the Mintegral SDK, an ad service not rebuilt here: init with an app id and key
// starts it; the video handlers load only once it is started.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";
    private volatile boolean initialized;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        String appId = configuration.get(APP_ID), appKey = configuration.get(APP_KEY);
        initialized = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }

    /** The stand-in's own: whether init has started the SDK. */
    public boolean isInitialized() {
        return initialized;
    }
}
