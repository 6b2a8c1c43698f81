/*
 * Answers simple device questions from Build and the telephony service. When a value is missing,
 * each method returns an empty string instead of null.
 */
package com.vivo.ic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts shared by the SDK: maker, product name and IMEI.
 */
public class SystemUtils {

    public static boolean isVivoPhone() {
        // Compares the maker name without regard to case.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getProductName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // Without a context or the phone-state permission, it returns an empty string without
            // calling the telephony service.
            if (context == null || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }
}
