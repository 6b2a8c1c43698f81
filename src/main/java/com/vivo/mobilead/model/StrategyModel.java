package com.vivo.mobilead.model;

import org.json.JSONObject;

/**
 * The server's strategy for this media as last received.
 */
public class StrategyModel {

    private final JSONObject strategy;

    public StrategyModel(JSONObject strategy) {
        this.strategy = strategy == null ? new JSONObject() : strategy;
    }

    public JSONObject getStrategy() {
        return strategy;
    }
}
