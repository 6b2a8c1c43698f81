/*
 * Decides whether a click on a given ad area may be acted on. Each area has a numeric code (8, 7,
 * 1, 3), and that code is also the bit position read from the ad config's clickable-control int.
 * The `is*Clickable` methods all route through `commonClick`. It reads that bit when a config
 * exists and otherwise falls back to a per-area default. The two `is*View` methods map an area
 * code, taken from an `Analysis` or from a view tag, to the matching check and invert it, so they
 * answer whether the click should be blocked.
 */
package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.Analysis;

import app.security.crypto.text.codec.StringDecoder;



public class AdClickComplianceUtil {

    private static final String TAG = null;

    /**
     * @param clickableCtl 点击控制值
     * @param bit          控制位
     */
    public static boolean isEnableClick(int clickableCtl, int bit) {
        // Any set bit allows the click. A clear bit, 0, blocks it.
        int b = getBit(clickableCtl, bit);
        return !(b == 0);
    }

    // 取value二进制中第bits位（从1计）
    private static int getBit(int value, int bits) {
        String bitsStr = Integer.toBinaryString(value);
        VADLog.d(StringDecoder.decode(new byte[]{}, 11), bitsStr + StringDecoder.decode(new byte[]{}, 99) + bits);
        // Shift binds tighter than `&`, so this is `(value >> (bits - 1)) & 1`. For value 5
        // (binary 101), bit 3 gives 5>>2=1, so 1, and bit 2 gives 5>>1=2, so 0.
        return value >> (bits - 1) & 1;
    }

    /**
     * Returns true when the area is NOT clickable. Unknown area codes and a null `analysis` return
     * false, so nothing is blocked.
     */
    public static boolean isAreaClickView(Analysis analysis, ADItemData data) {
        if (analysis == null) {
            return false;
        }
        boolean result = false;
        // Area codes double as bit positions: 8 action area, 7 video, 1 banner, 3 ending card.
        if (analysis.area == 8) {
            result = isAreaClickable(data);
        } else if (analysis.area == 7) {
            result = isVideoClickable(data);
        } else if (analysis.area == 1) {
            result = isBannerClickable(data);
        } else if (analysis.area == 3) {
            result = isEndingCardClickable(data);
        } else {
            return false;
        }
        return !result;
    }

    /**
     * Same mapping as `isAreaClickView`, but the area code comes from the view's tag. A view with
     * no `Integer` tag is never blocked.
     */
    public static boolean isInterceptClickView(View view, ADItemData data) {
        if (view == null || !(view.getTag() instanceof Integer)) {
            return false;
        }
        int area = (int) view.getTag();
        boolean result = false;
        if (area == 8) {
            result = isAreaClickable(data);
        } else if (area == 7) {
            result = isVideoClickable(data);
        } else if (area == 1) {
            result = isBannerClickable(data);
        } else if (area == 3) {
            result = isEndingCardClickable(data);
        } else {
            return false;
        }
        return !result;

    }

    /**
     * 行为区域点击是否可以交互
     *
     * @return false：不可以交互 true：可以交互, adType为2时默认不可点，其余默认可点
     */
    public static boolean isAreaClickable(ADItemData data) {
        // A config bit, when present, overrides this default. Only data that is missing or has no
        // config falls back to false.
        if (data != null && data.getAdType() == 2) {
            return commonClick(data, 8, false);
        }
        return commonClick(data, 8);
    }

    /**
     * Banner区域点击是否可以交互
     *
     * @return false：不可以交互 true：可以交互
     */
    public static boolean isBannerClickable(ADItemData data) {
        return commonClick(data, 1);
    }

    /**
     * 尾帧点击是否可以交互
     *
     * @return false：不可以交互 true：可以交互
     */
    public static boolean isEndingCardClickable(ADItemData data) {
        return commonClick(data, 3);
    }

    /**
     * 视频区域点击是否可以交互
     *
     * @return false：不可以交互 true：可以交互, 视频广告默认不可点，其余默认可点
     */
    public static boolean isVideoClickable(ADItemData data) {

        if (data != null) {
            boolean isOldVideoAd = false;
            // An old video ad is type 4 with a video object attached. Type 4 without video keeps
            // the default of true.
            if (data.getAdType() == 4 && data.getVideo() != null) {
                isOldVideoAd = true;
            }
            boolean isNewVideoAd = data.getAdType() == 9;
            if (isOldVideoAd || isNewVideoAd) {
                return commonClick(data, 7, false);
            }
        }
        return commonClick(data, 7);
    }


    private static boolean commonClick(ADItemData data, int n) {
        return commonClick(data, n, true);
    }

    /**
     * When a config exists, the bit alone decides and `defaultValue` is ignored. A null `data` or
     * a null config returns `defaultValue`.
     */
    private static boolean commonClick(ADItemData data, int n, boolean defaultValue) {

        if (data != null) {
            AdConfig adConfig = data.getAdConfig();
            if (adConfig != null) {
                if (!isEnableClick(adConfig.getClickableCtl(), n)) {
                    return false;
                }
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
        return true;
    }
}
