// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt): it asks the
// Facebook app on this device to sign the user in and takes the user it returns (extras "user_id"
// and "name", or "error") as the local user, with a token of its own that names the user. The
// app's answer comes back through the activity result that the host forwards to a CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
    private static final String SIGN_IN_ACTION = "com.facebook.katana.SIGN_IN";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final int REQUEST_CODE = 0xFB03;
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Hands on the token of an earlier sign-in while it is valid. */
    public void retrieveLoginStatus(Context context, LoginStatusCallback statusCallback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null && !token.isExpired()) {
            statusCallback.onCompleted(token);
        } else {
            statusCallback.onFailure();
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent signIn = new Intent(SIGN_IN_ACTION).setPackage(FACEBOOK_PACKAGE)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        try {
            activity.startActivityForResult(signIn, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            onSignInResult(Activity.RESULT_CANCELED, new Intent().putExtra("error", "Facebook app is not installed"));
            return;
        }
        CallbackManager.Factory.awaitResult(REQUEST_CODE, this::onSignInResult);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void onSignInResult(int resultCode, Intent data) {
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (resultCode == Activity.RESULT_OK && userId != null) {
            AccessToken token = new AccessToken("local." + userId + "." + UUID.randomUUID(), userId,
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(userId, data.getStringExtra("name")));
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        } else if (callback != null) {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else {
                callback.onCancel();
            }
        }
    }
}
