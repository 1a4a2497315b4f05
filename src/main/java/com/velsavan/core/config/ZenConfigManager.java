package com.velsavan.core.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.modules.SDKModule;
import com.velsavan.core.network.ZenHTTP;
import com.velsavan.core.util.FileUtil;

/**
 * The app config: one JSON section per module key ("core", "ad", "social", ...). It starts from
 * the asset zen_config.json and is replaced by what the config server returns on a reload.
 */
public class ZenConfigManager {
  private static final String TAG = "tortanix ZenConfigManager->";
  public static final String CONFIG_FILE = "zen_config.json";

  private static ZenConfigManager instance;
  private volatile JsonObject config;

  private ZenConfigManager() {
    config = loadConfigFromFile(CONFIG_FILE);
    if (config == null) {
      config = new JsonObject();
    }
  }

  public static synchronized ZenConfigManager getInstance() {
    if (instance == null) {
      instance = new ZenConfigManager();
    }
    return instance;
  }

  /** The module's section, or null when the config has none. */
  public JsonObject getConfig(SDKModule.ModuleType type) {
    JsonElement section = config.get(SDKModule.getModuleKey(type));
    return section != null && section.isJsonObject() ? section.getAsJsonObject() : null;
  }

  /** An asset JSON object, or null when it is missing or not an object. */
  public static JsonObject loadConfigFromFile(String fileName) {
    try {
      return JsonParser.parseString(FileUtil.loadJsonFile(fileName, ZenApp.INSTANCE.getApplication())).getAsJsonObject();
    } catch (Exception e) {
      LogTool.e(TAG, "Failed to load %s: %s", fileName, e.getMessage());
      return null;
    }
  }

  /**
   * Posts the app's identity to the config server (blocking) and takes its answer as the whole
   * config. An empty or invalid answer keeps the current config.
   */
  public void reloadConfigFromServer() {
    String url = ServerInfo.Servers.getServerInfo(ZenApp.INSTANCE.isProduction(), ZenApp.INSTANCE.isCN()).getConfigServerUrl();
    JsonObject request = new JsonObject();
    request.addProperty("packageName", ZenApp.INSTANCE.getApplication().getPackageName());
    request.addProperty("appVersion", ZenApp.INSTANCE.getAppVersion());
    request.addProperty("sdkVersion", ZenApp.getSdkVersion());
    try {
      String response = ZenHTTP.INSTANCE.postJsonToUrlWithResultSync(null, request.toString(), url, true);
      config = JsonParser.parseString(response).getAsJsonObject();
    } catch (Exception e) {
      LogTool.e(TAG, "Config reload from %s failed, config kept: %s", url, e.getMessage());
    }
  }
}
