package com.vivo.mobilead.util;

public class NumberUtils {

    /** The number a string holds, or 0. */
    public static int intValue(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
