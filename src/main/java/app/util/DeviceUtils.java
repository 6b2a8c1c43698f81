/*
 * Static helpers for device and app details: immersive fullscreen, resource lookup by name, a text
 * label for the active network, manifest meta-data, rounded decimal division and tablet detection.
 * Methods that check the context return 0 or an empty string when it is null or a lookup fails.
 * getMetaData and isTablet do not check the context. getDefaultResId delegates to getResourceId
 * with fixed name and type.
 */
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
        // Below API 19 the call does nothing. 5894 is 0x1706, which also sets the
        // layout-fullscreen and layout-hide-navigation flags so content lays out behind the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
        String none = "";
        if (context == null) {
            return none;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(decryptWithKey(new byte[0], 14))).getActiveNetworkInfo();
        // No active network, or one that is neither connected nor connecting, yields an empty
        // string.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return none;
        }
        // The lower-cased type name is compared with one decoded label, and a match returns before
        // the subtype switch.
        if (activeNetworkInfo.getTypeName().toLowerCase().equals(decryptWithKey(new byte[0], 57))) {
            return StringDecoder.decode(new byte[0], 48);
        }
        // returned for subtypes not listed below
        String defaultType = decryptWithKey(new byte[0], 221);
        // The subtype is the mobile network type code; codes not listed, including 0, return
        // defaultType.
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

    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the app has no meta-data bundle, the resulting exception is caught and the empty
            // string is returned.
            if (applicationInfo.metaData.get(key) != null) {
                // Concatenating onto the empty string turns non-string values such as integers or
                // booleans into their text form.
                value = value + applicationInfo.metaData.get(key);
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    public static int getResourceId(Context context, String name, String defType) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getIdentifier returns 0 when nothing matches, and a missing package also ends in
                // 0.
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Going through Double.toString keeps binary rounding error out of the BigDecimal, so
     * divide(1, 3, 2) gives 0.33 and divide(2, 3, 2) gives 0.67. A zero divisor throws
     * ArithmeticException.
     */
    public static double divide(double value1, double value2, int scale) {
        // rounding mode 4 is ROUND_HALF_UP
        return new BigDecimal(Double.toString(value1)).divide(new BigDecimal(Double.toString(value2)), scale, 4).doubleValue();
    }

    /**
     * The mask selects the screen size bits, where 3 is large and 4 is xlarge, so a normal screen
     * (2) returns false. The context must not be null.
     */
    public static boolean isTablet(Context context) {
        // screen size large or xlarge
        return (context.getResources().getConfiguration().screenLayout & 0xF) >= 3;
    }
}
