package com.vivo.unionsdk;

/** Tells the game's activities from the SDK's own (which do not count as the game's current activity). */
public class AppFilter {
    public static boolean isAllowed(String className) {
        return className != null && !className.startsWith("com.vivo.unionsdk.");
    }
}
