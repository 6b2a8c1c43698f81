package app.sdk.core.common.exit;

import android.content.Context;

import java.io.File;

/**
 * Runs before the game quits for an update: it empties the app's cache folders.
 */
public final class ExitHandler {
    private ExitHandler() {
    }

    public static void beforeExit(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static void delete(File folder) {
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
            file.delete();
        }
    }
}
