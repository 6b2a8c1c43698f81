/*
 * Static helpers for building and signing HTTP request urls and for handling responses.
 * parseUrlParams splits a query string into a map, and the makeSign and processUrl variants pass
 * that map, with any extra pairs merged in, to Signer.makeSign. processUrl then appends the
 * signature through appendQueryParam or stores it in the caller's map. The defineReplace overloads
 * chain into one full version that swaps macro markers in a url for event values. Other helpers
 * flatten response headers, pick a charset from them, copy or buffer streams, encode values and
 * set an SSL socket factory, with no state shared between calls.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import app.security.crypto.string.decoder.StringDecoder;
import app.security.crypto.string.decoder.StringDecoder2;

public class HttpUtils extends RequestConstants {
    private static final String TAG = null;

    /**
     * Chooses between two decoded separators depending on whether the url already contains a
     * decoded marker, then appends the key, another decoded separator and the value. Only the
     * value goes through paramsEncode; the key is inserted as given, so it must already be valid
     * inside a url.
     */
    public static String appendQueryParam(String url, String key, String value) {
        return url.contains(StringDecoder2.decode(new byte[]{}, 129))
                ? url + StringDecoder2.decode(new byte[]{}, 119) + key
                + StringDecoder2.decode(new byte[]{}, 41) + paramsEncode(value)
                : url + StringDecoder.decode(new byte[]{}, 220) + key
                + StringDecoder2.decode(new byte[]{}, 213) + paramsEncode(value);
    }

    /**
     * Returns an empty string for a null or empty map, or when putting an entry throws. Otherwise
     * it returns the JSON text of each entry whose key and value are both non-empty. For example
     * {a=1, b=""} yields an object holding only a, and a map whose entries are all skipped yields
     * the text of an empty object rather than an empty string.
     */
    public static String buildJson(HashMap<String, String> hashMap) {
        JSONObject jsonObject = new JSONObject();
        if (hashMap != null) {
            if (hashMap.size() > 0) {
                try {
                    for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            try {
                                jsonObject.put(key, value);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return "";
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return jsonObject.toString();
            }
        }
        return "";
    }

    /**
     * Flattens a multi-valued header map, such as the one from URLConnection.getHeaderFields, into
     * one value per name. Entries with a null key are skipped, which drops the status-line entry
     * that HttpURLConnection reports under a null key; null or empty input gives an empty map.
     */
    public static Map<String, String> convertHeaders(Map<String, List<String>> map) {
        Map<String, String> headers = new HashMap<>();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    // Only the first value of each header is kept
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return headers;
    }

    /**
     * Installs a socket factory from an SSLContext of the decoded protocol name; passing null to
     * init makes JSSE use its default key managers, trust managers and random source. Any failure
     * is only printed or ignored, leaving the connection's existing factory in place.
     */
    public static void defaultSSL12(HttpsURLConnection connection) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 67));
            sslContext.init(null, null, null);
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
    }

    /**
     * Overload without shake data: it passes null, so the full version sets the shake-type marker
     * to false and leaves the other shake markers alone.
     */
    public static String defineReplace(String url, long timestamp, int type, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, String replacement) {
        return defineReplace(url, timestamp, type, x1, y1, x2, y2, x3, y3, x4, y4, null, replacement);
    }

    /**
     * Reads the stream to its end in chunks of at most 8192 bytes and returns everything read; for
     * example 20000 bytes can arrive as reads of 8192, 8192 and 3616. The input stream is not
     * closed here, so the caller owns it, and an IOException from read propagates after the buffer
     * is flushed.
     */
    public static byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    return outputStream.toByteArray() != null ? outputStream.toByteArray() : new byte[0];
                }
            }
        } finally {
            outputStream.flush();
        }
    }

    /**
     * Signs the url together with its decoded query parameters plus one extra pair, and that pair
     * overwrites any query parameter with the same key. Signer.makeSign receives a decoded first
     * argument, the url and the merged map. Any exception yields an empty string, so callers must
     * treat an empty result as a failed signature.
     */
    public static String makeSign(String url, String key, String value) {
        HashMap<String, String> parseUrlParams = parseUrlParams(url, true);
        String sign = "";
        try {
            if (parseUrlParams != null) {
                parseUrlParams.put(key, value);
            }
            sign = Signer.makeSign(StringDecoder2.decode(new byte[]{}, 81), url, parseUrlParams);
            VADLog.d(StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 69) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Encodes the bytes of value in the platform default charset. Flag 2 is Base64.NO_WRAP, so the
     * output has no line breaks however long the input is. On failure, including a null value, the
     * original value is returned unencoded.
     */
    public static String paramsBase64(String value) {
        try {
            byte[] encoded = Base64.encode(value.getBytes(), 2);
            return new String(encoded, StringDecoder2.decode(new byte[]{}, 99));
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 180), e);
            return value;
        }
    }

    /**
     * Form-encodes the value with URLEncoder under a decoded charset name. When encoding fails,
     * for example for a null value, the error is logged and the raw value is returned.
     */
    public static String paramsEncode(String value) {
        try {
            return URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 16));
        } catch (Exception e) {
            VADLog.e(StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 225), e);
            return value;
        }
    }

    /**
     * Looks up one header by a decoded name, with exact key matching, splits it on a decoded
     * separator and skips the first piece. Each later piece is trimmed and split into a name and a
     * value. The first piece with exactly two parts and a matching name wins, and a missing header
     * or no match returns defaultCharset.
     */
    public static String parseCharset(Map<String, String> map, String defaultCharset) {
        String contentType = map.get(StringDecoder.decode(new byte[]{}, 157));
        if (contentType != null) {
            String[] parts = contentType.split(StringDecoder.decode(new byte[]{}, 114));
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].trim().split(StringDecoder2.decode(new byte[]{}, 117));
                if (pair.length == 2 && pair[0].equals(StringDecoder.decode(new byte[]{}, 164))) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * Always returns a non-null map, which is empty for an empty url. The decode flag chooses
     * whether values pass through URLDecoder.
     */
    public static HashMap parseUrlParams(String url, boolean decode) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // Keep only the query part of the url
        if (url.contains(StringDecoder.decode(new byte[]{}, 191))) {
            // If the split leaves no second piece, indexing throws and the url becomes empty, so
            // no pairs are parsed and the error branch below logs.
            try {
                url = url.split(StringDecoder.decode(new byte[]{}, 142))[1];
            } catch (Exception e) {
                e.printStackTrace();
                url = "";
            }
        }
        // Pairs are split on one decoded separator and each pair on another; any pieces past the
        // second are ignored.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 43))) {
            String[] pairs = url.split(StringDecoder.decode(new byte[]{}, 153));
            for (String pair : pairs) {
                String[] keyValue = pair.split(StringDecoder.decode(new byte[]{}, 220));
                // String.split drops trailing empty strings, so a pair that ends in its separator
                // gives a single piece. It then takes the length-1 branch with an empty value, the
                // same as a bare key.
                if (keyValue.length > 1) {
                    if (TextUtils.isEmpty(keyValue[1])) {
                        keyValue[1] = "";
                    }
                    String value = keyValue[1];
                    // If decoding fails, the raw value is kept rather than the pair being dropped.
                    if (decode) {
                        try {
                            value = URLDecoder.decode(value, StringDecoder.decode(new byte[]{}, 248));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A repeated key keeps its last value.
                    params.put(keyValue[0], value);
                } else if (keyValue.length == 1) {
                    params.put(keyValue[0], "");
                }
            }
        } else {
            VADLog.e(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 109));
        }
        return params;
    }

    /**
     * Signs the url with its decoded query parameters and appends the signature under a decoded
     * key via appendQueryParam. If signing or appending throws, the url is returned unchanged.
     */
    public static String processUrl(String url) {
        HashMap<String, String> parseUrlParams = parseUrlParams(url, true);
        try {
            String sign = Signer.makeSign(StringDecoder.decode(new byte[]{}, 247), url, parseUrlParams);
            VADLog.d(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 118) + sign);
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 151), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Copies until the end of the stream in chunks of at most 1024 bytes. The finally block
     * flushes and closes the output stream whether copying ends normally or by an IOException, so
     * the output can't be reused afterwards. The input stream is left open for the caller.
     */
    public static void transferStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 1024);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception ignored) {
                }
                StreamUtility.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Fills in mode 1 and empty extra values, so the mode-2 block of the full version is skipped.
     */
    public static String defineReplace(String url, long timestamp, int type, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, ShakeData shakeData, String replacement) {
        return defineReplace(url, timestamp, type, x1, y1, x2, y2, x3, y3, x4, y4, shakeData, 1, "", "", "", "", replacement);
    }

    // Replaces the macros found in the url with the given values
    public static String defineReplace(String url, long timestamp, int type, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, ShakeData shakeData, int mode, String firstValue, String secondValue, String thirdValue, String fourthValue, String replacement) {
        // The mode macro and the four extra-value macros are only replaced when mode is 2; for any
        // other mode they stay in the url as they are.
        if (mode == 2) {
            if (url.contains(StringDecoder.decode(new byte[]{}, 61))) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 114), paramsEncode(String.valueOf(mode)));
            }
            if (url.contains(StringDecoder2.decode(new byte[]{}, 1))) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 150), paramsEncode(firstValue));
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 176))) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 183), paramsEncode(secondValue));
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 254))) {
                url = url.replace(StringDecoder2.decode(new byte[]{}, 94), paramsEncode(thirdValue));
            }
            if (url.contains(StringDecoder2.decode(new byte[]{}, 244))) {
                url = url.replace(StringDecoder2.decode(new byte[]{}, 103), paramsEncode(fourthValue));
            }
        }
        // Replacements run one after another on the current string, so a value inserted earlier is
        // seen by later contains checks. Each step tests for one decoded marker before replacing a
        // decoded target.
        if (url.contains(StringDecoder.decode(new byte[]{}, 83))) {
            url = url.replace(StringDecoder2.decode(new byte[]{}, 35), paramsEncode(String.valueOf(timestamp)));
        }
        // The IP value from PrivacyHelper is inserted without url encoding, unlike the timestamp
        // and type.
        if (url.contains(StringDecoder2.decode(new byte[]{}, 225))) {
            url = url.replace(StringDecoder2.decode(new byte[]{}, 63), PrivacyHelper.from().getVivoIp());
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 95))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 115), paramsEncode(String.valueOf(type)));
        }
        // Coordinates are inserted raw through String.valueOf(float), not through paramsEncode;
        // for example 12.5f becomes 12.5 and 100f becomes 100.0.
        if (url.contains(StringDecoder.decode(new byte[]{}, 237))) {
            url = url.replace(StringDecoder2.decode(new byte[]{}, 37), String.valueOf(x2));
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 215))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 97), String.valueOf(y2));
        }
        if (url.contains(StringDecoder2.decode(new byte[]{}, 118))) {
            url = url.replace(StringDecoder2.decode(new byte[]{}, 38), String.valueOf(x1));
        }
        if (url.contains(StringDecoder2.decode(new byte[]{}, 251))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 105), String.valueOf(y1));
        }
        if (url.contains(StringDecoder2.decode(new byte[]{}, 48))) {
            url = url.replace(StringDecoder2.decode(new byte[]{}, 17), String.valueOf(x3));
        }
        if (url.contains(StringDecoder2.decode(new byte[]{}, 137))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 86), String.valueOf(y3));
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 190))) {
            url = url.replace(StringDecoder2.decode(new byte[]{}, 79), String.valueOf(x4));
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 10))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 213), String.valueOf(y4));
        }
        // With shake data, each shake marker is filled from its getter. Without it, only one
        // marker is set to false and the rest are left untouched.
        if (shakeData != null) {
            if (url.contains(StringDecoder2.decode(new byte[]{}, 191))) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 56), String.valueOf(shakeData.isShakeType()));
            }
            if (url.contains(StringDecoder2.decode(new byte[]{}, 131))) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 70), String.valueOf(shakeData.getCfgSpeed()));
            }
            if (url.contains(StringDecoder2.decode(new byte[]{}, 165))) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 174), String.valueOf(shakeData.getCfgAngle()));
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 106))) {
                url = url.replace(StringDecoder2.decode(new byte[]{}, 210), String.valueOf(shakeData.getSensorSpeed()));
            }
            if (url.contains(StringDecoder2.decode(new byte[]{}, 30))) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 141), String.valueOf(shakeData.getSensorAngle()));
            }
        } else if (url.contains(StringDecoder2.decode(new byte[]{}, 235))) {
            url = url.replace(StringDecoder2.decode(new byte[]{}, 194), String.valueOf(false));
        }
        // The last replacement runs only for a non-empty replacement, so a null or empty one
        // leaves that marker in the url.
        return url.contains(StringDecoder2.decode(new byte[]{}, 229)) && !TextUtils.isEmpty(replacement)
                ? url.replace(StringDecoder2.decode(new byte[]{}, 104), replacement) : url;
    }

    /**
     * Parses both the url and extraParams into maps, each decoded or not as its flag says, then
     * merges the extra pairs in with putAll, so on a duplicate key the extra value wins. Because
     * parseUrlParams returns an empty map for empty input, an empty extraParams just signs the
     * url's own parameters. Returns an empty string if signing throws.
     */
    public static String makeSign(String url, boolean decodeUrl, String extraParams, boolean decodeExtra) {
        HashMap<String, String> parseUrlParams = parseUrlParams(url, decodeUrl);
        HashMap<String, String> extraUrlParams = parseUrlParams(extraParams, decodeExtra);
        String sign = "";
        try {
            if (parseUrlParams != null && extraUrlParams != null) {
                parseUrlParams.putAll(extraUrlParams);
            }
            sign = Signer.makeSign(StringDecoder2.decode(new byte[]{}, 217), url, parseUrlParams);
            VADLog.d(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 169) + sign);
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
            return sign;
        }
    }

    /**
     * Signs the url with the caller's map as parameters and stores the signature in that same map
     * under a decoded key, so the map must be mutable and is changed in place. The put comes last,
     * so on any exception the map is left as it was.
     */
    public static void processUrl(String url, Map<String, String> map) {
        try {
            String sign = Signer.makeSign(StringDecoder2.decode(new byte[]{}, 184), url, map);
            VADLog.d(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 77) + sign);
            map.put(StringDecoder.decode(new byte[]{}, 196), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDecryptEntity(String entity) {
        return entity;
    }
}
