// Stand-in for SafeDK's instrumentation bridge: there is no instrumentation to start here.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
