/*
 * Offers the real-name query as a callback API: it issues an SdkCall under a decoded call name
 * with the activity as context, and maps the returned string result back onto
 * VivoRealNameInfoCallback.
 */
package com.vivo.unionsdk.client.load;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * desc   : 实名信息查询
 */
public class RealNameQuery {

    /**
     * 查询实名信息
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public static void query(final Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback resultCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // A missing or non-true flag, read with false as default, routes to
                // onGetRealNameInfoFailed; on success verify is read with false and status with 0
                // as their defaults.
                if (Helpers.stringToBoolean(result.get(StringDecoder.decode(new byte[]{}, 23)), false)) {
                    boolean verify = Helpers.stringToBoolean(result.get(StringDecoder.decode(new byte[]{}, 180)), false);
                    int status = Helpers.stringToInt(result.get(StringDecoder2.decode(new byte[]{}, 4)), 0);
                    callback.onGetRealNameInfoSucc(verify, status);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };

        // The activity is passed as the call's context because the real-name handler casts that
        // context to Activity.
        SdkCall.newCall(StringDecoder.decode(new byte[]{}, 30)).withContext(activity).setCallback(resultCallback).call();
    }
}
