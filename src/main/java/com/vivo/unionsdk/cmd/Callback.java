package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A command that the service app sends the SDK: its code, and its parameters as the service sent them (JSON). */
public abstract class Callback {
    private final int code;
    private final Map<String, String> params = new HashMap<>();

    public Callback(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    // runs the command with the message's parameters; fromService tells that the service app sent it
    void exec(Context context, String message, boolean fromService) throws JSONException {
        params.clear();
        JSONObject json = new JSONObject(message == null || message.isEmpty() ? "{}" : message);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, json.optString(key));
        }
        doExec(context, fromService);
    }

    public abstract void doExec(Context context, boolean fromService);
}
