/*
 * Keeps one shared instance that reads version details of one installed package from the package
 * manager, and holds an rpk package name and version code set by callers. getHybridPlatformInfo
 * looks the package up with its metadata, copies its version code and name, then copies two
 * metadata values into a HybridPlatformInfo. The name and version code fields are plain storage
 * with no link to that lookup.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.ad.model.HybridPlatformInfo;
import com.vivo.mobilead.util.VADLog;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class RpkManager {
    private static final String METADATA_PLATFORM_VERSION = null;
    private static final String METADATA_PLATFORM_VERSION_NAME = null;
    private static final String SERVER_PKG = null;
    private static final String TAG = null;
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RpkManager mInstance;
    /**
     * Null and 0 until the setters are called; nothing in this class fills them.
     */
    private String mRpkPkgName;
    private int mRpkPkgVerCode;

    private RpkManager() {
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static RpkManager getInstance() {
        if (mInstance == null) {
            synchronized (RpkManager.class) {
                if (mInstance == null) {
                    mInstance = new RpkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null only for a null context; otherwise it always returns an object whose fields
     * stay unset when the lookup fails or the package is absent.
     */
    public HybridPlatformInfo getHybridPlatformInfo(Context context) {
        if (context == null) {
            return null;
        }
        HybridPlatformInfo hybridPlatformInfo = new HybridPlatformInfo();
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // A missing package throws NameNotFoundException, which is logged and leaves
                // packageInfo null, so an empty info object is returned.
                packageInfo = packageManager.getPackageInfo(StringDecoder.decode(new byte[]{}, 212), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                VADLog.d(StringDecoder.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 195), e);
            }
        }
        if (packageInfo != null) {
            hybridPlatformInfo.setPkgVersionCode(packageInfo.versionCode);
            hybridPlatformInfo.setPkgVersionName(packageInfo.versionName);
            Bundle bundle = packageInfo.applicationInfo.metaData;
            if (bundle != null) {
                Object platformVersion = bundle.get(StringDecoder.decode(new byte[]{}, 118));
                Object platformVersionName = bundle.get(StringDecoder2.decode(new byte[]{}, 209));
                if (platformVersion != null) {
                    // This is outside the try, so a metadata value whose text is not an integer
                    // throws NumberFormatException to the caller; a stored integer 3 becomes "3"
                    // and then 3.
                    hybridPlatformInfo.setPlatformVersionCode(Integer.valueOf(platformVersion.toString()));
                }
                if (platformVersionName != null) {
                    hybridPlatformInfo.setPlatformVersionName(platformVersionName.toString());
                }
            }
        }
        return hybridPlatformInfo;
    }

    public String getRpkPkgName() {
        return this.mRpkPkgName;
    }

    public int getRpkPkgVerCode() {
        return this.mRpkPkgVerCode;
    }

    public void setRpkPkgName(String rpkPkgName) {
        this.mRpkPkgName = rpkPkgName;
    }

    public void setRpkPkgVerCode(int rpkPkgVerCode) {
        this.mRpkPkgVerCode = rpkPkgVerCode;
    }
}
