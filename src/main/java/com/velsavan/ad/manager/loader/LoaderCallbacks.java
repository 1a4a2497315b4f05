package com.velsavan.ad.manager.loader;

import com.google.gson.JsonObject;

/**
 * Callbacks of the ad config loaders.
 */
public class LoaderCallbacks {
    public interface ConfigCallback {
        void onConfigLoaded(JsonObject config, boolean success, String message);
    }
}
