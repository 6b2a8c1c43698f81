/*
 * Holds the host's VCustomController behind a lazily created singleton and routes the device-data
 * getters through it. Gated values come from SensitiveParamsHelper when the matching flag is on
 * and are empty otherwise. Connect type, OAID, VAID, OAID status and UA are read directly. Until
 * init supplies a controller, a default anonymous one answers.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

/**
 * The privacy gate of the device data that requests and reports carry: each value is read (by
 * SensitiveParamsHelper) only when the host's controller allows it, else it stays empty.
 */
public class PrivacyHelper {

    private static volatile PrivacyHelper instance;
    /**
     * Starts as a default controller so the getters work before init; volatile so a controller set
     * by init is seen by other threads.
     */
    private volatile VCustomController controller = new VCustomController() {
    };

    public static PrivacyHelper from() {
        // Double-checked locking: the volatile field lets the second check under the lock see a
        // concurrent creation, so only one instance is built.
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
        // A null controller is ignored and the previous one stays.
        if (controller != null) {
            this.controller = controller;
        }
    }

    /** The host's choices, one bit each: phone state, wifi state, app list, write external, location, personal recommend, IMSI. */
    public int getDefaultConfig() {
        // Reads the field once so all seven flags come from the same controller even if init swaps
        // it meanwhile.
        VCustomController c = controller;
        int config = 0;
        boolean[] flags = {c.isCanUsePhoneState(), c.isCanUseWifiState(), c.isCanUseApplist(), c.isCanUseWriteExternal(),
                c.isCanUseLocation(), c.isCanPersonalRecommend(), c.isCanUseImsi()};
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                // Flag i sets bit i: with only phone state and location allowed the result is 1 +
                // 16 = 17.
                config |= 1 << i;
            }
        }
        return config;
    }

    public int getVivoConnectType() {
        return SensitiveParamsHelper.from().getConnectType();
    }

    public String getVivoImei() {
        // Without phone-state access the host's own IMEI is returned, with null turned into empty.
        if (!controller.isCanUsePhoneState()) {
            String imei = controller.getImei();
            return imei == null ? "" : imei;
        }
        return SensitiveParamsHelper.from().getImei();
    }

    public String getVivoAndroidId() {
        return controller.isCanUsePhoneState() ? SensitiveParamsHelper.from().getAndroidId() : "";
    }

    public String getVivoIp() {
        return controller.isCanUseWifiState() ? SensitiveParamsHelper.from().getIp() : "";
    }

    public String getVivoMac() {
        return controller.isCanUseWifiState() ? SensitiveParamsHelper.from().getMac() : "";
    }

    public String getVivoOaid() {
        return SensitiveParamsHelper.from().getOaid();
    }

    public String getVivoVaid() {
        return SensitiveParamsHelper.from().getVaid();
    }

    public int getVivoOaidStatus() {
        return SensitiveParamsHelper.from().getOaidStatus();
    }

    public String getVivoUa() {
        return SensitiveParamsHelper.from().getUa();
    }

    public String getVivoCarrier() {
        return controller.isCanUseImsi() ? SensitiveParamsHelper.from().getCarrier() : "";
    }

    public String getVivoMncmcc() {
        return controller.isCanUseImsi() ? SensitiveParamsHelper.from().getMncmcc() : "";
    }

    /** "lng,lat": the host's location, else the device's last known one, when the host allows location. */
    public String getVivoLocation() {
        if (!controller.isCanUseLocation()) {
            return "";
        }
        VLocation location = controller.getLocation();
        if (location != null) {
            // A location the host supplies takes precedence over the device's, written longitude
            // first.
            return location.getLng() + "," + location.getLat();
        }
        return SensitiveParamsHelper.from().getLocationInfo();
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
