/*
 * Turns the loader's JSON response into a flat string map. It reads a nested object, takes one of
 * its fields as JSON-encoded text, parses that text, and copies each key with its value.
 * CacheManager saves the resulting map into its PreferenceStore.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stringcodec.runtime.core.decode.impl.StringDecoder;
import stringcodec.runtime.core.decode.impl.TextDecoder;

public class ResponseParser extends DataParser {

    public ResponseParser(Context context) {
    }

    @Override
    public ParsedData parseData(JSONObject json) throws JSONException {
        JSONObject result = json.getJSONObject(TextDecoder.decode(new byte[]{}, 174));
        // The payload arrives as a string, so it is parsed again below; a missing object or field
        // throws JSONException.
        String contentStr = result.getString(StringDecoder.decode(new byte[]{}, 147));

        JSONObject content = new JSONObject(contentStr);
        Map<String, String> switches = new HashMap<>();
        Iterator<String> keys = content.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Non-string values are turned into text; for example, the number 5 is stored as "5".
            String value = content.getString(key);
            switches.put(key, value);
        }
        ParsedData parsed = new ParsedData();
        parsed.setData(switches);
        return parsed;
    }
}
