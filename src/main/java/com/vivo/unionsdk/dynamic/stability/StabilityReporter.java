package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Reports how the client was loaded and how long loading and init took. */
public class StabilityReporter {
    public static class StabilityRecord {
        public long totalTime;
        public long loadTime;
        public long initTime;

        @Override
        public String toString() {
            return "StabilityRecord{total=" + totalTime + ", load=" + loadTime + ", init=" + initTime + '}';
        }
    }

    /** reason: 0 plugin client, 1 default client, 2 plugin failed, 3 timed out. */
    public static void report(Context context, int reason, StabilityRecord record) {
        LOG.i("StabilityReporter", "client ready, reason " + reason + ", " + record);
    }

    public static void report(Context context, int reason, String pluginId, int type) {
        LOG.i("StabilityReporter", "plugin " + pluginId + " load result " + reason + ", type " + type);
    }
}
