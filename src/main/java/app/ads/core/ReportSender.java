/*
 * Sends named analytics events through EventTracker, fetches a URL in the background, and reports
 * launch stages at most once each, in rising order. send, sendSingle and sendWithParams all end in
 * sendEvent, which copies the parameters and logs before tracking. Stage reporting shares two
 * static fields across calls: the highest stage reported so far and the time of the first accepted
 * stage.
 */
package app.ads.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evtelin.EventTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.http.HttpClient;
import app.http.HttpResponse;
import app.ads.sdk.internal.thread.ThreadUtil;
import app.ads.core.DeviceInfo2;
import app.util.Logger;
import app.util.MmkvStore;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public final class ReportSender {

    /**
     * Starts at -1, so any stage of 0 or more is accepted on the first call.
     */
    public static int level = -1;
    /**
     * Zero means no stage has started the clock yet.
     */
    public static long startTime = 0;

    public static void sendEvent(final String name, Map<String, String> param, boolean w) {
        // Builds an Object-valued copy for the tracker, and a null param sends no parameters.
        final Map<String, Object> temp = new HashMap<>();
        if (param != null) {
            Set<String> keys = param.keySet();
            for (String key : keys) {
                temp.put(key, param.get(key));
            }
        }
        String message = DecryptionKt.decryptWithKey(new byte[]{}, 237) + name;
        Logger.logWarn(DecryptionKt.decryptWithKey(new byte[]{}, 48), message);
        EventTracker.sendEventWithParams(name, temp);
    }

    public static long getLaunchTime() {
        return startTime;
    }

    public static void sendSingle(String name, String args) {
        // A one-entry map keyed by the event name, so send(name) reports name mapped to name.
        Map<String, String> params = new ArrayMap<>(1);
        params.put(name, args);
        sendWithParams(name, params);
    }

    public static void send(String name) {
        sendSingle(name, name);
    }

    public static void sendWithParams(final String name, Map<String, String> param) {
        sendEvent(name, param, false);
    }

    public static void fetch(final String url, final ResultCallback callback) {
        Logger.logWarn(DecryptionKt.decryptWithKey(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 188) + url);
        // The request runs on the ThreadUtil handler with an empty POST body, so the callback
        // fires there and not on the caller's thread.
        ThreadUtil.get().post(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new HttpClient();
                HttpResponse response = client.post(url, "");
                if (response.getCode() == 200) {
                    Logger.logWarn(DecryptionKt.decryptWithKey(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 177) + response.getContent());
                    if (null != callback) {
                        callback.onResult(response.getContent());
                    }
                } else {
                    // Any status other than 200 passes an empty string, so callers cannot tell a
                    // failure from an empty reply.
                    if (null != callback) {
                        callback.onResult("");
                    }
                    Logger.logWarn(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 36));
                }
            }
        });
    }

    public static void reportStage(int stage) {
        // Stages only move forward: calling 2 then 1, or 2 twice, sends nothing on the second
        // call.
        if (stage <= level) {
            return;
        }

        level = stage;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        String event = "";
        // Only stages 1 to 3 have events, and other values still raise level but send nothing.
        switch (level) {
            case 1:
                event = DecryptionKt.decryptWithKey(new byte[]{}, 18);
                break;
            case 2:
                event = DecryptionKt.decryptWithKey(new byte[]{}, 46);
                break;
            case 3:
                event = StringDecoder.decode(new byte[]{}, 169);
                break;
        }

        if (event.length() > 0) {
            Map<String, String> param = new ArrayMap<>(1);
            String abi = Build.CPU_ABI;
            param.put(DecryptionKt.decryptWithKey(new byte[]{}, 110), abi);

            // elapsed time, capped at 10 minutes and rounded down to 100 ms
            long elapsed = System.currentTimeMillis() - startTime;
            // For example, 1234 ms becomes 1200, 700000 becomes 600000, and a clock moved
            // backwards gives -1.
            if (elapsed > 600 * 1000) {
                elapsed = 600 * 1000;
            } else if (elapsed < 0) {
                elapsed = -1;
            } else {
                elapsed = elapsed / 100 * 100;
            }
            param.put(DecryptionKt.decryptWithKey(new byte[]{}, 16), elapsed + "");
            if (event.equals(DecryptionKt.decryptWithKey(new byte[]{}, 175))) {
                sendWithParams(DecryptionKt.decryptWithKey(new byte[]{}, 141), param);
            }
            sendWithParams(event, param);
            // The stored flag is set to 1 before sending, so the count event goes out only while
            // that flag is still 0.
            if (TextUtils.equals(event, DecryptionKt.decryptWithKey(new byte[]{},
                    120)) && MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 240), 0) == 0) {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder.decode(new byte[]{}, 106), DeviceInfo2.getInstance().getCount() + "");
                MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 240), 1);
                sendWithParams(StringDecoder.decode(new byte[]{}, 36), params);
            }
        }
    }

    public interface ResultCallback {
        void onResult(String res);
    }
}
