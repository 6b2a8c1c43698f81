package com.vivo.mobilead.unified.exitFloat;

/**
 * Whether the server has exit-float ads for this media; the parser clears it when the server says there are none.
 */
public class UnifiedVivoExitFloadAdManager {

    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();
    private volatile boolean hasAd = true;

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public boolean isHasAd() {
        return hasAd;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }
}
