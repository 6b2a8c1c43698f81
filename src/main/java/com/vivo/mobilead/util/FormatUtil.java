/*
 * Formats a duration in whole seconds into hour, minute and second fields joined by decoded
 * separators, with decoded padding before values below 10.
 */
package com.vivo.mobilead.util;

import app.security.crypto.text.decoding.StringDecoder;
import app.security.crypto.text.decoding.StringDecoder2;

public final class FormatUtil {
    private FormatUtil() {
    }

    public static String getFormatVideoDuration(long duration) {
        // Zero or negative input gives an empty string.
        if (duration <= 0) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            // For 3725, hour is 1, remaining is 125, minute is 2 and second is 5.
            int hour = (int) duration / 3600;
            // The hour field is left out below one hour, while the minute and second fields always
            // appear.
            if (hour >= 1) {
                if (hour < 10) {
                    stringBuilder.append(StringDecoder2.decode(new byte[]{}, 175));
                }
                stringBuilder.append(hour);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 48));
            }

            long remaining = duration - (hour * 3600);
            int minute = (int) remaining / 60;
            if (minute >= 1) {
                if (minute < 10) {
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 255));
                }
                stringBuilder.append(minute);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 101));
            } else {
                // A zero minute count writes a decoded placeholder instead of a number.
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 133));
            }
            int second = (int) (remaining - (minute * 60));
            if (second >= 1) {
                if (second < 10) {
                    stringBuilder.append(StringDecoder2.decode(new byte[]{}, 240));
                }
                stringBuilder.append(second);
            } else {
                // A zero second count, as in 3600, writes a decoded placeholder.
                stringBuilder.append(StringDecoder2.decode(new byte[]{}, 85));
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
