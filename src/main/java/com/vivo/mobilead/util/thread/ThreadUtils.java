/*
 * Gives the SDK shared places to run work: a looper thread for delayed tasks, the main-thread
 * Handler, fixed pools for general, reporting and preference work, and a cached pool for
 * Callables. Each resource sits in its own nested holder, so the JVM builds it once, on first use
 * of that holder. Public methods pick a holder and hand the task over, and the UI helpers first
 * check whether the caller is already on the main looper.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import guard.strings.runtime.codec.impl.StringDecoder;
import guard.strings.runtime.codec.impl.StringDecoder2;

public class ThreadUtils {

    private static final int THREAD_ALIVE_TIME = 15;//S
    private static final int COMMON_THREAD_COUNT = 4;//common线程池数量
    private static final String COMMON_THREAD_NAME = null;
    private static final int REPORT_THREAD_COUNT = 2;//report线程池数量
    private static final String REPORT_THREAD_NAME = null;
    private static final String SHAREPRE_THREAD_NAME = null;
    private static final String SUBMIT_THREAD_NAME = null;
    private static final String DELAY_NAME = null;
    //延迟执行任务的线程
    public static class HotDelayExecuteHolder {
        /**
         * Static initialisers run in textual order, so the thread is started before the Handler
         * below asks for its looper; HandlerThread.getLooper returns null for a thread not yet
         * started.
         */
        private static final HandlerThread THREAD = new HandlerThread(StringDecoder2.decodeString(new byte[]{}, 241));

        static {
            THREAD.start();
        }

        private static Handler sInstance = new Handler(THREAD.getLooper());

        private HotDelayExecuteHolder() {
        }
    }

    //UI线程更新实现的Handler
    public static class UiExecuteHolder {
        private static final Handler INSTANCE = new Handler(Looper.getMainLooper());

        private UiExecuteHolder() {
        }
    }

    //通用线程池
    public static class CommonExecuteHolder {
        /**
         * Core and maximum size are both 4 and the deque is unbounded, so a fifth concurrent task
         * waits in the queue rather than adding a thread or being rejected; the 15-second
         * keep-alive only affects threads above the core size.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(
                COMMON_THREAD_COUNT,
                COMMON_THREAD_COUNT,
                THREAD_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(StringDecoder.decode(new byte[]{}, 4)));

        private CommonExecuteHolder() {
        }
    }

    //上报线程池
    public static class ReportExecuteHolder {
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(
                REPORT_THREAD_COUNT,
                REPORT_THREAD_COUNT,
                THREAD_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(StringDecoder.decode(new byte[]{}, 149)));

        private ReportExecuteHolder() {
        }
    }

    public static class SharePreExecuteHolder {
        /**
         * A single worker over an unbounded queue runs these tasks one at a time in submission
         * order.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(
                1,
                1,
                THREAD_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(StringDecoder.decode(new byte[]{}, 36)));

        private SharePreExecuteHolder() {
        }
    }

    public static class SubmitExecuteHolder{
        /**
         * The cached pool reuses an idle thread or starts a new one, so callables never wait
         * behind each other.
         */
        private static ExecutorService INSTANCE =  Executors.newCachedThreadPool(new AdThreadFactory(StringDecoder.decode(new byte[]{}, 34)));

        private SubmitExecuteHolder(){}
    }

    //----------------------------------------------------------
    //延迟执行任务
    public static void executeTask(Runnable task, long delayTime) {
        // Clearing every pending message first keeps at most one delayed task: executeTask(a,
        // 1000) followed by executeTask(b, 500) runs only b.
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
        HotDelayExecuteHolder.sInstance.postDelayed(task, delayTime);
    }

    public static void cancelExecuteTask() {
        // Drops any delayed task still waiting; a task already running is not interrupted.
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
    }

    public static void sharePreExecute(Runnable runnable) {
        SharePreExecuteHolder.INSTANCE.execute(runnable);
    }

    //提交任务给线程池
    public static void commonExecute(Runnable task) {
        CommonExecuteHolder.INSTANCE.execute(task);
    }

    //提交任务给线程池
    public static void reportExecute(Runnable task) {
        ReportExecuteHolder.INSTANCE.execute(task);
    }

    //ui线程提交任务给线程池，非ui线程直接执行
    public static void commonNonUiExecute(Runnable task) {
        // From the main thread the task moves to the common pool; from any other thread it runs
        // synchronously before this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CommonExecuteHolder.INSTANCE.execute(task);
        } else {
            task.run();
        }
    }

    //在UI线程执行操作
    public static void uiExecute(Runnable task) {
        // On the main thread the task runs inline and so cannot be cancelled later through
        // uiRemove; elsewhere it is posted to the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            UiExecuteHolder.INSTANCE.post(task);
        }
    }

    public static void uiRemove(Runnable task) {
        UiExecuteHolder.INSTANCE.removeCallbacks(task);
    }

    //在UI线程延迟执行操作
    public static void uiExecute(Runnable task, long delay) {
        // This overload always posts, even from the main thread, so the task can be removed until
        // it fires.
        UiExecuteHolder.INSTANCE.postDelayed(task, delay);
    }

    //取消UI操作
    public static void cancelUiExecute(Runnable task) {
        UiExecuteHolder.INSTANCE.removeCallbacks(task);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> callable) {
        // The Future returns the callable's result, or on get rethrows its exception wrapped in
        // ExecutionException.
        return SubmitExecuteHolder.INSTANCE.submit(callable);
    }
}
