/*
 * Closes a resource when present and swallows anything the close throws.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

public class StreamUtility {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
