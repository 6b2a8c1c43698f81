package app.log;

/**
 * Where the shell's log lines go: a level of {@link android.util.Log}, a tag, a message and an optional error.
 */
public interface Logger {
    void log(int level, String tag, String message, Throwable error);
}
