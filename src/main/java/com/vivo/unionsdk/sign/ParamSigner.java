/*
 * Builds a signature string from a parameter map. collectValues takes every value and drops the
 * keys, turning null into an empty string and URL-decoding each value. signSorted sorts the
 * values, and sign joins them, each preceded by a fixed separator. It then strips four-byte
 * sequences, passes the text to Wave.waveStringNet and URL-encodes a fixed prefix followed by the
 * resulting number. Because the values are sorted first, the map's iteration order doesn't change
 * the result. A null input, an empty map or an exception inside sign ends in an empty string
 * rather than a throw.
 */
package com.vivo.unionsdk.sign;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public class ParamSigner {
    public static String signParams(Context context, HashMap<String, String> params) {
        if (params == null) {
            LOG.e(StringDecoder.decode(new byte[0], 81), StringDecoder.decode(new byte[0], 5), new Throwable());
            return "";
        }
        // Passes true, so the values are URL-decoded before they are sorted.
        return signSorted(context, collectValues(params, true));
    }

    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean urlDecode) {
        ArrayList<String> values = new ArrayList<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                // A null value still counts, as an empty string, so it adds one separator to the
                // signed text.
                if (value == null) {
                    value = "";
                }
                if (urlDecode) {
                    // On a malformed escape such as a lone '%', the catch leaves value unchanged,
                    // so the raw text is signed.
                    try {
                        value = URLDecoder.decode(value, StringDecoder.decode(new byte[0], 130));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                values.add(value);
            }
        }
        return values;
    }

    private static String signSorted(Context context, ArrayList<String> values) {
        if (values != null && values.size() > 0) {
            // Natural String order, by char code: the values "2" and "10" sort as "10", "2",
            // because '1' comes before '2'.
            Collections.sort(values);
            String[] sorted = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                sorted[i] = values.get(i);
            }
            // The array becomes the varargs parameter, one part per value.
            return sign(context, sorted);
        }
        return "";
    }

    private static String sign(Context context, Object... parts) {
        if (context != null && parts != null) {
            try {
                StringBuffer stringBuffer = new StringBuffer();
                if (parts != null) {
                    for (Object part : parts) {
                        if (part == null) {
                            part = "";
                        }
                        // The separator goes before every part, the first included, so n parts
                        // produce n separators.
                        stringBuffer.append(StringDecoder.decode(new byte[0], 136));
                        stringBuffer.append(part.toString());
                    }
                }
                // Four-byte sequences are removed before Wave.waveStringNet sees the text.
                long waveStringNet = Wave.waveStringNet(dropFourByteSequences(stringBuffer.toString()));
                // The long is appended in decimal after the prefix, and the whole string is
                // URL-encoded.
                return URLEncoder.encode(StringDecoder2.decode(new byte[0], 217) + waveStringNet, StringDecoder.decode(new byte[0], 90));
            } catch (Throwable th) {
                th.printStackTrace();
                return "";
            }
        }
        LOG.e(StringDecoder2.decode(new byte[0], 130), StringDecoder2.decode(new byte[0], 22));
        return "";
    }

    /** Drops every four-byte UTF-8 sequence from the encoded text. */
    private static String dropFourByteSequences(String text) {
        try {
            List kept = new ArrayList();
            byte[] bytes = text.getBytes(StringDecoder.decode(new byte[0], 219));
            int length = bytes.length;
            int i = 0;
            while (i < length) {
                byte current = bytes[i];
                // The 248 mask keeps the top five bits, and 11110xxx marks a four-byte lead byte.
                // The length check means a lead byte with fewer than four bytes left is copied as
                // is.
                if ((current & 248) == 240 && length - i >= 4) {
                    // Skips the lead byte's three followers; with the i++ below, the loop advances
                    // four bytes. For example, the bytes 61 F0 9F 98 80 62 leave 61 62.
                    i += 3;
                } else {
                    kept.add(Byte.valueOf(current));
                }
                i++;
            }
            int size = kept.size();
            byte[] result = new byte[size];
            for (int j = 0; j < size; j++) {
                result[j] = ((Byte) kept.get(j)).byteValue();
            }
            return new String(result, StringDecoder2.decode(new byte[0], 51));
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[0], 201), e.getMessage(), e);
            // The empty string is returned to sign, which goes on with an empty text instead of
            // failing.
            return "";
        }
    }
}
