package app.util;

import singleton.SingletonBase;
import app.core.util.text.codec.KeyDecoder;
import app.security.crypto.StringDecoder;

public class AppInitializer extends SingletonBase {
    public long closeViewRef;
    public long buttonRef;

    public static AppInitializer getInstance() {
        return (AppInitializer) SingletonBase.getInstance(AppInitializer.class);
    }

    // Stores the first recorded timestamp once, then records the current one on every call.
    public void init() {
        long nowTs = System.currentTimeMillis();
        closeViewRef = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 157), 0L);
        if (0L == closeViewRef) {
            MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 96), nowTs);
            closeViewRef = nowTs;
        }
        long lastTs = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 250), 0L);
        if (0L < lastTs) {

        } else if (0L == lastTs) {

        } else {

        }
        MmkvStore.putLong(KeyDecoder.decode(new byte[]{}, 87), nowTs);
        buttonRef = nowTs;
    }

    public long getElapsedSinceClose() {
        long nowTs = System.currentTimeMillis();
        if (nowTs > closeViewRef) {
            return nowTs - closeViewRef;
        }
        return 0L;
    }

    public int getSecondsSinceButton() {
        long nowTs = System.currentTimeMillis();
        if (nowTs > buttonRef) {
            return (int) ((nowTs - buttonRef) / 1000L);
        }
        return 0;
    }
}
