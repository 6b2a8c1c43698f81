package com.vivo.mobilead.manager;

import android.content.Context;

/** Lets tests of other packages set up the SDK's context as its init does. */
public final class VivoAdHelperAccess {

    public static void init(Context context, String appId) {
        VivoAdHelper.from().init(context, appId);
    }
}
