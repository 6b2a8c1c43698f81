package app.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * The game's display settings, read from the application's meta-data in the manifest:
 * the main activity, its orientation, full screen, splash mode and force-show.
 */
public class DisplayConfig {
    private static final DisplayConfig INSTANCE = new DisplayConfig();
    private Bundle values = new Bundle();

    public static DisplayConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            values = metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            values = new Bundle();
        }
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value != null ? String.valueOf(value) : null;
    }

    // The main activity's name, relative to the app's package (as Activity.getLocalClassName gives it).
    public String getMainActivity() {
        return getString("display.main_activity");
    }

    // The orientation the game's screens request.
    public int getIconMode() {
        return "portrait".equals(getString("display.orientation"))
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    // The splash screen's layout: 0 for the default one.
    public int getMode() {
        return values.getInt("display.mode", 0);
    }

    public boolean isFullscreen() {
        return values.getBoolean("display.fullscreen", false);
    }

    public boolean isStatusBarHidden() {
        return values.getBoolean("display.status_bar_hidden", isFullscreen());
    }

    public boolean isForceShow() {
        return values.getBoolean("display.force_show", false);
    }

    public void applyFullscreen(Activity activity) {
        if (isFullscreen()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // The game's launch view, shown while no splash ad covers the screen.
    public View createView(Activity activity, boolean hideStatusBar) {
        View view = new View(activity);
        view.setBackgroundColor(Color.BLACK);
        if (hideStatusBar) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        return view;
    }
}
