/*
 * Forwards analytics events, initialization and the error listener to EventModule, and drives a
 * map of SessionTimer objects through stop, start and resume together. The instance comes from
 * SingletonBase by class, so callers share one handlers map. onActivity resumes the timers only
 * for the activity DisplayConfig names as main, while resumeAll resumes them unconditionally.
 */
package app.events;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.ads.callback.ErrorListener;
import app.ads.callback.EventModule;
import singleton.SingletonBase;
import app.ui.splash.DisplayConfig;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.Logger;
import app.util.MmkvStore;

public class AdInfo extends SingletonBase {
    /**
     * Timers keyed by integer slot; the constructor fills slot 0, so the bulk calls below reach at
     * least that timer.
     */
    public final HashMap<Integer, SessionTimer> handlers = new HashMap<>();

    public AdInfo() {
        new HashMap<>();
        new HashMap<>();
        handlers.put(0, new SessionTimer());
    }

    public static AdInfo obtain() {
        return (AdInfo) SingletonBase.getInstance(AdInfo.class);
    }

    public void event(String event, HashMap<String, String> properties) {
        EventModule.getInstance().dispatchEvent(event, properties);
    }

    public void init() {
        EventModule.getInstance().init();
    }

    public void setActiveFlag(int activeFlag) {
        // Persists the flag through MmkvStore under a decoded key, replacing any earlier value.
        MmkvStore.putInt(StringDecoder.decode(new byte[]{},224), activeFlag);
    }

    public void stopAll() {
        if (handlers.size() > 0)
            for (SessionTimer handler : handlers.values())
                handler.onStop();
    }

    public void startAll() {
        if (handlers.size() > 0)
            for (SessionTimer handler : handlers.values())
                handler.onStart();
    }

    public void onActivity(Activity act) {
        // A null activity, or any screen other than the configured main one, leaves the timers
        // untouched.
        if (act != null && TextUtils.equals(act.getLocalClassName(), DisplayConfig.getInstance().getMainActivity())) {
            if (handlers.size() > 0) {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{},7), DecryptionKt.decryptWithKey(new byte[]{},114));
                for (SessionTimer handler : handlers.values())
                    handler.onResume();
            }
        }
    }

    public void resumeAll() {
        if (handlers.size() > 0) {
            for (SessionTimer handler : handlers.values())
                handler.onResume();
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        EventModule.getInstance().setErrorListener(errorListener);
    }

}
