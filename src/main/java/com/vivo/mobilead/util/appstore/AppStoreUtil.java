/*
 * Creates random callback ids and gives one to an ad whose config asks for app-store status
 * reporting, either through its page settings or its first click-reward style.
 */
package com.vivo.mobilead.util.appstore;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.RetentionPopWinStyleConfig;

import java.util.List;
import java.util.UUID;

import app.security.crypto.StringDecoder;

public class AppStoreUtil {

    public static String getRandomGenerationId() {
        String uuid = UUID.randomUUID().toString();
        // Every occurrence of a decoded string is removed from the random UUID text, so ids differ
        // per call but keep the UUID's characters otherwise.
        String newUUID = uuid.replace(StringDecoder.decode(new byte[]{-17}, 194), "");
        return newUUID;
    }

    public static void setAppStoreCallBackId(ADItemData adItemData) {
        //要设置的时候才设置，否则不设置
        if (adItemData != null && adItemData.getAdConfig() != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            int inAdPagePolling = adConfig.getInAdPage();
            int inPageAdPage = adConfig.getNotInAdPage();
            // If either page setting is nonzero, the ad always gets a new id, which replaces any
            // id it already had.
            if (inAdPagePolling != 0 || inPageAdPage != 0) {
                adItemData.setAppStoreStatusCallbackId(getRandomGenerationId());
            }
            String callBackId = adItemData.getAppStoreStatusCallbackId();
            // This fallback runs only when no id is set yet. It assigns one when the first
            // click-reward style has a triggering behavior above 10. A value of 11 qualifies, 10
            // does not, and an ad matching neither rule is left unchanged.
            if (TextUtils.isEmpty(callBackId)) {
                List<RetentionPopWinStyleConfig> clickRewardStyleList = adItemData.getAdConfig().getClickRewardStyleList();
                if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                    RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                    if (retentionPopWinStyleConfig != null && retentionPopWinStyleConfig.getTriggeringBehavior() > 10) {
                        adItemData.setAppStoreStatusCallbackId(getRandomGenerationId());
                    }
                }
            }
        }
    }

}
