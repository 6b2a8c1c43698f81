package com.vivo.secboxsdk.util;

import android.util.Log;

import app.security.crypto.strings.codec.StringDecoder2;

public final class LogHelper {

    private static String withTag(String str) {
        return new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 49)).append(str).toString();
    }

    public static int error(String str, String str2) {
        return Log.e(withTag(str), str2);
    }

    public static int info(String str, String str2) {
        return Log.i(withTag(str), str2);
    }

    public static int error(String str, String str2, Throwable th) {
        return Log.e(withTag(str), str2, th);
    }
}
