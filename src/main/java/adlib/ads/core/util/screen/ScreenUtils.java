/*
 * Tells whether an activity shows in portrait, counting every orientation other than landscape,
 * undefined included, as portrait.
 */
package adlib.ads.core.util.screen;

import android.app.Activity;
import android.content.res.Configuration;

/** Screen facts for the ad agents. */
public final class ScreenUtils {
    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
