/*
 * Singleton that offers two ways to run work: a thread pool for execute, and named HandlerThreads
 * created on first use and kept in a map. Each named thread runs an IdleReleaseHandler, which
 * calls quitHandler after ten idle seconds. The next post under that name then builds a fresh
 * thread. Map changes and posts hold the instance lock, and the release path takes the same lock.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

public class ThreadManager {

    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;
    private static ThreadManager instance;

    /**
     * Four core threads that, because allowCoreThreadTimeOut is set, also exit after ten idle
     * seconds.
     */
    private static final int CORE_POOL_SIZE = 1 * 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Starts at 1, giving each pool thread a numbered name.
        private final AtomicInteger threadCount = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable,
                    StringDecoder2.decode(new byte[]{},115) + threadCount.getAndIncrement());
        }
    };

    private static final String TAG = StringDecoder2.decode(new byte[]{},249);

    private final ConcurrentHashMap<String, IdleReleaseHandler> handlers = new ConcurrentHashMap<String, IdleReleaseHandler>();
    private final ExecutorService executor;

    private ThreadManager() {
        // A SynchronousQueue holds no tasks, so each execute either hands off to an idle thread or
        // starts a new one. With the unbounded maximum, the pool grows instead of queueing.
        SynchronousQueue<Runnable> queue = new SynchronousQueue<Runnable>();

        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, queue, THREAD_FACTORY);
        poolExecutor.allowCoreThreadTimeOut(true);
        executor = poolExecutor;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null)
            instance = new ThreadManager();
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Creates one thread per name the first time it is used. getLooper waits until the started
     * thread has its looper ready.
     */
    private synchronized Handler getHandler(String handlerName) {
        IdleReleaseHandler handler = handlers.get(handlerName);
        if (handler == null) {
            VLog.d(StringDecoder.decode(new byte[]{},192), StringDecoder2.decode(new byte[]{},197) + handlerName);
            HandlerThread thread = new PriorityHandlerThread(handlerName);
            thread.start();
            handler = new IdleReleaseHandler(handlerName, thread.getLooper());
            handlers.put(handlerName, handler);
        }
        return handler;
    }

    /**
     * Called from IdleReleaseHandler on its own thread. quit drops any messages still pending, and
     * an unknown name does nothing.
     */
    public synchronized void quitHandler(String threadName) {
        VLog.d(StringDecoder.decode(new byte[]{},137), StringDecoder.decode(new byte[]{},228) + threadName);
        Handler handler = handlers.remove(threadName);
        if (handler != null && handler.getLooper() != null)
            handler.getLooper().quit();
    }

    public synchronized void post2(Runnable runnable, String handlerName) {
        getHandler(handlerName).post(runnable);
    }

    public synchronized void postDelayed2(Runnable runnable, String handlerName, long delayMillis) {
        getHandler(handlerName).postDelayed(runnable, delayMillis);
    }

    /**
     * Pending messages with the same what on this named thread are removed first, so only the
     * latest runnable stays queued.
     */
    public synchronized void postWithWhat(Runnable runnable, String handlerName, int what) {
        Handler handler = getHandler(handlerName);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    /**
     * Same replacement rule as postWithWhat, but the new message is delayed by delayMillis.
     */
    public synchronized void postWithWhatDelayed(Runnable runnable, String handlerName, int what, long delayMillis) {
        Handler handler = getHandler(handlerName);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Not synchronized. It goes straight to the pool and never touches the named handlers.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
