// Stands in for a hidden-string decoder: it decodes nothing and returns an opaque token per key.
package app.text.codec.bytes.decoder;

import java.util.Locale;

public final class ByteArrayStringDecoder {
    public static String decode(byte[] data, int key) {
        return String.format(Locale.ROOT, "#%03d%03d", Math.floorMod(ByteArrayStringDecoder.class.getName().hashCode(), 1000), Math.floorMod(key, 1000));
    }
}
