package com.velsavan.tracking.serializable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;

/**
 * What a queue keeps and sends: a JSON body and the URL it is posted to. It is kept as text, so
 * the queue can be saved to its file.
 */
public class TKPackage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String url;
    private final String json;

    public TKPackage(String url, String json) {
        this.url = url;
        this.json = json;
    }

    public boolean isUrlValid() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public String getUrl() {
        return url;
    }

    public String getJson() {
        return json;
    }

    public JsonElement getJsonObject() {
        return JsonParser.parseString(json);
    }
}
