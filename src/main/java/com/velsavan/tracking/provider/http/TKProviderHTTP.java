/*
 * Base for tracking providers that deliver events over HTTP. initWithModel creates a persisted
 * package queue named after the provider. Each track call turns its event into a package bound to
 * the current production or beta URL and adds it to that queue, which sends it later in the
 * background. The debug view opens an activity carrying a snapshot of the queued packages.
 */
package com.velsavan.tracking.provider.http;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.safedk.android.utils.Logger;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.tracking.model.bo.TKProvider;
import com.velsavan.tracking.model.po.TKEventRecorderModel;
import com.velsavan.tracking.model.po.TKProviderModel;
import com.velsavan.tracking.ui.TKPackageQueueActivity;

import java.io.Serializable;

public abstract class TKProviderHTTP extends TKProvider {
    protected TKHTTPQueue queue;
    protected TKProviderHTTP() {

    }

    public String getUrl() {
        return isProduction() ?  getModel().prodUrl : getModel().betaUrl;
    }

    @Override
    public String getSDKVersion() {
        return ZenApp.getSdkVersion();
    }

    @Override
    public abstract String getProviderName();

    /**
     * super.initWithModel runs before the null check, so it also receives a null model. When this
     * returns false no queue is created, and later events fail inside sendHTTPEvent, where the
     * exception is caught and logged.
     */
    @Override
    public boolean initWithModel(Context context, TKProviderModel model) {
        super.initWithModel(context, model);
        if (model == null) {
            LogTool.e("tortanix", "TKProviderHTTP.initWithModel, failed to init with invalid model.");
            return false;
        }

        queue = new TKHTTPQueue();
        queue.initWithQueue(getProviderName());
        LogTool.i("tortanix", "TKProviderHTTP.initWithModel, init package queue for provider: %s", getProviderName());

        return true;
    }

    /**
     * The URL is read when the event is created, so a package keeps the endpoint that was current
     * at that moment. addPackage only hands the work to the queue's thread, so HTTP failures never
     * reach this method.
     */
    protected void sendHTTPEvent(String eventName, JsonObject params) {
        try {
            generateNewLogId();
            TKHTTPPackage pack = new TKHTTPPackage(getUrl(), eventName, getCommonParams(), params);
            queue.addPackage(pack);
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e("tortanix", "Failed to add HTTP package for event %s, with error: %s", eventName, e.getLocalizedMessage());
        }
    }

    @Override
    public boolean hasDebugView() {
        return true;
    }

    @Override
    public void showDebugView(Context context) {
        Intent intent= new Intent(context, TKPackageQueueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("providerName", getProviderName());
        bundle.putSerializable("url", getUrl());
        // The extras hold a copy taken now, so packages sent or added after the activity opens are
        // not reflected here.
        bundle.putSerializable("packageList", (Serializable) queue.getQueueCopy());
        intent.putExtras(bundle);
        startActivitySafely(context, intent);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        context.startActivity(intent);
    }

    /**
     * Returns true as soon as the event is handed to the queue, whatever the later HTTP result.
     */
    @Override
    public boolean trackEvent(TKEventRecorderModel eventModel, String eventName, JsonObject params) {
        sendHTTPEvent(eventName, params);
        return true;
    }

    /**
     * params is deep-copied so that adding "level" does not change the caller's object. A null
     * params throws before sendHTTPEvent's try block and reaches the caller.
     */
    @Override
    public boolean trackStandardLevelAchieved(TKEventRecorderModel eventModel, int level, JsonObject params) {
        JsonObject eventParams = params.deepCopy();
        eventParams.addProperty("level", level);

        sendHTTPEvent("level_achieved", eventParams);
        return true;
    }

    @Override
    public boolean trackStandardPurchase(TKEventRecorderModel eventModel, float revenue, String currency, JsonObject params) {
        JsonObject eventParams = params.deepCopy();
        eventParams.addProperty("revenue", revenue);
        eventParams.addProperty("currency", currency);

        sendHTTPEvent("purchase", eventParams);
        return true;
    }
}
