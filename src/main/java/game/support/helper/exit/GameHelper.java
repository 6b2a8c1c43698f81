package game.support.helper.exit;

import android.app.Activity;

import sdk.core.config.manager.ConfigManager;
import sdk.core.config.store.model.ConfigStore;

/** The game's exit, and whether it needs a login to play (the start-up config's "login_required", on by default). */
public class GameHelper {
    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean isLoginRequired() {
        ConfigStore config = ConfigManager.getInstance().getConfig();
        return config == null || !"false".equals(config.getString("login_required", "true"));
    }
}
