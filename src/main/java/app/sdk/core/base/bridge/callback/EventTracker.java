/*
 * Callback that receives each event by name, with its string parameters and a context.
 */
package app.sdk.core.base.bridge.callback;

import android.content.Context;

import java.util.HashMap;

/**
 * Receives the shell's events.
 */
public interface EventTracker {
    void track(Context context, String event, HashMap<String, String> params);
}
