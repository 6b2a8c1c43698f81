package sdk.core.config.manager.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import app.util.ProcessUtil;

/**
 * The shell's services and plugins start only in the app's main process.
 */
public final class InitGate {
    public static boolean canInit(Context context) {
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? Application.getProcessName() : ProcessUtil.getProcessName(context);
        return context.getPackageName().equals(processName);
    }
}
