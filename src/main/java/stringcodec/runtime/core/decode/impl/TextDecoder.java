// Stands in for a hidden-string decoder: it decodes nothing and returns an opaque token per key.
package stringcodec.runtime.core.decode.impl;

import java.util.Locale;

public final class TextDecoder {
    public static String decode(byte[] data, int key) {
        return String.format(Locale.ROOT, "#%03d%03d", Math.floorMod(TextDecoder.class.getName().hashCode(), 1000), Math.floorMod(key, 1000));
    }
}
