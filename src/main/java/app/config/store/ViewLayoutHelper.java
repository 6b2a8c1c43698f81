/*
 * Holds a size limit that is computed once, from the first layout pass of a watched view, and
 * saved to preferences, and it checks strings by comparing their hash with two static values.
 */
package app.config.store;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.HashStrings;
import app.util.PreferenceUtil;
import ads.platform.base.ActivityHolder;
import toast.DimenUtil;

public class ViewLayoutHelper {
    public static String prefix = "";
    /**
     * Stays 320 until a watched view's first layout replaces it.
     */
    public static int maxSize = 320;
    public static String fallbackKey = "";

    public static void watchLayout(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so each watchLayout call computes and saves the
                // size only once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int preMax = ActivityHolder.getInstance().getMaxWidth();
                // Combines the holder's maximum width with the view's measured width, and the
                // result is persisted.
                maxSize = DimenUtil.resolveSize(preMax, view.getWidth());
                PreferenceUtil.putInt(DecryptionKt.decryptWithKey(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 225), maxSize);
            }
        });

    }

    public static boolean matchesKey(String arg) {
        // A null or empty argument returns false before any hashing is done.
        if (TextUtils.isEmpty(arg)) {
            return false;
        }
        String hash = HashStrings.hash(arg);
        return fallbackKey.equals(hash) || prefix.equals(hash);
    }
}
