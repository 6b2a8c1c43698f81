/*
 * Three readers each look up a preference value with PrefsStore2 under a decoded key and, if that
 * is empty, retry under a second decoded key prefixed by StorageKeys.KEY_PREFIX. The primary and
 * secondary readers substitute a decoded default when both lookups are empty.
 */
package app.configloader;

import android.content.Context;
import android.text.TextUtils;

import app.common.util.text.codec.ByteArrayDecoder;
import app.common.util.text.codec.ByteArrayStringDecoder;

public  class ConfigSourceResolver {

    /**
     * 从sp中读取
     */
    public static String readPrimarySource(Context context) {
        String key = ByteArrayDecoder.decode(new byte[]{},
                132);
        String content = PrefsStore2.read(context, key);
        if (TextUtils.isEmpty(content)) {
            content = PrefsStore2.read(context, prefixPath(ByteArrayDecoder.decode(new byte[]{},
                    43)));
        }

        return TextUtils.isEmpty(content) ? ByteArrayStringDecoder.decode(new byte[]{},
                143) : content;
    }

    /**
     * 从sp中读取
     */
    public static String readSecondarySource(Context context) {
        String key = ByteArrayDecoder.decode(new byte[]{},
                116);
        String content = PrefsStore2.read(context, key);
        if (TextUtils.isEmpty(content)) {
            content = PrefsStore2.read(context, prefixPath(ByteArrayDecoder.decode(new byte[]{},
                    152)));
        }

        return TextUtils.isEmpty(content) ? ByteArrayStringDecoder.decode(new byte[]{},
                31) : content;
    }

    /**
     * 从sp中读取
     */
    public static String readFallbackSource(Context context) {
        String key = ByteArrayDecoder.decode(new byte[]{},
                0);
        String content = PrefsStore2.read(context, key);
        if (TextUtils.isEmpty(content)) {
            content = PrefsStore2.read(context, prefixPath(ByteArrayStringDecoder.decode(new byte[]{},
                    149)));
        }

        // Unlike the other two readers, no default is applied, so callers receive whatever the
        // second lookup returns, including an empty value.
        return content;
    }

    /**
     * Builds the alternative key form used in each retry lookup.
     */
    public static String prefixPath(String raw) {
        return StorageKeys.KEY_PREFIX + raw;
    }
}
