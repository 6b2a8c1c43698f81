package com.vivo.mobilead.util;

import java.security.SecureRandom;

/**
 * Ids the SDK makes: request ids that start with their time, and random 15-digit ids.
 */
public class MD5Util {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String createReqId() {
        return System.currentTimeMillis() + "_" + getRandowID15();
    }

    public static String getRandowID15() {
        StringBuilder sb = new StringBuilder(15);
        sb.append(1 + RANDOM.nextInt(9));
        while (sb.length() < 15) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
