package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Refuses a guarded call that repeats the same call within a second. */
public class DoubleCallInterceptor {
    private static final long INTERVAL_MILLIS = 1000L;
    private static final Map<String, Long> LAST_CALLS = new HashMap<>();

    public static synchronized boolean intercept(String call) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CALLS.put(call, now);
        return last != null && now - last < INTERVAL_MILLIS;
    }
}
