/*
 * When the process starts, onCreate logs the call, runs DexBridge.appClassOnCreateBefore, and then
 * calls the static helper. The helper initializes ZenApp with this application, two fixed flags
 * and a callback that logs how many entries the validation list holds.
 */
package com.lorvetor.homedesign;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.velsavan.core.ZenApp;

public class ZGameApplication extends MultiDexApplication {
    public static void safedk_ZGameApplication_onCreate_8cc8e0b4a1cae62155bc807748b6e325(ZGameApplication application) {
        ZenApp.INSTANCE.init(application, true, false, (validationList) -> {
            Log.i(TAG, "tortanix init finished with "+validationList.size()+"modules.");
        });
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/lorvetor/homedesign/ZGameApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_ZGameApplication_onCreate_8cc8e0b4a1cae62155bc807748b6e325(this);
    }

    private final static String TAG = "ZGameApplication";
}
