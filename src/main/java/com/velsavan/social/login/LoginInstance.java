/*
 * Contract each platform login wrapper fulfils, so that LoginManager can create it by class name,
 * initialise it with its own config entry and route calls to it by platform.
 */
package com.velsavan.social.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velsavan.core.ui.ZenListProperty;
import com.velsavan.social.SocialConstant;

import java.util.List;

/**
 * 此接口需要由具体登录平台的具体封装类实现；其中的方法理论上只由LoginManager调用。
 */
public interface LoginInstance {

    void init(Context context, JsonObject config);

    void login(SocialCallback callback, Activity activity);

    void logout();

    /**
     * LoginManager treats null as the platform not offering user or friends info.
     */
    SnsBase getSns();

    boolean isLoggedIn();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    List<ZenListProperty> getDebugProperties();

    SocialConstant.LoginPlatform getPlatform();

    String getLoginData();

    String getUserId();
}
