/*
 * Holds one eagerly created instance whose recorder keeps, for each provider name, the events
 * providers tracked. recordEvent drops events until initManager has run. The recorder's methods
 * are synchronized, so callers on different threads share its map.
 */
package com.velsavan.tracking.manager.debug;

import android.app.Application;

import com.google.gson.JsonObject;
import com.velsavan.core.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tracking debug tools. Once TKManager inits it (outside production), the event log records
 * each event a provider tracked; the debug screen lists it by provider.
 */
public class TKDebugManager {
    private static final TKDebugManager instance = new TKDebugManager();
    private final EventLogRecorder eventLogRecorder = new EventLogRecorder();
    private boolean isInitialized;

    public static TKDebugManager getInstance() {
        return instance;
    }

    public void initManager(Application application) {
        isInitialized = true;
        LogTool.i("tortanix", "TKDebugManager records the event log of %s.", application.getPackageName());
    }

    public EventLogRecorder getEventLogRecorder() {
        return eventLogRecorder;
    }

    public void recordEvent(String provider, String eventName, JsonObject params) {
        // Events tracked before initManager are not kept and are not replayed later.
        if (isInitialized) {
            eventLogRecorder.addEventLog(new TKDebugEventLog(provider, eventName, params));
        }
    }

    /** The event log, kept in memory by provider. */
    public static class EventLogRecorder {
        private final Map<String, List<TKDebugEventLog>> eventLogs = new HashMap<>();

        synchronized void addEventLog(TKDebugEventLog eventLog) {
            eventLogs.computeIfAbsent(eventLog.provider, key -> new ArrayList<>()).add(eventLog);
        }

        public synchronized List<TKDebugEventLog> getEventLogByProvider(String provider) {
            // Returns a copy, so the caller can read it while new events are added; an unknown
            // provider gives an empty list.
            return new ArrayList<>(eventLogs.getOrDefault(provider, new ArrayList<>()));
        }

        public synchronized void clearEventLogByProvider(String provider) {
            // The next event for that provider starts a new list.
            eventLogs.remove(provider);
        }
    }
}
