package app.ads.sdk.common.log;

import android.util.Log;

import java.util.List;

/**
 * The sink of the shell's log lines: the platform log.
 */
public final class EventRecorder {
    private static final EventRecorder INSTANCE = new EventRecorder();

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    public void log(int level, String tag, String message, Throwable throwable) {
        Log.println(level, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    }

    public void logList(List<String> records) {
        for (String record : records) {
            Log.d("EventRecorder", record);
        }
    }
}
