/*
 * Filters incoming analytics events through a lazily created shared instance: only one decoded
 * event name with a non-null property map is handled. For that event, two per-name counters in
 * MmkvStore are bumped, then the event goes to the listener if its name is registered. The
 * listener and the list start null, so earlier events are counted but not forwarded.
 */
package app.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.Logger;
import app.util.MmkvStore;

public class AdItem {
    public static AdItem instance;
    public PreferenceCache.AdCallback listener;
    public ArrayList<String> registeredEvents;

    public static AdItem getInstance() {
        if (instance == null)
            instance = new AdItem();
        return instance;
    }

    public void setListener(PreferenceCache.AdCallback listener) {
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{},176), StringDecoder.decode(new byte[]{},99)+listener);
        // A null listener is ignored, keeping whichever listener was set before.
        if (listener != null)
            this.listener = listener;
    }

    public void dispatch(String event, HashMap<String, String> properties) {
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{},180), DecryptionKt.decryptWithKey(new byte[]{},187)+event+ StringDecoder.decode(new byte[]{},30)+properties);
        if (StringDecoder.decode(new byte[]{},27).equals(event) && properties != null) {
            // Both counters are updated before the registration check, so unregistered or
            // listener-less events still count.
            recordEventCount(properties);
            countEventCall(properties);
            if (registeredEvents != null && registeredEvents.contains(event) && listener != null) {
                listener.onEvent(event, properties);
            }
        }
    }

    // Increments the persisted counter keyed by the name found in the map.
    public final void recordEventCount(HashMap<String, String> properties) {
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{},71), StringDecoder.decode(new byte[]{},199)+properties);
        String eventName = properties.get(StringDecoder.decode(new byte[]{},251));
        // Reads the stored count, defaulting to 0, and adds one, so 4 becomes 5 and a first call
        // stores 1; if the map lacks the name entry, string concatenation makes the key end in
        // "null".
        int callCount = MmkvStore.getInt(DecryptionKt.decryptWithKey(new byte[]{},179) + eventName, 0) + 1;
        MmkvStore.putInt(DecryptionKt.decryptWithKey(new byte[]{},179) + eventName, callCount);
    }

    public void setRegisteredEvents(ArrayList<String> registeredEvents) {
        Logger.logInfo(StringDecoder.decode(new byte[]{},226), DecryptionKt.decryptWithKey(new byte[]{},100)+registeredEvents);
        // A null or empty list is ignored, so the previous list, possibly still null, stays in
        // force.
        if (registeredEvents != null && registeredEvents.size() > 0)
            this.registeredEvents = registeredEvents;
    }

    // Increments the persisted counter only when the map carries a non-empty, non-default value.
    public final void countEventCall(HashMap<String, String> properties) {
        Logger.logInfo(StringDecoder.decode(new byte[]{},244), StringDecoder.decode(new byte[]{},246)+properties);
        String event = properties.get(DecryptionKt.decryptWithKey(new byte[]{},253));
        String eventParams = properties.get(StringDecoder.decode(new byte[]{},133));
        if (!TextUtils.isEmpty(eventParams) && !DecryptionKt.decryptWithKey(new byte[]{},189).equals(eventParams)) {
            // Same read, add one, write step as recordEventCount, keyed by a decoded prefix plus
            // the name read above.
            int callCount = MmkvStore.getInt(DecryptionKt.decryptWithKey(new byte[]{},91) + event, 0) + 1;
            MmkvStore.putInt(DecryptionKt.decryptWithKey(new byte[]{},91) + event, callCount);
        }
    }
}
