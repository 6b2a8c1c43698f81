/*
 * Callback receiving an integer event type, message, provider name and extra key-value data.
 */
package app.ads.callback;

import java.util.HashMap;

public interface EventListener {
    void onEvent(int type, String message, String provider, HashMap<String, Object> extraData);
}
