/*
 * Sends tag and message to android.util.Log at debug, info, warning or error level.
 */
package logging.output;

import android.util.Log;

/**
 * Prints the SDK's log lines at their levels.
 */
public class LogPrinter {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null tag or message into the text "null" before it reaches Log.
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
