/*
 * Computes a request signature: the upper-cased app key, the URL path and a canonical query string
 * built from the parameters are joined with carriage returns, then hashed by MD5Utils.MD5.
 * getQueryString sorts the parameters by key and joins them with fixed separators, so the
 * signature does not depend on the caller's map order.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.DecryptionKt;

public class Signer {

    private static final String TAG = null;

    public static final char CARRIAGE = '\r';
    private static final String KEY = null;
    private static final String APP_SECRET = null;
    public static final String DEFAULT_SIGNKEY = null;
    public static final String DEFAULT_ENCODING = null;


    // Sorts the parameters by key, URL-encodes non-empty values and appends a fixed suffix.
    private static String getQueryString(Map<String, String> maps)
            throws Exception {
        // A TreeMap orders keys by natural String order, so {b=2, a=1} is emitted with a first; a
        // null key throws NullPointerException here.
        Map<String, String> params = new TreeMap<>();
        StringBuilder paramsValue = new StringBuilder();
        try {
            for (Map.Entry<String, String> map : maps.entrySet()) {
                String val;
                // Empty and null values skip encoding; a null value is later appended as the text
                // "null".
                if (TextUtils.isEmpty(map.getValue())) {
                    val = map.getValue();
                } else {
                    // An unsupported encoding name raises UnsupportedEncodingException, which is
                    // rethrown as a plain Exception below.
                    val = URLEncoder.encode(
                            map.getValue(),  DecryptionKt.decryptWithKey(new byte[]{}, 177));
                }
                params.put(map.getKey(), val);
            }
            for (Map.Entry<String, String> map : params.entrySet()) {
                // The separator goes only between pairs, never before the first pair.
                if (paramsValue.length() > 0) {
                    paramsValue
                            .append( DecryptionKt.decryptWithKey(new byte[]{}, 87));
                }
                paramsValue.append(map.getKey())
                        .append( StringDecoder.decode(new byte[]{}, 214))
                        .append(map.getValue());
            }
            // The suffix is appended even when the map is empty, so the result is then the suffix
            // alone.
            paramsValue
                    .append( StringDecoder.decode(new byte[]{}, 34))
                    .append( StringDecoder.decode(new byte[]{}, 110))
                    .append( DecryptionKt.decryptWithKey(new byte[]{}, 86))
                    .append( StringDecoder.decode(new byte[]{}, 12));
            return paramsValue.toString();
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
    }

    public static String makeSign(String appKey, String uriString, Map<String, String> param) throws Exception {
        // A malformed uriString throws MalformedURLException before any logging or hashing.
        URL uri = new URL(uriString);
        VADLog.d( StringDecoder.decode(new byte[]{}, 161),
                StringDecoder.decode(new byte[]{}, 167) + uri.getPath());
        StringBuilder sb = new StringBuilder();
        // Only the path is signed, not the host or the URL's own query: appKey "abc" and path "/x"
        // give "ABC\r/x\r" followed by the query string.
        sb.append(appKey.toUpperCase())
                .append(CARRIAGE)
                .append(uri.getPath())
                .append(CARRIAGE)
                .append(getQueryString(param));
        return MD5Utils.MD5(sb.toString());
    }
}
