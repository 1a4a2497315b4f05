/*
 * Copies an HttpURLConnection's status, URL, headers and body bytes into an HttpResponseData
 * Thrift struct; the getters read the values back, and getData hands out the struct itself.
 */
package com.facebook.biddingkit.bridge.callbackapi.http;

import com.facebook.biddingkit.bridge.api.BkApiClient;
import com.facebook.biddingkit.gen.HttpResponseData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpResponse {

    private static final String TAG = HttpResponse.class.getSimpleName();

    HttpResponseData mData = new HttpResponseData();

    public HttpResponse(HttpURLConnection httpCon, byte[] body) {
        try {
            // If getResponseCode throws, setUrl is skipped too, and status and URL stay unset
            // while headers and body are still filled.
            mData.setStatus(httpCon.getResponseCode());
            mData.setUrl(httpCon.getURL().toString());
        } catch (IOException e) {
            BkApiClient.logException(TAG, "Failed to populate data: ", e);
        }
        Map<String, List<String>> headerFields = httpCon.getHeaderFields();
        for (String key : headerFields.keySet()) {
            // Skips the null key, which HttpURLConnection uses for the status line, and any null
            // value list.
            if (key != null && headerFields.get(key) != null) {
                StringBuilder value = new StringBuilder();
                for (String v : headerFields.get(key)) {
                    // Values of a repeated header are joined with no separator, e.g. ["a", "b"]
                    // becomes "ab".
                    value.append(v);
                }
                mData.putToHeaders(key, value.toString());
            }
        }
        if(body != null) {
            // Decodes with the platform default charset.
            mData.setBody(new String(body));
        } else {
            // A null body is stored as "", so the body is always set after construction.
            mData.setBody("");
        }
    }

    public int getStatus() {
        return mData.getStatus();
    }

    public String getUrl() {
        return mData.getUrl();
    }

    public Map<String, String> getHeaders() {
        return mData.getHeaders();
    }

    public String getBodyAsString() {
        return mData.body;
    }

    public HttpResponseData getData() {
        return mData;
    }
}
