package com.vivo.mobilead.util;

import app.security.crypto.text.decoding.StringDecoder;
import app.security.crypto.text.decoding.StringDecoder2;

public final class FormatUtil {
    private FormatUtil() {
    }

    public static String getFormatVideoDuration(long j) {
        if (j <= 0) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            int hour = (int) j / 3600;
            if (hour >= 1) {
                if (hour < 10) {
                    stringBuilder.append(StringDecoder2.decode(new byte[]{}, 175));
                }
                stringBuilder.append(hour);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 48));
            }

            long j2 = j - (hour * 3600);
            int minus = (int) j2 / 60;
            if (minus >= 1) {
                if (minus < 10) {
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 255));
                }
                stringBuilder.append(minus);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 101));
            } else {
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 133));
            }
            int minus2 = (int) (j2 - (minus * 60));
            if (minus2 >= 1) {
                if (minus2 < 10) {
                    stringBuilder.append(StringDecoder2.decode(new byte[]{}, 240));
                }
                stringBuilder.append(minus2);
            } else {
                stringBuilder.append(StringDecoder2.decode(new byte[]{}, 85));
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
