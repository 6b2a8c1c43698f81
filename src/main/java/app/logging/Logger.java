package app.logging;

import android.util.Log;

/**
 * The SDK's plain log line under a tag.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }
}
