package app.sdk.core.ads.common;

import android.app.Activity;

import app.ads.core.AdSdkManager;

/**
 * The activity in front, as the shell's start-up tracks it ({@link AdSdkManager}).
 */
public final class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return AdSdkManager.getInstance().getActivity();
    }
}
