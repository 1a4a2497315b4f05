/*
 * Wraps the Facebook SDK as one login platform. init keeps the config, creates the CallbackManager
 * and registers this object to receive login results. login starts the SDK flow, and the hosting
 * activity must pass its results through onActivityResult so that onSuccess, onCancel or onError
 * reach the callback that login saved. Being logged in needs both a flag in the social
 * preferences, which onSuccess sets and logout clears, and an unexpired current access token. User
 * and friend queries answer with JSON strings through SocialCallback. Friends come from an
 * enhanced server endpoint first when that is enabled, and from the Graph API otherwise or when
 * that attempt fails.
 */
package com.velsavan.social.global.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.network.ZenHTTP;
import com.velsavan.core.ui.ZenCallable;
import com.velsavan.core.ui.ZenListProperty;
import com.velsavan.social.SocialConstant;
import com.velsavan.social.SocialManager;
import com.velsavan.social.login.LoginEvents;
import com.velsavan.social.login.LoginInstance;
import com.velsavan.social.login.SnsBase;
import com.velsavan.social.login.SocialCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFacebook implements LoginInstance, SnsBase, FacebookCallback<LoginResult> {

    /**
     * Created in init. Login results reach this object only when the hosting activity's results
     * are passed to this manager through onActivityResult, so init must run before
     * onActivityResult is called.
     */
    public CallbackManager callbackManager;
    /**
     * Set by login and read by onSuccess, onCancel and onError. It is never cleared, so a later
     * result goes to the callback from the most recent login call.
     */
    public SocialCallback loginCallback;
    /**
     * Params given to init. They are read for apiEnhanceEnabled and readPermissions. init calls
     * has on it without a null check, so params must not be null.
     */
    public JsonObject config;
    /**
     * Chooses the enhanced server path in getFriendsInfo. It is true unless the config sets it,
     * and the debug switch changes it only in memory until the next init.
     */
    public boolean apiEnhanceEnabled;
    /**
     * Context from init, used only for the toast shown by the debug switch.
     */
    public Context context;

    /**
     * Shows a result on the UI thread as pretty-printed JSON. text must parse as a JSON object, or
     * the parse throws inside the posted Runnable. The callbacks in this class always pass object
     * strings, such as {"error":"user cancelled."}.
     */
    public final void showResultDialog(final boolean result, final String text, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(text).getAsJsonObject();
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                TextView textView = new TextView(activity);
                textView.setText(gson.toJson(jsonObject));
                builder.setTitle(String.format("Result: %s", String.valueOf(result)));
                // A long press copies the shown JSON to the clipboard, so results can be pasted
                // elsewhere.
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(((TextView) view).getText());
                        Toast.makeText(view.getContext(), "Text in clipboard", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                builder.setView(textView);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                builder.setCancelable(true);
                builder.create().show();
            }
        });
    }

    /**
     * Runs on the shared executor and returns the server's friends reply as a JsonObject. An empty
     * reply or any exception, including a missing current access token, gives an empty JsonObject.
     * That empty object has no "data" member, so getFriendsInfo throws while mapping it and falls
     * back to the Graph request.
     */
    public final Future<JsonObject> fetchEnhancedFriendsAsync() {
        return ZenApp.INSTANCE.getExecutorService().submit(new Callable<JsonObject>() {

            @Override
            public JsonObject call() {
                try {
                    String req = LoginFacebook.this.getEnhancedFriendsUrl();
                    // Builds the query string as
                    // ?access_token=<token>&fields=id,name,picture.type(large), appended to the
                    // host chosen by getEnhancedFriendsUrl.
                    req += "?access_token=" + AccessToken.getCurrentAccessToken().getToken();
                    req += "&fields=id,name,picture.type(large)";

                    String ret = ZenHTTP.INSTANCE.getJsonFromUrlSync(req);
                    if (ret == null || ret.isEmpty()) {
                        return new JsonObject();
                    } else {
                        return (new JsonParser()).parse(ret).getAsJsonObject();
                    }
                } catch (Exception e) {
                    LogTool.e(e.getMessage());
                    return new JsonObject();
                }
            }
        });
    }

    /**
     * Builds the debug panel rows: the platform, a login/logout toggle, the enhancement switch,
     * the user id, and two actions that show the user or friends result in a dialog. Values and
     * button labels are read once, at build time.
     */
    @Override
    public List<ZenListProperty> getDebugProperties() {
        List<ZenListProperty> retList = new ArrayList<>();
        retList.add(new ZenListProperty("Platform", getPlatform().toString()));

        // The button label follows the login state at build time: "Logout" while logged in,
        // "Login" otherwise.
        retList.add(new ZenListProperty("isLoggedIn", String.valueOf(isLoggedIn()),
                isLoggedIn() ? "Logout" : "Login",
                new ZenCallable<View, Activity>() {
                    @Override
                    public Object call(View view, final Activity activity) throws Exception {
                        if (isLoggedIn()) {
                            logout();
                            // Logout finishes at once, so the status event is posted straight
                            // away. For login, the event waits for the SDK result in the callback
                            // below.
                            EventBus.getDefault().post(new LoginEvents.LoginStatusChanged(LoginFacebook.this));
                        } else {
                            login(new SocialCallback() {
                                @Override
                                public void onOperationFinished(boolean result, String retJson) {
                                    LogTool.i("tortanix", "get login result: %s, retJson: %s",
                                            String.valueOf(result), retJson);
                                    // Posted for both success and failure, since either ends the
                                    // login attempt.
                                    EventBus.getDefault().post(new LoginEvents.LoginStatusChanged(LoginFacebook.this));
                                }
                            }, activity);
                        }
                        return null;
                    }
                }));

        // The switch shows the current flag. Turning it writes only the field, so the config value
        // applies again after the next init.
        retList.add(new ZenListProperty("apiEnhanceEnabled", String.valueOf(apiEnhanceEnabled), apiEnhanceEnabled,
                new ZenCallable<View, Boolean>() {
                    @Override
                    public Object call(View view, Boolean enabled) throws Exception {
                        apiEnhanceEnabled = enabled;
                        LogTool.i("tortanix", "apiEnhanceEnabled is set to: " + apiEnhanceEnabled);
                        Toast.makeText(context, "(Only for TEST)\nEnable:\n add \"apiEnhanceEnabled\": true to " +
                                "'facebook' in login_config.\nDisable:\n add \"apiEnhanceEnabled\": false to " +
                                "'facebook' in login_config.\n (social_config.json)\nOnly affect getFriendsInfo", Toast.LENGTH_LONG).show();
                        return null;
                    }
                }
        ));


        // getUserId gives null when there is no current access token.
        retList.add(new ZenListProperty("userId", getUserId()));
        retList.add(new ZenListProperty("getUserInfo", "get user info",
                new ZenCallable<View, Activity>() {
                    @Override
                    public Object call(View view, final Activity activity) throws Exception {
                        getUserInfo(new SocialCallback() {
                            @Override
                            public void onOperationFinished(boolean result, String retJson) {
                                LogTool.i("tortanix", "get user info result: %s, retJson: %s",
                                        String.valueOf(result), retJson);
                                showResultDialog(result, retJson, activity);
                            }
                        });
                        return null;
                    }
                }
        ));
        retList.add(new ZenListProperty("getFriendsInfo", "get friends info",
                new ZenCallable<View, Activity>() {
                    @Override
                    public Object call(View view, final Activity activity) throws Exception {
                        getFriendsInfo(new SocialCallback() {
                            @Override
                            public void onOperationFinished(boolean result, String retJson) {
                                LogTool.i("tortanix", "get friends info result: %s, retJson: %s",
                                        String.valueOf(result), retJson);
                                showResultDialog(result, retJson, activity);
                            }
                        });
                        return null;
                    }
                }
        ));
        return retList;
    }

    /**
     * Reports friends as {"data":[{"id","name","email","picture"}]}. When not logged in, the
     * listener gets {"error":"Facebook Not Login"} at once, on the caller's thread. With
     * enhancement off, the request goes straight to the Graph API.
     */
    @Override
    public void getFriendsInfo(final SocialCallback listener) {
        if (!isLoggedIn()) {
            if (listener != null) {
                JsonObject jObj = new JsonObject();
                jObj.addProperty("error", "Facebook Not Login");
                listener.onOperationFinished(false, jObj.toString());
            }
            return;
        }
        if (!apiEnhanceEnabled) {
            requestFriendsViaGraph(listener);
            return;
        }
        // The wait below blocks for up to 10 seconds, so it runs on an executor thread instead of
        // the caller's.
        ZenApp.INSTANCE.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // try to use enhanced server-api first.
                Future<JsonObject> friendsFuture = fetchEnhancedFriendsAsync();
                try {
                    // A timeout, an interruption or a failed task throws here and takes the Graph
                    // fallback in the catch block.
                    JsonObject enhancedFriends = friendsFuture.get(10, TimeUnit.SECONDS);
                    JsonObject jObj = new JsonObject();
                    JsonArray jArr = new JsonArray();
                    // A reply without an array under "data" throws here, which also leads to the
                    // Graph fallback.
                    JsonArray baseArray = enhancedFriends.get("data").getAsJsonArray();
                    for (int i = 0; i < baseArray.size(); ++i) {
                        JsonObject adaptiveFriend = new JsonObject();
                        JsonObject originalFriend = baseArray.get(i).getAsJsonObject();
                        // JsonObject.add stores a missing id, name or email as JsonNull, so absent
                        // keys come out as null entries, not as missing ones.
                        adaptiveFriend.add("id", originalFriend.get("id"));
                        adaptiveFriend.add("name", originalFriend.get("name"));
                        adaptiveFriend.add("email", originalFriend.get("email"));

                        // Flattens picture.data.url into a single "picture" string. For example,
                        // {"picture":{"data":{"url":"u"}}} becomes "picture":"u". Any other shape
                        // leaves "picture" out.
                        if (originalFriend.has("picture")
                                && originalFriend.get("picture").isJsonObject()
                                && originalFriend.get("picture").getAsJsonObject().has("data")
                                && originalFriend.get("picture").getAsJsonObject().get("data").isJsonObject()
                                && originalFriend.get("picture").getAsJsonObject().get("data").getAsJsonObject().has("url")) {
                            adaptiveFriend.add("picture",
                                    originalFriend.get("picture").getAsJsonObject().get("data").getAsJsonObject().get("url"));
                        }
                        jArr.add(adaptiveFriend);
                    }
                    jObj.add("data", jArr);

                    LogTool.i("tortanix", "FB get friends info (by enhanced server api) success: %s", jObj.toString());
                    if (listener != null) {
                        listener.onOperationFinished(true, jObj.toString());
                    }
                } catch (Exception e) { // fallback to FB graph api.
                    LogTool.e(e.getMessage());
                    LogTool.i("tortanix", "FB get friends info (by enhanced server api) failed, fallback to FB API.");
                    requestFriendsViaGraph(listener);
                }
            }
        });
    }

    /**
     * Gives an empty string when not logged in. Otherwise it gives a JSON string with platformType
     * (the enum's string form), userId and, when a current token exists, token.
     */
    @Override
    public String getLoginData() {
        String loginData = "";
        if (isLoggedIn()) {
            JsonObject data = new JsonObject();
            data.addProperty("platformType", String.valueOf(getPlatform()));
            data.addProperty("userId", getUserId());
            if (AccessToken.getCurrentAccessToken() != null) {
                data.addProperty("token", AccessToken.getCurrentAccessToken().getToken());
            }
            loginData = data.toString();
        }
        return loginData;
    }

    @Override
    public SocialConstant.LoginPlatform getPlatform() {
        return SocialConstant.LoginPlatform.Facebook;
    }

    @Override
    public SnsBase getSns() {
        return this;
    }

    /**
     * Reads only the current SDK token and ignores the stored login flag, so it can return an id
     * while isLoggedIn is false.
     */
    @Override
    public String getUserId() {
        if (AccessToken.getCurrentAccessToken() != null) {
            return AccessToken.getCurrentAccessToken().getUserId();
        } else {
            return null;
        }
    }

    /**
     * Requests /me with id, name, email and a large picture. The listener gets {"data":{...}} on
     * success, or {"error":message} when not logged in, on a Graph error or on a parse failure.
     */
    @Override
    public void getUserInfo(final SocialCallback listener) {
        if (!isLoggedIn()) {
            if (listener != null) {
                JsonObject jObj = new JsonObject();
                jObj.addProperty("error", "Facebook Not Login");
                listener.onOperationFinished(false, jObj.toString());
            }
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture.type(large)");
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                    /* handle the result */
                        LogTool.i("tortanix", "UserInfo: " + response.toString());
                        if (response.getError() != null) {
                            LogTool.e("tortanix", "FB get user info failed: %s", response.getError().getErrorMessage());
                            // If an error occurred, pass the error message to the listener.
                            if (listener != null) {
                                JsonObject jObj = new JsonObject();
                                jObj.addProperty("error", response.getError().getErrorMessage());
                                listener.onOperationFinished(false, jObj.toString());
                            }
                        } else {    // Handle success case
                            try {
                                JSONObject jo = response.getJSONObject();
                                JsonObject jObj = new JsonObject();
                                // optString gives an empty string for a missing key, so an absent
                                // email appears as "email":"".
                                jObj.addProperty("id", jo.optString("id"));
                                jObj.addProperty("name", jo.optString("name"));
                                jObj.addProperty("email", jo.optString("email"));
                                // If "picture" is present but is not an object, optJSONObject
                                // returns null and the chained call throws. That lands in the
                                // parse-error branch below, as does a null response body.
                                if (jo.opt("picture") != null && jo.optJSONObject("picture").optJSONObject("data") != null) {
                                    jObj.addProperty("picture", jo.optJSONObject("picture").optJSONObject("data").optString("url"));
                                }

                                JsonObject resultObj = new JsonObject();
                                resultObj.add("data", jObj);
                                LogTool.i("tortanix", "FB get getUserInfo user info success: %s", resultObj.toString());
                                if (listener != null) {
                                    listener.onOperationFinished(true,
                                            resultObj.toString());
                                }
                            } catch (Exception e) {
                                // Error occurred in parsing.
                                if (listener != null) {
                                    JsonObject jObj = new JsonObject();
                                    jObj.addProperty("error", "Parse response error : " + e.getLocalizedMessage());
                                    listener.onOperationFinished(false, jObj.toString());
                                }
                            }
                        }
                    }
                }
        ).executeAsync();
    }

    /**
     * Order matters here. The config and flag are set first, the CallbackManager is created before
     * registerCallback uses it, and the stored-status lookup runs asynchronously, posting
     * LoginStatusChanged only when it completes with a token.
     */
    @Override
    public void init(Context context, JsonObject params) {
        this.context = context;
        config = params;
        callbackManager = CallbackManager.Factory.create();
        if (config.has("apiEnhanceEnabled")) {
            apiEnhanceEnabled = config.get("apiEnhanceEnabled").getAsBoolean();
        } else {
            // The enhanced friends path is on by default when the config has no apiEnhanceEnabled
            // key.
            apiEnhanceEnabled = true;
        }

        // If the access token is available already assign it.
        LoginManager.getInstance().retrieveLoginStatus(context, new LoginStatusCallback() {
            @Override
            public void onCompleted(AccessToken accessToken) {
                LogTool.i("tortanix", "retrieveLoginStatus succeed. accessToken should be valid: userId: %s",
                        AccessToken.getCurrentAccessToken().getUserId());
                EventBus.getDefault().post(new LoginEvents.LoginStatusChanged(LoginFacebook.this));
            }

            @Override
            public void onFailure() {
                LogTool.i("tortanix", "retrieveLoginStatus failed for no accessToken exists.");
            }

            @Override
            public void onError(Exception exception) {
                LogTool.e("tortanix", "retrieveLoginStatus failed with error: %s", exception.getLocalizedMessage());
            }
        });
        // Makes this object the receiver for login results sent through callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, this);
        LogTool.i("tortanix", "LoginFacebook init finished (registered self as callback receiver).");
    }

    /**
     * True only when the stored flag and an unexpired current token are both present. For example,
     * a token restored by init after logout still gives false, because logout cleared the flag.
     */
    @Override
    public boolean isLoggedIn() {
        // The key is ZSOCIAL_LOGGED_IN_PREFIX plus the enum name. It matches the key written by
        // logout and onSuccess, because getPlatform returns LoginPlatform.Facebook.
        boolean storedFlag = SocialManager.getInstance().getSocialPreferences().getBoolean(SocialConstant.ZSOCIAL_LOGGED_IN_PREFIX + getPlatform(), false);
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        return storedFlag && currentAccessToken != null && !currentAccessToken.isExpired();
    }

    /**
     * Posts to the UI thread, saves the callback for the SDK result methods, and starts the SDK
     * read-permission login. The result comes back later through onActivityResult.
     */
    @Override
    public void login(final SocialCallback callback, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                loginCallback = callback;

                List<String> perList = Arrays.asList("public_profile"); // default read permission

                JsonObject config = LoginFacebook.this.config;
                // getAsJsonArray returns null when the key is missing, which keeps the default. A
                // configured list replaces the default instead of adding to it, so ["email"] drops
                // public_profile.
                if (config != null && config.getAsJsonArray("readPermissions") != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    perList = gson.fromJson(LoginFacebook.this.config.getAsJsonArray("readPermissions"), type);
                }

                LogTool.d("tortanix", "Facebook login with permissions : " + perList + ", callback :" + loginCallback);

                LoginManager.getInstance().logInWithReadPermissions(activity,
                        perList);
            }
        });
    }

    /**
     * Logs out of the SDK and clears the stored flag. commit writes synchronously, so isLoggedIn
     * returns false as soon as this returns.
     */
    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
        SocialManager.getInstance().getSocialPreferences().edit().
                putBoolean(SocialConstant.ZSOCIAL_LOGGED_IN_PREFIX + SocialConstant.LoginPlatform.Facebook, false).commit();
    }

    /**
     * Must be called from the hosting activity's onActivityResult; otherwise no login result
     * reaches onSuccess, onCancel or onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode,
                data);
    }

    /**
     * Reports a cancelled login to the saved callback as {"error":"user cancelled."}. Without a
     * saved callback it only logs.
     */
    @Override
    public void onCancel() {
        LogTool.d("tortanix", "Facebook login cancel callback.");
        if (loginCallback != null) {
            JsonObject jobj = new JsonObject();
            jobj.addProperty("error", "user cancelled.");
            loginCallback.onOperationFinished(false, jobj.toString());
        } else {
            LogTool.e("tortanix", "Facebook login is cancelled, but no " +
                    "login result callback registered.");
        }
    }

    /**
     * Passes the SDK error message to the saved callback as {"error":message}. Without a saved
     * callback it only logs.
     */
    @Override
    public void onError(FacebookException e) {
        LogTool.d("tortanix", "Facebook login failed callback.");
        if (loginCallback != null) {
            JsonObject jobj = new JsonObject();
            jobj.addProperty("error", e.getLocalizedMessage());
            loginCallback.onOperationFinished(false, jobj.toString());
        } else {
            LogTool.e("tortanix", "Facebook login failed with error: %s", e.getLocalizedMessage());
        }
    }

    /**
     * Picks the production or the non-production host for the enhanced friends request from
     * ZenApp's production flag.
     */
    public final String getEnhancedFriendsUrl() {
        if (ZenApp.INSTANCE.isProduction()) {
            return "https://api.example/fb/me/friends";
        } else {
            return "https://api-alpha.example/fb/me/friends";
        }
    }

    /**
     * Replies with {"userId","token"} from the new access token. The stored flag is set only when
     * a callback is saved, so a success with no callback leaves isLoggedIn false.
     */
    @Override
    public void onSuccess(LoginResult loginResult) { // We assume that this callback provides a successful login
        LogTool.d("tortanix", "Facebook login succeed callback.");
        if (loginCallback != null) {
            JsonObject jobj = new JsonObject();
            jobj.addProperty("userId", loginResult.getAccessToken().getUserId());
            jobj.addProperty("token", loginResult.getAccessToken().getToken());
            // The flag is committed before the callback runs, so the callback already sees
            // isLoggedIn as true.
            SocialManager.getInstance().getSocialPreferences().edit().
                    putBoolean(SocialConstant.ZSOCIAL_LOGGED_IN_PREFIX + SocialConstant.LoginPlatform.Facebook, true).commit();

            loginCallback.onOperationFinished(true, jobj.toString());
        } else {
            LogTool.e("tortanix", "Facebook login succeed, but no " +
                    "login result callback registered.");
        }
    }

    /**
     * Requests /me/friends with id, name and a large picture, without email, and replies
     * {"data":[...]} or {"error":message}. It does not check the login state itself;
     * getFriendsInfo checks before calling it.
     */
    public final void requestFriendsViaGraph(final SocialCallback listener) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture.type(large)");
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                    /* handle the result */
                        LogTool.i("tortanix", "Friends List: " + response.toString());
                        if (response.getError() != null) {
                            // If an error occurred, pass the error message to the listener.
                            LogTool.e("tortanix", "Error occurred in getFriendsInfo: " + response.getError().getErrorMessage());
                            JsonObject jObj = new JsonObject();
                            jObj.addProperty("error", response.getError()
                                    .getErrorMessage());
                            if (listener != null) {
                                listener.onOperationFinished(false,
                                        jObj.toString());
                            }
                        } else {
                            // No Error, ready to parse result.
                            try {
                                JSONObject jo = response.getJSONObject();
                                JsonArray jArr = new JsonArray();

                                JSONArray dataArr = jo.optJSONArray("data");
                                // A reply without a "data" array still succeeds, with an empty
                                // list: {"data":[]}.
                                if (dataArr != null) {
                                    for (int i = 0; i < dataArr.length(); ++i) {
                                        JSONObject dataObj = dataArr.getJSONObject(i);
                                        JsonObject friendObj = new JsonObject();
                                        friendObj.addProperty("id", dataObj.optString("id"));
                                        friendObj.addProperty("name", dataObj.optString("name"));

                                        // As in getUserInfo, a "picture" value that is not an
                                        // object makes the chained call throw, and the catch below
                                        // reports a parse error.
                                        if (dataObj.opt("picture") != null && dataObj.optJSONObject("picture").optJSONObject("data") != null) {
                                            friendObj.addProperty("picture", dataObj.optJSONObject("picture").optJSONObject("data").optString("url"));
                                        }

                                        jArr.add(friendObj);
                                    }
                                }

                                JsonObject resultObj = new JsonObject();
                                resultObj.add("data", jArr);

                                LogTool.i("tortanix", "FB get friends info success: %s", resultObj.toString());
                                if (listener != null) {
                                    listener.onOperationFinished(true,
                                            resultObj.toString());
                                }
                            } catch (Exception e) {
                                // Error occurred in parsing.
                                if (listener != null) {
                                    JsonObject jObj = new JsonObject();
                                    jObj.addProperty("error", "Parse getFriendsInfo response error : " + e.getLocalizedMessage());
                                    listener.onOperationFinished(false, jObj.toString());
                                }
                            }
                        }
                    }
                }
        ).executeAsync();
    }

}
