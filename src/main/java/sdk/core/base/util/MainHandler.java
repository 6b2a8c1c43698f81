/*
 * Each call makes a new main-looper Handler, so removing a callback needs the instance that posted
 * it.
 */
package sdk.core.base.util;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public class MainHandler {
    public static Handler get() {
        return new Handler(Looper.getMainLooper());
    }
}
