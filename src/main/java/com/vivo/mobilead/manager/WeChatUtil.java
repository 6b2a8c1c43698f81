/*
 * Wraps the WeChat open SDK for launching mini programs from an ad, as one shared instance built
 * from the application context. The IWXAPI handle is created lazily by getWXAppSupportMiniProgram
 * through createWXAPI, and only when PackageCheckUtil reports the SDK as usable. isWXAppInstalled
 * and sendReq return false until that handle exists, so that call must come first. mWxSdkSupport
 * is a cached answer written by both the SDK check and the app level check.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ad.model.AdMiniProgram;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.VADLog;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class WeChatUtil {
    private static final String TAG = null;
    private static volatile WeChatUtil mInstance;
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive; stays null when built with a null context.
     */
    private Context mApplicationContext;
    private IWXAPI mWxApi;
    private Boolean mWxSdkSupport;

    public WeChatUtil(Context context) {
        if (context != null) {
            this.mApplicationContext = context.getApplicationContext();
        }
    }

    /**
     * Skips creation when a handle already exists or the SDK check fails; any SDK exception is
     * logged and leaves the handle null.
     */
    private void createWXAPI(String str) {
        try {
            if (this.mWxApi == null && isWxSdkVersion()) {
                this.mWxApi = WXAPIFactory.createWXAPI(this.mApplicationContext, str, true);
                this.mWxApi.registerApp(str);
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 73), e.getMessage());
        }
    }

    /**
     * Only the context of the first call is used; later contexts are ignored.
     */
    public static WeChatUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WeChatUtil.class) {
                if (mInstance == null) {
                    mInstance = new WeChatUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The result is cached: once the handle exists, later calls return the stored flag without
     * asking the app again, even for a different app id.
     */
    public boolean getWXAppSupportMiniProgram(String str) {
        if (this.mWxApi == null) {
            createWXAPI(str);
            // the SDK check above set the flag; the app's own level is checked below
            this.mWxSdkSupport = null;
        }
        try {
            if (this.mWxSdkSupport == null) {
                IWXAPI iwxapi = this.mWxApi;
                // A null handle, from skipped or failed creation, counts as unsupported, as does
                // an app API level below 620756993.
                if (iwxapi == null || iwxapi.getWXAppSupportAPI() < 620756993) {
                    this.mWxSdkSupport = false;
                } else {
                    this.mWxSdkSupport = true;
                }
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 207), e.getMessage());
            this.mWxSdkSupport = false;
        }
        // Never null here, since the try sets the flag when it was null and the catch always sets
        // it.
        return this.mWxSdkSupport.booleanValue();
    }

    public boolean isWXAppInstalled() {
        try {
            IWXAPI iwxapi = this.mWxApi;
            if (iwxapi != null) {
                return iwxapi.isWXAppInstalled();
            }
            return false;
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 90), e.getMessage());
            return false;
        }
    }

    /**
     * Writes the result into mWxSdkSupport as a side effect, so calling this directly overwrites
     * the cached mini program answer.
     */
    public boolean isWxSdkVersion() {
        boolean isWxSdkVersion = PackageCheckUtil.isWxSdkVersion();
        this.mWxSdkSupport = Boolean.valueOf(isWxSdkVersion);
        return isWxSdkVersion;
    }

    /**
     * Returns false without sending when the handle was never created; a null adMiniProgram throws
     * NullPointerException, which is caught, logged and reported as false.
     */
    public boolean sendReq(AdMiniProgram adMiniProgram) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = adMiniProgram.originId;
            req.path = adMiniProgram.path;
            req.miniprogramType = 0;
            IWXAPI iwxapi = this.mWxApi;
            if (iwxapi != null) {
                return iwxapi.sendReq(req);
            }
            return false;
        } catch (Exception e) {
            VADLog.e(StringDecoder2.decode(new byte[]{}, 4), e.getMessage());
            return false;
        }
    }
}
