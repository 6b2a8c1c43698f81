/*
 * Runs on the main looper and fans each message it handles out to registered listeners, with one
 * shared instance reached through getInstance. A message is posted to this handler; handleMessage
 * then passes it to notifyListeners when the listener count is above zero, or logs when there are
 * none.
 */
package app.ads.sdk.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.security.crypto.DecryptionKt;
import app.security.strings.crypto.decode.StringDecoder;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();

    /**
     * Delivery iterates over a copy taken by toArray, so listeners added or removed during
     * delivery take effect only from the next message.
     */
    public Vector<MessageListener> listeners = new Vector<>();

    // Holds the shared instance, created on first access.
    public static class InstanceHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The holder's static field is first built when this is called, and the constructor binds it
     * to the main looper whatever thread calls it.
     */
    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public MessageDispatcher() {
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.decode(new byte[]{},133));
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        // With no listeners the message is not kept for later; it is only logged.
        if(getListenerCount()>0) {
            notifyListeners(message);
        } else {
            Log.e(TAG, DecryptionKt.decryptWithKey(new byte[]{},192));
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    // Delivers the message to a snapshot of the listeners, last to first.
    public final void notifyListeners(Message message) {
        Object[] list = listeners.toArray();
        // Walking from the end means the most recently appended listener hears first; if a
        // listener throws, the listeners at lower indices miss that message.
        for (int i=list.length-1;i>=0;--i) {
            MessageListener listener = (MessageListener)list[i];
            listener.onMessage(message);
        }
    }

    public interface MessageListener {
        void onMessage(Message message);
    }
}
