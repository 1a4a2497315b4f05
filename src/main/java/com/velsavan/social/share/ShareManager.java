/*
 * Loads the social module's JSON config and, for version 2 only, creates the share provider class
 * named in its share_config by reflection, then initializes that provider with the stored
 * activity. The config comes from the config manager first and falls back to social_config.json.
 * Each failure is logged and added as an issue to initResult under the initStatus key, and
 * validateModule later merges these issues into a caller's result. The other public methods
 * forward to the provider and do nothing, or return false, while no provider is set, so
 * init(Activity) or setShareProvider must run before sharing does anything.
 */
package com.velsavan.social.share;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.config.ZenConfigManager;
import com.velsavan.core.modules.SDKModule;

public class ShareManager {
    /**
     * Collects init issues across calls and is created once in the constructor; validateModule
     * hands it to the caller's result.
     */
    public final ZenModuleValidationResult initResult;
    public final String initStatus;
    public Activity activity;
    public ShareProvider provider;
    public JsonObject config;

    /**
     * Expects the share_config object, not the whole config. If the key is absent, Gson's get
     * returns null and getAsString throws, so the catch below records it; the empty check only
     * covers a present but empty string.
     */
    public final void initShareProvider(JsonObject shareConfigObject) {
        try {
            String shareProviderClassName = shareConfigObject.get("shareProviderClass").getAsString();
            if (shareProviderClassName == null || shareProviderClassName.isEmpty()) {
                LogTool.e("tortanix", "ShareManager init failed, shareProviderClass is missing. check social_config.json, should contain shareProviderClass field.");
                initResult.addIssue(initStatus, "shareProviderClass is missing. check social_config.json, should contain shareProviderClass field.");
                return;
            }

            Class<?> shareProviderClass = Class.forName(shareProviderClassName);

            // only direct subclasses of ShareProvider are accepted
            if (shareProviderClass.getSuperclass() == ShareProvider.class) {
                // newInstance needs an accessible no-argument constructor; otherwise it throws and
                // the catch records an issue.
                provider = (ShareProvider) shareProviderClass.newInstance();
            } else {
                LogTool.e("tortanix", "ShareManager initShareProvider failed. %s is not subclass of ShareProvider", shareProviderClassName);
                initResult.addIssue(initStatus, "initShareProvider failed, " + shareProviderClassName + " is not a subclass of ShareProvider");
                return;
            }

            // failed to initialize share provider.
            if (provider == null) {
                LogTool.e("tortanix", "ShareManager init failed, shareCustomizer is null, needs to include zensocialcn | zensocialglobal in gradle dependency.");

                initResult.addIssue(initStatus, "shareCustomizer is null, needs to include zensocialcn | zensocialglobal in gradle dependency.");
                return;
            }

            // The provider receives share_config itself, so provider settings sit beside
            // shareProviderClass in that object.
            provider.init(activity, shareConfigObject);
        } catch (Exception e) {
            LogTool.e("tortanix", "Failed to initialize share provider: " + e.getLocalizedMessage());
            initResult.addIssue(initStatus, "Failed to initialize share provider : " + e.getLocalizedMessage());
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public JsonObject getConfig() {
        return config;
    }

    public ShareManager() {
        ZenApp.INSTANCE.getSDKHandler();
        initResult = new ZenModuleValidationResult();
        initStatus = "ShareManager init.";
        config = null;
    }

    /**
     * The config is kept even when a later step fails, so ShareFragment can still show whatever
     * was loaded.
     */
    public void init(Activity activity) {
        this.activity = activity;

        // load ZENSocial config from the config manager.
        config = ZenConfigManager.getInstance().getConfig(SDKModule.ModuleType.ZENSocial);

        // load config from file.
        if (config == null || config.size() == 0) {
            LogTool.e("tortanix", "Load share config from social_config.json file.");
            config = ZenConfigManager.loadConfigFromFile("social_config.json");
        }

        // Checked again because the file fallback can also return null or an empty object.
        if (config == null || config.size() == 0) {
            LogTool.e("tortanix", "ShareManager init failed : social config is empty.");
            initResult.addIssue(initStatus, "failed, social config is empty.");
            return;
        }

        try {
            // Only the exact value 2 is accepted, so version 1 or 3 records "unsupported config
            // version". A missing version key throws and ends in one of the catch blocks.
            int configVersion = config.get("version").getAsInt();
            if (configVersion == 2) {
                // initialize share provider
                JsonObject shareConfig = config.get("share_config").getAsJsonObject();
                initShareProvider(shareConfig);
            } else {
                LogTool.e("tortanix", "ShareManager init failed, unsupported config version.");
                initResult.addIssue(initStatus, "ShareManager init failed, unsupported config version.");
            }
        } catch (JsonParseException e) {
            LogTool.e("tortanix", "Parse share config failed.");
            initResult.addIssue(initStatus, "Parse share config failed.");
        } catch (Exception e) {
            LogTool.e("tortanix", "ShareManager init failed:" + e.getLocalizedMessage());
            initResult.addIssue(initStatus, e.getLocalizedMessage());
        }
    }

    /**
     * Returns false when there is no provider. Otherwise it returns the provider's answer for the
     * integer platform code and logs it at error level.
     */
    public boolean isInstall(int platform) {
        if (provider == null) {
            return false;
        }

        boolean result = provider.isInstall(platform);
        LogTool.e("tortanix", platform + " isInstall : " + result);
        return result;
    }

    public boolean isSupport(int platform) {
        if (provider == null) {
            return false;
        }

        boolean result = provider.isSupport(platform);
        LogTool.e("tortanix", platform + " isSupport : " + result);
        return result;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (provider == null) {
            return;
        }

        provider.onActivityResult(requestCode, resultCode, intent);
    }

    public void setShareListener(ShareListener listener) {
        if (provider == null) {
            return;
        }

        provider.setShareListener(listener);
    }

    /**
     * Replaces the provider without calling its init, so the caller must pass a ready provider.
     */
    public void setShareProvider(ShareProvider shareProvider) {
        provider = shareProvider;
    }

    public void shareToAll(String title, String content, String link, String filePath) {
        if (provider == null) {
            return;
        }
        provider.shareToAll(title, content, link, filePath);
    }

    public void shareToPlatform(
            int platform,
            String title,
            String content,
            String filePath) {
        if (provider == null) {
            return;
        }

        provider.shareToPlatform(platform, title, content, filePath);
    }

    public void showDebugView(Activity activity) {
        if (provider == null) {
            return;
        }

        provider.showDebugView(activity);
    }

    /**
     * Issues from a failed init reach the caller only through this merge.
     */
    public void validateModule(ZenModuleValidationResult validationResult) {
        if (initResult == null) {
            validationResult.addIssue("no initResult exist.", "ShareManager is not initialized properly.");
        } else {
            validationResult.mergeResult(initResult);
        }
    }
}
