package app.util;

import android.os.Handler;

/**
 * The shell's hand to the main thread, where the ad views and the image loader's listeners are served.
 */
public final class AdManager {

    private AdManager() {
    }

    public static Handler getMainHandler() {
        return BackgroundExecutor.getHandler();
    }
}
