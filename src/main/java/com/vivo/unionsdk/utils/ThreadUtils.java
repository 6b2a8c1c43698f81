/*
 * Runs tasks on the main thread through one shared Handler, or on one shared cached worker pool
 * whose threads are named unionsdk-1, unionsdk-2 and so on.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's UI-thread handler and worker pool. */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter belongs to this public factory, so thread names stay unique across every
            // pool built with it.
            return new Thread(runnable, "unionsdk-" + count.incrementAndGet());
        }
    };
    /**
     * A cached pool starts a new thread whenever no idle one is free and sets no upper limit on
     * threads.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs inline and finishes before this call returns. From any
        // other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UI.post(task);
        }
    }

    public static void runOnUiThread(long delayMillis, Runnable task) {
        // A delayed task is always posted, even from the main thread, so removeFromUiThread can
        // cancel it before it runs.
        UI.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(Runnable task) {
        // Only pending posts of this same Runnable instance are removed. A task that runOnUiThread
        // ran inline cannot be cancelled.
        UI.removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        WORKER.execute(task);
    }
}
