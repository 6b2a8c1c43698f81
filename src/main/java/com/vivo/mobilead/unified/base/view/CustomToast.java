package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The hint a video ad shows over itself (e.g. how long until the reward); a new hint replaces the one showing.
 */
public class CustomToast {
    private final Context mContext;
    private Toast mToast;

    public CustomToast(Context context) {
        mContext = context;
    }

    public void showToast(String text) {
        cancel();
        mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
