package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/** An activity the SDK saw before its client was loaded, and its last lifecycle state. */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        mActivity = activity;
        mState = state;
    }
}
