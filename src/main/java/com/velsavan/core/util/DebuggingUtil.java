package com.velsavan.core.util;

import android.content.pm.ApplicationInfo;

import com.velsavan.core.ZenApp;

public class DebuggingUtil {
  /** HTTP traffic is logged in debuggable builds of the app. */
  public static boolean getHttpDebuggingEnabled() {
    return (ZenApp.INSTANCE.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }
}
