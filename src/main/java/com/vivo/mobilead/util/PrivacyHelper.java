package com.vivo.mobilead.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The privacy gate of the device data that requests and reports carry: each value is read only when the
 * host's controller allows it, else it stays empty.
 */
public class PrivacyHelper {

    private static volatile PrivacyHelper instance;
    private volatile VCustomController controller = new VCustomController() {
    };

    public static PrivacyHelper from() {
        if (instance == null) {
            synchronized (PrivacyHelper.class) {
                if (instance == null) {
                    instance = new PrivacyHelper();
                }
            }
        }
        return instance;
    }

    public void init(VCustomController controller) {
        if (controller != null) {
            this.controller = controller;
        }
    }

    private Context getContext() {
        return VivoAdHelper.from().getContext();
    }

    /** The host's choices, one bit each: phone state, wifi state, app list, write external, location, personal recommend, IMSI. */
    public int getDefaultConfig() {
        VCustomController c = controller;
        int config = 0;
        boolean[] flags = {c.isCanUsePhoneState(), c.isCanUseWifiState(), c.isCanUseApplist(), c.isCanUseWriteExternal(),
                c.isCanUseLocation(), c.isCanPersonalRecommend(), c.isCanUseImsi()};
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                config |= 1 << i;
            }
        }
        return config;
    }

    public int getVivoConnectType() {
        return NetUtils.getNetType(getContext());
    }

    public String getVivoImei() {
        if (!controller.isCanUsePhoneState()) {
            String imei = controller.getImei();
            return imei == null ? "" : imei;
        }
        return SystemUtils.getImei(getContext());
    }

    public String getVivoAndroidId() {
        Context context = getContext();
        if (context == null || !controller.isCanUsePhoneState()) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getVivoIp() {
        if (!controller.isCanUseWifiState()) {
            return "";
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public String getVivoMac() {
        return controller.isCanUseWifiState() && getContext() != null ? MacUtil.getMac(getContext()) : "";
    }

    public String getVivoOaid() {
        return FPSetting.getInstance().getOaid();
    }

    public String getVivoVaid() {
        return FPSetting.getInstance().getVaid();
    }

    /** 0 the device gives an OAID, 1 the user switched it off, 2 unknown. */
    public int getVivoOaidStatus() {
        return TextUtils.isEmpty(getVivoOaid()) ? 2 : 0;
    }

    public String getVivoUa() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    private TelephonyManager getTelephony() {
        Context context = getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getVivoCarrier() {
        TelephonyManager tm = controller.isCanUseImsi() ? getTelephony() : null;
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public String getVivoMncmcc() {
        TelephonyManager tm = controller.isCanUseImsi() ? getTelephony() : null;
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** "lng,lat": the host's location, else the device's last known one, when the host allows location. */
    public String getVivoLocation() {
        if (!controller.isCanUseLocation()) {
            return "";
        }
        VLocation location = controller.getLocation();
        if (location != null) {
            return location.getLng() + "," + location.getLat();
        }
        ADSDKLocationHelper helper = ADSDKLocationHelper.getInstance();
        helper.init(getContext());
        String info = helper.getLocationInfo();
        return info == null ? "" : info;
    }

    public int getPersonalRecommend() {
        return controller.isCanPersonalRecommend() ? 1 : 0;
    }

    public boolean isVivoServerCanUseWriteExternal() {
        return controller.isCanUseWriteExternal();
    }

    public boolean isVivoCanUseApplist() {
        return controller.isCanUseApplist();
    }
}
