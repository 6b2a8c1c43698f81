/*
 * Subclasses turn a server's JSON answer into ParsedData and may throw JSONException.
 */
package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser {
    public abstract ParsedData parseData(JSONObject json) throws JSONException;
}
