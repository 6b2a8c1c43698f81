/*
 * A singleton over the shared SwitchConfig.PREFS preferences file that holds the app id, the uid
 * and a saved view position, and passes channel reads to ChannelInfoManager. Writes use apply(),
 * so they are saved asynchronously.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.channel.ChannelInfoManager;

/** The game's app id, its logged-in uid and where the assist view was left. */
public class ConfigStore {
    /**
     * Created on the first getInstance call; any context passed later is ignored.
     */
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(SwitchConfig.PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public String getChannel() { return ChannelInfoManager.getInstance().getChannelInfo(); }
    public String getAppId() { return prefs.getString("appId", ""); }
    public void saveAppId(String appId) { prefs.edit().putString("appId", appId).apply(); }
    /**
     * Writes the same "uid" key that SwitchConfig.getUid() reads, since both use the PREFS file.
     */
    public void saveUid(String uid) { prefs.edit().putString("uid", uid).apply(); }

    public void saveViewLocation(int x, int y) {
        prefs.edit().putInt("viewX", x).putInt("viewY", y).apply();
    }

    public int[] loadViewLocation() {
        // -1 in either slot means no position has been saved.
        return new int[]{prefs.getInt("viewX", -1), prefs.getInt("viewY", -1)};
    }
}
