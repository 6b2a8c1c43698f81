/*
 * Logs to android.util.Log only while the static DEBUG flag is on, putting a fixed prefix before
 * each caller's tag.
 */
package com.vivo.ad.secureappstore;

import android.util.Log;

import app.security.crypto.strings.codec.SecondaryStringDecoder;

public class HideVlog {

    /**
     * 调试标志。
     */
    public static boolean DEBUG;

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(SecondaryStringDecoder.decode(new byte[]{}, 25) + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(SecondaryStringDecoder.decode(new byte[]{}, 17) + tag, msg);
        }
    }
}
