/*
 * Reports results in three ways: a success flag with status text, a message shown through a
 * Context, and a progress value with a payload.
 */
package app.task.callback;

import android.content.Context;
import app.callback.Tag2;

public interface ResultReporter {
    void reportStatus(boolean success, String status);

    void showMessage(Context context, String message);

    void reportProgress(int progress, Tag2 payload);
}
