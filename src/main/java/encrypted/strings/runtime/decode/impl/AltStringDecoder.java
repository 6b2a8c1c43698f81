// Stands in for a hidden-string decoder: it decodes nothing and returns an opaque token per key.
package encrypted.strings.runtime.decode.impl;

import java.util.Locale;

public final class AltStringDecoder {
    public static String decode(byte[] data, int key) {
        return String.format(Locale.ROOT, "#%03d%03d", Math.floorMod(AltStringDecoder.class.getName().hashCode(), 1000), Math.floorMod(key, 1000));
    }
}
