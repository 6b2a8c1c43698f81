// Stands in for a hidden-string decoder: it decodes nothing and returns an opaque token per key.
package O0Oo0oo.O0Oo0oo.O0Oo0oo.oo0oo.oo0oo;

import java.util.Locale;

public final class O0Oo0oo_2 {
    public static String oo0oo(byte[] data, int key) {
        return String.format(Locale.ROOT, "#%03d%03d", Math.floorMod(O0Oo0oo_2.class.getName().hashCode(), 1000), Math.floorMod(key, 1000));
    }
}
