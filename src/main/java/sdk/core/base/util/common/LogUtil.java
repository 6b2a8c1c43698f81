/*
 * Passes debug, info and warning lines straight to android.util.Log, with no prefix and no
 * handling of null.
 */
package sdk.core.base.util.common;

import android.util.Log;

/** The host's log. */
public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
