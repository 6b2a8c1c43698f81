package app.ad.ui.base;

import adsdk.core.ads.nativead.controller.NativeAdController;
import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.TextDecoder;
import app.util.Logger;
import app.ad.ui.view.AdContent;

/**
 * AdSdkHolder — singleton that forwards native and embedded ad calls to {@link NativeAdController}
 * and swallows its errors.
 */
public class AdSdkHolder {

    public static AdSdkHolder payHandlers;
    public NativeAdController closeViewRef = null;
    public static String buttonRef = "NativeDispachProxy";


    public static AdSdkHolder getInstance() {
        if (payHandlers == null) {
            payHandlers = new AdSdkHolder();
        }

        return payHandlers;
    }

    public AdSdkHolder() {
        try {
            closeViewRef = new NativeAdController();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getNativeData(int id) {
        if (closeViewRef != null) {
            try {
                return closeViewRef.getNativeDataById(id);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }

    public void closeNativeAd(String key) {
        if (closeViewRef != null) {
            try {
                closeViewRef.closeNativeAD(key);
            } catch (Throwable th) {
            }
        }
    }

    public boolean dispatchNativeAd(AdInfo info, AdCallback callback) {
        if (closeViewRef != null) {
            try {
                closeViewRef.dispatchNativeAd(info, callback);
            } catch (Throwable th) {
                Logger.logWarn(buttonRef, TextDecoder.decode(new byte[]{}, 84) + th.getMessage());
                th.printStackTrace();
            }
        }
        return false;
    }

    public void putNativeData(int id, Object data) {
        if (closeViewRef != null) {
            try {
                closeViewRef.putNativeData(id, data);
            } catch (Throwable th) {
            }
        }
    }

    public void closeNativeAdById(int id) {
        if (closeViewRef != null) {
            try {
                closeViewRef.closeNativeAdById(id);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public void removeNativeData(int id) {
        Logger.logWarn(buttonRef, StringDecoder.decode(new byte[]{}, 249));
        if (closeViewRef != null) {
            try {
                closeViewRef.removeNativeData(id);
            } catch (Throwable th) {
            }
        }
    }

    public boolean closeEmbeddedAd(AdInfo info) {
        if (closeViewRef != null) {
            try {
                return closeViewRef.closeEmbeddedAd(info);
            } catch (Throwable th) {
                th.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean openEmbeddedAd(AdContent content, AdCallback callback) {
        if (closeViewRef != null) {
            try {
                return closeViewRef.openEmbeddedAd(content, callback);
            } catch (Throwable th) {
            }
        }
        return false;
    }

    public void notifyEvent(int id) {
        if (closeViewRef != null) {
            try {
                closeViewRef.eventCallBack(id, 1, null);
            } catch (Throwable th) {
            }
        }
    }
}
