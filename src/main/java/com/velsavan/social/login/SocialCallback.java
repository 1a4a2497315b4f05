package com.velsavan.social.login;

/**
 * The answer to a login or info call: whether it succeeded, and its JSON (the data, or {"error"}).
 */
public interface SocialCallback {
    void onOperationFinished(boolean result, String json);
}
