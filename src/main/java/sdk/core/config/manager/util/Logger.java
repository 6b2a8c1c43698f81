/*
 * Writes debug lines to android.util.Log under the given tag.
 */
package sdk.core.config.manager.util;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
