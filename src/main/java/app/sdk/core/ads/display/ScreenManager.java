package app.sdk.core.ads.display;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import app.ui.splash.DisplayConfig;
import app.util.DeviceUtils;

/**
 * The game screen's display: its system bars and its orientation.
 */
public final class ScreenManager {
    private static final ScreenManager INSTANCE = new ScreenManager();

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    public void hideSystemUi(Activity activity) {
        DeviceUtils.enableImmersiveMode(activity);
    }

    // 0 (landscape) or 1 (portrait), from the game's display settings
    public int getOrientation() {
        return DisplayConfig.getInstance().getIconMode() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
