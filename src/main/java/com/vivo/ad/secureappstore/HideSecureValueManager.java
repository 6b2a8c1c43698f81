/*
 * Decides whether the cached random value can be handed out again or a new one must be made.
 * generate reads the stored value and last-use time, measures the gap in seconds, and compares it
 * with the reuse time and refresh limit from HideSpUtilFunction, which replies handled by
 * HideSecureValueConnect may have changed. Within the reuse time the old value is returned, and
 * its timestamp is moved forward only once the gap exceeds the refresh limit. Otherwise a new
 * value is generated and transferred.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.security.crypto.strings.codec.SecondaryStringDecoder;
import app.security.crypto.strings.codec.StringDecoder;

public class HideSecureValueManager {

    private static final String TAG = null;

    /**
     * 启用调试标志。
     */
    public static void enableDebug() {
        // Sets the flag that every HideVlog call checks, so logging stays off until this is
        // called.
        HideVlog.DEBUG = true;
    }

    /**
     * Synchronized on the class so two threads cannot both see an expired cache and each create
     * and send a different value.
     */
    public static synchronized String generate(final Context context, SharedPreferences configSharedPreferences) {
        // 准备数据
        final HideSpUtilFunction spUtil = HideSpUtilFunction.newInstance(context, configSharedPreferences);

        final long nowTimestamp = System.currentTimeMillis(); // 毫秒时间戳[1970]
        final String lastSecureValue = spUtil.getLastSecureValue();
        final long lastUseTimestamp = spUtil.getLastUseTimestamp();
        // Math.abs keeps the gap positive if the clock moved backwards. With no stored time the
        // default 0 makes the gap span the whole epoch, so the value counts as expired.
        final long timeInterval = Math.abs(nowTimestamp - lastUseTimestamp) / 1000;

        // 缓存是否已过期
        boolean isExpired = TextUtils.isEmpty(lastSecureValue) || timeInterval > spUtil.getConfigReuseTime();
        // With the default 8-hour reuse time and 4-hour limit, a gap of 5 hours returns the old
        // value and refreshes its time, 2 hours returns it unchanged, and 9 hours makes a new
        // value.
        if (!isExpired) {
            // 是否可更新缓存时间戳
            boolean canUpdate = timeInterval > spUtil.getConfigUpdateLastUseTimestampLimit();
            // 尝试更新缓存时间戳
            if (canUpdate) {
                // Refreshing slides the reuse window forward, so a value that keeps being
                // requested keeps living, while the limit caps these writes at one per span.
                spUtil.updateLastUseTimestamp(nowTimestamp);
                if (HideVlog.DEBUG) {
                    HideVlog.i(SecondaryStringDecoder.decode(new byte[]{}, 106),
                               StringDecoder.decode(new byte[]{}, 129) +
                                                        lastSecureValue + SecondaryStringDecoder.decode(new byte[]{}, 241) + lastUseTimestamp +
                                                        SecondaryStringDecoder.decode(new byte[]{}, 245) +
                                                        spUtil.getConfigUpdateLastUseTimestampLimit());
                }
                return lastSecureValue;
            } else {
                if (HideVlog.DEBUG) {
                    HideVlog.i(SecondaryStringDecoder.decode(new byte[]{}, 245),
                               StringDecoder.decode(new byte[]{}, 65) + lastSecureValue +
                                                        SecondaryStringDecoder.decode(new byte[]{}, 45) +
                                                        lastUseTimestamp +
                                                        SecondaryStringDecoder.decode(new byte[]{}, 51) +
                                                        spUtil.getConfigUpdateLastUseTimestampLimit());
                }
                return lastSecureValue;
                // 使用旧的
            }
        } else {

            // Returns once the new value is saved, and the provider transfer continues in the
            // background.
            final String nowSecureValue = HideSecureValueConnect.generateAndTransferToAppStore(context, spUtil, nowTimestamp);
            if (HideVlog.DEBUG) {
                HideVlog.i(StringDecoder.decode(new byte[]{}, 236),
                           SecondaryStringDecoder.decode(new byte[]{}, 33) +
                               nowSecureValue + SecondaryStringDecoder.decode(new byte[]{}, 169) +
                                                        lastUseTimestamp +
                                                        StringDecoder.decode(new byte[]{}, 47) + spUtil.getConfigReuseTime());
            }
            return nowSecureValue;
        }
    }
}
