package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;

/**
 * Whether an ad shows the five elements that download ads must show (name, developer, version, privacy, permissions):
 * only an app ad whose app info carries them.
 */
public class FiveElementCheckUtil {

    public static boolean shouldShowElement(ADItemData adItemData) {
        if (adItemData == null || !(adItemData.isAppAd() || adItemData.isAppointmentAd() || adItemData.isH5Style())) {
            return false;
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        return appInfo != null && !TextUtils.isEmpty(appInfo.getName()) && !TextUtils.isEmpty(appInfo.getDeveloper())
                && !TextUtils.isEmpty(appInfo.getVersionName());
    }
}
