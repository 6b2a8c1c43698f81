package sdk.core.base.app.info;

import app.ads.core.ActivityHolder;
import app.ui.splash.DisplayConfig;

/** The host app's facts: its main activity is the one that the display settings name. */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getMainActivityName() {
        return ActivityHolder.getCurrent().getContext().getPackageName() + "." + DisplayConfig.getInstance().getMainActivity();
    }
}
