// Stand-in for the InMobi SDK (an ad service, not rebuilt): init with an account id starts it, and its
// ads load only after that.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class InMobiSdk {
    private static volatile boolean initialized;

    public static String getVersion() {
        return "stand-in";
    }

    public static void init(Context context, String accountId, JSONObject consent) {
        if (accountId == null || accountId.isEmpty()) {
            Log.e("InMobi", "init needs an account id");
            return;
        }
        Log.d("InMobi", "started for account " + accountId + " with consent " + consent);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
