package com.vivo.unionsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.utils.LOG;

public class SdkEnvironment {
    /** Debug logging follows the app's debuggable flag. */
    public static void init(Context context) {
        LOG.DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
