package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public final class StringHelper {

    public static boolean equals(String actual, String expected) {
        return TextUtils.equals(actual, expected);
    }

    /**
     * Returns true if the string is null or empty.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Returns true if the string is not null and not empty.
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * Returns the string, with leading/trailing spaces removed, or null if the string is null.
     */
    private static String trimOrNull(final String string) {
        return string == null ? null : string.trim();
    }

    /**
     * Returns true if string is null or empty once white-space is trimmed.
     */
    private static boolean isBlank(String str) {
        return isEmpty(trimOrNull(str));
    }

    /**
     * Returns true if string is not null and not empty once white-space is trimmed.
     */
    private static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Turns a null string into an empty string, leaving non-null strings untouched.
     *
     * @param string - can be null or empty.
     * @return never null.
     */
    private static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = hex.getBytes();
        byte[] binary = new byte[bytes.length / 2];

        for (int i = 0; i < bytes.length; i += 2) {
            String currentByte = new String(bytes, i, 2);
            binary[i / 2] = (byte) Integer.parseInt(currentByte, 16);
        }

        return binary;
    }

    private static byte[] invertBytes(byte[] bytes) {
        byte[] inverted = new byte[bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            inverted[i] = (byte)~bytes[i];
        }
        return inverted;
    }

    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (byte b: buf) {
            int value = b;
            while (value < 0) value += 256;
            if (value < 16)
                result.append(StringDecoder2.decode(new byte[]{},252));
            result.append(Integer.toString(value, 16));
        }
        return result.toString();
    }

    /**
     * Parses a hex string and inverts every byte to get the plain text.
     */
    public static String decode(String maskedString) {
        return new String(invertBytes(fromHex(maskedString)));
    }

    /**
     * Inverts every byte of the string and writes the result as hex.
     */
    private static String encode(String maskedString){
        byte[] inverted = invertBytes(maskedString.getBytes());
        StringBuilder result = new StringBuilder(2 * inverted.length);
        for (byte b: inverted) {
            int value = b;
            while (value < 0) value += 256;
            if (value < 16)
                result.append(StringDecoder.decode(new byte[]{14},62));
            result.append(Integer.toString(value, 16));
        }
        return result.toString();
    }
    private static String randomLetters(int count){
        char [] word = new char[count];
        Random r = new Random();
        for (int j = 0; j < count; j++) {
            word[j] = (char)('a' + r.nextInt(26));
        }
        return  new String(word);
    }

    public static String generateId() {
        return String.format(Locale.CHINA, StringDecoder2.decode(new byte[]{},136),System.currentTimeMillis(),new Random().nextInt(100000));
    }
}
