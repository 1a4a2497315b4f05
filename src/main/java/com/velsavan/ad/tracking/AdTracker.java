/*
 * Chained addProperty calls collect properties into one JsonObject, and send then hands the event
 * name and that object to SDKTracker.
 */
package com.velsavan.ad.tracking;

import com.google.gson.JsonObject;
import com.velsavan.core.tracking.SDKTracker;

/**
 * One ad event with its properties, sent through the SDK tracker (the tracking module delivers
 * it).
 */
public class AdTracker {
    private final String eventName;
    private final JsonObject properties = new JsonObject();

    public AdTracker(String eventName) {
        this.eventName = eventName;
    }

    public AdTracker addProperty(String key, boolean value) {
        // Adding the same key again replaces its earlier value.
        properties.addProperty(key, value);
        return this;
    }

    public AdTracker addProperty(String key, String value) {
        properties.addProperty(key, value);
        return this;
    }

    public AdTracker addProperty(String key, JsonObject value) {
        properties.add(key, value);
        return this;
    }

    /**
     * Each call sends the properties as they stand, so calling send twice sends the event twice.
     */
    public void send() {
        SDKTracker.trackEvent(eventName, properties);
    }
}
