/*
 * Builds the set of items the anti-fraud SDK is told not to collect, then creates that SDK with
 * the set. Two bitmasks decide each item. When the item's bit is set in the ignore mask, its bit
 * in the config mask decides. Otherwise the caller's controller permission check decides. The
 * masks come from stored settings in initCp or are set directly by initVivoServer, and they are
 * read only when initSmSdk rebuilds the set, so they must be in place before that call.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class SmSdkHelper {

    private static final String TAG = null;
    /**
     * All twelve low bits are set (0xFFF), so by default every item position from 1 to 12 reads as
     * allowed whenever the config mask decides.
     */
    public static final int SOURCE_DEFAULT_CONFIG = 4095;
    /**
     * No bit is set, so by default every item falls back to the caller's controller check.
     */
    public static final int SOURCE_DEFAULT_IGNORE_CONFIG = 0;
    private static SmSdkHelper instance;
    private VCustomController vCustomController;

    // Items the anti-fraud SDK must not collect
    private Set<String> notCollect = new HashSet<>();

    /**
     * Bit k (1-based) of the first mask says item k may be collected. Bit k of the second says
     * item k is decided by the first mask instead of the controller. Both are volatile, so a write
     * from initVivoServer on one thread is seen by a later initSmSdk on another.
     */
    private volatile int vivoUserPrivacyConfigItem = SOURCE_DEFAULT_CONFIG;
    private volatile int vivoIsIgnoreUserPrivacyConfig = SOURCE_DEFAULT_IGNORE_CONFIG;

    /**
     * The instance is created lazily with double-checked locking. The second null test stops two
     * threads that both passed the first test from creating two instances.
     */
    public static SmSdkHelper from() {
        if (instance == null) {
            synchronized(PrivacyHelper.class) {
                if (instance == null) {
                    instance = new SmSdkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Wraps the caller's controller. Each method returns the caller's answer when one was set
     * through initCp. It falls back to the base VCustomController behaviour when none was set or
     * the call throws, so a failing controller never stops initialization.
     */
    private VCustomController myVCustomController = new VCustomController() {
        @Override
        public String getImei() {
            try {
                if (vCustomController != null) {
                    return vCustomController.getImei();
                }
            } catch (Exception ignore) {
            }
            return super.getImei();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUsePhoneState();
                }
            } catch (Exception ignore) {
            }
            return super.isCanUsePhoneState();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (vCustomController != null) {
                    return vCustomController.getLocation();
                }
            } catch (Exception ignore) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseLocation();
                }
            } catch (Exception ignore) {
            }
            return super.isCanUseLocation();
        }

        @Override
        public boolean isCanUseWifiState() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseWifiState();
                }
            } catch (Exception ignore) {
            }
            return super.isCanUseWifiState();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseWriteExternal();
                }
            } catch (Exception ignore) {
            }
            return super.isCanUseWriteExternal();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanPersonalRecommend();
                }
            } catch (Exception ignore) {
            }
            return super.isCanPersonalRecommend();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseImsi();
                }
            } catch (Exception ignore) {
            }
            return super.isCanUseImsi();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseApplist();
                }
            } catch (Exception ignore) {
            }
            return super.isCanUseApplist();
        }
    };

    /**
     * Adds the exclusion for each item in a fixed order, then adds one entry that is excluded
     * whatever the masks say.
     */
    private void initData() {
        initIp();
        initVivoMac();
        initVivoCanUseApplist();
        initVivoOaid();
        initVivoLocation();

        String localizedMessage = StringDecoder.decode(new byte[]{}, 37);
        notCollect.add(localizedMessage);
    }

    /**
     * True when bit bindex of itemConfig is 1. The helper is used on both masks: isUseServer(4095,
     * 5) is true and isUseServer(0, 5) is false.
     */
    private boolean isUseServer(int itemConfig, int bindex) {
        return getBit(itemConfig, bindex) != 0;
    }

    /**
     * Stores the caller's controller and reloads both masks from saved settings, using 4095 and 0
     * when nothing is stored. A later initVivoServer call replaces these values.
     */
    public void initCp(VCustomController mCustomerController) {
        this.vCustomController = mCustomerController;
        vivoUserPrivacyConfigItem = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 183), SOURCE_DEFAULT_CONFIG);
        vivoIsIgnoreUserPrivacyConfig = FPSetting.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 249), SOURCE_DEFAULT_IGNORE_CONFIG);
    }

    public void initIp() {
        String localizedMessage;
        // This is item position 2. With ignore mask 2 (bit 2 set) and config mask 4093 (bit 2
        // clear), the item is excluded. With ignore mask 0, the result depends only on the Wi-Fi
        // state permission.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 2)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 2)) {
                localizedMessage = StringDecoder2.decode(new byte[]{}, 59);
                notCollect.add(localizedMessage);
            }
        } else if (!myVCustomController.isCanUseWifiState()) {
            localizedMessage = StringDecoder.decode(new byte[]{}, 187);
            notCollect.add(localizedMessage);
        }
    }

    public void initSmSdk(Application application) {
        // Clearing first matters because the set is an instance field reused across calls. Without
        // it, exclusions from an earlier call with stricter masks would remain.
        notCollect.clear();
        initData();
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(StringDecoder.decode(new byte[]{}, 128));
        option.setAppId(StringDecoder2.decode(new byte[]{}, 112));
        option.setPublicKey(StringDecoder.decode(new byte[]{}, 244));
        option.setUrl(StringDecoder2.decode(new byte[]{}, 140));
        option.setConfUrl(StringDecoder.decode(new byte[]{}, 9));
        option.setNotCollect(notCollect);
        // The result is only logged, and the callback below is registered whatever create
        // returned.
        boolean create = VivoAntiFraud.create(application, option);
        VADLog.d(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 215) + create);

        // Server id results are ignored
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(int i) {

            }
        });
    }

    public void initVivoCanUseApplist() {
        String localizedMessage;
        // This is item position 3, and its fallback check is the app-list permission.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 3)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 3)) {
                localizedMessage = StringDecoder2.decode(new byte[]{}, 217);
                notCollect.add(localizedMessage);
            }
        } else if (!myVCustomController.isCanUseApplist()) {
            localizedMessage = StringDecoder2.decode(new byte[]{}, 142);
            notCollect.add(localizedMessage);
        }
    }

    public void initVivoLocation() {
        String localizedMessage;
        // This is item position 5, and its fallback check is the location permission.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 5)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 5)) {
                localizedMessage = StringDecoder2.decode(new byte[]{}, 92);
                notCollect.add(localizedMessage);
            }
        } else if (!myVCustomController.isCanUseLocation()) {
            localizedMessage = StringDecoder2.decode(new byte[]{}, 10);
            notCollect.add(localizedMessage);
        }
    }

    public void initVivoMac() {
        String localizedMessage;
        // This is item position 1. Like initIp, its fallback check is the Wi-Fi state permission,
        // so denying that permission excludes both items.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 1)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 1)) {
                localizedMessage = StringDecoder2.decode(new byte[]{}, 225);
                notCollect.add(localizedMessage);
            }
        } else if (!myVCustomController.isCanUseWifiState()) {
            localizedMessage = StringDecoder.decode(new byte[]{}, 182);
            notCollect.add(localizedMessage);
        }
    }

    public void initVivoOaid() {
        // This is item position 10 (mask value 512). Unlike the other items it has no controller
        // fallback, so with the ignore bit clear nothing is excluded.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 10)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 10)) {
                String localizedMessage = StringDecoder.decode(new byte[]{}, 214);
                notCollect.add(localizedMessage);
            }
        }
    }

    /**
     * Sets both masks directly, replacing any values loaded by initCp. The change takes effect
     * only on the next initSmSdk, since exclusions are computed there.
     */
    public void initVivoServer(int userPrivacyConfigItem, int isIgnoreUserPrivacyConfig) {
        this.vivoUserPrivacyConfigItem = userPrivacyConfigItem;
        this.vivoIsIgnoreUserPrivacyConfig = isIgnoreUserPrivacyConfig;
    }

    // Returns the bit of n at the 1-based position k
    private int getBit(int n, int k) {
        // Shift binds looser than minus, so this is n >> (k - 1). For getBit(4093, 2), 4093 >> 1
        // is 2046, which is even, so the result is 0.
        return (n >> k - 1) & 1;
    }
}
