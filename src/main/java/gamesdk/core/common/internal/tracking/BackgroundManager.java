package gamesdk.core.common.internal.tracking;

import android.app.Activity;
import android.content.Intent;

import app.ads.core.AdInfo;
import app.util.Logger;

/**
 * Logs when the game's main activity goes to the foreground or the background, and hands its new
 * intents and activity results to the services (through the start-up, {@link AdInfo}).
 */
public final class BackgroundManager {
    private static final String TAG = "BackgroundManager";

    private BackgroundManager() {
    }

    public static void onCreate(Activity activity) {
        Logger.logDebug(TAG, "created: " + activity.getLocalClassName());
    }

    public static void onForeground(Activity activity) {
        Logger.logDebug(TAG, "foreground: " + activity.getLocalClassName());
    }

    public static void onBackground(Activity activity) {
        Logger.logDebug(TAG, "background: " + activity.getLocalClassName());
    }

    public static void onIntent(Activity activity, Intent intent) {
        AdInfo.onNewIntent(intent);
    }

    public static void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdInfo.onActivityResult(activity, requestCode, resultCode, data);
    }
}
