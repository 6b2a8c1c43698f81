/*
 * Counts and logs each scheduled run, and stops once the finished flag is set or the count reaches
 * 75. Stopping notifies the optional Listener and then cancels the stored Future with
 * interruption, so the scheduler's handle must be passed to setFuture before runs begin.
 */
package app.instrument;

import java.util.concurrent.Future;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.Logger;

public class PollingTask implements Runnable {

    public String tag = StringDecoder.decode(new byte[]{}, 73);
    public int attempts = 0;
    public boolean finished;
    public Future future;
    public Listener listener;

    @Override
    public void run() {
        attempts++;
        Logger.logWarn(tag, DecryptionKt.decryptWithKey(new byte[]{}, 200) + attempts
                + StringDecoder.decode(new byte[]{}, 226) + finished);
        // The 75th run raises attempts from 74 to 75 and cancels.
        if (finished || attempts >= 75) {
            cancel();
        }
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
        if (future != null) {
            future.cancel(true);
        }
    }

    public interface Listener {
        void onCancel();
    }
}
