package com.vivo.mobilead;

import android.app.Activity;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * The base of the wraps that the host's activity starts with a position id (the self-rendered native ad's): the
 * unified base of the ad formats, with its round ids and network callback, built from the activity, the position
 * and the host's back-url info.
 */
public abstract class BaseAdWrap extends com.vivo.mobilead.unified.BaseAdWrap {

    public Activity mActivity;

    public BaseAdWrap(Activity activity, String posId, BackUrlInfo backUrlInfo) {
        super(activity, new AdParams.Builder(posId).setBackUrlInfo(backUrlInfo).build());
        mActivity = activity;
    }
}
