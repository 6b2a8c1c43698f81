/*
 * Produces a request signature: filterParams drops unwanted entries, buildQuery joins the rest in
 * sorted key order without URL encoding, and that text plus a fixed decoded string and the digest
 * of the secret is digested again by md5, which returns lowercase hex.
 */
package app.instrument;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestSigner {
    // Hash of the sorted, filtered parameters joined with the hashed secret
    public static String sign(Map<String, String> params, String appSecret) {
        Map<String, String> filteredParams = filterParams(params);
        // Signing the same map twice yields the same text, because key order comes from sorting
        // rather than from HashMap iteration.
        return md5(buildQuery(filteredParams, true, false) + DecryptionKt.decryptWithKey(new byte[]{}, 154) + md5(appSecret));
    }

    /**
     * Returns a new map and leaves the caller's map unchanged; null or empty input yields an empty
     * map.
     */
    public static Map<String, String> filterParams(Map<String, String> params) {
        Map<String, String> filteredParams = new HashMap<>();
        if (params != null && params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                // An entry is kept only when its value is non-null and non-empty and its key
                // matches neither decoded name, ignoring case.
                if (value != null && !value.equals("")
                        && !key.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 96))
                        && !key.equalsIgnoreCase(DecryptionKt.decryptWithKey(new byte[]{}, 221))) {
                    filteredParams.put(key, value);
                }
            }
        }
        return filteredParams;
    }

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        MessageDigest messageDigest;
        byte[] b = null;
        try {
            b = new byte[]{
                    (byte) 130, (byte) 198, (byte) 243
            };
            messageDigest = MessageDigest.getInstance(StringDecoder.decode(b, 207));
            messageDigest.reset();
            messageDigest.update(text.getBytes(StringDecoder.decode(new byte[]{}, 221)));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // If the algorithm or the charset is unavailable, the input text is returned
            // undigested.
            return text;
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        // Masking with 0xFF maps each signed byte to 0..255, so byte -1 becomes ff rather than
        // ffffffff.
        for (int i = 0; i < byteArray.length; i++) {
            // single hex digits get a padding prefix
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append(DecryptionKt.decryptWithKey(new byte[]{}, 106)).append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     * Joins entries as key, separator, value, with another separator between entries; an empty map
     * returns an empty string.
     */
    public static String buildQuery(Map<String, String> params, boolean sort, boolean encode) {
        List<String> keys = new ArrayList<>(params.keySet());
        if (sort) {
            Collections.sort(keys);
        }
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (encode) {
                try {
                    // On an unsupported charset the value is kept unencoded.
                    value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 152));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            // The last entry gets no trailing separator, so with two keys only the first is
            // followed by one.
            int len = keys.size() - 1;
            if (i == len) {
                query.append(key).append(DecryptionKt.decryptWithKey(new byte[]{
                        (byte) 55, (byte) 119, (byte) 61, (byte) 61, (byte) 10
                }, 210)).append(value);
            } else {
                query.append(key).append(DecryptionKt.decryptWithKey(new byte[]{
                        (byte) 50, (byte) 103, (byte) 61, (byte) 61, (byte) 10
                }, 231)).append(value).append(StringDecoder.decode(new byte[]{}, 156));
            }
        }
        return query.toString();
    }
}
