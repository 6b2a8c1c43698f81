package app.configloader;

import android.util.Log;

/**
 * The shell's log: a tag and a message to the Android log.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
