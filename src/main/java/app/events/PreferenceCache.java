/*
 * A lazily created singleton that reads numeric and boolean preferences from PrefsStore and
 * forwards event dispatch, listener and key registration to the AdItem singleton. Each getter
 * builds its store key by prepending a decoded prefix to the caller's key.
 */
package app.events;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.PrefsStore;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class PreferenceCache {

    public static PreferenceCache instance;

    public static PreferenceCache getInstance() {
        if (instance == null) {
            instance = new PreferenceCache();
        }
        return instance;
    }

    /**
     * Returns -1 when the key is absent, while the int getters fall back to 0.
     */
    public long getLong(String key) {
        return PrefsStore.getLong(DecryptionKt.decryptWithKey(new byte[]{}, 108) + key, -1);
    }

    public int getInt(String key) {
        return PrefsStore.getInt(DecryptionKt.decryptWithKey(new byte[]{}, 179) + key, 0);
    }

    /**
     * Builds its prefix with StringDecoder rather than DecryptionKt and defaults to false.
     */
    public boolean getBoolean(String key) {
        return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 27) + key, false);
    }

    /**
     * Same default as getInt but reads under a different prefix, so the two never see each other's
     * values.
     */
    public int getIntValue(String key) {
        return PrefsStore.getInt(DecryptionKt.decryptWithKey(new byte[]{}, 91) + key, 0);
    }

    public void dispatchEvent(String event, HashMap<String, String> map) {
        AdItem.getInstance().dispatch(event, map);
    }

    public void registerListener(AdCallback listener) {
        AdItem.getInstance().setListener(listener);
    }

    public void registerKeys(ArrayList<String> keys) {
        AdItem.getInstance().setRegisteredEvents(keys);
    }

    /**
     * The listener given to registerListener is held by AdItem, which calls it with the event name
     * and its parameters.
     */
    public interface AdCallback {
        void onEvent(String event, HashMap<String, String> map);
    }
}
