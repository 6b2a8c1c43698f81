/*
 * Collects analytics events and activity timings, then routes each event to an upload queue, a
 * stats reporter or a store used before setup finishes. init runs a fixed chain of singleton
 * setups once, and sets initialized only if none of them throws. Until then, trackInternal hands
 * events to ApiClient.save instead of recording them. trackInternal first lets dispatch drop or
 * redirect an event, then merges cached and common fields before storing it. onActivityResumed,
 * markResumed and onActivityPaused share startTime to measure time spent in IBase activities.
 */
package app.push.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.cache.stats.ApiClient;
import app.db.EventUploader;
import app.device.DeviceInfo2;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.Clock;
import app.util.Logger;
import app.util.MmkvStore;

public class HttpResponse {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    public static HttpResponse instance;

    public Context appContext;
    /**
     * Zero means no timing run is open; a resume sets it and a pause reads and clears it.
     */
    public long startTime = 0;
    public long resumeTime = 0;
    /**
     * Becomes true only after every step of init completes, so a failed init can be retried by
     * calling init again.
     */
    public boolean initialized = false;

    public static HttpResponse getInstance() {
        if (instance == null) {
            instance = new HttpResponse();
        }
        return instance;
    }

    public void init(Context context) {
        if (initialized) return;

        Logger.logInfo(StringDecoder.decode(new byte[]{}, 215), DecryptionKt.decryptWithKey(new byte[]{}, 61));
        this.appContext = context;

        // The steps run in this order; a throw at any step skips the rest and leaves initialized
        // false, and the catch below only logs it.
        try {
            loadConfig();
            ApiClient.getInstance().setConfig(StringDecoder.decode(new byte[]{}, 61), 0);
            AccountListener.getInstance().init();
            Clock.getInstance().sync();
            EventUploader.getInstance().init(context);
            DeviceInfo2.getInstance().refresh();
            StatsReporter.getInstance().flush();
            TimerManager.getInstance().start();
            ApiClient.getInstance().sync();
            ApiClient.getInstance().refreshConfig();
            EventUploader.getInstance().flushQueue();

            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 225), DecryptionKt.decryptWithKey(new byte[]{}, 237) + e);
        }
    }

    public void onActivityResumed(Activity activity) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 147) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // Only the first resume after a pause sets the start, so a later resume keeps the
            // earlier start time.
            if (startTime == 0) {
                startTime = Clock.getInstance().now().getTime();
            }
        }
    }

    public void attach(Application app) {

        AccountListener.getInstance().start();

        ApiClient.getInstance().start();
    }

    public void track(int code, String label, String detail) {
        // Builds the event map from StatsReporter and sends it through trackInternal under one
        // fixed event type.
        HashMap<String, Object> params = StatsReporter.getInstance().buildEventMap(code, label, detail);
        trackInternal(StringDecoder.decode(new byte[]{}, 127), params);
    }

    public void sendNow(String url, HashMap<String, Object> data) {

        EventUploader.getInstance().enqueue(url, data);
    }
    public void markResumed() {
        // resumeTime is updated on every call, but startTime is set only when no run is open.
        resumeTime = Clock.getInstance().now().getTime();
        if (startTime == 0) {
            startTime = Clock.getInstance().now().getTime();
        }
    }

    public void sendWithHeaders(String url, HashMap<String, String> headers) {

        ApiClient.getInstance().postHeaders(url, headers);
    }

    public void reportJson(String eventType, HashMap<String, Object> params) {
        // Stores the serialized params and flushes at once, unlike trackInternal, which waits for
        // 30 pending rows.
        EventUploader.getInstance().insertEntry(eventType, new JSONObject(params).toString());
        EventUploader.getInstance().flushQueue();
    }

    public void saveFirstLaunchTime() {
        long fl = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 232), 0);
        // A stored value of 0, which is also the default when nothing is stored, leads to the
        // current time being written under the key from the next decode call.
        if (fl == 0) {
            MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 74), Clock.getInstance().now().getTime());
        }
    }

    public void loadConfig() {
        ApiClient.getInstance().fetchConfig();
    }

    public String getSessionTag() {
        long now = Clock.getInstance().now().getTime();
        long lastUse = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 251), 0);
        // 86400000 ms is 24 hours. With nothing stored, lastUse is 0, so now minus 0 passes the
        // check and the first tag is returned.
        if (now - lastUse >= 86400000) {
            return StringDecoder.decode(new byte[]{}, 241);
        }
        return DecryptionKt.decryptWithKey(new byte[]{}, 114);
    }

    public void setUserId(String id) {
        ApiClient.getInstance().setUser(id);
    }

    public void setGlobalParams(Map<String, Object> globals) {
        ApiClient.getInstance().setParams(globals);
    }

    public void flush() {
        TimerManager.getInstance().flush();
    }

    /**
     * Synchronized, so concurrent events run their counting and flushing one at a time.
     */
    public synchronized void trackInternal(String eventType, Map<String, Object> data) {
        try {
            // A true result means dispatch dropped or handled the event, so nothing below runs.
            if (dispatch(eventType, data)) {
                return;
            }

            // A null map is replaced by a new one. A non-null map is changed in place, so the
            // caller's map gains the added fields.
            Map<String, Object> params = data == null ? new HashMap<String, Object>() : data;

            if (StringDecoder.decode(new byte[]{}, 255).equals(eventType) || DecryptionKt.decryptWithKey(new byte[]{}, 108).equals(eventType)) {
                Map<String, Object> cached = ApiClient.getInstance().getCached(eventType, 0);
                params.putAll(cached);
            }

            // Common fields are added after the cached values, so they overwrite any cached
            // entries with the same keys.
            fillCommonParams(eventType, params);

            if (!initialized) {

                // Before init succeeds, events are only saved through ApiClient; they are neither
                // counted nor queued here.
                ApiClient.getInstance().save(eventType, params);
            } else {
                StatsReporter.getInstance().recordStat(eventType, params);

                // Account events go to enqueue; all other events are written as a JSON row.
                if (!dispatchIfReady(eventType, params)) {
                    EventUploader.getInstance().insertRow(eventType, new JSONObject(params).toString());
                }

                int pending = EventUploader.getInstance().countPending();
                // At 30 or more pending rows a flush runs. For example, 29 rows cause no flush,
                // and the 30th row triggers one.
                if (pending >= 30) {
                    EventUploader.getInstance().flushPending();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 59) + e);
        }
    }

    public void onActivityPaused(Activity activity) {
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 43) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 213), DecryptionKt.decryptWithKey(new byte[]{}, 231) + startTime);

            // Takes the same lock as trackInternal, so the read and clearing of startTime happen
            // together.
            synchronized (this) {
                if (startTime > 0) {
                    long elapsedMs = Clock.getInstance().now().getTime() - startTime;
                    startTime = 0;
                    // The cast keeps the low 32 bits, so a span longer than Integer.MAX_VALUE ms
                    // wraps. The positive check skips zero and negative results.
                    int elapsed = (int)elapsedMs;
                    if (elapsed > 0) {
                        StatsReporter.getInstance().addDuration(elapsed);
                    }
                }

            }

            // Runs on every IBase pause, even when no timing run was open.
            EventUploader.getInstance().flushPending();
        }
    }

    public void fillCommonParams(String eventType, Map<String, Object> params) {
        // Each event is stamped with its type, the current time, a fresh random UUID, two
        // ApiClient params, a 1/0 first-launch flag, a stored string defaulting to empty, and the
        // UTC offset.
        params.put(StringDecoder.decode(new byte[]{}, 144), eventType);
        params.put(StringDecoder.decode(new byte[]{}, 124), Clock.getInstance().now().getTime());
        params.put(StringDecoder.decode(new byte[]{}, 161), UUID.randomUUID().toString());
        params.put(StringDecoder.decode(new byte[]{}, 83), ApiClient.getInstance().getParam(StringDecoder.decode(new byte[]{}, 182), 1));
        params.put(StringDecoder.decode(new byte[]{}, 142), ApiClient.getInstance().getParam(DecryptionKt.decryptWithKey(new byte[]{}, 122), 1));
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 201), Clock.getInstance().isFirstLaunch ? 1 : 0);
        params.put(StringDecoder.decode(new byte[]{}, 179), MmkvStore.getString(StringDecoder.decode(new byte[]{}, 75), ""));
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 170), Clock.getInstance().utcOffset());

        HashMap<String, Object> saved = ApiClient.getInstance().pendingParams;
        // pendingParams is merged last, so its entries overwrite any stamped field with the same
        // key.
        if (saved != null && saved.size() > 0) {
            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 114), DecryptionKt.decryptWithKey(new byte[]{}, 28) + saved);
            params.putAll(saved);
        }
    }

    public void saveAppKey(String key) {
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 23), key);
    }

    public final boolean dispatchIfReady(String eventType, Map<String, Object> data) {

        // Returns true when the event was handed to enqueue, which tells trackInternal to skip
        // writing a row.
        if (AccountListener.getInstance().isAccountEvent(eventType)) {
            EventUploader.getInstance().enqueue(eventType, data);
            return true;
        }
        return false;
    }

    public boolean dispatch(String eventType, Map<String, Object> data) {
        // While the state is 0, every event is dropped; returning true stops trackInternal before
        // anything is stored.
        if (ApiClient.getInstance().getState() == 0) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 149));
            return true;
        }

        String savedStatus = MmkvStore.getString(DecryptionKt.decryptWithKey(new byte[]{}, 216), "");
        // When the stored status matches one decoded value, only events on the ignored list get
        // past this check; all others are dropped.
        if (DecryptionKt.decryptWithKey(new byte[]{}, 213).equals(savedStatus) && !AccountListener.getInstance().isIgnored(eventType)) {
            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 249), eventType + DecryptionKt.decryptWithKey(new byte[]{}, 77) + savedStatus + DecryptionKt.decryptWithKey(new byte[]{}, 25));
            return true;
        }

        int dispatchIndex = AccountListener.getInstance().indexOf(eventType);
        // -1 means no handler is registered, so the event continues through the normal path in
        // trackInternal.
        if (dispatchIndex == -1) {
            return false;
        }

        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 123) + eventType + DecryptionKt.decryptWithKey(new byte[]{}, 83) + data);

        AccountListener.getInstance().handle(dispatchIndex, eventType, data);

        return true;
    }

}
