package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;

/** The hash the SDK signs request parameters with (64-bit FNV-1a). */
public class Wave {
    /** The hash is plain Java: nothing to load first. */
    public static void start() {
    }

    public static long waveStringNet(String value) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            hash ^= b & 0xff;
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
