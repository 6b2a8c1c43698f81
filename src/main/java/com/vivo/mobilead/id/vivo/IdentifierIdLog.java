/*
 * Gates debug, info, warn and error logging behind one process-wide flag. Calls reach LogPrinter
 * only after setDebug(true); until then every call is dropped.
 */
package com.vivo.mobilead.id.vivo;

import logging.output.LogPrinter;

public class IdentifierIdLog {

    /**
     * Volatile, so a value set on one thread is seen by loggers on other threads. It starts false.
     */
    private static volatile boolean mDebug = false;

    public static void d(String tag, String msg) {
        if (mDebug) {
            LogPrinter.debug(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebug) {
            LogPrinter.error(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebug) {
            LogPrinter.info(tag, msg);
        }
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setDebug(boolean debug) {
        IdentifierIdLog.mDebug = debug;
        return mDebug;
    }

    public static void w(String tag, String msg) {
        if (mDebug) {
            LogPrinter.warn(tag, msg);
        }
    }
}
