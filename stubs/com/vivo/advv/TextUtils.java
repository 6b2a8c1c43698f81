// Stand-in for the VirtualView template engine's TextUtils; the engine is not in the repository.
package com.vivo.advv;

/**
 * The engine's text helper.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return android.text.TextUtils.isEmpty(text);
    }
}
