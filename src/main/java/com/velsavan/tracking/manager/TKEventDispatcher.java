/*
 * Keeps the configured events by name and, for each event, the providers attached to record it.
 * dispatch looks up those providers, calls each one and logs the tracked events for debugging.
 * initWithEventModels must run first, because registerEventRecorders only matches events already
 * stored. Once-only and user-activity events check and set a flag in the tracking preferences.
 */
package com.velsavan.tracking.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.velsavan.core.LogTool;
import com.velsavan.tracking.TKConstants;
import com.velsavan.tracking.manager.debug.TKDebugManager;
import com.velsavan.tracking.manager.userltv.TKUAC25Recorder;
import com.velsavan.tracking.model.bo.TKProvider;
import com.velsavan.tracking.model.po.TKEvent;
import com.velsavan.tracking.model.po.TKEventModel;
import com.velsavan.tracking.model.po.TKEventRecorderModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each configured event to every provider attached to record it. An event the config does
 * not name is not sent. Once-only and user-activity events are marked as sent in the tracking
 * preferences, so they are not sent again after a restart.
 */
public class TKEventDispatcher {
    private static final String TAG = "tortanix";

    /**
     * Lets dispatch run one lookup-and-log loop for trackEvent and for the provider's standard
     * level and purchase methods; it returns whether the provider tracked the event.
     */
    private interface Track {
        boolean track(TKProvider provider, TKEventRecorderModel recorder);
    }

    private final Context context;
    private final TKProviderManager providerManager;
    private final TKUAC25Recorder uac25Recorder = new TKUAC25Recorder();
    /**
     * Keyed by event name; a later model with the same name replaces the earlier one but keeps the
     * first one's place in iteration order.
     */
    private final Map<String, TKEventModel> eventModels = new LinkedHashMap<>();
    // event name -> the providers attached to record it, each with its recorder model
    private final Map<String, Map<TKProvider, TKEventRecorderModel>> recorders = new HashMap<>();

    public TKEventDispatcher(Context context, TKProviderManager providerManager) {
        this.context = context;
        this.providerManager = providerManager;
    }

    /**
     * Providers registered later attach themselves (TKProviderManager.registerProvider); those
     * made from the config before the dispatcher existed are attached here.
     */
    public void initWithEventModels(List<TKEventModel> models) {
        for (TKEventModel model : models) {
            eventModels.put(model.name, model);
        }
        for (TKProvider provider : providerManager.getRegisteredProviders()) {
            // Providers not yet initialized are skipped here, so their events have no recorder
            // until they attach.
            if (provider.isInitialized()) {
                provider.onRegisterEventRecorders(this);
            }
        }
    }

    public void registerEventRecorders(TKProvider provider) {
        for (TKEventModel model : eventModels.values()) {
            // Events configured without a recorders list are skipped for every provider.
            if (model.recorders == null) continue;
            for (TKEventRecorderModel recorder : model.recorders) {
                if (provider.getProviderName().equals(recorder.provider)) {
                    // Each event keeps its providers in attach order; if two recorders of one
                    // event name the same provider, or the provider registers again, the later
                    // recorder model replaces the earlier one.
                    recorders.computeIfAbsent(model.name, key -> new LinkedHashMap<>()).put(provider, recorder);
                }
            }
        }
    }

    public TKUAC25Recorder getUAC25Recorder() {
        return uac25Recorder;
    }

    /** False when no provider records the event. */
    private boolean dispatch(String eventName, JsonObject params, Track track) {
        Map<TKProvider, TKEventRecorderModel> eventRecorders = recorders.get(eventName);
        // An event the config does not list, or whose providers never attached, has no entry and
        // is dropped with a warning.
        if (eventRecorders == null) {
            LogTool.w(TAG, "event %s is not registered for any provider, not sent.", eventName);
            return false;
        }
        for (Map.Entry<TKProvider, TKEventRecorderModel> entry : eventRecorders.entrySet()) {
            // Only a provider that reports success goes into the debug log; a false from one
            // provider does not stop the others, and dispatch still returns true.
            if (track.track(entry.getKey(), entry.getValue())) {
                TKDebugManager.getInstance().recordEvent(entry.getKey().getProviderName(), eventName, params);
            }
        }
        return true;
    }

    public boolean trackEvent(String eventName, JsonObject params) {
        return dispatch(eventName, params, (provider, recorder) -> provider.trackEvent(recorder, eventName, params));
    }

