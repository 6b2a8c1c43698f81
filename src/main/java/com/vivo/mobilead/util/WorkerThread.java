/*
 * Runs ordered tasks on one lazily started HandlerThread and hands parallel work to ThreadUtils.
 * The worker thread is created on first use and is never quit here.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * The SDK's background work: one ordered worker thread for (delayed) tasks, the pools of ThreadUtils for parallel work.
 */
public class WorkerThread {

    private static Handler workerHandler;

    /**
     * Synchronized so that concurrent first callers cannot start two threads.
     */
    private static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("ad-worker");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    public static void runOnWorkerThread(Runnable runnable) {
        runOnWorkerThread(runnable, 0);
    }

    public static void runOnWorkerThread(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            // Negative delays are clamped, so -50 becomes 0 and the task runs once earlier due
            // tasks are done.
            getWorkerHandler().postDelayed(runnable, Math.max(0, delayMillis));
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            // Removes only pending posts of this exact instance, not one already running.
            getWorkerHandler().removeCallbacks(runnable);
        }
    }

    public static void runExecute(Runnable runnable) {
        ThreadUtils.commonExecute(runnable);
    }

    public static void runOnExecutor(Runnable runnable) {
        // Same behavior as runExecute.
        ThreadUtils.commonExecute(runnable);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> callable) {
        return ThreadUtils.submitOnExecutor(callable);
    }

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.uiExecute(runnable);
    }
}
