/*
 * Forwards debug, info, warning and error messages to android.util.Log under the caller's tag.
 */
package com.vivo.ic;

import android.util.Log;

/**
 * Log of the SDK's common library.
 */
public class VLog {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never gets a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
