/*
 * Logs each reported throwable; once init has supplied a preferences file, it also adds one to a
 * stored count and saves the throwable's text as the last crash. Reports made before init are only
 * logged.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.utils.LOG;

/** Records the SDK's crashes: logs each and counts them in the SDK's preferences. */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private SharedPreferences prefs;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_crash", Context.MODE_PRIVATE);
    }

    public void report(Throwable throwable, boolean fromClient) {
        // fromClient only picks the log label, "client crash" or "loader crash".
        LOG.e("CrashReporter", (fromClient ? "client" : "loader") + " crash", throwable);
        if (prefs != null) {
            prefs.edit().putInt("count", prefs.getInt("count", 0) + 1)
                    .putString("last", String.valueOf(throwable)).apply();
        }
    }
}
