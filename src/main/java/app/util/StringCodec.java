package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The data encoding of the bundled page assets: one convert undoes one layer of Base64.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String convert(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
