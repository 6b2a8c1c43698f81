package com.vivo.unionsdk.utils;

public class MiitHelper {
    /** This build is the domestic one, not the outward (overseas) one. */
    public static boolean isOutward() {
        return false;
    }
}
