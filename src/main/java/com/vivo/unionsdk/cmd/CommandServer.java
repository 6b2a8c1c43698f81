package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Answers what kind of client an app on this phone is, from its manifest meta-data. */
public class CommandServer {
    private static CommandServer instance;
    private final Context context;

    private CommandServer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    /** The app type the package declares ("appType" meta-data), 1 (a game) when it declares none. */
    public int getAppType(String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData == null ? 1 : info.metaData.getInt("appType", 1);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