    public void trackEventByProvider(TKProvider provider, TKEventRecorderModel recorder, TKEvent event) {
        // Skips the recorder map, so the event goes to this provider even when the config does not
        // attach it; only a null provider is refused.
        if (provider == null) {
            LogTool.e(TAG, "trackEventByProvider failed, no such provider for event %s.", event.getName());
            return;
        }
        if (provider.trackEvent(recorder, event.getName(), event.getParameters())) {
            TKDebugManager.getInstance().recordEvent(provider.getProviderName(), event.getName(), event.getParameters());
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(TKConstants.ZENTRACKING_PREF, Context.MODE_PRIVATE);
    }

    /** Sends the event unless it was sent under this key before; marks it once sent. */
    private void trackOnce(String key, String eventName, JsonObject params) {
        // Example: for the event tutorial_done the key is onlyonce_tutorial_done; once it is true,
        // later calls return here, across restarts.
        if (getPrefs().getBoolean(key, false)) {
            LogTool.d(TAG, "event %s was sent before (%s), skipped.", eventName, key);
            return;
        }
        // The flag is set whenever some provider is attached, even if each of them failed to track
        // the event, so an unattached event is tried again on the next call.
        if (trackEvent(eventName, params)) {
            getPrefs().edit().putBoolean(key, true).apply();
        }
    }

    public void trackOnlyOnceEvent(String eventName, JsonObject params) {
        trackOnce("onlyonce_" + eventName, eventName, params);
    }

    public void checkAndSendAutoEvent() {
        for (TKEventModel model : eventModels.values()) {
            if (model.auto) {
                // Auto events carry empty params and share the onlyonce_ key with
                // trackOnlyOnceEvent, so sending one by either path blocks the other.
                trackOnlyOnceEvent(model.name, new JsonObject());
            }
        }
    }

    public void checkAndSendUserActEvents(String userId) {
        for (TKEventModel model : eventModels.values()) {
            if (model.userAct) {
                JsonObject params = new JsonObject();
                params.addProperty("userId", userId);
                // The key includes the user id, so each event is sent once per user: user 42 and
                // event login give useract_login_42.
                trackOnce("useract_" + model.name + "_" + userId, model.name, params);
            }
        }
    }

    public void trackStandardLevelAchieved(int level, JsonObject params) {
        dispatch(TKConstants.ZENTRACKING_EVENT_STANDARD_LEVEL_ACHIEVED, params,
                (provider, recorder) -> provider.trackStandardLevelAchieved(recorder, level, params));
    }

    public void trackStandardPurchase(float revenue, String currency, JsonObject params) {
        dispatch(TKConstants.ZENTRACKING_EVENT_STANDARD_PURCHASE, params,
                (provider, recorder) -> provider.trackStandardPurchase(recorder, revenue, currency, params));
    }

    public void trackStandardLevelEnd(int level, boolean success, JsonObject params) {
        // deepCopy leaves the caller's params unchanged and needs them to be non-null; the added
        // level and success keys replace any keys of the same names.
        JsonObject eventParams = params.deepCopy();
        eventParams.addProperty(TKConstants.ZENTRACKING_EVENT_STANDARD_PARAM_LEVEL, level);
        eventParams.addProperty(TKConstants.ZENTRACKING_EVENT_STANDARD_PARAM_SUCCESS, success);
        trackEvent(TKConstants.ZENTRACKING_EVENT_STANDARD_LEVEL_END, eventParams);
    }

    /** The standard events below carry their first argument under the given parameter key. */
    private void trackWith(String eventName, String key, String value, JsonObject params) {
        JsonObject eventParams = params.deepCopy();
        // addProperty overwrites a key of the same name in the copy, so the argument wins over a
        // value in params.
        eventParams.addProperty(key, value);
        trackEvent(eventName, eventParams);
    }

    public void trackStandardTutorialBegin(String tutorial, JsonObject params) {
        trackWith(TKConstants.ZENTRACKING_EVENT_STANDARD_TUTORIAL_BEGIN, TKConstants.ZENTRACKING_EVENT_STANDARD_PARAM_CONTENTID, tutorial, params);
    }

    public void trackStandardTutorialComplete(String tutorial, JsonObject params) {
        trackWith(TKConstants.ZENTRACKING_EVENT_STANDARD_TUTORIAL_COMPLETE, TKConstants.ZENTRACKING_EVENT_STANDARD_PARAM_CONTENTID, tutorial, params);
    }

    public void trackStandardUnlockAchievement(String achievementId, JsonObject params) {
        trackWith(TKConstants.ZENTRACKING_EVENT_STANDARD_UNLOCK_ACHIEVEMENT, TKConstants.ZENTRACKING_EVENT_STANDARD_PARAM_ACHIEVEMENTID, achievementId, params);
    }

    public void trackStandardAdClick(String adType, JsonObject params) {
        trackWith(TKConstants.ZENTRACKING_EVENT_STANDARD_AD_CLICK, TKConstants.ZENTRACKING_EVENT_STANDARD_PARAM_ADTYPE, adType, params);
    }

    public void trackStandardAdImpression(String adType, JsonObject params) {
        trackWith(TKConstants.ZENTRACKING_EVENT_STANDARD_AD_IMPRESSION, TKConstants.ZENTRACKING_EVENT_STANDARD_PARAM_ADTYPE, adType, params);
    }

    /**
     * This method and the next add no keys and pass the caller's params object itself.
     */
    public void trackStandardAdIvPlay(JsonObject params) {
        trackEvent(TKConstants.ZENTRACKING_EVENT_STANDARD_AD_IV_PLAY, params);
    }

    public void trackStandardAdRvPlay(JsonObject params) {
        trackEvent(TKConstants.ZENTRACKING_EVENT_STANDARD_AD_RV_PLAY, params);
    }
}
