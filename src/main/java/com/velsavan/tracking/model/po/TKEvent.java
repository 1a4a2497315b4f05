/*
 * Pairs an event name with its JSON parameters for sending through one chosen provider; both are
 * set once and returned as given.
 */
package com.velsavan.tracking.model.po;

import com.google.gson.JsonObject;

/**
 * An event to track: its name and parameters.
 */
public class TKEvent {
    private final String name;
    private final JsonObject parameters;

    public TKEvent(String name, JsonObject parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public JsonObject getParameters() {
        return parameters;
    }
}
