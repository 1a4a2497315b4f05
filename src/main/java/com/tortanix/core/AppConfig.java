package com.tortanix.core;

/**
 * Provide application info used by all components
 */
public class AppConfig {
    /**
     * Process-wide static values that stay null until assigned.
     */
    public static String notifyIconName;
    public static String appIconName;
}
