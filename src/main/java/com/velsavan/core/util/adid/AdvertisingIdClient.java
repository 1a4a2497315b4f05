package com.velsavan.core.util.adid;

import android.content.Context;

/**
 * The device's advertising id, from Google Play services (the served ads-identifier library).
 * Blocking: call it off the main thread. Without Play services it throws, as the library does.
 */
public class AdvertisingIdClient {

  public static final class AdInfo {
    private final String id;
    private final boolean limitAdTrackingEnabled;

    AdInfo(String id, boolean limitAdTrackingEnabled) {
      this.id = id;
      this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getId() {
      return id;
    }

    public boolean isLimitAdTrackingEnabled() {
      return limitAdTrackingEnabled;
    }
  }

  public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
    com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info =
        com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
    return new AdInfo(info.getId(), info.isLimitAdTrackingEnabled());
  }
}
