// Stand-in for Facebook Audience Network's AudienceNetworkAds (an ad service, not rebuilt): initialize
// marks the SDK started, and its ads load only after that.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
