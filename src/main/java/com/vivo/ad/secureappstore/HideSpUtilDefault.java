/*
 * Supplies one private SharedPreferences file shared across the process, used when a caller passes
 * none to HideSpUtilFunction.newInstance.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.security.crypto.strings.codec.SecondaryStringDecoder;

public class HideSpUtilDefault {

    private static final String DEFAULT_NAME = null;

    private static volatile SharedPreferences mSharedPreferences;

    @NonNull
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Double-checked locking on a volatile field means only the first call opens the file.
        // Later calls ignore their context argument.
        if (mSharedPreferences == null) {
            synchronized(HideSpUtilDefault.class) {
                if (mSharedPreferences == null) {
                    mSharedPreferences = context.getSharedPreferences(SecondaryStringDecoder.decode(new byte[]{}, 50), Context.MODE_PRIVATE);
                }
            }
        }
        return mSharedPreferences;
    }
}
