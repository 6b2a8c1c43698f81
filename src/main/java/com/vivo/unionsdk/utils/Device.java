package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;

public class Device {
    public static String getProductName() {
        return Build.MODEL;
    }

    /** The IMEI where the app may read it (below Android Q, with the permission), else "". */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The advertising ids: this device offers none to the app without an ids provider. */
    public static IdInfo getDeviceAvalidIds(Context context) {
        return new IdInfo("", "");
    }
}
