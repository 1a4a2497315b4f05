/*
 * Keeps one LoginInstance per login platform and routes int-typed requests to it. init loads the
 * social config, taking it from the config manager or else from social_config.json. It creates
 * each platform listed under login_config.platforms from its class name by reflection, registers
 * it under the platform it reports, and initialises it with its own config entry. Every other
 * method converts the int through LoginPlatform.fromInt and looks up the map, so nothing is found
 * before init has run; a missing platform is logged and yields null, false or no action. Problems
 * met during init are collected in initResult and handed out by validateModule.
 */
package com.velsavan.social.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.config.ZenConfigManager;
import com.velsavan.core.modules.SDKModule;
import com.velsavan.core.ui.ZenListProperty;
import com.velsavan.social.SocialConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginManager {
    /**
     * Collects issues from init and is never cleared, so a second init adds to the earlier issues.
     */
    public final ZenModuleValidationResult initResult = new ZenModuleValidationResult();
    /**
     * Raw map from LoginPlatform to LoginInstance; entries are only added, through
     * registerLoginInstance.
     */
    public final HashMap instances = new HashMap();
    /**
     * The whole social config; the login part sits under login_config.
     */
    public JsonObject config;

    /**
     * Null returns false. A platform that is already registered keeps its first instance and the
     * new one is dropped, yet true is still returned. Callers therefore cannot tell a duplicate
     * from a fresh registration.
     */
    public final boolean registerLoginInstance(LoginInstance loginInstance) {
        if (loginInstance == null) {
            LogTool.e("tortanix", "LoginManager.registerLoginInstance failed, invalid loginInstance passed in.");
            return false;
        }
        if (this.instances.containsKey(loginInstance.getPlatform())) {
            LogTool.w("tortanix", "duplicate register login instance: %s", loginInstance.getPlatform().toString());
        } else {
            this.instances.put(loginInstance.getPlatform(), loginInstance);
            LogTool.i("tortanix", "login instance %s registered.", loginInstance.getPlatform().toString());
        }
        return true;
    }

    public JsonObject getConfig() {
        return this.config;
    }

    public List<ZenListProperty> getDebugItems() {
        ArrayList properties = new ArrayList();
        // One row per registered platform, showing its logged-in state, with an Open action that
        // navigates to that platform's detail. Row order follows HashMap iteration and is not
        // fixed.
        for (Map.Entry entry : (Set<Map.Entry>) this.instances.entrySet()) {
            properties.add(new ZenListProperty(
                    ((SocialConstant.LoginPlatform) entry.getKey()).toString(),
                    "isLoggedIn: " + ((LoginInstance) entry.getValue()).isLoggedIn(),
                    "Open", new DetailOpener(entry)));
        }
        return properties;
    }

    public void getFriendsInfo(int type, SocialCallback callback) {
        LoginInstance instance = getLoginInstance(type);
        // Checks run in order: registered instance, then callback, then Sns support. The first
        // failing check is logged and the request is dropped without any callback; getUserInfo
        // follows the same order.
        if (instance == null) {
            LogTool.e("tortanix", "getFriendsInfo failed because " + SocialConstant.LoginPlatform.fromInt(type) + " not init.");
            return;
        }
        if (callback == null) {
            LogTool.e("tortanix", "getFriendsInfo failed because callback is empty.");
            return;
        }
        if (instance.getSns() == null) {
            LogTool.e("tortanix", "getFriendsInfo failed because platform not support.");
        } else {
            instance.getSns().getFriendsInfo(callback);
        }
    }

    public String getLoginData(int loginType) {
        LoginInstance instance = getLoginInstance(loginType);
        if (instance == null) {
            LogTool.e(
                    "tortanix",
                    "getLoginData failed because "
                            + SocialConstant.LoginPlatform.fromInt(loginType)
                            + " not init.");
            return null;
        }
        return instance.getLoginData();
    }

    /**
     * A platform with no registered instance returns null.
     */
    public LoginInstance getLoginInstance(int loginType) {
        SocialConstant.LoginPlatform platform = SocialConstant.LoginPlatform.fromInt(loginType);
        if (instances.containsKey(platform)) {
            return (LoginInstance) instances.get(platform);
        }
        return null;
    }

    public String getUserId(int loginType) {
        LoginInstance instance = getLoginInstance(loginType);
        if (instance == null) {
            LogTool.e("tortanix", "getUserId failed because " + SocialConstant.LoginPlatform.fromInt(loginType) + " not init.");
            return null;
        }
        return instance.getUserId();
    }

    public void getUserInfo(int type, SocialCallback callback) {
        LoginInstance instance = getLoginInstance(type);
        if (instance == null) {
            LogTool.e("tortanix", "getUserInfo failed because " + SocialConstant.LoginPlatform.fromInt(type) + " not init.");
            return;
        }
        if (callback == null) {
            LogTool.e("tortanix", "getUserInfo failed because callback is empty.");
            return;
        }
        if (instance.getSns() == null) {
            LogTool.e("tortanix", "getUserInfo failed because platform not support.");
        } else {
            instance.getSns().getUserInfo(callback);
        }
    }

    public void init(Context context) {
        try {
            // The module config from ZenConfigManager wins; the file is read only when that config
            // is null or empty.
            this.config = ZenConfigManager.getInstance().getConfig(SDKModule.ModuleType.ZENSocial);
            if (this.config == null || this.config.size() == 0) {
                LogTool.e("tortanix", "Load login config from social_config.json file.");
                this.config = ZenConfigManager.loadConfigFromFile("social_config.json");
            }
            // When neither source is usable, init records an issue and stops without registering
            // anything.
            if (this.config == null || this.config.size() == 0) {
                LogTool.e("tortanix", "LoginManager init failed : login config is empty.");
                this.initResult.addIssue("LoginManager init Exception", "login config is empty.");
                return;
            }

            // Several failures land in the catch below: a missing login_config or platforms key, a
            // wrong JSON type, or an exception from any entry's class loading, creation or init.
            // Any of them skips all remaining entries, while instances registered before it stay.
            JsonObject loginConfig = this.config.get("login_config").getAsJsonObject();
            JsonArray platformConfigs = loginConfig.get("platforms").getAsJsonArray();
            for (int i = 0; i < platformConfigs.size(); i++) {
                JsonObject platformConfig = platformConfigs.get(i).getAsJsonObject();
                SocialConstant.LoginPlatform loginPlatform = SocialConstant.LoginPlatform.fromInt(platformConfig.get("type").getAsInt());
                // The issue title formats the Unkonwn value, not the raw type from the config; the
                // entry itself appears in the description.
                if (loginPlatform == SocialConstant.LoginPlatform.Unkonwn) {
                    LogTool.e("tortanix", "Unkonwn login platform: %s", platformConfig.toString());
                    this.initResult.addIssue(
                            String.format("loginManager unknown platform: %d", loginPlatform.getValue()),
                            "Unknown login platform: " + platformConfig.toString());
                } else if (!platformConfig.has("class") || !platformConfig.get("class").isJsonPrimitive()) {
                    LogTool.e("tortanix", "Invalid login config, expecting .class field in: " + platformConfig.toString());
                    this.initResult.addIssue(
                            String.format("platform: %d missing .class field in config", loginPlatform.getValue()),
                            "Invalid login config, expecting .class field in: " + platformConfig.toString());
                } else {
                    String className = platformConfig.get("class").getAsString();
                    if (!registerLoginInstance((LoginInstance) Class.forName(className).newInstance())) {
                        this.initResult.addIssue("Failed to register login instance for class: " + className, "register LoginInstance failed.");
                    } else {
                        // The lookup uses the platform from the config's type, not the one the new
                        // instance reports. If the two differ, this entry may initialise no
                        // instance at all. A repeated type re-initialises the first instance with
                        // the later entry.
                        if (this.instances.get(loginPlatform) != null) {
                            ((LoginInstance) this.instances.get(loginPlatform)).init(context, platformConfig);
                            LogTool.i("tortanix", "init login instance for platform: %s", loginPlatform.toString());
                        }
                    }
                }
            }
            LogTool.i("tortanix", "LoginManager init finished.");
        } catch (Exception e) {
            LogTool.e("tortanix", "LoginManager init failed : " + e.getLocalizedMessage());
            this.initResult.addIssue("LoginManager init failed", e.getLocalizedMessage());
        }
    }

    public boolean isLoggedIn(int loginType) {
        LoginInstance instance = getLoginInstance(loginType);
        if (instance == null) {
            LogTool.e("tortanix", "Check isLoggedIn failed because " + SocialConstant.LoginPlatform.fromInt(loginType) + " not init.");
            return false;
        }
        boolean loggedIn = instance.isLoggedIn();
        LogTool.i("tortanix", SocialConstant.LoginPlatform.fromInt(loginType) + " logged in : " + loggedIn);
        return loggedIn;
    }

    /**
     * Support means only that an instance is registered; it does not check whether its init
     * succeeded or whether a user is logged in.
     */
    public boolean isSupport(int type) {
        if (instances.containsKey(SocialConstant.LoginPlatform.fromInt(type))) {
            LogTool.i("tortanix", SocialConstant.LoginPlatform.fromInt(type) + " login is supported.");
            return true;
        }
        return false;
    }

    /**
     * True only means an instance was found and its login was started; the outcome is left to the
     * instance and the callback.
     */
    public boolean login(int loginType, SocialCallback callback, Activity activity) {
        LoginInstance instance = getLoginInstance(loginType);
        if (instance == null) {
            LogTool.e("tortanix", "Failed to find login instance with key: %s", SocialConstant.LoginPlatform.fromInt(loginType).toString());
            return false;
        }
        instance.login(callback, activity);
        LogTool.d("tortanix", "LoginManager, login for platform: %d", loginType);
        return true;
    }

    public void logout(int type) {
        LoginInstance instance = getLoginInstance(type);
        if (instance == null) {
            LogTool.e("tortanix", "logout failed because " + SocialConstant.LoginPlatform.fromInt(type) + " not init.");
        } else {
            instance.logout();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered instance sees every result, so each one has to pick out its own request
        // codes.
        for (Map.Entry entry : (Set<Map.Entry>) this.instances.entrySet()) {
            ((LoginInstance) entry.getValue()).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showDebugView(Activity context) {
    }

    /**
     * Copies the issues gathered by init into the caller's result.
     */
    public void validateModule(ZenModuleValidationResult validationResult) {
        if (this.initResult == null) {
            validationResult.addIssue(
                    "no initResult exist.",
                    "LoginManager is not initialized properly."
            );
        } else {
            validationResult.mergeResult(initResult);
        }
    }
}
