// Stand-in for the Facebook SDK's LoginStatusCallback (a sign-in service, not rebuilt).
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}
