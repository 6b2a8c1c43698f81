/*
 * Runs work on a single shared background HandlerThread, which the static initializer starts
 * before any post method can be called. Every post method goes through postDelayedWithPriority
 * except postReplacing, which tags its message with a what code and first removes pending messages
 * carrying that code, so only the newest one survives. cancel removes pending posts of the given
 * Runnable.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.security.crypto.text.decode.StringDecoder;

public class BackgroundWorker {

    private static HandlerThread backgroundThread;
    private static Handler backgroundHandler;

    public interface Callback2<V> {
        public void onResult(V result);
    }

    static {
        backgroundThread = new PriorityHandlerThread(StringDecoder.decode(new byte[]{},198));
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Two calls with the same what before the first one runs leave only the second runnable
     * queued.
     */
    public static void postReplacing(int what, Runnable runnable) {
        backgroundHandler.removeMessages(what);
        Message message = Message.obtain(backgroundHandler, runnable);
        message.what = what;
        message.sendToTarget();
    }

    public static void post(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long delay, int priority) {
        // The priority is set on the shared thread, so it also applies to every later task. A call
        // made from the worker thread itself runs the task at once and ignores the delay.
        backgroundThread.setPriority(priority);
        // already on the worker thread: run inline
        if (backgroundThread.getThreadId() == android.os.Process.myTid())
            runnable.run();
        else
            backgroundHandler.postDelayed(runnable, delay);
    }

    public static void cancel(Runnable runnable) {
        backgroundHandler.removeCallbacks(runnable);
    }
}
