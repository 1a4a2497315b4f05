/*
 * Fetches the list of ad configurations for the running app from the ad config server and hands
 * them to a listener as ConfigInfo objects. The loader needs an executor when it is built.
 * loadAdminConfigList runs a blocking JSON POST on that executor, parses the reply as a JSON array
 * with Gson, and calls the listener on the same executor thread. The server address is read from
 * AdManager each time the URL is built.
 */
package com.velsavan.ad.manager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velsavan.ad.AdManager;
import com.velsavan.core.LogTool;
import com.velsavan.core.network.ZenHTTP;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class AdConfigListLoader {

    /**
     * Gson fills these fields by matching JSON keys to field names, so renaming a field silently
     * drops that value.
     */
    public class ConfigInfo {
        public int experiment_group_id;
        public String experiment_name;
        public String channel;
        public String platform;
        public int adgroup_id;
        public String adgroup_name;
        public int configVersion;
        public String appId;
        public String country;
        /**
         * Only appId, platform and experiment_group_id are written. All other fields are left out
         * of the object.
         */
        public JsonObject toJsonObject() {
            JsonObject object = new JsonObject();
            object.addProperty("appId", this.appId);
            object.addProperty("platform", this.platform);
            object.addProperty("experiment_group_id", this.experiment_group_id);
            return object;
        }
    }

    public interface OnConfigListLoadedListener {
        void onConfigListLoaded(List<ConfigInfo> configInfoList);
        void onError(String message);
    }


    public ExecutorService executor;
    /**
     * A null executor fails here, so loadAdminConfigList can submit without checking.
     */
    public AdConfigListLoader(ExecutorService executor) {
        if (executor == null) {
            throw new RuntimeException("Invalid input parameter.");
        }
        this.executor = executor;
    }

    /**
     * The request runs on the executor, and the listener is called on that thread. Any failure is
     * logged and reported through onError.
     */
    public void loadAdminConfigList(OnConfigListLoadedListener listener) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject payload = new JsonObject();
                    // This needs a current activity. If there is none, the resulting exception is
                    // caught below and reported.
                    payload.addProperty("appId",  AdManager.getInstance().getActivity().getPackageName());
                    payload.addProperty("platform",  "android");
                    payload.addProperty("gameVersion",  "*");

                    // The request blocks this executor thread until the reply arrives. A body that
                    // is not a JSON array throws and lands in the catch below.
                    JsonArray responseJson = JsonParser.parseString(ZenHTTP.INSTANCE.postJsonToUrlWithResultSync(null, payload.toString(), getConfigListUrl(), true)).getAsJsonArray();
                    Type listType = new TypeToken<ArrayList<ConfigInfo>>() {}.getType();
                    // Keys with no matching field are ignored. Missing keys leave the field at its
                    // default, 0 for numbers and null for strings.
                    List<ConfigInfo> responseList= new Gson().fromJson(responseJson, listType);

                    if (listener != null) {
                        listener.onConfigListLoaded(responseList);
                    }
                } catch (Exception e) {
                    LogTool.e("ZAD:", e.getLocalizedMessage());
                    if (listener != null) {
                        listener.onError(e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    public final String getConfigListUrl() {
        // The path is appended after a slash, so a server URL that already ends in a slash yields
        // a doubled slash.
        return String.format("%s/api3/admin/list_ad_config", AdManager.getInstance().getAdConfigServerUrl());
    }
}
