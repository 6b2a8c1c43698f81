/*
 * Thin wrapper over android.util.Log that prefixes every tag with a fixed decoded string before
 * logging at error or info level, returning Log's result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.security.crypto.strings.codec.StringDecoder2;

public final class LogHelper {

    private static String withTag(String tag) {
        return new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 49)).append(tag).toString();
    }

    public static int error(String tag, String msg) {
        return Log.e(withTag(tag), msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(withTag(tag), msg);
    }

    public static int error(String tag, String msg, Throwable th) {
        return Log.e(withTag(tag), msg, th);
    }
}
