/*
 * Keeps the last strategy the server sent and copies its top-level values into FPSetting. save
 * writes each value there by its type, then rebuilds the StrategyModel and VivoAdConfig from the
 * same JSON, and the getters hand these out. Each field is volatile and replaced by a new object,
 * so another thread always reads a fully built one, though for a moment it may see the new model
 * beside the old config.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.model.VivoAdConfig;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Keeps the server's strategy: each of its values goes into FPSetting under its key, where the SDK reads it.
 */
public class StrategyManager {

    private static final StrategyManager INSTANCE = new StrategyManager();
    private volatile StrategyModel strategyModel;
    private volatile VivoAdConfig vivoAdConfig;

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public StrategyModel save(JSONObject strategy) {
        if (strategy != null) {
            FPSetting setting = FPSetting.getInstance();
            for (Iterator<String> keys = strategy.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // opt gives null for a missing key and JSONObject.NULL for a JSON null. Both are
                // skipped below, so such a key keeps whatever value FPSetting already held.
                Object value = strategy.opt(key);
                // Only Boolean and Integer keep their type. Longs, doubles, nested objects and
                // arrays are stored as their string form, e.g. 1.5 as "1.5" and {"a":1} as its
                // JSON text.
                if (value instanceof Boolean) {
                    setting.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    setting.putInt(key, (Integer) value);
                } else if (value != null && value != JSONObject.NULL) {
                    setting.putString(key, String.valueOf(value));
                }
            }
        }
        // Runs even for a null strategy, which gives an empty model and a config with no button
        // map, replacing the previous ones.
        strategyModel = new StrategyModel(strategy);
        vivoAdConfig = new VivoAdConfig(strategy);
        return strategyModel;
    }

    public StrategyModel getStrategyModel() {
        return strategyModel;
    }

    /** The views' settings from the last strategy; empty before the first. */
    public VivoAdConfig getVivoAdConfig() {
        VivoAdConfig config = vivoAdConfig;
        return config != null ? config : new VivoAdConfig(null);
    }
}
