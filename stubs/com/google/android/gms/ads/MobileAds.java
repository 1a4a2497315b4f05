// Stand-in for Google Mobile Ads, an ad service not rebuilt here: initialize only logs the app id,
// as no ad of it is served by this app's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static String getVersionString() {
        return "stand-in";
    }

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "stand-in SDK started for app " + applicationId);
    }
}
