/*
 * Keeps one shared handler on the main looper; runOnUIThread runs a task at once when the caller
 * is already on the main thread and posts it there otherwise.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainHandlerManager {

    private static final MainHandlerManager INSTANCE = new MainHandlerManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainHandlerManager getInstance() {
        return INSTANCE;
    }

    public Handler getMainThreadHandler() {
        return mainHandler;
    }

    public void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Running inline skips waiting for the next loop turn when the caller already owns the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
