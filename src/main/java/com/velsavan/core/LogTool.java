/*
 * Each level formats the text, then writes it to android.util.Log under the given tag. The
 * one-argument i and e use the fixed tag instead.
 */
package com.velsavan.core;

import android.util.Log;

/**
 * The SDK's log: each call takes a tag and a format with its arguments, like String.format.
 */
public class LogTool {
    private static final String TAG = "tortanix";

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void e(String message) {
        e(TAG, message);
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as it is, so a literal % needs no escaping. A null
        // format logs "null".
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        // With arguments, a literal percent must be written as %%.
        return String.format(format, args);
    }
}
