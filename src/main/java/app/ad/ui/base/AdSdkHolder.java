/*
 * Holds one NativeAdController, created in the constructor, and relays native data storage, native
 * ad dispatch and closing, embedded ad opening and closing, and event notices to it. Every method
 * first checks that the controller exists, so if construction failed, each call does nothing and
 * returns null or false. The boolean and Object results come straight from the controller only
 * where a method returns its value.
 */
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

    /**
     * Filled lazily by getInstance; the constructor is public, so other instances can also be
     * created directly.
     */
    public static AdSdkHolder instance;
    /**
     * Stays null when the NativeAdController constructor throws an Exception, which every method
     * below checks for.
     */
    public NativeAdController controller = null;
    public static String TAG = "NativeDispachProxy";


    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AdSdkHolder getInstance() {
        if (instance == null) {
            instance = new AdSdkHolder();
        }

        return instance;
    }

    public AdSdkHolder() {
        try {
            controller = new NativeAdController();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result can mean there is no controller, the lookup threw, or the controller itself
     * returned null.
     */
    public Object getNativeData(int id) {
        if (controller != null) {
            try {
                return controller.getNativeDataById(id);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }

    public void closeNativeAd(String key) {
        if (controller != null) {
            try {
                controller.closeNativeAD(key);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * The result is false on every path, success included, so it says nothing about whether
     * dispatch worked.
     */
    public boolean dispatchNativeAd(AdInfo info, AdCallback callback) {
        if (controller != null) {
            try {
                controller.dispatchNativeAd(info, callback);
            } catch (Throwable th) {
                // The warning carries the tag and the exception message before the stack trace is
                // printed.
                Logger.logWarn(TAG, TextDecoder.decode(new byte[]{}, 84) + th.getMessage());
                th.printStackTrace();
            }
        }
        return false;
    }

    public void putNativeData(int id, Object data) {
        if (controller != null) {
            try {
                controller.putNativeData(id, data);
            } catch (Throwable th) {
            }
        }
    }

    public void closeNativeAdById(int id) {
        if (controller != null) {
            try {
                controller.closeNativeAdById(id);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public void removeNativeData(int id) {
        // The warning is logged before the controller check, so it appears even when no controller
        // exists.
        Logger.logWarn(TAG, StringDecoder.decode(new byte[]{}, 249));
        if (controller != null) {
            try {
                controller.removeNativeData(id);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns true only when the controller reports true; a missing controller or a thrown error
     * gives false.
     */
    public boolean closeEmbeddedAd(AdInfo info) {
        if (controller != null) {
            try {
                return controller.closeEmbeddedAd(info);
            } catch (Throwable th) {
                th.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean openEmbeddedAd(AdContent content, AdCallback callback) {
        if (controller != null) {
            try {
                return controller.openEmbeddedAd(content, callback);
            } catch (Throwable th) {
            }
        }
        return false;
    }

    /**
     * Passes the id to eventCallBack with a fixed second argument of 1 and a null third argument.
     */
    public void notifyEvent(int id) {
        if (controller != null) {
            try {
                controller.eventCallBack(id, 1, null);
            } catch (Throwable th) {
            }
        }
    }
}
