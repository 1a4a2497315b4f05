/*
 * Fetches the tracking module's JSON from the config manager, checks its tag, then parses the
 * events and providers arrays with Gson into the two lists the getters return. loadConfig must run
 * before the getters give configured data; each failure logs and returns false.
 */
package com.velsavan.tracking.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velsavan.core.LogTool;
import com.velsavan.core.config.ZenConfigManager;
import com.velsavan.core.modules.SDKModule;
import com.velsavan.tracking.TKConstants;
import com.velsavan.tracking.model.po.TKEventModel;
import com.velsavan.tracking.model.po.TKProviderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "tracking" section of the app config: {"tag": TK_CONFIG_TAG, "providers": [...],
 * "events": [...]}. Without a valid section both lists stay empty (and modifiable).
 */
public class TKConfigLoader {
    private static final String TAG = "tortanix";
    private List<TKEventModel> eventModels = new ArrayList<>();
    private List<TKProviderModel> providerModels = new ArrayList<>();

    public boolean loadConfig() {
        JsonObject config = ZenConfigManager.getInstance().getConfig(SDKModule.ModuleType.ZENTracking);
        if (config == null) {
            LogTool.e(TAG, "TKConfigLoader: the app config has no tracking section.");
            return false;
        }

        try {
            // A tag that is not a JSON string makes getAsString throw, which the catch below turns
            // into false, the same as a mismatch.
            if (!config.has("tag") || !TKConstants.TK_CONFIG_TAG.equals(config.get("tag").getAsString())) {
                LogTool.e(TAG, "TKConfigLoader: tag mismatch, expecting: %s", TKConstants.TK_CONFIG_TAG);
                return false;
            }
            Gson gson = new Gson();
            // A section without events or providers keeps that list empty and still returns true.
            if (config.has("events")) {
                // The events list is replaced before providers are parsed, so a bad providers
                // array returns false with the events already loaded.
                eventModels = gson.fromJson(config.get("events"), new TypeToken<ArrayList<TKEventModel>>() {}.getType());
            }
            if (config.has("providers")) {
                providerModels = gson.fromJson(config.get("providers"), new TypeToken<ArrayList<TKProviderModel>>() {}.getType());
            }
        } catch (Exception e) {
            LogTool.e(TAG, "TKConfigLoader: invalid tracking config: %s", e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TKEventModel> getEventModels() {
        return eventModels;
    }

    public List<TKProviderModel> getProviderModels() {
        return providerModels;
    }
}
