/*
 * Writes leveled messages to the Android log, each gated by a shared enabled flag and a minimum
 * level held in static fields. Every gated call builds its text through buildMessage, which joins
 * String array arguments, applies String.format and prefixes the current thread id.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public final class Logger {
    public static String TAG = StringHelper.decode(StringDecoder2.decode(new byte[]{},59));
    /**
     * Minimum priority that still logs. With the default of 5, warn (5) and error (6) pass, while
     * verbose, debug and info are dropped.
     */
    private static int level = 5;
    /**
     * Off by default, so every method that checks it stays silent until it is set to true.
     */
    private static boolean enabled = false;
    private static void setEnabled(boolean uu){
        enabled = uu;
    }
    private static void setLevel(int uuu) {
        level = uuu;
    }
    private static void verbose(String tag, String msg, Object... args) {
        if (enabled && level <= 2) {
            Log.v(tag, buildMessage(msg, args));
        }
    }
    public static void debug(String tag,String msg,Object...args){
        if (enabled && level <= 3) {
            Log.d(tag, buildMessage(msg, args));
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (enabled && level <= 4) {
            Log.i(tag, buildMessage(msg, args));
        }
    }
    public static void warn(String tag, String msg, Object... args) {
        if (enabled && level <= 5) {
            Log.w(tag, buildMessage(msg, args));
        }
    }
    public static void error(String tag, String msg, Object... args) {
        if (enabled && level <= 6) {
            Log.e(tag, buildMessage(msg, args));
        }
    }
    // Logs regardless of the enabled flag.
    private static void errorAlways(String tag, String msg, Object... args) {
        if (level <= 6) {
            Log.e(tag, buildMessage(msg, args));
        }
    }

    public static void printThrowable(Throwable t) {
        // The trace goes to standard error rather than through Log, and only when enabled.
        if (enabled) t.printStackTrace();
    }


    private static String buildMessage(String msg, Object... args) {
        // Replaces String array arguments in place, so a caller passing its own Object array sees
        // it changed. Without this, format would print the array's reference.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
               args[i] = joinStrings((String[]) args[i]);
            }
        }

        // Throws if msg has more placeholders than args or a conversion that does not match its
        // argument.
        final String formatInput = String.format(msg, args);
        final StringBuilder builder = new StringBuilder(StringDecoder2.decode(new byte[]{},240));
        builder.append(Thread.currentThread().getId())

                .append(StringDecoder.decode(new byte[]{},244))
                .append(formatInput);

        return builder.toString();
    }

    private static String joinStrings(String[] items) {
        // An empty array returns a fixed string instead of reaching items[-1] below.
        if (items.length == 0) {
            return StringDecoder2.decode(new byte[]{},213);
        }
        String separator = StringDecoder.decode(new byte[]{45},118);
        final StringBuilder sb = new StringBuilder(separator);

        final int lastIndex = items.length - 1;
        // Stops before the last item so that it gets a closing suffix instead of the per-item one.
        for (int i = 0; i < lastIndex; i++) {
            sb.append(items[i]).append(StringDecoder2.decode(new byte[]{},85));
        }
        sb.append(items[lastIndex])
                .append(StringDecoder2.decode(new byte[]{},51));


        return sb.toString();
    }
}
