package sdk.core.pay.login;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledFuture;

/** Run on a schedule until it is set ready; then it stops its schedule and calls its callback once, on the main thread. */
public class ReadyPoller implements Runnable {
    private volatile boolean ready;
    private ScheduledFuture<?> future;
    private Callback callback;

    public interface Callback {
        void onReady();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void run() {
        if (!ready || callback == null) {
            return;
        }
        final Callback current = callback;
        callback = null;
        if (future != null) {
            future.cancel(false);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onReady();
            }
        });
    }
}
