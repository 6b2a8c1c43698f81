package app.ads.sdk.common.log;

import android.util.Log;

import java.util.List;

/**
 * Writes the shell's log lines ({@link app.util.Logger}) to the system log.
 */
public final class EventRecorder {
    private static final EventRecorder INSTANCE = new EventRecorder();

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    public void log(int priority, String tag, String message, Throwable throwable) {
        Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    }

    public void logList(List<String> recordList) {
        for (String record : recordList) {
            log(Log.DEBUG, "EventRecorder", record, null);
        }
    }
}
