/*
 * Holds a single shared instance that serves string settings from a PreferenceStore and decides,
 * on each refresh request, whether to fetch them again from a remote endpoint. init must run
 * before any other call, because it creates the store, the callback list and the main-thread
 * handler. refresh queues the caller's callback and compares the last update time kept by
 * SwitchConfig with a stored lifetime in minutes. It then either notifies the queued callbacks at
 * once or calls requestUpdate. requestUpdate sends a request through DataLoader with
 * ResponseParser, saves the returned map on success, stamps the update time, and notifies the
 * callbacks on either outcome.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.Encoder;
import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import stringcodec.runtime.core.decode.impl.StringDecoder;
import stringcodec.runtime.core.decode.impl.TextDecoder;

/**
 * 缓存管理器，获取配置供SDK调用。
 * 使用PreferenceStore存储拉取结果。
 * 获取到缓存或者远程拉取的结果后，调用回调作进一步处理。
 */
public class CacheManager {

    public interface Callback2 {

        void onFinished();
    }

    private List<Callback2> callbacks;
    private boolean loading;
    private Handler mainHandler;
    private PreferenceStore preferences;
    private Context appContext;
    /**
     * Converts the stored lifetime from minutes to milliseconds: 60 * 1000 = 60000 ms.
     */
    private static long msPerMinute = 60 * 1000;
    // 默认一小时
    private static long defaultMinutes = 60;

    private CacheManager() {
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        preferences = new PreferenceStore(appContext);
        callbacks = new Vector<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static CacheManager getInstance() {
        return CacheManager.Holder.getInstance();
    }

    public String getPreference(String key, String defaultValue) {
        return preferences.get(key, defaultValue);
    }

    public void refresh(String targetUrl, Callback2 cb) {
        LOG.i(TextDecoder.decode(new byte[]{}, 155), TextDecoder.decode(new byte[]{}, 24) + targetUrl);
        if (cb != null) {
            callbacks.add(cb);
        }

        String retreieved = preferences.get(TextDecoder.decode(new byte[]{}, 52), "");
        // A null or empty targetUrl never counts as cached; otherwise the URL only has to appear
        // as a substring of the stored value.
        final boolean hasValidCache = !TextUtils.isEmpty(targetUrl) && retreieved.contains(targetUrl);
        if (hasValidCache) {
            LOG.i(StringDecoder.decode(new byte[]{}, 185), TextDecoder.decode(new byte[]{}, 223));
        }

        long lastCached = SwitchConfig.getInstance(appContext).getLastUpdateTime();
        boolean needRefresh = true;
        try {
            // Example: a stored "30" gives 30 * 60000 = 1,800,000 ms; a missing key falls back to
            // 60 minutes, or 3,600,000 ms. A non-numeric value throws, is logged below, and leaves
            // needRefresh true.
            long cacheTimeMs = Integer.parseInt(preferences.get(StringDecoder.decode(new byte[]{}, 62), String.valueOf(defaultMinutes))) * msPerMinute;
            LOG.i(StringDecoder.decode(new byte[]{}, 222), TextDecoder.decode(new byte[]{}, 127) + cacheTimeMs);
            LOG.i(TextDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 229) + lastCached);
            LOG.i(TextDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 244) + System.currentTimeMillis());
            // Example: with lastCached = 0 (no update recorded yet), 0 + 3,600,000 is below the
            // current epoch time, so a refresh is needed.
            if ((lastCached + cacheTimeMs) > System.currentTimeMillis()) {
                needRefresh = false;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 33) + e);
        }
        // The network is skipped when the last update is still within its lifetime, or when the
        // URL is already found in the stored value.
        if (!needRefresh || hasValidCache) {
            notifyCallbacks();
            return;
        }
        // 已有过拉取结果时先通知回调，再重新拉取
        if (0 != lastCached) {
            notifyCallbacks();
        }
        requestUpdate(targetUrl);
    }

    /**
     * The list is read when the posted task runs, so callbacks added between posting and running
     * are also invoked. All of them are cleared in that same run, so each fires once.
     */
    private void notifyCallbacks() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback2 cb : callbacks) {
                    cb.onFinished();
                }
                callbacks.clear();
            }
        });
    }

    private void requestUpdate(String url) {
        final Map<String, String> options = new HashMap<>();
        options.put(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 37));
        options.put(StringDecoder.decode(new byte[]{}, 18), url);
        options.put(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 143));

        // On API level 29 and above, one more stored value is sent with the request.
        if (Build.VERSION.SDK_INT >= 29) {
            String storedValue = new PreferenceStore(appContext).get(TextDecoder.decode(new byte[]{}, 33), "");
            options.put(StringDecoder.decode(new byte[]{}, 252), storedValue);
        }
        String encodedSwitches = CookieSync.getInstance(appContext).getLastAccount();
        options.put(StringDecoder.decode(new byte[]{}, 73), encodedSwitches);
        DataLoader.load(Encoder.requestUrl, options, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 193) + error.toString());
                notifyCallbacks();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                // The data is the string map built by ResponseParser; if it is null, nothing is
                // saved, but the callbacks are still notified.
                Map<String, String> options = (Map<String, String>) data.getData();
                if (options != null) {
                    preferences.saveAll(options);
                }
                notifyCallbacks();

                // The timestamp changes only on success, so after a failure the next refresh sees
                // the old time and fetches again.
                SwitchConfig.getInstance(appContext).setLastUpdateTime(System.currentTimeMillis());
                loading = false;
            }
        }, new ResponseParser(appContext));
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        private static final CacheManager instance = new CacheManager();

        public static CacheManager getInstance() {
            return instance;
        }
    }
}
