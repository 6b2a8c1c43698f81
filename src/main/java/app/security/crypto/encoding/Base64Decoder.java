/*
 * Decodes Base64 bytes through android.util.Base64 under the caller's flags.
 */
package app.security.crypto.encoding;

import android.util.Base64;

public final class Base64Decoder {
    public static byte[] decodeBase64(byte[] data, int flags) {
        return Base64.decode(data, flags);
    }
}
