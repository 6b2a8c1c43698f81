/*
 * Declares two static native entry points; the private constructor prevents instances.
 */
package com.telvirix;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static native void OgLTzB();

    public static native void 襵聰聰欚聰(int first, int second, int third, String text);
}
