package app.ads.sdk.internal.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work (network calls) on one worker thread, in order.
 */
public final class ThreadUtil {
    private static final ThreadUtil INSTANCE = new ThreadUtil();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static ThreadUtil get() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        worker.execute(task);
    }
}
