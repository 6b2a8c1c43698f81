package com.vivo.unionsdk.plugin.install;

import android.content.Context;

import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.utils.NetworkUnit;

/** On Wi-Fi, reports which client plugin this app runs, so that the server may offer a newer one. */
public class ReportDispatcher {
    public static void uploadIfWifi(Context context) {
        if ("wifi".equals(NetworkUnit.getConnectionType(context))) {
            PayReporter.reportParams(context, "plugin_check", new String[]{context.getPackageName()});
        }
    }
}
