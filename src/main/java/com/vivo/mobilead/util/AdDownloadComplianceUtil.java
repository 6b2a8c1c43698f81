package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;

/**
 * Whether a click on a video's ending card starts an app ad's download by itself.
 */
public class AdDownloadComplianceUtil {

    /** A click on the ending card's area downloads where that area is clickable. */
    public static boolean isEndingCardAutoDownload(ADItemData data) {
        return isEndingCardBtnAutoDownload(data) && AdClickComplianceUtil.isEndingCardClickable(data);
    }

    /** A click on the ending card's button downloads an app ad. */
    public static boolean isEndingCardBtnAutoDownload(ADItemData data) {
        return data != null && data.isAppAd();
    }
}
