/*
 * Wraps the parsed start-up JSON object and reads its values as strings.
 */
package sdk.core.config.store.model;

import org.json.JSONObject;

/**
 * The start-up config: string values by key.
 */
public class ConfigStore {
    private final JSONObject values;

    public ConfigStore(JSONObject values) {
        this.values = values;
    }

    public String getString(String key, String defaultValue) {
        // defaultValue is returned only when the key is absent. A number or boolean value comes
        // back as its text, so false becomes "false".
        return values.optString(key, defaultValue);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
