package app.util;

import static app.security.crypto.DecryptionKt.decryptWithKey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.math.BigDecimal;

import app.security.crypto.StringDecoder;

public final class DeviceUtils {
    public static void enableImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // immersive sticky, fullscreen, hidden navigation, stable layout
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static int getDefaultResId(Context context) {
        if (context != null) {
            return getResourceId(context, decryptWithKey(new byte[0], 153), decryptWithKey(new byte[0], 125));
        }
        return 0;
    }

    public static String getNetworkType(Context context) {
        String str = "";
        if (context == null) {
            return str;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(decryptWithKey(new byte[0], 14))).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return str;
        }
        if (activeNetworkInfo.getTypeName().toLowerCase().equals(decryptWithKey(new byte[0], 57))) {
            return StringDecoder.decode(new byte[0], 48);
        }
        // returned for subtypes not listed below
        String defaultType = decryptWithKey(new byte[0], 221);
        switch (activeNetworkInfo.getSubtype()) {
            case 3:
                return StringDecoder.decode(new byte[]{(byte) -117, (byte) -52}, 184);
            case 5:
                return decryptWithKey(new byte[0], 176);
            case 6:
                return StringDecoder.decode(new byte[0], 210);
            case 7:
                return decryptWithKey(new byte[0], 214);
            case 8:
                return decryptWithKey(new byte[0], 5);
            case 9:
                return decryptWithKey(new byte[0], 0);
            case 10:
                return decryptWithKey(new byte[0], 65);
            case 12:
                return StringDecoder.decode(new byte[]{(byte) 61, (byte) 122}, 14);
            case 13:
                return decryptWithKey(new byte[0], 94);
            case 14:
                return StringDecoder.decode(new byte[0], 201);
            case 15:
                return decryptWithKey(new byte[0], 74);
            default:
                return defaultType;
        }
    }

    public static String getMetaData(Context context, String str) {
        String str2 = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo.metaData.get(str) != null) {
                str2 = str2 + applicationInfo.metaData.get(str);
            }
            return str2;
        } catch (Exception e) {
            e.printStackTrace();
            return str2;
        }
    }

    public static int getResourceId(Context context, String str, String str2) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(str, str2, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static double divide2(double value1, double value2, int scale) {
        // rounding mode 4 is ROUND_HALF_UP
        return new BigDecimal(Double.toString(value1)).divide(new BigDecimal(Double.toString(value2)), scale, 4).doubleValue();
    }

    public static boolean isTablet(Context paramContext) {
        // screen size large or xlarge
        return (paramContext.getResources().getConfiguration().screenLayout & 0xF) >= 3;
    }
}
