/*
 * A singleton that runs five background HandlerThreads and also registers the main looper, each
 * identified by an integer type, so callers can post Runnables to a thread by its type.
 * threadTypes maps each looper's thread id back to its type, and handlers maps each type to its
 * Handler. quitAllThreads stops the background loopers and clears the singleton, so the next
 * getInstance builds a fresh set of threads.
 */
package com.vivo.mobilead.antifraud.threads;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.StringDecoder2;

public class ThreadManager {

    private static String tag = "";

    private static int handlerIdTwo = 2;
    private static int handlerIdThree = 3;
    private static int handlerIdOne = 1;
    private static int handlerIdFour = 4;
    private static int handlerIdSeven = 7;
    private static int handlerIdSix = 6;
    /**
     * Type 3 is left out because the constructor assigns it to the main looper; types 0 and 5 are
     * never registered.
     */
    private static int[] handlerIds = {handlerIdOne, handlerIdTwo, handlerIdFour, handlerIdSix, handlerIdSeven};

    private Map<Long, Integer> threadTypes;
    private SparseArray<Handler> handlers;

    private ThreadManager() {
        threadTypes = new HashMap<>();
        handlers = new SparseArray<>();
        for (int type : handlerIds) {
            // The thread name is a decoded prefix followed by the type number, for example the
            // prefix plus "4".
            HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 151) + type);
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            // Keying by thread id lets getCurrentType map the calling thread back to its type.
            threadTypes.put(thread.getLooper().getThread().getId(), type);
            handlers.put(type, handler);
        }
        // The main looper is registered under type 3.
        Handler handler = new Handler(Looper.getMainLooper());
        threadTypes.put(handler.getLooper().getThread().getId(), handlerIdThree);
        handlers.put(handlerIdThree, handler);
    }

    private int getTypeByThreadId(long threadId) {
        // Unboxing a missing entry throws a NullPointerException for a thread id that was never
        // registered.
        return threadTypes.get(threadId);
    }

    public synchronized static void quitAllThreads() {
        if (instance != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadTypes.entrySet()) {
                // The main looper is skipped because quitting it throws an IllegalStateException.
                if (entry.getKey() == handler.getLooper().getThread().getId()) continue;
                Handler threadHandler = instance.getHandler(entry.getValue());
                threadHandler.removeCallbacksAndMessages(null);
                // Callbacks were just removed, so quitSafely mainly lets the looper finish its
                // current message; older API levels can only use quit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    threadHandler.getLooper().quitSafely();
                else
                    threadHandler.getLooper().quit();
            }
            instance.threadTypes.clear();
            instance.handlers.clear();
            instance = null;
        }
    }

    private static ThreadManager instance = null;

    /**
     * Every call takes the class lock in the outer block, so the inner check never runs without
     * the lock.
     */
    public static ThreadManager getInstance() {
        synchronized (ThreadManager.class) {
            if (instance == null) {
                synchronized (ThreadManager.class) {
                    if (instance == null) {
                        instance = new ThreadManager();
                    }
                }
            }
            return instance;
        }
    }

    public final int getCurrentType() {
        // Throws a NullPointerException when called from a thread that has no registered type.
        return threadTypes.get(Thread.currentThread().getId());
    }

    public final Handler getHandler(int type) {
        return handlers.get(type);
    }

    public final void postTask(Runnable task, int type) {
        postTaskInternal(task, type, false, 0, false);
    }

    public final void postDelayedTask(Runnable task, int type, long delay, boolean forceTrigger) {
        postTaskInternal(task, type, false, delay, forceTrigger);
    }

    public final void postTaskInternal(Runnable task, int type, boolean front, long delay, boolean forceTrigger) {
        Handler handler = getHandler(type);
        // An unknown type, or a call after quitAllThreads cleared the handlers, drops the task
        // silently.
        if (handler == null) {
            return;
        }
        if (forceTrigger) {
            // Removes earlier pending posts of the same Runnable instance, so only this new post
            // stays queued.
            handler.removeCallbacks(task);
        }

        if (front) {
            // A front post ignores delay; postTask and postDelayedTask always pass front as false.
            handler.postAtFrontOfQueue(task);
        } else {
            handler.postDelayed(task, delay);
        }
    }
}
