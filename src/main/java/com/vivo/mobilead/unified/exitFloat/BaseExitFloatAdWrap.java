package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * The exit float format's side of an ad round: it loads the apps to recommend when the player leaves the game and
 * shows them once.
 */
public abstract class BaseExitFloatAdWrap extends BaseAdWrap {

    public UnifiedVivoExitAdListener exitAdListener;

    public BaseExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener listener) {
        super(context, adParams);
        this.exitAdListener = listener;
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }

    /** Whether loaded apps wait to be shown. */
    public abstract boolean isValid();

    public abstract void showAd(Activity activity);
}
