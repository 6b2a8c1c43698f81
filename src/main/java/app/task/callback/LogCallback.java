/*
 * Logging contract in which attach receives an Android Context and log receives a message string.
 */
package app.task.callback;

import android.content.Context;

public interface LogCallback {
    void attach(Context context);

    void log(String message);
}
