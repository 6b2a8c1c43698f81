package app.stats;

import app.util.Logger;

/**
 * Records the stats events: each one goes to the log, with how many have been recorded.
 */
public class EventRecorder {
    private static final EventRecorder INSTANCE = new EventRecorder();
    private int count;

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void recordEvent(String event) {
        count++;
        Logger.logInfo("stats", "event " + count + ": " + event);
    }
}
