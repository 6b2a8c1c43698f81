/*
 * Turns a parameter map into one URL-encoded string and parses a query string back into an ordered
 * map. encode() URL-encodes each non-empty key and value, joins the pairs with decoded separators,
 * then URL-encodes the joined text once more. decode() takes the part after the first decoded
 * marker, splits it into pairs with a Scanner and fails on a repeated name. Every separator and
 * charset name comes from StringDecoder or StringDecoder2 when the method runs.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public final class PluginStep {

    public static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        // Keys are visited in the map's iteration order, so a LinkedHashMap gives a fixed pair
        // order.
        List<String> keys = new ArrayList<String>(params.keySet());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String paramKey = keys.get(i);
            String paramValue = params.get(paramKey);

            // Empty or null keys and values are appended without encoding.
            if (!TextUtils.isEmpty(paramKey)) {
                paramKey = URLEncoder.encode(paramKey,
                        StringDecoder2.decodeString(new byte[]{}, 61));
            }
            if (!TextUtils.isEmpty(paramValue)) {
                paramValue = URLEncoder.encode(paramValue,
                        StringDecoder.decode(new byte[]{}, 29));
            }

            // The last pair is written with its own decoded joiner and gets no trailing separator.
            if (i == keys.size() - 1) {
                stringBuilder.append(paramKey);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 3));
                stringBuilder.append(paramValue);
                continue;
            }
            stringBuilder.append(paramKey);
            stringBuilder.append(StringDecoder.decode(new byte[]{}, 230));
            stringBuilder.append(paramValue);
            stringBuilder.append(StringDecoder.decode(new byte[]{}, 167));
        }

        // Non-empty keys and values end up encoded twice, once above and once here with the joined
        // text.
        return URLEncoder.encode(stringBuilder.toString(),
                StringDecoder.decode(new byte[]{}, 159));
    }

    public static Map<String, String> decode(String str) {
        Map<String, String> arrayMap = new LinkedHashMap<String, String>();
        // Empty input gives an empty map; null is returned only for a parse failure.
        if (TextUtils.isEmpty(str)) {
            return arrayMap;
        }

        String query = null;
        if (str.contains(StringDecoder.decode(new byte[]{}, 204))) {
            // Limit 2 splits only at the first marker, so any later markers stay inside the query.
            String[] urlStringParts = str.split(StringDecoder2.decodeString(new byte[]{}, 204), 2);
            if (urlStringParts != null && 2 == urlStringParts.length) {
                query = urlStringParts[1];
            }
        }

        // Input without the marker, or with nothing after it, also gives an empty map.
        if (TextUtils.isEmpty(query)) {
            return arrayMap;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(query);
            scanner.useDelimiter(StringDecoder.decode(new byte[]{}, 233));
            while (scanner.hasNext()) {
                // Limit 2 keeps any further separators inside the value, and a token without a
                // separator gets an empty value.
                String[] nameValue = scanner.next().split(StringDecoder2.decodeString(new byte[]{}, 66), 2);
                if (nameValue.length > 2) {
                    throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 146), -1000);
                }
                final String name = nameValue[0];
                final String value = nameValue.length == 1 ? "" : nameValue[1];
                // A repeated name throws, and the catch below turns that into a null result.
                if (arrayMap.containsKey(name)) {
                    throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 203), -1000);
                }
                arrayMap.put(name, value);
            }
            return arrayMap;
        } catch (Exception itrException) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 187),
                    new StringBuilder(StringDecoder.decode(new byte[]{}, 142)).append(itrException.getMessage()).toString());
            return null;
        } finally {
            // Closes the Scanner on every path, including the return inside the try.
            if (scanner != null) {
                scanner.close();
            }

        }
    }
}
