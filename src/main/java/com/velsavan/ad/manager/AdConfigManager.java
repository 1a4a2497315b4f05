/*
 * Holds the process-wide ad configuration in one shared instance: a placement map for each ad
 * format, the partner list, tracking providers, banner layout settings and two version numbers.
 * init must run first, because it stores the customizer that every preferences read goes through.
 * It then takes the config JSON saved in preferences or, if none is saved, the ad_config.json
 * asset (decrypted when it has content, key and crc fields), and runs the parse methods that fill
 * the fields. A server request, started by checkAndGetAdConfigFromServer at most once per process,
 * runs on the ad worker handler. It updates partner banned status and saves the returned JSON,
 * leaving the fields here untouched until the next init reads the saved copy. Each parse method
 * catches its own exceptions and logs them, keeping the values it had before.
 */
package com.velsavan.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.AdManagerCustomizer;
import com.velsavan.core.LogTool;
import com.velsavan.ad.manager.banner.BannerHeightMode;
import com.velsavan.ad.manager.loader.ConfigLoader;
import com.velsavan.ad.manager.loader.AdConfigLoader;
import com.velsavan.ad.manager.loader.LoaderCallbacks;
import com.velsavan.ad.model.bo.BannerInstanceBase;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.AdPlacement;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.tracking.AdTracker;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.security.EncryptManager;
import com.velsavan.core.util.adid.AdvertisingIdClient;
import com.velsavan.core.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdConfigManager {
    /**
     * Eager singleton that getInstance returns; its public fields are the shared state that other
     * ad code reads through the getters.
     */
    public static final AdConfigManager instance = new AdConfigManager();
    /**
     * loadTestDevices appends the devices array of ad_test_device.json here without clearing it,
     * so each extra init call adds the same entries again.
     */
    public List<String> testDeviceList = new ArrayList();
    /**
     * Set by init and dereferenced by getAdPreferences, so every method that touches preferences
     * needs init to have run first or it throws.
     */
    public AdManagerCustomizer customizer;
    /**
     * parsePartnersConfig replaces this list outright, and init goes on to the other sections only
     * when it ends up non-empty.
     */
    public List<AdPartner> partnerList = new ArrayList();
    /**
     * Partner names taken from the default adunits of each app-open placement by
     * parseAppOpenConfig; being a set, a partner named by several adunits appears once.
     */
    public Set<String> appOpenSupplierSet = new HashSet();
    /**
     * This and the next two maps are keyed by placement slot, so a later placement with the same
     * slot replaces an earlier one; they are never cleared here.
     */
    public Map<String, AdPlacement> appOpenAdPlacementMap = new HashMap();
    public Map<String, AdPlacement> interstitialAdPlacementMap = new HashMap();
    public Map<String, AdPlacement> rewardedVideoAdPlacementMap = new HashMap();
    public Map<String, AdPlacement> banner2Map = new HashMap();
    public List<Adunit> adBannerList = new ArrayList();
    /**
     * Default before any config is parsed: the single provider "adsHTTP". parseTrackingProviders
     * replaces the whole list.
     */
    public List<String> trackingProviders = new ArrayList<String>() {
        {
            add("adsHTTP");
        }
    };
    /**
     * Used as is when the config has no banner2 section or banner2 lacks isFullWidth.
     */
    public boolean bannerFullWidth = false;
    public BannerHeightMode bannerHeightMode = BannerHeightMode.Banner42Mode;
    /**
     * Set by requestAdConfigFromServer before the request is posted and never cleared, so at most
     * one server request runs per process.
     */
    public boolean configRequestedFromServer = false;
    /**
     * Taken by init from preferences or, failing that, manifest meta-data;
     * setDisableLoadConfigFromServer changes and persists it.
     */
    public boolean disableLoadConfigFromServer = false;
    /**
     * Both version fields stay -1 unless parseVersionFields reads an integer from the config.
     */
    public int abtestVersion = -1;
    public int adgroupId = -1;

    /**
     * Returns an empty string when the package lookup fails; saveConfig stores whatever this
     * returns.
     */
    public final String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads through getAdPreferences, not the given context; the empty-string default is what
     * makes init fall back to the asset file.
     */
    public final String getStoredConfig(Context context) {
        return getAdPreferences().getString("com.zenad.store.config", "");
    }

    public static AdConfigManager getInstance() {
        return instance;
    }

    public final boolean isServerConfigEnabled() {
        return !this.disableLoadConfigFromServer;
    }

    /**
     * Returns at once when server loading is disabled or a request already ran. With an adjust id
     * it requests now; without one it posts a single retry on the ad worker handler after 20000
     * ms, and that retry requests even if the id is still empty.
     */
    public void checkAndGetAdConfigFromServer() {
        if (!isServerConfigEnabled()) {
            return;
        }
        if (this.configRequestedFromServer) {
            return;
        }
        String adjustId = AdManager.getInstance().getAdjustId();
        if (adjustId == null || adjustId.length() <= 0) {
            // No adjust id yet: retry the request after a delay.
            AdManager.getInstance().getAdWorkerHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag may have been set by another call during the delay;
                    // requestAdConfigFromServer checks it again as well.
                    if (AdConfigManager.this.configRequestedFromServer) {
                        LogTool.e("ZAD:AdConfigManager ->", "after 20 secconds, ad config request has already been called");
                        return;
                    }
                    LogTool.e("ZAD:AdConfigManager ->", "after 20 secconds, ad config request has already been called");
                    AdConfigManager.this.requestAdConfigFromServer(AdManager.getInstance().getActivity());
                }
            }, 20000L);
        } else {
            LogTool.e("ZAD:AdConfigManager ->", "Valid adjustId: " + adjustId + " make ad config request now!");
            requestAdConfigFromServer(AdManager.getInstance().getActivity());
        }
    }

    /**
     * Reads the banner2 section. Height mode is chosen in order: bannerHeightMode when present,
     * else isStandardHeight (true gives standard, false gives 42), else 42. An exception partway
     * leaves the placements added so far in the map and the banner fields as they were.
     */
    public final void parseBanner2Config(JsonObject jsonObject) {
        try {
            if (!jsonObject.has("banner2") || !jsonObject.get("banner2").isJsonObject()) {
                LogTool.e("ZAD:AdConfigManager ->", "initBannerV2, config does not contain banner2 field, or banner2 is invalid.");
                return;
            }
            JsonObject banner2 = jsonObject.getAsJsonObject("banner2");
            if (!banner2.has("placements")) {
                LogTool.e("ZAD:AdConfigManager ->", "initBannerV2, banner2 field invalid, does not contain placements field.");
                return;
            }
            Gson gson = new Gson();
            JsonArray placements = banner2.getAsJsonArray("placements");
            for (int i = 0; i < placements.size(); i++) {
                AdPlacement adPlacement = gson.fromJson(placements.get(i), AdPlacement.class);
                // Keyed by slot; a repeated slot keeps the last placement seen.
                this.banner2Map.put(adPlacement.slot, adPlacement);
                LogTool.e("ZAD:AdConfigManager ->", "Placement: " + adPlacement);
            }
            if (banner2.has("isFullWidth")) {
                // Read only when present, so a missing isFullWidth keeps the earlier value rather
                // than resetting it.
                this.bannerFullWidth = jsonObject.getAsJsonObject("banner2").get("isFullWidth").getAsBoolean();
            }
            if (banner2.has("bannerHeightMode")) {
                this.bannerHeightMode = BannerHeightMode.valueFrom(banner2.get("bannerHeightMode").getAsInt());
            } else if (banner2.has("isStandardHeight")) {
                if (banner2.get("isStandardHeight").getAsBoolean()) {
                    this.bannerHeightMode = BannerHeightMode.BannerStandardMode;
                } else {
                    this.bannerHeightMode = BannerHeightMode.Banner42Mode;
                }
            } else {
                this.bannerHeightMode = BannerHeightMode.Banner42Mode;
            }
            LogTool.i("ZAD:AdConfigManager ->", "BannerV2 : isBannerFullWidth: " + this.bannerFullWidth + " bannerHeightMode:" + this.bannerHeightMode.getDescription());
            // Log output only; it computes the heights for two modes and changes no state.
            LogTool.d("ZAD:AdConfigManager ->", "Banner Height by Mode: \nStandard: " + BannerInstanceBase.getAdBannerHeightByMode(BannerHeightMode.BannerStandardMode) + "\nAdaptiveBanner: " + BannerInstanceBase.getAdBannerHeightByMode(BannerHeightMode.BannerAdaptiveMode));
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("ZAD:AdConfigManager ->", "Parse banner2 field from config json failed.");
        }
    }

    /**
     * A missing section or missing placements array returns with the map untouched. A non-object
     * section makes getAsJsonObject throw, which the catch logs.
     */
    public final void parseInterstitialConfig(JsonObject jsonObject) {
        try {
            if (!jsonObject.has("interstitial") || !jsonObject.getAsJsonObject("interstitial").has("placements")) {
                return;
            }
            Gson gson = new Gson();
            JsonArray placements = jsonObject.getAsJsonObject("interstitial").getAsJsonArray("placements");
            for (int i = 0; i < placements.size(); i++) {
                AdPlacement adPlacement = gson.fromJson(placements.get(i), AdPlacement.class);
                this.interstitialAdPlacementMap.put(adPlacement.slot, adPlacement);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("ZAD:AdConfigManager ->", "Parse interstitial json failed.");
        }
    }

    /**
     * The list is replaced only when the partners key exists; a parse failure keeps the previous
     * list, which init then checks for emptiness.
     */
    public final void parsePartnersConfig(JsonObject jsonObject) {
        try {
            if (!jsonObject.has("partners")) {
                return;
            }
            this.partnerList = parsePartnerList(jsonObject.getAsJsonArray("partners"));
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("ZAD:AdConfigManager ->", "Parse partners config failed.");
        }
    }

    /**
     * Works the same way as parseInterstitialConfig but fills the rewarded-video map.
     */
    public final void parseRewardedVideoConfig(JsonObject jsonObject) {
        try {
            if (!jsonObject.has("rewardedVideo") || !jsonObject.getAsJsonObject("rewardedVideo").has("placements")) {
                return;
            }
            Gson gson = new Gson();
            JsonArray placements = jsonObject.getAsJsonObject("rewardedVideo").getAsJsonArray("placements");
            for (int i = 0; i < placements.size(); i++) {
                AdPlacement adPlacement = gson.fromJson(placements.get(i), AdPlacement.class);
                this.rewardedVideoAdPlacementMap.put(adPlacement.slot, adPlacement);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("ZAD:AdConfigManager ->", "Parse rewardedVideo json failed.");
        }
    }

    public int getAbtestVersion() {
        return this.abtestVersion;
    }

    public List<Adunit> getAdBannerList() {
        return this.adBannerList;
    }

    /**
     * The server base URL comes from AdManager, and the API path is appended to it.
     */
    public String getAdConfigApiUrl() {
        return AdManager.getInstance().getAdConfigServerUrl() + "/api3/ad_config";
    }

    /**
     * Posts to the worker handler and loads config from configInfo's JSON. On success the JSON is
     * saved to preferences before the callback runs, and on failure it is forwarded unsaved. The
     * callback may be null. An exception thrown by load itself is only logged, and the callback is
     * not called.
     */
    public void getAdConfigByConfigInfo(final AdConfigListLoader.ConfigInfo configInfo, final LoaderCallbacks.ConfigCallback configCallback) {
        AdManager.getInstance().getAdWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    new ConfigLoader().load(configInfo.toJsonObject(), new LoaderCallbacks.ConfigCallback() {
                        @Override
                        public void onConfigLoaded(JsonObject jsonObject, boolean success, String message) {
                            if (!success) {
                                LogTool.e("ZAD:AdConfigManager ->", "config load failed: %s", message);
                                if (configCallback != null) {
                                    configCallback.onConfigLoaded(jsonObject, success, message);
                                }
                                return;
                            }
                            LogTool.i("ZAD:AdConfigManager ->", "ad config updated.");
                            AdConfigManager.this.saveConfig(AdManager.getInstance().getActivity(), jsonObject.toString());
                            if (configCallback != null) {
                                configCallback.onConfigLoaded(jsonObject, success, message);
                            }
                        }
                    });
                } catch (Exception e) {
                    LogTool.e("ZAD:AdConfigManager ->", e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Builds the device request on the worker handler. The advertising id lookup runs there, and
     * if it throws, the request is still sent with an empty advertising id.
     */
    public void getAdConfigByDeviceInfo(final LoaderCallbacks.ConfigCallback configCallback) {
        AdManager.getInstance().getAdWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                String advertisingId;
                try {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(AdManager.getInstance().getContext()).getId();
                } catch (Exception e) {
                    LogTool.e("ZAD:AdConfigManager ->", "Get advertisingId exception : " + e.getLocalizedMessage());
                    advertisingId = "";
                }
                JsonObject request = new AdConfigLoader.AdConfigParamBuilder(AdManager.getInstance().getContext()).setChannel(AdManager.getInstance().getChannel()).setAdjustId(AdManager.getInstance().getAdjustId()).setUserId(AdManager.getInstance().getUserId()).setAdvertisingId(advertisingId).build();
                // The callback is passed straight to the loader, so the caller's callback decides
                // what happens with the result.
                new AdConfigLoader(AdConfigManager.this.getAdConfigApiUrl()).load(request, configCallback);
            }
        });
    }

    public List<AdPartner> getAdPartnerList() {
        return this.partnerList;
    }

    /**
     * Every stored value here lives in the preferences named zad_local_setting, which the
     * customizer set in init supplies.
     */
    public SharedPreferences getAdPreferences() {
        return this.customizer.getPreferences("zad_local_setting", AdManager.getInstance().getActivity());
    }

    public int getAdgroupId() {
        return this.adgroupId;
    }

    public Map<String, AdPlacement> getAppOpenAdPlacementMap() {
        return this.appOpenAdPlacementMap;
    }

    public Set<String> getAppOpenSupplierSet() {
        return this.appOpenSupplierSet;
    }

    public Map<String, AdPlacement> getBanner2Map() {
        return this.banner2Map;
    }

    public BannerHeightMode getBannerHeightMode() {
        return this.bannerHeightMode;
    }

    public boolean getDisableLoadConfigFromServer() {
        return this.disableLoadConfigFromServer;
    }

    public Map<String, AdPlacement> getInterstitialAdPlacementMap() {
        return this.interstitialAdPlacementMap;
    }

    /**
     * Linear search returning the first partner whose name equals the argument. Entries with a
     * null name are skipped, and null is returned when nothing matches.
     */
    public AdPartner getPartner(String name) {
        for (AdPartner adPartner : this.partnerList) {
            String partnerName = adPartner.name;
            if (partnerName != null && partnerName.equals(name)) {
                return adPartner;
            }
        }
        return null;
    }

    public Map<String, AdPlacement> getRewardedVideoAdPlacementMap() {
        return this.rewardedVideoAdPlacementMap;
    }

    public List<String> getTestDeviceList() {
        return this.testDeviceList;
    }

    public List<String> getTrackingProviders() {
        return this.trackingProviders;
    }

    /**
     * The saved preference beats manifest meta-data for the disable flag, so a value persisted by
     * setDisableLoadConfigFromServer wins on later launches; any exception makes it false.
     * EncryptManager is set up before loadLocalAdConfig because decrypting the asset needs it.
     */
    public void init(AdManagerCustomizer adManagerCustomizer) {
        this.customizer = adManagerCustomizer;
        try {
            SharedPreferences adPreferences = getAdPreferences();
            if (adPreferences.contains("com.zenad.get.adconfig.disabled")) {
                this.disableLoadConfigFromServer = adPreferences.getBoolean("com.zenad.get.adconfig.disabled", false);
            } else {
                this.disableLoadConfigFromServer = readBooleanMetaData("com.zenad.get.adconfig.disabled", false);
            }
        } catch (Exception e) {
            LogTool.e("ZAD:AdConfigManager ->", "Failed to read disableLoadConfigFromServer. set to false. (should be able by default.)");
            this.disableLoadConfigFromServer = false;
        }
        try {
            EncryptManager.getInstance().init(getAdPreferences());
        } catch (Exception e) {
            LogTool.e("ZAD:AdConfigManager ->", "Initialize encrypt manager failed with error: " + e.getMessage());
        }
        String storedConfig = getStoredConfig(AdManager.getInstance().getActivity());
        if (storedConfig.isEmpty()) {
            storedConfig = loadLocalAdConfig();
        }
        // When neither preferences nor the asset give a config, init stops here, before test
        // devices are loaded and before any section is parsed.
        if (storedConfig.isEmpty()) {
            return;
        }
        loadTestDevices();
        try {
            JsonObject config = new JsonParser().parse(storedConfig).getAsJsonObject();
            parsePartnersConfig(config);
            // Partners are parsed first because an empty or null partner list stops the remaining
            // sections from being parsed at all.
            List<AdPartner> list = this.partnerList;
            if (list != null && !list.isEmpty()) {
                parseTrackingProviders(config);
                parseAppOpenConfig(config);
                parseInterstitialConfig(config);
                parseRewardedVideoConfig(config);
                parseBannerConfig(config);
                parseVersionFields(config);
                return;
            }
            LogTool.e("ZAD:AdConfigManager ->", "initPartners failed, no ad partner parsed from config.");
        } catch (Exception e) {
            LogTool.e("ZAD:AdConfigManager ->", "Parse ad config json failed." + e.getLocalizedMessage());
        }
    }

    public boolean isBannerFullWidth() {
        return this.bannerFullWidth;
    }

    /**
     * The field changes at once, and commit writes the value synchronously; init reads this stored
     * value ahead of the manifest next time.
     */
    public void setDisableLoadConfigFromServer(boolean disabled) {
        this.disableLoadConfigFromServer = disabled;
        try {
            SharedPreferences.Editor edit = getAdPreferences().edit();
            edit.putBoolean("com.zenad.get.adconfig.disabled", disabled);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an issue only when the ad_config.json asset is missing from resources.
     */
    public void validateModule(ZenModuleValidationResult zenModuleValidationResult) {
        if (FileUtil.isFileExist("ad_config.json", AdManager.getInstance().getContext().getResources())) {
            return;
        }
        zenModuleValidationResult.addIssue("No ad_config.json exists", "ad_config.json should be placed in assets folder");
    }

    /**
     * The flag is set before the request, and a failed request does not clear it, so later calls
     * in this process return here. On success the response's partners update banned status, and
     * the raw JSON is saved for the next init.
     */
    public final void requestAdConfigFromServer(final Context context) {
        if (this.configRequestedFromServer) {
            LogTool.e("ZAD:AdConfigManager ->", "already called get ad config from server previously during this launch.");
            return;
        }
        this.configRequestedFromServer = true;
        getAdConfigByDeviceInfo(new LoaderCallbacks.ConfigCallback() {
            @Override
            public void onConfigLoaded(JsonObject jsonObject, boolean success, String message) {
                try {
                    // Sent for both outcomes: a failure adds the loader's message as the reason,
                    // and a success adds the partner versions.
                    AdTracker adTracker = new AdTracker("ad_config_loaded");
                    adTracker.addProperty("isValid", success);
                    if (!success) {
                        adTracker.addProperty("reason", message);
                        adTracker.send();
                        return;
                    }
                    List<AdPartner> partners = AdConfigManager.this.parsePartnerList(jsonObject.getAsJsonArray("partners"));
                    AdManager.getInstance().getPartnerManager().updatePartnerBannedStatus(partners);
                    AdConfigManager.this.saveConfig(context, jsonObject.toString());
                    adTracker.addProperty("partners", AdConfigManager.this.partnerVersionJson(partners));
                    adTracker.send();
                } catch (Exception e) {
                    LogTool.e("ZAD:AdConfigManager ->", e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Any failure, including a missing activity or a missing key path, returns defaultValue.
     */
    public final boolean readBooleanMetaData(String key, boolean defaultValue) {
        try {
            Activity activity = AdManager.getInstance().getActivity();
            // Without GET_META_DATA metaData is null, and the catch returns the default.
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Besides the placement map, this collects each adunit's partner from
     * adunitGroup.default.adunits. Example: if placement 1 lacks adunitGroup, it is already in the
     * map when the path lookup throws, its partners are not added, and placement 2 is never read.
     */
    public final void parseAppOpenConfig(JsonObject jsonObject) {
        try {
            if (!jsonObject.has("appOpen") || !jsonObject.getAsJsonObject("appOpen").has("placements")) {
                return;
            }
            Gson gson = new Gson();
            JsonArray placements = jsonObject.getAsJsonObject("appOpen").getAsJsonArray("placements");
            for (int i = 0; i < placements.size(); i++) {
                AdPlacement adPlacement = gson.fromJson(placements.get(i), AdPlacement.class);
                this.appOpenAdPlacementMap.put(adPlacement.slot, adPlacement);
                Iterator<JsonElement> it = placements.get(i).getAsJsonObject().get("adunitGroup").getAsJsonObject().get("default").getAsJsonObject().get("adunits").getAsJsonArray().iterator();
                while (it.hasNext()) {
                    this.appOpenSupplierSet.add(it.next().getAsJsonObject().get("partner").getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("ZAD:AdConfigManager ->", "Parse appOpen json failed.");
        }
    }

    /**
     * Synchronized on this instance so two saves do not interleave their edits. The app and SDK
     * versions are stored beside the config, and commit writes them synchronously.
     */
    public final synchronized void saveConfig(Context context, String config) {
        SharedPreferences.Editor edit = getAdPreferences().edit();
        if (edit == null) {
            return;
        }
        edit.putString("com.zenad.store.appversion", getAppVersion(context));
        edit.putString("com.zenad.store.sdkversion", ZenApp.getSdkVersion());
        edit.putString("com.zenad.store.config", config);
        edit.commit();
    }

    /**
     * Reads the named asset through FileUtil using the current activity.
     */
    public final String readAssetJson(String fileName) {
        return FileUtil.loadJsonFile(fileName, AdManager.getInstance().getActivity());
    }

    /**
     * A trackers array replaces the list with its strings; without one the list is reset to the
     * single default. The new list is assigned before the loop, so a non-string element leaves it
     * partly filled.
     */
    public final void parseTrackingProviders(JsonObject jsonObject) {
        try {
            if (jsonObject.has("trackers") && jsonObject.get("trackers").isJsonArray()) {
                JsonArray trackers = jsonObject.get("trackers").getAsJsonArray();
                this.trackingProviders = new ArrayList();
                for (int i = 0; i < trackers.size(); i++) {
                    this.trackingProviders.add(trackers.get(i).getAsString());
                }
                return;
            }
            this.trackingProviders = new ArrayList<String>() {
                {
                    add("adsHTTP");
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("ZAD:", "Failed to init tracking provider.");
        }
    }

    /**
     * Returns the decrypted JSON when the asset has all three encryption fields, the raw asset
     * text otherwise, and an empty string on any failure, which makes init stop.
     */
    public final String loadLocalAdConfig() {
        try {
            String assetJson = readAssetJson("ad_config.json");
            JsonObject config = new JsonParser().parse(assetJson).getAsJsonObject();
            // An encrypted config carries content, key and crc fields.
            if (config.has("content") && config.has("key") && config.has("crc")) {
                return EncryptManager.getInstance().decryptJsonObject(config);
            }
            LogTool.e("ZAD:AdConfigManager ->", "ad_config.json is not encrypted, should use encrypted version before online.");
            return assetJson;
        } catch (Exception e) {
            LogTool.e("ZAD:AdConfigManager ->", "loadAdConfig failed with error: " + e.getMessage());
            return "";
        }
    }

    /**
     * Builds an object keyed by partner name. Example: partner x, not banned, version 1.2 gives
     * {"x":{"name":"x","version":"1.2"}}. banned is added only when true. An exception partway
     * returns the entries built so far.
     */
    public final JsonObject partnerVersionJson(List<AdPartner> list) {
        JsonObject jsonObject = new JsonObject();
        try {
            Map<String, String> partnerInfo = AdManager.getInstance().getPartnerManager().getPartnerInfo();
            for (int i = 0; i < list.size(); i++) {
                AdPartner adPartner = list.get(i);
                String name = adPartner.name;
                JsonObject partnerJson = new JsonObject();
                partnerJson.addProperty("name", name);
                if (adPartner.banned) {
                    partnerJson.addProperty("banned", adPartner.banned);
                }
                partnerJson.addProperty("version", partnerInfo.get(name));
                jsonObject.add(name, partnerJson);
            }
        } catch (Exception e) {
            LogTool.e("ZAD:AdConfigManager ->", e.getLocalizedMessage());
        }
        return jsonObject;
    }

    /**
     * The TypeToken keeps the generic list type for Gson, so each array element is turned into an
     * AdPartner.
     */
    public final List<AdPartner> parsePartnerList(JsonArray jsonArray) {
        return new Gson().fromJson(jsonArray, new TypeToken<ArrayList<AdPartner>>() {
        }.getType());
    }

    /**
     * The two fields are read independently: a value that is not an integer is logged and leaves
     * that field at its previous value, -1 at first.
     */
    public final void parseVersionFields(JsonObject jsonObject) {
        if (jsonObject.has("abtest_version")) {
            try {
                this.abtestVersion = jsonObject.get("abtest_version").getAsInt();
            } catch (Exception e) {
                LogTool.e("ZAD:AdConfigManager ->", e.getMessage());
            }
        }
        if (jsonObject.has("adgroup_id")) {
            try {
                this.adgroupId = jsonObject.get("adgroup_id").getAsInt();
            } catch (Exception e) {
                LogTool.e("ZAD:AdConfigManager ->", e.getMessage());
            }
        }
    }

    /**
     * A missing asset or malformed JSON is logged and leaves the list as it was; entries read
     * before a bad element stay added.
     */
    public final void loadTestDevices() {
        String assetJson = readAssetJson("ad_test_device.json");
        try {
            JsonArray devices = new JsonParser().parse(assetJson).getAsJsonObject().getAsJsonArray("devices");
            for (int i = 0; i < devices.size(); i++) {
                this.testDeviceList.add(devices.get(i).getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("ZAD:AdConfigManager ->", "Parse test device json failed.");
        }
    }

    /**
     * banner2 is used whenever present; a legacy banner section is only logged, and with neither
     * section the banner fields keep their defaults.
     */
    public final void parseBannerConfig(JsonObject jsonObject) {
        if (jsonObject.has("banner2")) {
            parseBanner2Config(jsonObject);
        } else if (jsonObject.has("banner")) {
            LogTool.e("ZAD:AdConfigManager ->", "No longer support bannerv1, update ad_config.json to banner2 mode.");
        }
    }
}
