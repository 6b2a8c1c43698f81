package app.ads.sdk.common.log;

import java.util.List;

import app.log.AndroidLogger;
import app.log.Logger;

/**
 * Hands the shell's log lines ({@link app.util.Logger}) to the log sink, the Android log.
 */
public class EventRecorder {
    private static final EventRecorder INSTANCE = new EventRecorder();
    private final Logger sink = new AndroidLogger();

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    public void log(int level, String tag, String message, Throwable throwable) {
        sink.log(level, tag, message, throwable);
    }

    // The tags listed here are always logged.
    public void logList(List<String> tags) {
        AndroidLogger.addAllowedTags(tags);
    }
}
