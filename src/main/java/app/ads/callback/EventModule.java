package app.ads.callback;

import android.util.Log;

import java.util.HashMap;

/**
 * The key-behaviour events of the event hub: logged once the module is initialised; before that the
 * error listener hears of each event dropped.
 */
public final class EventModule {
    private static final EventModule INSTANCE = new EventModule();
    private boolean initialized;
    private ErrorListener errorListener;

    public static EventModule getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void dispatchEvent(String event, HashMap<String, String> properties) {
        if (!initialized) {
            if (errorListener != null) {
                errorListener.onError("event before init: " + event);
            }
            return;
        }
        Log.i("EventModule", event + " " + properties);
    }
}
