package app.sdk.core.ads.common;

import android.app.Activity;

import app.ads.core.AdSdkManager;

/**
 * The activity in front, as the shell's start-up tracks it ({@link AdSdkManager}).
 */
public final class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private volatile boolean agreed;

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return AdSdkManager.getInstance().getActivity();
    }

    /** Whether the player agreed to the privacy terms; the shell's consent sets it. */
    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
