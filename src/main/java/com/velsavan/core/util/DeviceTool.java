/*
 * Reads device facts from static Build values, the telephony service, the default locale and
 * ActivityManager; the memory query uses ZenApp's application rather than a passed context.
 */
package com.velsavan.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velsavan.core.ZenApp;

import java.util.Locale;

public class DeviceTool {

  /** True when the build values are those of Android's emulator images. */
  public static boolean isRunningOnEmulator() {
    // Any single match counts, except brand and device, which must both begin with generic.
    return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
        || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
        || Build.MODEL.contains("Android SDK built for")
        || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
        || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator")
        || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
  }

  /** Upper-case ISO country of the SIM, else of the network, else of the locale. */
  public static String getCountryCode(Context context) {
    String country = null;
    TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephony != null) {
      country = telephony.getSimCountryIso();
      // Each source is tried only when the one before gave null or an empty string.
      if (TextUtils.isEmpty(country)) {
        country = telephony.getNetworkCountryIso();
      }
    }
    if (TextUtils.isEmpty(country)) {
      country = Locale.getDefault().getCountry();
    }
    // When the locale has no country either, the result is empty rather than null.
    return country.toUpperCase(Locale.ROOT);
  }

  /** The device's total memory. */
  public static long getMemorySizeInMB() {
    ActivityManager activityManager = (ActivityManager) ZenApp.INSTANCE.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    // totalMem is in bytes and the division truncates, so 4294967296 bytes give 4096 MB.
    return memoryInfo.totalMem / (1024 * 1024);
  }
}
