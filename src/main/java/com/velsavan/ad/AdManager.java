package com.velsavan.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.modules.SDKModule;

/**
 * The ad module (ZENAd), created by ZenApp by class name. The ad setup runs once the main
 * activity exists: the partners and instances use it, and the ad work runs on one worker thread.
 */
public class AdManager extends SDKModule {
    private static final String TAG = "ZAD:AdManager";

    private final Handler adWorkerHandler;
    private Activity activity;

    private AdManager() {
        HandlerThread adWorker = new HandlerThread("ZAD:worker");
        adWorker.start();
        adWorkerHandler = new Handler(adWorker.getLooper());
    }

    public static AdManager getInstance() {
        return getOrCreateModuleByType(ModuleType.ZENAd, AdManager.class);
    }

    public static boolean isProduction() {
        return ZenApp.INSTANCE.isProduction();
    }

    /** The main activity, once it was created. */
    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return ZenApp.INSTANCE.getApplication();
    }

    public Handler getAdWorkerHandler() {
        return adWorkerHandler;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.ZENAd;
    }

    @Override
    public String getModuleVersion() {
        return ZenApp.getSdkVersion();
    }

    @Override
    public boolean isReady() {
        return activity != null;
    }

    @Override
    public void showDebugView(Activity activity) {
        LogTool.i(TAG, "no ad debug view yet");
    }

    @Override
    public void initOnActivityCreated(Activity activity) {
        this.activity = activity;
    }
}
