package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command for the service app: its key and its parameters, sent as JSON. */
public class BaseCommand {
    protected final Map<String, String> params = new HashMap<>();

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    protected void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
