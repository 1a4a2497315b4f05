/*
 * Fetches the ad configuration from a server URL and checks it. The caller fills an
 * AdConfigParamBuilder and passes its build() output to load. load hands the params to the
 * inherited loadConfig and adapts that result into the ConfigCallback argument order. This class
 * supplies the base loader's two hooks: getResponseFromServer does the HTTP post and JSON parse,
 * and handleJsonResponse checks the reply, updates partner banned flags and sends an
 * "ad_config_loaded" tracking event.
 */
package com.velsavan.ad.manager.loader;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsavan.ad.AdManager;
import com.velsavan.core.LogTool;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.tracking.AdTracker;
import com.velsavan.core.ZenApp;
import com.velsavan.core.config.loader.ZenConfigLoaderBase;
import com.velsavan.core.network.ZenHTTP;
import com.velsavan.core.util.DeviceTool;

import java.util.List;
import java.util.Map;

public class AdConfigLoader extends ZenConfigLoaderBase {

    /**
     * Target of every post in getResponseFromServer; it is set once by the constructor but stays
     * public and writable.
     */
    public String apiUrl;

    public AdConfigLoader(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * Posts params to apiUrl off the main thread; the callback gets the reply, whether it passed
     * the checks, and why not.
     */
    public void load(JsonObject params, LoaderCallbacks.ConfigCallback callback) {
        loadConfig(params, (isValid, config, reason) -> callback.onConfigLoaded(config, isValid, reason));
    }

    /**
     * Keys each entry by partner name, so a repeated name overwrites the earlier entry. "banned"
     * is written only when true. "version" comes from the partner manager's info map, and Gson
     * stores it as JSON null when that map has no entry for the name. If anything throws, the
     * error is logged and the entries built so far are returned.
     */
    public final JsonObject buildPartnersJson(List<AdPartner> partners) {
        JsonObject partnersJson = new JsonObject();

        try {
            Map<String, String> partnerInfo = AdManager.getInstance().getPartnerManager().getPartnerInfo();
            for (int i = 0; i < partners.size(); i++) {
                AdPartner partner = partners.get(i);
                String name = partner.name;
                JsonObject itemJson = new JsonObject();
                itemJson.addProperty("name", name);
                if (partner.banned) {
                    itemJson.addProperty("banned", partner.banned);
                }
                itemJson.addProperty("version", partnerInfo.get(name));
                partnersJson.add(name, itemJson);
            }
        } catch (Exception e) {
            LogTool.e("tortanix AdConfigLoader->", e.getLocalizedMessage());
        }

        return partnersJson;
    }

    @Override
    public JsonObject getResponseFromServer(JsonObject params) {
        // Stays null on every failure path, so callers get null for a missing, empty or unparsable
        // reply.
        JsonObject result = null;
        try {
            // A null params object is sent as an empty body instead of the text "null".
            String resultString = ZenHTTP.INSTANCE.postJsonToUrlWithResultSync(null, params == null ? "" : params.toString(), apiUrl, true);
            if (resultString == null || resultString.isEmpty()) {
                LogTool.e("tortanix AdConfigLoader->", "Empty result while get response from server with params : " + params + ", apiUrl : " + apiUrl);
                return result;
            }
            // Throws, and so ends up in the catch with a null result, when the reply is not JSON
            // or is a JSON array or primitive.
            result = JsonParser.parseString(resultString).getAsJsonObject();
        } catch (Exception e) {
            LogTool.e("tortanix AdConfigLoader->", "Failed to get response from server with params : " + params);
        }

        return result;
    }

    @Override
    public ZenConfigLoaderBase.CheckResult handleJsonResponse(JsonObject jsonResponse) {
        ZenConfigLoaderBase.CheckResult checkResult = new ZenConfigLoaderBase.CheckResult();
        try {
            AdTracker adTracker = new AdTracker("ad_config_loaded");

            // A server-side "error" field alone is enough to make the reply invalid, even when
            // every later check passes.
            if (jsonResponse.has("error")) {
                checkResult.reason = jsonResponse.get("error").getAsString();
                LogTool.e("tortanix AdConfigLoader->", "Get response from server failed: " + checkResult.reason);
            }

            // The tag must match this exact literal; a missing key or any other value fails.
            if (!jsonResponse.has("tag") || jsonResponse.get("tag").getAsString() == null || !jsonResponse.get("tag").getAsString().equals("zenjoy-ads-3.0")) {
                LogTool.e("tortanix AdConfigLoader->", "invalid config get from server! tag mismatch!");
                LogTool.e("tortanix AdConfigLoader->", "tag from json: " + (jsonResponse.get("tag") == null ? "null" : jsonResponse.get("tag").getAsString()) + " expecting: zenjoy-ads-3.0");
                checkResult.reason = "tag mismatch";
            }

            // Only version 1 is accepted.
            if (!jsonResponse.has("version") || jsonResponse.get("version").getAsInt() != 1) {
                LogTool.e("tortanix AdConfigLoader->", "invalid config get from server, version mismatch");
                checkResult.reason = "version mismatch";
            }

            // Requires "partners" plus at least one of the four ad type sections; having any
            // single section is enough.
            if (!jsonResponse.has("partners") || !(jsonResponse.has("interstitial") || jsonResponse.has("rewardedVideo") || jsonResponse.has("banner") || jsonResponse.has("appOpen"))) {
                LogTool.e("tortanix AdConfigLoader->", "invalid config get from server! no partners or no [adtype] settings!");
                checkResult.reason = "no partners or no [adtype] settings";
            }

            if (!TextUtils.isEmpty(checkResult.reason)) {
                adTracker.addProperty("reason", checkResult.reason);
            } else {
                checkResult.isValid = true;
            }
            adTracker.addProperty("isValid", checkResult.isValid);

            List<AdPartner> partners = AdConfigManager.getInstance().parsePartnerList(jsonResponse.getAsJsonArray("partners"));

            AdManager.getInstance().getPartnerManager().updatePartnerBannedStatus(partners);
            adTracker.addProperty("partners", buildPartnersJson(partners));
            adTracker.send();
        } catch (Exception e) {
            checkResult.reason = e.getLocalizedMessage();
        }
        return checkResult;
    }

    /**
     * Collects device, app and user identifiers and turns them into the request JSON that load
     * posts. The optional setters return this for chaining.
     */
    public static class AdConfigParamBuilder {
        public String channel;
        public String adjustId;
        public String userId;
        public String advertisingId;
        public Context context;
        public String appId;
        public String gameVersion;
        public String tortanixVersion;
        public String clientId;

        /**
         * Fills appId from the package name, the two versions from the app and SDK, and clientId
         * from the secure setting "android_id".
         */
        public AdConfigParamBuilder(Context context) {
            this(context, context.getPackageName(), ZenApp.INSTANCE.getAppVersion(), ZenApp.getSdkVersion(), Settings.Secure.getString(context.getContentResolver(), "android_id"));
        }

        public AdConfigParamBuilder(Context context, String appId, String gameVersion, String tortanixVersion, String clientId) {
            this.context = context;
            this.appId = appId;
            this.gameVersion = gameVersion;
            this.tortanixVersion = tortanixVersion;
            this.clientId = clientId;
        }

        /**
         * Copies the partner manager's name-to-version map as-is into a flat JSON object.
         */
        public final JsonObject buildPartnerVersions() {
            JsonObject json = new JsonObject();
            for (Map.Entry<String, String> entry : AdManager.getInstance().getPartnerManager().getPartnerInfo().entrySet()) {
                json.addProperty(entry.getKey(), entry.getValue());
            }
            return json;
        }

        /**
         * The app id, country code and configVersion 1 are nested under "data", and the device and
         * version fields sit at the top level. channel, adjustId and userId are omitted when null.
         * advertisingId and clientId are always written, and become JSON null when unset.
         */
        public JsonObject build() {
            JsonObject paramsJson = new JsonObject();

            JsonObject dataJson = new JsonObject();
            dataJson.addProperty("appId", this.appId);
            dataJson.addProperty("countryCode", DeviceTool.getCountryCode(this.context));
            dataJson.addProperty("configVersion", 1L);
            if (this.channel != null) {
                dataJson.addProperty("channel", this.channel);
            }
            paramsJson.add("data", dataJson);

            paramsJson.addProperty("gameVersion", this.gameVersion);
            paramsJson.addProperty("tortanixVersion", this.tortanixVersion);

            paramsJson.addProperty("platform", "android");
            paramsJson.addProperty("platformVersion", String.valueOf(Build.VERSION.SDK_INT));
            paramsJson.addProperty("deviceModel", Build.DEVICE);
            paramsJson.addProperty("model", Build.MODEL);
            paramsJson.addProperty("deviceMemory", DeviceTool.getMemorySizeInMB());

            paramsJson.addProperty("advertisingId", this.advertisingId);
            paramsJson.addProperty("clientId", this.clientId);
            if (this.adjustId != null) {
                paramsJson.addProperty("adjustId", this.adjustId);
            }
            if (this.userId != null) {
                paramsJson.addProperty("userId", this.userId);
            }
            paramsJson.add("partnerVersions", buildPartnerVersions());

            return paramsJson;
        }

        public AdConfigParamBuilder setAdjustId(String adjustId) {
            this.adjustId = adjustId;
            return this;
        }

        public AdConfigParamBuilder setAdvertisingId(String advertisingId) {
            this.advertisingId = advertisingId;
            return this;
        }

        public AdConfigParamBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AdConfigParamBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
