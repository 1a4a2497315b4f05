/*
 * Builds the JSON body of one HTTP tracking event and stores it, with its target URL, in the
 * serializable package the queues keep.
 */
package com.velsavan.tracking.provider.http;

import com.google.gson.JsonObject;
import com.velsavan.tracking.serializable.TKPackage;

/**
 * One event as the HTTP providers post it: {"event": name, "common": {...}, "params": {...}}.
 */
public class TKHTTPPackage extends TKPackage {
    private static final long serialVersionUID = 1L;

    public TKHTTPPackage(String url, String eventName, JsonObject commonParams, JsonObject params) {
        super(url, toJson(eventName, commonParams, params));
    }

    /**
     * Static so it can run inside the super call; the body is built once here and kept only as
     * text afterwards.
     */
    private static String toJson(String eventName, JsonObject commonParams, JsonObject params) {
        JsonObject json = new JsonObject();
        json.addProperty("event", eventName);
        json.add("common", commonParams);
        json.add("params", params);
        return json.toString();
    }
}
