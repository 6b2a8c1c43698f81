package sdk.core.pay.login;

import android.app.Activity;

import app.ads.core.ActivityHolder;

/** Gives the channel's SDK the game's activity, which its login and pay pages open over. */
public class ChannelHelper {
    public static void setup(Activity activity) {
        if (activity != null) {
            ActivityHolder.getCurrent().setActivity(activity);
        }
    }
}
