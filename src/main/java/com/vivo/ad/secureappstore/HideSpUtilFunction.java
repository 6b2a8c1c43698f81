/*
 * Keeps the cached value, its last-use time in milliseconds, and two limits in seconds in a single
 * SharedPreferences, either the caller's or the shared default. HideSecureValueManager reads these
 * through the getters and HideSecureValueConnect writes them. Every write uses apply, so it takes
 * effect in memory at once and is saved to disk later.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.security.crypto.strings.codec.SecondaryStringDecoder;
import app.security.crypto.strings.codec.StringDecoder;

public class HideSpUtilFunction {

    /**
     * 28800 seconds, used until a provider reply stores a positive reuse time.
     */
    private static final long DEFAULT_REUSE_TIME_SECOND = 8 * 60 * 60; // 默认复用时间
    /**
     * 14400 seconds. The cached timestamp is refreshed at most once per this span.
     */
    private static final long DEFAULT_UPDATE_TIME_LIMIT_SECOND = 4 * 60 * 60; // 默认复用时间的一半

    private static final String SP_KEY_PRE = null;
    private static final String LAST_USE_TIMESTAMP = null;
    private static final String LAST_SECURE_VALUE = null;
    private static final String REUSE_TIME_SECOND = null;
    private static final String UPDATE_TIME_LIMIT_SECOND = null;

    @NonNull
    private SharedPreferences mSharedPreferences;

    private HideSpUtilFunction(@NonNull SharedPreferences preferences) {
        mSharedPreferences = preferences;
    }

    public static HideSpUtilFunction newInstance(Context context, @Nullable SharedPreferences sharedPreferences) {
        // A null argument falls back to HideSpUtilDefault's shared file.
        SharedPreferences tmpSp = sharedPreferences != null ? sharedPreferences : HideSpUtilDefault.getDefaultSharedPreferences(context);
        return new HideSpUtilFunction(tmpSp);
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public long getConfigReuseTime() {
        return getSharedPreferences().getLong(StringDecoder.decode(new byte[]{}, 124), DEFAULT_REUSE_TIME_SECOND);
    }

    public long getConfigUpdateLastUseTimestampLimit() {
        return getSharedPreferences().getLong(StringDecoder.decode(new byte[]{}, 60), DEFAULT_UPDATE_TIME_LIMIT_SECOND);
    }

    @Nullable
    public String getLastSecureValue() {
        // Null when nothing is stored, which generate treats as expired.
        return getSharedPreferences().getString(StringDecoder.decode(new byte[]{}, 255), null);
    }

    public long getLastUseTimestamp() {
        // Defaults to 0 when nothing is stored, which makes the gap in generate large enough to
        // expire the value.
        return getSharedPreferences().getLong(SecondaryStringDecoder.decode(new byte[]{}, 92), 0);
    }

    public void saveSecureValueAndUpdateTimestamp(String secureValue, long nowTimestamp) {
        getSharedPreferences().edit()
                .putString(StringDecoder.decode(new byte[]{}, 234), secureValue)
                .putLong(StringDecoder.decode(new byte[]{}, 205), nowTimestamp)
                .apply();
    }

    public void setReuseTimeSecond(long reuseSecond, long updateTimestampLimitSecond) {
        // Returning early when neither value is positive skips an empty edit. Each positive value
        // is written on its own, so 0 or -1 leaves that stored setting untouched.
        if (reuseSecond <= 0 && updateTimestampLimitSecond <= 0) {
            return;
        }

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (reuseSecond > 0) {
            editor.putLong(StringDecoder.decode(new byte[]{}, 172), reuseSecond);
        }
        if (updateTimestampLimitSecond > 0) {
            editor.putLong(SecondaryStringDecoder.decode(new byte[]{}, 138), updateTimestampLimitSecond);
        }
        editor.apply();
    }

    public void updateLastUseTimestamp(long nowTimestamp) {
        // Writes only the timestamp and leaves the stored value as it is.
        getSharedPreferences().edit()
                .putLong(StringDecoder.decode(new byte[]{}, 202), nowTimestamp).apply();
    }
}
