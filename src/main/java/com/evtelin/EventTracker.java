/*
 * Forwards named analytics events to the AnalyticsHub singleton, using the application of the
 * activity returned by ActivityHolder.current() as the context. sendEventWithParams turns each
 * parameter value into a string before forwarding, trackEvent passes its string map on unchanged,
 * and sendEvent attaches four values read from ConfigStore when the name matches one decoded
 * constant. Any Throwable thrown while sending, including one from a missing current activity, is
 * caught and printed, so callers of these three methods never see an exception.
 */
package com.evtelin;

import android.text.TextUtils;

import com.talmetec.hub.AnalyticsHub;
import com.config.ConfigStore;

import java.util.HashMap;
import java.util.Map;

import app.ads.core.ActivityHolder;
import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public final class EventTracker {
    private static boolean enabled = false;

    private EventTracker() {
    }

    public static void sendEventWithParams(String eventName, Map<String, Object> params) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if (params != null) {
                for (String key : params.keySet()) {
                    // String concatenation turns a null value into the text "null" and calls
                    // toString on anything else, so an Integer 5 becomes "5".
                    hashMap.put(key, "" + params.get(key));
                }
            }
            AnalyticsHub.getInstance().event(ActivityHolder.current().getApplication(), eventName, hashMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void touchFlag() {
        if (!enabled) {
        }
    }

    public static void trackEvent(String eventName, HashMap<String, String> hashMap) {
        try {
            AnalyticsHub.getInstance().event(ActivityHolder.current().getApplication(), eventName, hashMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void sendEvent(String eventName) {
        try {
            // Any other name is sent without parameters and the method returns at once;
            // TextUtils.equals also counts two nulls as equal.
            if (!TextUtils.equals(eventName, StringDecoder2.decode(new byte[0], 49))) {
                AnalyticsHub.getInstance().event(ActivityHolder.current().getApplication(), eventName);
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                // Each entry is built inside its own nested try, so a failure while reading any of
                // the four values skips the entries after it and the event itself, because the
                // event is sent only after all four are added.
                hashMap.put(StringDecoder.decode(new byte[0], 191), ConfigStore.getValue(StringDecoder.decode(new byte[0], 26)));
                try {
                    hashMap.put(StringDecoder2.decode(new byte[0], 106), ConfigStore.getValue(StringDecoder.decode(new byte[0], 41)));
                    try {
                        hashMap.put(StringDecoder2.decode(new byte[0], 178), ConfigStore.getValue(StringDecoder.decode(new byte[0], 223)));
                        try {
                            hashMap.put(StringDecoder2.decode(new byte[0], 218), ConfigStore.getValue(StringDecoder2.decode(new byte[0], 253)));
                            AnalyticsHub.getInstance().event(ActivityHolder.current().getApplication(), eventName, hashMap);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
