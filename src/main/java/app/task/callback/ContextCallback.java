/*
 * Callback contract whose two methods each take an Android Context: preparation and showing a
 * notice.
 */
package app.task.callback;

import android.content.Context;

public interface ContextCallback {
    void prepare(Context context);

    void showNotice(Context context, String message);
}
