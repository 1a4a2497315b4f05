package com.velsavan.tracking.manager.debug;

import com.google.gson.JsonObject;

/**
 * One event a provider tracked, as the debug event log shows it.
 */
public class TKDebugEventLog {
    public final String provider;
    public final String eventName;
    public final String params;
    public final long timestamp = System.currentTimeMillis();

    public TKDebugEventLog(String provider, String eventName, JsonObject params) {
        this.provider = provider;
        this.eventName = eventName;
        this.params = String.valueOf(params);
    }
}
