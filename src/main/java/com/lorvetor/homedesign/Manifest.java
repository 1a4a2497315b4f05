/*
 * Exposes one permission name string as a constant under the app package.
 */
package com.lorvetor.homedesign;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.lorvetor.homedesign.permission.C2D_MESSAGE";
  }
}
