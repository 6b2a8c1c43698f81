/*
 * Creates a new random value, stores it with the current time through HideSpUtilFunction, and
 * hands it to another app's content provider on a background thread. generateAndTransferToAppStore
 * returns as soon as the value is saved locally, so the caller does not wait on the provider call.
 * transferToAppStore then reads the JSON reply and, when it holds positive limits, stores new
 * reuse and refresh spans that later HideSecureValueManager.generate calls compare against.
 * Failures are only logged and nothing is retried.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.security.crypto.strings.codec.SecondaryStringDecoder;
import app.security.crypto.strings.codec.StringDecoder;

/**
 * 由HideSecureValueManager.generate()在缓存过期时调用
 * 流程：
 * 1.检查缓存是否已过期；
 * 2.缓存已过期：新生成一个值保存至缓存，再将其传给商店；
 * 3.缓存未过期：检查是否可以更新缓存时间戳；
 * 3.1.可更新：从缓存直接拿，然后更新缓存时间戳；
 * 3.2.不可更新：从缓存直接拿
 */
public class HideSecureValueConnect {

    private static final String INPUT_VALUE = null;
    private static final String METHOD = null;
    private static final String OUTPUT_CODE = null;
    private static final String OUTPUT_MESSAGE = null;
    private static final String RESULT_JSON = null;
    private static final String TAG = null;
    private static final String TTL_SECOND = null;
    private static final String UPDATE_TIMESTAMP_LIMIT = null;
    private static final String UPDATE_VALUE_URI = null;
    /**
     * Created lazily on the first call and then reused for every later transfer.
     */
    private static ExecutorService sExecutorService;

    /**
     * 生成一个随机数，并转存到商店。
     * @param nowTimestamp The timestamp in milliseconds since January 1, 1970.
     */
    public static String generateAndTransferToAppStore(final Context context, final HideSpUtilFunction spUtil, final long nowTimestamp) {
        // random number
        final String newValue = Integer.toString(Math.abs(new SecureRandom().nextInt()));
        // 保存到本地，并更新时间戳
        spUtil.saveSecureValueAndUpdateTimestamp(newValue, nowTimestamp);

        if (sExecutorService == null) {
            // Core size 0, at most 1 thread and an unbounded queue mean a single worker runs
            // transfers one at a time in submission order. That worker exits after 3 idle seconds,
            // so no thread lingers between calls.
            sExecutorService = new ThreadPoolExecutor(0, 1,
                                                      3L, TimeUnit.SECONDS,
                                                      new LinkedBlockingQueue<Runnable>());
        }

        // The provider call runs off the caller's thread. The value is already saved, so it is
        // returned even if the transfer later fails.
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                transferToAppStore(context, newValue, spUtil);
            }
        });

        return newValue;
    }

    private static void transferToAppStore(final Context context,
                                           final String newValue,
                                           final HideSpUtilFunction spUtil) {
        // Set when the provider gives no usable reply or throws. It only decides whether the final
        // info log is written.
        boolean shouldReportToXcd = false;
        try {
            Uri AUTHORITY_URI = Uri.parse(StringDecoder.decode(new byte[]{}, 249));
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, 136), newValue);
            Bundle resultBundle = context.getContentResolver().call(AUTHORITY_URI, StringDecoder.decode(new byte[]{}, 115), null, bundle);
            // ContentResolver.call may return null when the provider sends no Bundle back, and
            // that case counts as a failed transfer.
            if (resultBundle != null) {
                String resultString = resultBundle.getString(SecondaryStringDecoder.decode(new byte[]{}, 14));
                HideVlog.i(StringDecoder.decode(new byte[]{}, 32),
                           StringDecoder.decode(new byte[]{}, 9) + resultString);

                // An empty or missing result string counts as failure. A non-empty string that
                // fails to parse is only logged and does not set the flag.
                if (!TextUtils.isEmpty(resultString)) {
                    // 解析失败只记录日志，不再上报
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        int resultCode = jsonObject.optInt(SecondaryStringDecoder.decode(new byte[]{}, 38));
                        String resultMessage = jsonObject.optString(SecondaryStringDecoder.decode(new byte[]{}, 194));
                        // Missing fields default to -1, which setReuseTimeSecond ignores, so only
                        // the limits present in the reply change. A reply with a ttl of 3600 and
                        // no limit writes only the reuse time.
                        long jsonTtlSecond = jsonObject.optLong(StringDecoder.decode(new byte[]{}, 211), -1L);
                        long jsonUpdateLimit = jsonObject.optLong(StringDecoder.decode(new byte[]{}, 154), -1L);
                        spUtil.setReuseTimeSecond(jsonTtlSecond, jsonUpdateLimit);

                        HideVlog.i(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 3) +
                                                                   resultCode + SecondaryStringDecoder.decode(new byte[]{}, 52) + resultMessage +
                                                                   StringDecoder.decode(new byte[]{}, 44) +
                                                                   jsonTtlSecond + StringDecoder.decode(new byte[]{}, 219) + jsonUpdateLimit);

                    } catch (JSONException e) {
                        HideVlog.e(SecondaryStringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 34), e);
                    } catch (Exception e) {
                        HideVlog.e(SecondaryStringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 151), e);
                    }
                } else {
                    shouldReportToXcd = true;
                }
            } else {
                shouldReportToXcd = true;
            }
        } catch (Exception e) {
            // Any exception from building the request or from the provider call lands here and
            // marks the transfer as failed.
            HideVlog.e(SecondaryStringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 151), e);
            shouldReportToXcd = true;
        }
        if (shouldReportToXcd) {
            // Only logs, and HideVlog writes nothing unless DEBUG is set.
            HideVlog.i(StringDecoder.decode(new byte[]{}, 233), SecondaryStringDecoder.decode(new byte[]{}, 119));
        }
    }
}
