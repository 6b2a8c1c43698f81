package app.executor;

/**
 * A piece of work for {@link app.util.BackgroundExecutor}: it runs {@link #runInBackground()} off the main thread.
 */
public abstract class BackgroundTask implements Runnable {

    public abstract void runInBackground();

    @Override
    public final void run() {
        runInBackground();
    }
}
