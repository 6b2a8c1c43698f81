/*
 * Same wrappers over android.util.Log, but each call checks a volatile switch first, so
 * setEnableLog from any thread silences later calls.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The SDK's log for the hosting app's developers; the host can switch it off.
 */
public class VOpenLog {

    /**
     * On by default; volatile so a change is seen across threads.
     */
    private static volatile boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enableLog) {
            Log.w(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enableLog) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
