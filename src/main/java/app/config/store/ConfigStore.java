package app.config.store;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a config JSON object into a map of its values as strings; empty when the text is no JSON object.
 */
public final class ConfigStore {
    private ConfigStore() {
    }

    public static HashMap<String, String> parseJsonMap(String jsonText) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonText);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            return map;
        }
        return map;
    }
}
