package com.vivo.mobilead.manager;

import android.content.Context;

/**
 * What the SDK keeps from its init: the application context, the media id and the init state.
 */
public class VivoAdHelper {

    /** Config status: 0 no server config yet, 1 loaded, 2 failed to load. */
    public static final int CONFIG_NONE = 0;
    public static final int CONFIG_LOADED = 1;
    public static final int CONFIG_FAILED = 2;

    private static final String KEY_THIRD_SDK = "thirdSdk";
    private static final VivoAdHelper INSTANCE = new VivoAdHelper();

    private volatile Context context;
    private volatile String appId;
    private volatile boolean init;
    private volatile int configStatus = CONFIG_NONE;

    public static VivoAdHelper from() {
        return INSTANCE;
    }

    void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.init = true;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isInit() {
        return init;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    /** The ad networks that the server's config switches on for this media. */
    public ThirdSdk getThirdSdk() {
        return new ThirdSdk(FPSetting.getInstance().getInt(KEY_THIRD_SDK, 0));
    }

    /** Bit 1 the TT network, bit 2 GDT, bit 3 KS. */
    public static class ThirdSdk {
        private final int flags;

        ThirdSdk(int flags) {
            this.flags = flags;
        }

        public boolean isTt() {
            return (flags & 1) != 0;
        }

        public boolean isGdt() {
            return (flags & 2) != 0;
        }

        public boolean isKs() {
            return (flags & 4) != 0;
        }

        public boolean isThird() {
            return isTt() || isGdt() || isKs();
        }
    }
}
