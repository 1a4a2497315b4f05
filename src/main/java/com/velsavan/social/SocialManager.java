/*
 * Social SDK module that owns one login manager and one share manager and passes the host's
 * lifecycle calls on to both. When an activity is created it queues their initialization on the
 * SDK handler, login first. Activity results go to both managers, and validation gathers both
 * managers' findings into one result. It lists the tracking module as its only dependency and
 * opens a private preferences file for local social settings.
 */
package com.velsavan.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.safedk.android.utils.Logger;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.modules.SDKModule;
import com.velsavan.social.login.LoginManager;
import com.velsavan.social.share.ShareManager;
import com.velsavan.social.ui.SocialDebugActivity;
import com.velsavan.tracking.manager.TKManager;

import java.util.ArrayList;
import java.util.List;

public class SocialManager extends SDKModule {
    public final LoginManager loginManager = new LoginManager();
    public final ShareManager shareManager = new ShareManager();
    /**
     * Taken from the core app when the module is constructed; both managers' init calls run on
     * this handler, not on the caller's thread.
     */
    public final Handler sdkHandler = ZenApp.INSTANCE.getSDKHandler();

    /**
     * Lookup or creation is delegated to SDKModule by the ZENSocial type, the same type
     * getModuleType reports.
     */
    public static SocialManager getInstance() {
        return SDKModule.getOrCreateModuleByType(SDKModule.ModuleType.ZENSocial, SocialManager.class);
    }

    // Starts the activity unless the intent is null, logging the call.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public List<Class<? extends SDKModule>> getDependencies() {
        // Builds a new list on each call that holds only TKManager.
        ArrayList arrayList = new ArrayList();
        arrayList.add(TKManager.class);
        return arrayList;
    }

    public LoginManager getLoginManager() {
        return this.loginManager;
    }

    @Override
    public SDKModule.ModuleType getModuleType() {
        return SDKModule.ModuleType.ZENSocial;
    }

    @Override
    public String getModuleVersion() {
        return ZenApp.getSdkVersion();
    }

    public ShareManager getShareManager() {
        return this.shareManager;
    }

    public SharedPreferences getSocialPreferences() {
        // Opens the file named by ZSOCIAL_LOCAL_SETTING in private mode through the application
        // context, so no live activity is needed.
        return ZenApp.INSTANCE.getApplication().getSharedPreferences(SocialConstant.ZSOCIAL_LOCAL_SETTING, Context.MODE_PRIVATE);
    }

    @Override
    public void initOnActivityCreated(Activity activity) {
        super.initOnActivityCreated(activity);
        // super runs first; the managers are set up only when the handler runs this runnable,
        // after this method has returned, login before share.
        this.sdkHandler.post(new Runnable() {
            @Override
            public final void run() {
                SocialManager.this.loginManager.init(activity);
                SocialManager.this.shareManager.init(activity);
            }
        });
    }

    public boolean isProduction() {
        return ZenApp.INSTANCE.isProduction();
    }

    @Override
    public boolean isReady() {
        // Reports ready whether or not the queued manager init has run yet.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.loginManager != null) {
            this.loginManager.onActivityResult(requestCode, resultCode, intent);
        }
        if (this.shareManager != null) {
            this.shareManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void showDebugView(Activity activity) {
        startActivitySafely(activity, new Intent(activity, SocialDebugActivity.class));
    }

    @Override
    public ZenModuleValidationResult validateModule() {
        ZenModuleValidationResult zenModuleValidationResult = new ZenModuleValidationResult();
        // Both managers write into the same result object, login first, then share.
        this.loginManager.validateModule(zenModuleValidationResult);
        this.shareManager.validateModule(zenModuleValidationResult);
        return zenModuleValidationResult;
    }
}
