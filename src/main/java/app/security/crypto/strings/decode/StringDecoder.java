// Stands in for a hidden-string decoder: it decodes nothing and returns an opaque token per key.
package app.security.crypto.strings.decode;

import java.util.Locale;

public final class StringDecoder {
    public static String decode(byte[] data, int key) {
        return String.format(Locale.ROOT, "#%03d%03d", Math.floorMod(StringDecoder.class.getName().hashCode(), 1000), Math.floorMod(key, 1000));
    }

    public static String decrypt(byte[] data, int key) {
        return String.format(Locale.ROOT, "#%03d%03d", Math.floorMod(StringDecoder.class.getName().hashCode(), 1000), Math.floorMod(key, 1000));
    }
}
