/*
 * Gathers device and display facts: telephony identifiers, the Android ID, a hardware address,
 * device type, screen size, orientation and cutout data. The telephony getters and getMacAddress
 * swallow failures and return their starting value when the API level, a permission or a lookup
 * rules them out. getMacAddress relies on getLocalInetAddress to pick which interface to read.
 * Cutout and visible-frame queries go to SafeAreaHelper and pass its reflection exceptions on to
 * the caller.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.display.cutout.SafeAreaHelper;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo2 {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        // Only API 28 and lower are queried; newer releases always get "".
        if (android.os.Build.VERSION.SDK_INT <= 28) {
            // Without the permission named by the decoded string, the method returns "" and the
            // telephony service is never touched.
            if (ContextCompat.checkSelfPermission(context,
                    StringDecoder.decode(new byte[]{}, 0x77))
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(DecryptionKt.decryptWithKey(new byte[]{}, 0xC6));
                    if (tm.getDeviceId() != null) {
                        deviceId = tm.getDeviceId();
                    }

                    // On Android O and above the IMEI result replaces the earlier value, and
                    // getMeid is used whenever no IMEI is reported.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (tm.getDeviceId() != null) {
                            deviceId = tm.getDeviceId();
                        }
                    } else {
                        if (tm.getImei() != null) {
                            deviceId = tm.getImei();
                        } else {
                            deviceId = tm.getMeid();
                        }
                    }
                } catch (Exception e) {
                }

            }
        }
        return deviceId;
    }

    public static boolean hasNotch(Activity context) throws IllegalAccessException, InvocationTargetException {
        return SafeAreaHelper.INSTANCE.hasCutout(context);
    }

    public static String getDeviceType(Context context) {
        // The decision rests on DeviceUtils.isTablet; one of two decoded labels comes back.
        if (DeviceUtils.isTablet(context)) {
            return StringDecoder.decode(new byte[]{}, 0x3C);
        } else {
            return StringDecoder.decode(new byte[]{}, 0x98);
        }
    }

    public static Rect getVisibleFrame(Activity context) throws IllegalAccessException, InvocationTargetException {
        return SafeAreaHelper.INSTANCE.getVisibleFrame(context);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 0x0D));
    }

    /**
     * Starts as 0 by 0 so a non-Activity context with no window service still gets a non-null
     * result.
     */
    public static AdInfo getScreenSize(Context context) {
        int width = 0;
        int height = 0;
        AdInfo screen = new AdInfo(width, height);
        // An Activity is measured by its window's visible display frame rather than the whole
        // display.
        if (context instanceof Activity) {
            //从Activity获得真实尺寸
            Rect outRect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

            width = outRect.width();
            height = outRect.height();
            screen = new AdInfo(width, height);
        } else {
            // Other contexts fall back to the default display's metrics.
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 0xF9));
            if (windowManager != null) {
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                screen = new AdInfo(dm.widthPixels, dm.heightPixels);
            }
        }
        return screen;
    }

    /**
     * Portrait, undefined orientations and any exception while reading the configuration all give
     * false.
     */
    public static boolean isLandscape(Context context) {
        Configuration mConfiguration = null;
        try {
            mConfiguration = context.getResources().getConfiguration();
            int ori = mConfiguration.orientation;
            if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the first address that is not loopback and whose text lacks the decoded substring,
     * or null when none qualifies or the interfaces can't be listed.
     */
    public static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    // ip is set back to null after each rejected address so a rejected address is
                    // never returned once an interface runs out of addresses.
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress()
                            && !ip.getHostAddress().contains(StringDecoder.decode(new byte[]{}, 0xCE)))
                        break;
                    else
                        ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static String getMacAddress() {
        // This decoded default is returned unchanged on any failure, e.g. when no local address is
        // found and the interface lookup throws.
        String macSerial = StringDecoder.decode(new byte[]{}, 0x21);

        try {
            InetAddress ia = getLocalInetAddress();

            byte[] buffer = NetworkInterface.getByInetAddress(ia).getHardwareAddress();

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < buffer.length; i++) {

                if (i != 0) {
                    sb.append(':');
                }
                // Masking with 0xFF stops sign extension: byte -1 becomes "ff", and 0x0A becomes
                // "a", which the next line pads to "0a".
                String hex = Integer.toHexString(buffer[i] & 0xFF);
                sb.append(hex.length() == 1 ? 0 + hex : hex);
            }
            // Bytes 0x0A and 0xFF end up as "0A:FF".
            macSerial = sb.toString().toUpperCase();
        } catch (Exception e) {
        }
        return macSerial;

    }

    @SuppressLint("HardwareIds")
    public static String getImsi(Context cx) {
        String imsi = "";
        // Same API-level and permission gate as getDeviceId; otherwise "" is returned.
        if (android.os.Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(cx,
                    DecryptionKt.decryptWithKey(new byte[]{}, 0x01))
                    == PackageManager.PERMISSION_GRANTED) {

                try {
                    TelephonyManager tm0 = (TelephonyManager) cx
                            .getSystemService(StringDecoder.decode(new byte[]{}, 0x48));

                    if (tm0.getSubscriberId() != null) {
                        imsi = tm0.getSubscriberId();
                    }

                } catch (Exception e) {
                    // Lookup failures are printed and the method still returns "".
                    System.out.println(e.toString());
                }

            }
        }
        return imsi;
    }

}
