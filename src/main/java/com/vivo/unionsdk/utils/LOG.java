/*
 * Wraps android.util.Log so that every message carries a prefix set once through init. Until init
 * runs, the prefix is empty. None of these methods reads the public DEBUG flag.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log, with a prefix that tells which side of the service link wrote it. */
public class LOG {
    public static boolean DEBUG = false;
    private static String prefix = "";

    public enum LopPrefix { SDKTOAPK }

    public static void init(LopPrefix lopPrefix) {
        // Passing SDKTOAPK puts "SDKTOAPK " before every later message. Calling init again
        // replaces the prefix.
        prefix = lopPrefix.name() + ' ';
    }

    public static void d(String tag, String msg) { Log.d(tag, prefix + msg); }
    public static void d(String tag, String msg, Throwable tr) { Log.d(tag, prefix + msg, tr); }
    public static void i(String tag, String msg) { Log.i(tag, prefix + msg); }
    public static void i(String tag, String msg, Throwable tr) { Log.i(tag, prefix + msg, tr); }
    public static void w(String tag, String msg) { Log.w(tag, prefix + msg); }
    public static void w(String tag, String msg, Throwable tr) { Log.w(tag, prefix + msg, tr); }
    public static void e(String tag, String msg) { Log.e(tag, prefix + msg); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, prefix + msg, tr); }
}
