/*
 * Thin wrappers over android.util.Log that always log, with no switch.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The SDK's internal log.
 */
public class VADLog {

    public static void v(String tag, String msg) {
        // String.valueOf turns a null tag or message into the text "null", so a missing value
        // still prints.
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(String.valueOf(tag), String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(String.valueOf(tag), String.valueOf(msg), tr);
    }
}
