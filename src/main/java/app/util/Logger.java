/*
 * Static forwarding layer that hands every log call to the shared EventRecorder instance, tagging
 * it with an android.util.Log priority. Only logError passes a throwable through; the other
 * single-message methods pass null.
 */
package app.util;

import android.util.Log;

import java.util.List;

import app.ads.sdk.common.log.EventRecorder;

public final class Logger {
    public static void logVerbose(String tag, String message) {
        EventRecorder.getInstance().log(Log.VERBOSE, tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        EventRecorder.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void logInfo(String tag, String message) {
        EventRecorder.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        EventRecorder.getInstance().log(Log.ERROR, tag, message, throwable);
    }
    /**
     * The whole list goes to the recorder in one call, with no tag or priority attached.
     */
    public static void logList(List<String> recordList) {
        EventRecorder.getInstance().logList(recordList);
    }

    public static void logWarn(String tag, String message) {
        EventRecorder.getInstance().log(Log.DEBUG, tag, message, null);

    }

    /**
     * Short alias that records at debug priority, the same as logDebug.
     */
    public static void d(String tag, String message) {
        EventRecorder.getInstance().log(Log.DEBUG, tag, message, null);
    }

    /**
     * Records at error priority but, unlike logError, carries no throwable.
     */
    public static void e(String tag, String message) {
        EventRecorder.getInstance().log(Log.ERROR, tag, message, null);
    }

}
