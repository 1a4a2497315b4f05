package com.velsavan.tracking.model.bo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenRuntimeProperties;
import com.velsavan.tracking.manager.TKEventDispatcher;
import com.velsavan.tracking.manager.TKManager;
import com.velsavan.tracking.model.po.TKEventRecorderModel;
import com.velsavan.tracking.model.po.TKProviderModel;

import java.util.UUID;

/**
 * A tracking provider: TKProviderManager creates it by name (public no-argument constructor),
 * initializes it with its config model, and the dispatcher hands it the events it records.
 */
public abstract class TKProvider {
    protected Context context;
    private TKProviderModel model;
    private boolean isInitialized;
    private String logId;

    public abstract String getProviderName();

    public abstract String getSDKVersion();

    public abstract boolean trackEvent(TKEventRecorderModel eventModel, String eventName, JsonObject params);

    public abstract boolean trackStandardLevelAchieved(TKEventRecorderModel eventModel, int level, JsonObject params);

    public abstract boolean trackStandardPurchase(TKEventRecorderModel eventModel, float revenue, String currency, JsonObject params);

    public boolean initWithModel(Context context, TKProviderModel model) {
        this.context = context;
        this.model = model;
        return true;
    }

    public void onProviderInitialized() {
        isInitialized = true;
        LogTool.i("tortanix", "provider %s initialized.", getProviderName());
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /** Attaches this provider to the configured events that name it. */
    public void onRegisterEventRecorders(TKEventDispatcher dispatcher) {
        dispatcher.registerEventRecorders(this);
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public boolean hasDebugView() {
        return false;
    }

    public void showDebugView(Context context) {
    }

    public TKProviderModel getModel() {
        return model;
    }

    public boolean isProduction() {
        return ZenApp.INSTANCE.isProduction();
    }

    /** A new id for the next event, sent in its common parameters. */
    public void generateNewLogId() {
        logId = UUID.randomUUID().toString();
    }

    /** Who and what sends the event: the log id, the app, the SDK, the user and the device. */
    public JsonObject getCommonParams() {
        JsonObject common = new JsonObject();
        common.addProperty("logId", logId);
        common.addProperty("timestamp", System.currentTimeMillis());
        common.addProperty("packageName", context.getPackageName());
        common.addProperty("appVersion", ZenApp.INSTANCE.getAppVersion());
        common.addProperty("sdkVersion", getSDKVersion());
        common.addProperty("userId", ZenRuntimeProperties.getUserId());
        common.addProperty("gpsAdid", ZenRuntimeProperties.getGpsAdid());
        common.addProperty("androidId", TKManager.getInstance().getAndroidId(context));
        return common;
    }
}
