/*
 * Formats a millisecond timestamp with a fixed SimpleDateFormat pattern in the default locale and
 * time zone, creating a new formatter on each call.
 */
package com.vivo.mobilead.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.security.crypto.text.decoder.StringDecoder2;

public class DateUtils {

    private static final String format = null;

    public static String format(long time) {
        return new SimpleDateFormat(StringDecoder2.decodeString(new byte[]{}, 93)).format(new Date(time));
    }

}
