// Stands in for a hidden-string decoder: it decodes nothing and returns an opaque token per key.
package adsdk.support.text.codec.strings;

import java.util.Locale;

public final class StringDecoder {
    public static String decode(byte[] data, int key) {
        return String.format(Locale.ROOT, "#%03d%03d", Math.floorMod(StringDecoder.class.getName().hashCode(), 1000), Math.floorMod(key, 1000));
    }
}
