/*
 * Holds one process-wide snapshot of app and device parameters, collected in the private
 * constructor and read through getters. getInstance builds the instance on the first call and
 * keeps that call's Context; later calls ignore their argument. Most values are fixed at that
 * moment, including the coordinate time and elapsed realtime. getScreenBrightness and
 * getBatteryLevel query DeviceInfo again on each call.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

public class CommonParamUtils {

    private static final String TAG = null;
    /**
     * Lazily created single instance, set only inside the synchronized getInstance.
     */
    private static CommonParamUtils mInstance = null;
    private Context mContext;
    private String mAppPackageName;
    private int mAppVersion;
    private String appVersionName;
    private int mAppstoreVersion;
    private int gamecenterVersion;
    private String mScreensize;
    private long mCoordTime;
    private String mLanguage;
    private int screenBrightness;
    private String sysVersion;
    private String batteryLevel;
    private long elapsedTime;
    private String mAndroidId;

    private CommonParamUtils(Context context) {
        this.mContext = context;
        // Any exception while collecting is logged and swallowed. Fields set before the failing
        // step keep their values, and later ones stay at null or 0.
        try {
            this.mAppPackageName = this.mContext.getPackageName();
            this.mAppVersion = DeviceInfo.PackageUtil.getVerCode();
            this.appVersionName = DeviceInfo.PackageUtil.getVerName();
            // Version codes of two other installed packages, looked up by name through
            // CommonHelper.
            this.mAppstoreVersion = CommonHelper.getPackageVersionCode(this.mContext, StringDecoder.decode(new byte[]{}, 49));
            this.gamecenterVersion = CommonHelper.getPackageVersionCode(this.mContext, StringDecoder2.decodeString(new byte[]{}, 219));
            String width = String.valueOf(DeviceInfo.getDeviceWidth());
            String height = String.valueOf(DeviceInfo.getDeviceHeight());
            // Width and height joined by a fixed separator.
            this.mScreensize = width + StringDecoder2.decodeString(new byte[]{}, 169) + height;
            this.mCoordTime = System.currentTimeMillis();
            Resources resources = this.mContext.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = configuration.locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // The country is appended only when present, so a locale with just a language yields
            // only the language code.
            if (!TextUtils.isEmpty(country)) {
                language = language + StringDecoder2.decodeString(new byte[]{}, 68) + country;
            }
            this.mLanguage = language;
            this.screenBrightness = DeviceInfo.getScreenBrightness(this.mContext);
            this.sysVersion = DeviceInfo.getSysVersion();
            this.batteryLevel = DeviceInfo.getBattery(this.mContext);
            this.elapsedTime = DeviceInfo.elapsedRealtime();
        } catch (Exception e) {
            VADLog.d(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 35), e);
        }
    }

    public static synchronized CommonParamUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonParamUtils(context);
        }
        return mInstance;
    }

    public String getAppPackageName() {
        return this.mAppPackageName;
    }

    public int getAppVersion() {
        return this.mAppVersion;
    }

    public String getAppVersionName() {
        return this.appVersionName;
    }

    public int getAppstoreVersion() {
        return this.mAppstoreVersion;
    }

    public int getGameCenterVersion() {
        return this.gamecenterVersion;
    }

    public String getScreensize() {
        return this.mScreensize;
    }

    /**
     * Wall-clock time when the instance was built, not the current time.
     */
    public long getCoordTime() {
        return this.mCoordTime;
    }

    public String getLanguage() {
        return this.mLanguage;
    }

    public int getScreenBrightness() {

        // Read fresh from DeviceInfo rather than from the cached screenBrightness field.
        return DeviceInfo.getScreenBrightness(this.mContext);
    }

    public String getSysVersion() {
        return this.sysVersion;
    }

    public String getBatteryLevel() {

        // Read fresh from DeviceInfo rather than from the cached batteryLevel field.
        return DeviceInfo.getBattery(this.mContext);
    }

    public long getElapsedTime() {
        return this.elapsedTime;
    }
}
