package app.sdk.core.base.bridge;

import java.util.HashMap;

import app.sdk.core.base.bridge.callback.EventTracker;

/**
 * Where the shell's notices send their events: the analytics hub ({@link com.evtelin.EventTracker}).
 */
public final class AdSdkBridge {
    public static EventTracker listener = (context, event, params) ->
            com.evtelin.EventTracker.sendEventWithParams(event, new HashMap<String, Object>(params));

    private AdSdkBridge() {
    }
}
