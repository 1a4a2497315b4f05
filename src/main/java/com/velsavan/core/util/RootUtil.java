package com.velsavan.core.util;

import android.os.Build;

import java.io.File;

public class RootUtil {
  private static final String[] SU_PATHS = {
      "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
      "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

  /** Rooted: a test-keys build, or an su binary or Superuser app in one of Android's places. */
  public static boolean isDeviceRooted() {
    if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
      return true;
    }
    for (String path : SU_PATHS) {
      if (new File(path).exists()) {
        return true;
      }
    }
    return false;
  }
}
