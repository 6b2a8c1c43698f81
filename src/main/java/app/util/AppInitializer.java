/*
 * Tracks launch timestamps in milliseconds: init reads a stored first-launch value, uses the
 * current time when none is stored, and records the current time; the getters measure against
 * these fields, so init must run first or both stay 0.
 */
package app.util;

import singleton.SingletonBase;
import app.core.util.text.codec.KeyDecoder;
import app.security.crypto.StringDecoder;

public class AppInitializer extends SingletonBase {
    public long firstLaunchTime;
    public long launchTime;

    public static AppInitializer getInstance() {
        return (AppInitializer) SingletonBase.getInstance(AppInitializer.class);
    }

    // Stores the first recorded timestamp once, then records the current one on every call.
    public void init() {
        long nowTs = System.currentTimeMillis();
        firstLaunchTime = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 157), 0L);
        // Zero is the getLong default here, so it means no value was stored.
        if (0L == firstLaunchTime) {
            MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 96), nowTs);
            firstLaunchTime = nowTs;
        }
        long lastTs = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 250), 0L);
        if (0L < lastTs) {

        } else if (0L == lastTs) {

        } else {

        }
        MmkvStore.putLong(KeyDecoder.decode(new byte[]{}, 87), nowTs);
        launchTime = nowTs;
    }

    public long getElapsedSinceFirstLaunch() {
        long nowTs = System.currentTimeMillis();
        // Returns 0 instead of a negative span if the clock reads at or before firstLaunchTime.
        if (nowTs > firstLaunchTime) {
            return nowTs - firstLaunchTime;
        }
        return 0L;
    }

    public int getSecondsSinceLaunch() {
        long nowTs = System.currentTimeMillis();
        if (nowTs > launchTime) {
            // Integer division truncates, so 2999 ms gives 2 seconds.
            return (int) ((nowTs - launchTime) / 1000L);
        }
        return 0;
    }
}
