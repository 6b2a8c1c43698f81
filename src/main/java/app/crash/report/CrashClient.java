/*
 * Implements the crash SDK's ICrashClient callbacks, most of which only write their arguments
 * through Logger. onLogGenerated also passes the generated log's path to the game analytics crash
 * reporter. onGetCallbackInfo loads a class by name and reads three of its static fields by
 * reflection. It then answers by key: a log string from a static method, the registered callback's
 * text with a byte limit, or a JSON document built from the stored message list. Failures in the
 * reflection and JSON stages return null.
 */
package app.crash.report;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.Logger;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import game.analytics.umeng.UmengGameAnalytics;

public class CrashClient implements ICrashClient {

    @Override
    public void onAddCrashStats(String key, int pv, int uv) {
        // Only logs the key and both counters; nothing else is recorded.
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 126) + key + DecryptionKt.decryptWithKey(new byte[]{}, 80) + pv + StringDecoder.decode(new byte[]{}, 90) + uv);
    }

    @Override
    public void onCrashRestarting(boolean restart) {
        Logger.logWarn(DecryptionKt.decryptWithKey(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 71) + restart);
    }

    @Override
    public String onGetCallbackInfo(String key, boolean crashProcess) {
        // Declared outside the try so the JSON stage below can use it; that stage runs only when
        // the first key check at the top of the branch matches.
        ArrayList<String> crashMessage;
        try {
            // Reads the crash SDK's private static state by reflection
            Class<?> ipc = Class.forName(StringDecoder.decode(new byte[]{}, 63));
            // get(null) works only for a static field; a missing field or a failed cast throws and
            // is caught below, returning null.
            Field messageField = ipc.getDeclaredField(DecryptionKt.decryptWithKey(new byte[]{}, 92));
            messageField.setAccessible(true);
            crashMessage = (ArrayList<String>) messageField.get(null);

            Field callbackField = ipc.getDeclaredField(DecryptionKt.decryptWithKey(new byte[]{}, 73));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);

            Field contextField = ipc.getDeclaredField(DecryptionKt.decryptWithKey(new byte[]{}, 88));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);

            Logger.logWarn(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 91) + crashMessage.size() + DecryptionKt.decryptWithKey(new byte[]{}, 147) + callback + DecryptionKt.decryptWithKey(new byte[]{}, 113) + context);
            // If the key matches the first constant, control leaves this try and builds JSON from
            // the message list. Otherwise a second constant returns the reflected log, a third
            // returns callback text, and any other key returns null.
            if (!DecryptionKt.decryptWithKey(new byte[]{}, 119).equals(key)) {
                if (DecryptionKt.decryptWithKey(new byte[]{}, 57).equals(key)) {
                    // Looked up with a Context parameter and invoked with a null receiver, so the
                    // method must be static; its result is returned as is, even if null.
                    Method logMethod = ipc.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 220), Context.class);
                    logMethod.setAccessible(true);
                    String log = (String) logMethod.invoke(null, context);
                    Logger.logWarn(DecryptionKt.decryptWithKey(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 77) + log);
                    return log;
                }
                if (StringDecoder.decode(new byte[]{}, 87).equals(key)) {
                    if (callback != null) {
                        String callbackInfo = callback.onCallback();
                        if (callbackInfo == null) {
                            return null;
                        }
                        // Length is measured on the trimmed string in the platform charset, but
                        // the untrimmed string is passed on. For example, 300 bytes goes to
                        // splitByByte with limit 256, while 200 bytes is returned unchanged.
                        return callbackInfo.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(callbackInfo, 256) : callbackInfo;
                    }
                    return null;
                }
                return null;
            }
        } catch (Throwable th) {
            // Catching Throwable also covers exceptions thrown by the callback itself, so every
            // failure here yields null.
            th.printStackTrace();
            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 161) + th);
            return null;
        }
        String res;
        try {
            // A null or empty list yields null rather than an empty JSON document.
            if (crashMessage == null || crashMessage.size() <= 0) {
                return null;
            }
            JSONObject all = new JSONObject();
            all.put(DecryptionKt.decryptWithKey(new byte[]{}, 77), 0);
            all.put(DecryptionKt.decryptWithKey(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 172));
            JSONArray message = new JSONArray();
            for (int i = 0; i < crashMessage.size(); i++) {
                String item = crashMessage.get(i);
                // Null items are skipped, so a list of a, null, b produces an array of two
                // entries.
                if (item != null) {
                    JSONObject entry = new JSONObject();
                    entry.put(DecryptionKt.decryptWithKey(new byte[]{}, 200), item);
                    message.put(entry);
                }
            }
            all.put(StringDecoder.decode(new byte[]{}, 119), message);
            res = all.toString();
        } catch (Throwable th) {
            return null;
        }
        try {
            // A logging failure does not lose the result; both paths return res.
            Log.i(DecryptionKt.decryptWithKey(new byte[]{}, 115), DecryptionKt.decryptWithKey(new byte[]{}, 30) + res);
            return res;
        } catch (Throwable th) {
            return res;
        }
    }

    @Override
    public void onLogGenerated(File origin, String filepath) {
        // origin must be non-null, since toString is called on it here.
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 181) + filepath + DecryptionKt.decryptWithKey(new byte[]{}, 179) + origin.toString());
        // Only the path is forwarded; origin is used just for the log line.
        UmengGameAnalytics.reportCrashLog(filepath);
    }

    @Override
    public File onBeforeUploadLog(File origin) {
        // Returns the same file, so the SDK uploads the original log unchanged.
        return origin;
    }

    @Override
    public void onClientProcessLogGenerated(String info, File file, String s2) {
    }
}
