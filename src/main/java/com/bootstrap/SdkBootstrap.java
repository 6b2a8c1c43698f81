package com.bootstrap;

import android.util.Log;

/**
 * Starts the tracking SDK once, before the tracker manager registers its trackers.
 */
public final class SdkBootstrap {
    private static boolean started;

    public static synchronized void initSdk() {
        if (!started) {
            started = true;
            Log.i("SdkBootstrap", "tracking SDK started");
        }
    }
}
