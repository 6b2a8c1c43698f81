package app.log;

/**
 * A log sink: where the shell's log lines go.
 */
public interface Logger {
    void log(int level, String tag, String msg, Throwable tr);
}
