/*
 * A lazily created singleton over the "unionsdk_config" preferences file, which ConfigStore,
 * PluginKeyStore and SdkSettings also write through PREFS. It reads and writes boolean switches by
 * key, and has typed getters and setters for the uid, last update time, channel info, channel
 * state and uuid. Every write uses apply().
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's switches and small saved state (channel, uid, uuid, last config update), in one preferences file. */
public class SwitchConfig {
    /**
     * Package-private, so the other stores in this package share one file; renaming it would leave
     * values saved under the old name unread.
     */
    static final String PREFS = "unionsdk_config";
    private static SwitchConfig instance;
    private final SharedPreferences prefs;

    private SwitchConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SwitchConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SwitchConfig(context);
        }
        return instance;
    }

    public boolean isEnabled(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }
    /**
     * The same as isEnabled with a default of false.
     */
    public boolean isOn(String key) { return prefs.getBoolean(key, false); }
    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
    /**
     * Returns "" when unset, while getChannelInfo and getUuid return null, so callers must check
     * for the matching empty case.
     */
    public String getUid() { return prefs.getString("uid", ""); }
    /**
     * 0 means no update time has been recorded.
     */
    public long getLastUpdateTime() { return prefs.getLong("lastUpdateTime", 0L); }
    public void setLastUpdateTime(long time) { prefs.edit().putLong("lastUpdateTime", time).apply(); }
    public String getChannelInfo() { return prefs.getString("channelInfo", null); }
    public void setChannelInfo(String channel) { prefs.edit().putString("channelInfo", channel).apply(); }
    /**
     * 0 when no state has been saved.
     */
    public int getChannelState() { return prefs.getInt("channelState", 0); }
    public void setChannelState(int state) { prefs.edit().putInt("channelState", state).apply(); }
    public String getUuid() { return prefs.getString("uuid", null); }
    public void saveUuid(String uuid) { prefs.edit().putString("uuid", uuid).apply(); }
}
