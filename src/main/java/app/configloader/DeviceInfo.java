/*
 * Gathers device facts through static helpers that share no state. Subscriber and device
 * identifiers are read through TelephonyManager after an SDK-level and permission check. The
 * Android ID comes from secure settings. A MAC address is built from the interface that owns the
 * first accepted local address. Screen size, orientation and notch data come from the Context or
 * Activity passed in, and notch queries are delegated to NotchCheck. getMacAddress depends on
 * getLocalInetAddress and falls back to a decoded default string on any failure.
 */
package app.configloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.common.util.text.codec.StringCodec;
import app.common.util.text.codec.StringDecoder;
import app.sdk.core.base.display.NotchCheck;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {
    /**
     * Returns one of two decoded strings, chosen by whether PrefsStore2 reports the subscriber as
     * permitted for this context.
     */
    public static String getSubscriberStatus(Context context) {
        if (PrefsStore2.isSubscriberPermitted(context)) {
            return StringDecoder.decode(new byte[]{}, 221);
        }
        return StringDecoder.decode(new byte[]{}, 235);
    }

    public static boolean isNotched(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return NotchCheck.isNotched(activity);
    }

    public static Size getScreenSize(Context ctx) {
        Size result = new Size(0, 0);
        // An Activity yields its visible display frame, the area not covered by system
        // decorations; other contexts fall back to the full metrics of the default display.
        if (ctx instanceof Activity) {
            Rect outRect = new Rect();
            ((Activity) ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            result = new Size(outRect.width(), outRect.height());
        } else {
            WindowManager windowManager = (WindowManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, 102));
            // If the service lookup yields null, the result stays 0 by 0, so a zero size means the
            // size could not be read.
            if (windowManager != null) {
                DisplayMetrics dm = new DisplayMetrics();
                Display display = windowManager.getDefaultDisplay();
                display.getMetrics(dm);
                result = new Size(dm.widthPixels, dm.heightPixels);
            }
        }
        return result;
    }

    @SuppressLint({"HardwareIds"})
    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        // The ID is read only on API 28 or lower with the permission named by the decoded string
        // granted; otherwise, or on any exception, the empty string is returned.
        if (Build.VERSION.SDK_INT <= 28 && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 58)) == 0) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 101));
                if (tm.getSubscriberId() != null) {
                    subscriberId = tm.getSubscriberId();
                }
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return subscriberId;
    }

    public static Rect getNotchRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return NotchCheck.getNotchRect(activity);
    }

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 46));
    }

    @SuppressLint({"HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = "";
        // The value read before the version branch is overwritten: below API 26 getDeviceId is
        // read again, and from 26 on getImei is preferred, with getMeid used when it is null,
        // which can leave null as the result. Exceptions are swallowed, keeping whatever was last
        // assigned.
        if (Build.VERSION.SDK_INT <= 28 && ContextCompat.checkSelfPermission(context, StringCodec.decode(new byte[]{}, 209)) == 0) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringCodec.decode(new byte[]{}, 112));
                if (tm.getDeviceId() != null) {
                    deviceId = tm.getDeviceId();
                }
                if (Build.VERSION.SDK_INT < 26) {
                    if (tm.getDeviceId() != null) {
                        deviceId = tm.getDeviceId();
                    }
                } else if (tm.getImei() != null) {
                    deviceId = tm.getImei();
                } else {
                    deviceId = tm.getMeid();
                }
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    public static String getMacAddress() {
        String result = StringDecoder.decode(new byte[]{}, 246);
        try {
            NetworkInterface ninf = NetworkInterface.getByInetAddress(getLocalInetAddress());
            byte[] bs = ninf.getHardwareAddress();
            StringBuilder mac = new StringBuilder();
            // Each byte is masked to 0..255 and zero-padded to two hex digits; for example, byte
            // -2 becomes 254, hex fe, then FE after upper-casing, with colons between bytes.
            for (int i = 0; i < bs.length; i++) {
                if (i != 0) {
                    mac.append(':');
                }
                String Temp = Integer.toHexString(bs[i] & 255);
                if (Temp.length() == 1) {
                    Temp = "0" + Temp;
                }
                mac.append(Temp);
            }
            return mac.toString().toUpperCase();
        } catch (Exception e) {
            return result;
        }
    }

    // Returns the first non-loopback address whose host string passes the filter, or null.
    public static InetAddress getLocalInetAddress() {
        InetAddress ip;
        InetAddress ip2 = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            loop0:
            while (true) {
                // Rejected candidates are reset to null, and an exhausted interface resets ip2 to
                // ip, which is still null here, so running out of interfaces returns null.
                ip = ip2;
                while (en_netInterface.hasMoreElements()) {
                    NetworkInterface ni = en_netInterface.nextElement();
                    Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                    while (true) {
                        if (!en_ip.hasMoreElements()) {
                            ip2 = ip;
                            break;
                        }
                        ip2 = en_ip.nextElement();
                        if (ip2.isLoopbackAddress()) {
                            ip2 = null;
                        } else if (ip2.getHostAddress().contains(StringDecoder.decode(new byte[]{}, 253))) {
                            ip2 = null;
                        }
                        if (ip2 != null) {
                            return ip2;
                        }
                    }
                }
                break loop0;
            }
            ip2 = ip;
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip2;
    }

    public static boolean isLandscape(Context context) {
        try {
            // 2 is the Configuration value for landscape; any exception reads as false.
            return context.getResources().getConfiguration().orientation == 2;
        } catch (Exception e) {
            return false;
        }
    }
}
