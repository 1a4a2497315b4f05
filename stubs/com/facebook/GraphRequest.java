// Stand-in for the Facebook SDK's GraphRequest (a sign-in service, not rebuilt): it answers "/me"
// and "/me/friends" from the local user (Profile), for a valid token of that user only. No friends
// of the local user are known on the device, so "/me/friends" lists none.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        Profile user = Profile.getCurrentProfile();
        if (accessToken == null || accessToken.isExpired() || user == null
                || !user.getId().equals(accessToken.getUserId())) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used."));
        }
        try {
            if (httpMethod == HttpMethod.GET && "/me".equals(graphPath)) {
                return new GraphResponse(new JSONObject().put("id", user.getId()).put("name", user.getName()), null);
            }
            if (httpMethod == HttpMethod.GET && "/me/friends".equals(graphPath)) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(null, new FacebookRequestError("Unknown path " + graphPath));
    }
}
