/*
 * Sizing helpers for dynamically rendered ad views. getExpressScaleRatio turns a requested express
 * width into a fraction of the portrait screen width in dp, with a per-creative-type minimum from
 * getMinSize. getClickArea reads one string field from a view's action parameter parsed as JSON.
 * toAreaSize parses a wrapped four-part string into position and size, converting each part by its
 * suffix, and one suffix is sent through rp2px to the context's ViewManager.
 */
package com.vivo.mobilead.unified.base.dynamic.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AreaSize;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;

import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public final class DynamicStyleUtil {
    public static final String TAG = null;

    private DynamicStyleUtil() {
    }

    /**
     * Returns 1 when either argument is null or the screen width in dp is 0, so the final division
     * never divides by zero. Example: a requested width of 300 on a 360 dp screen gives 300/360 ≈
     * 0.833, and a width of -1 falls back to 360.
     */
    public static float getExpressScaleRatio(AdParams parmas, Context context, int creativeType){
        if (parmas == null || context == null){
            return 1f;
        }
        int portraitScreenWidth = DensityUtils.px2dip(context,DeviceInfo.getPortraitScreenWidth(context));
        if (portraitScreenWidth == 0){
            return 1;
        }
        // Only the first entry is used here, as the lower bound for the width.
        int[] minSize = getMinSize(creativeType);
        int expressWidth = 360;
        if (parmas != null && parmas.getNativeExpressWidth() != -1) {
            expressWidth = parmas.getNativeExpressWidth();
        }

        // The cap at the screen width is checked first, so the minimum is applied only to widths
        // that already fit the screen, e.g. type 7 raises 100 to 131.
        if (expressWidth > portraitScreenWidth) {
            expressWidth = portraitScreenWidth;
        } else if (expressWidth < minSize[0]) {
            expressWidth = minSize[0];
        }
        return (expressWidth / (float) portraitScreenWidth);
    }

    /**
     * Builds a new array on every call, so a caller may change it freely. Types outside 1 to 7 get
     * {240,210}, the same as types 5 and 6, and every type except 7 has 240 as its first entry.
     */
    public static int[] getMinSize(int creativeType) {
        int[] minSize = new int[]{240,210};
        switch (creativeType){
            case 1:
                minSize = new int[]{240,173};
                break;
            case 2:
                minSize = new int[]{240,125};
                break;
            case 3:
                minSize = new int[]{240,100};
                break;
            case 4:
                minSize = new int[]{240,100};
                break;
            case 5:
                minSize = new int[]{240,210};
                break;
            case 6:
                minSize = new int[]{240,210};
                break;
            case 7:
                minSize = new int[]{131,292};
                break;
            default:
                break;

        }
        return minSize;
    }


    public static String getClickArea(ViewBase virtualView){
        // Returns an empty string for a null view, an empty action, action text that is not valid
        // JSON, or any exception while reading the field.
        if(virtualView == null) return "";
        String action = virtualView.getActionParam();
        if(TextUtils.isEmpty(action) || com.vivo.advv.TextUtils.isEmpty(action)){
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(action);
            // The value of the named field replaces the raw action text, and a throw here also
            // yields an empty string.
            action = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 94), jsonObject);
        } catch (Exception e) {
            action = "";
        }
        return action;
    }

    /**
     * 根据比例设置组件大小
     */
    public static int rp2px(VafContext context, double rpValue) {
        // Without a context or ViewManager the value is only truncated toward zero, e.g. 12.7
        // becomes 12, with no scaling.
        int result = (int) rpValue;
        if (context != null) {
            ViewManager manager = context.getViewManager();
            if (manager != null) {
                result = manager.rp2px(rpValue);
            }
        }
        return result;
    }

    public static AreaSize toAreaSize(VafContext context, String area) {
        // Returns null for null input, missing start or end markers, a part count other than four,
        // or any part that fails to parse. The first two failures are logged, and parse failures
        // are not.
        if (area != null) {
            area = area.trim();
            if (area.startsWith(StringDecoder.decode(new byte[] {}, 49)) && area.endsWith(
                    StringDecoder2.decode(new byte[] {}, 196))) {
                float[] res = null;
                // Exactly one character is dropped at each end before splitting.
                String[] strings = area.substring(1, area.length() - 1).split(
                        StringDecoder2.decode(new byte[] {}, 139));
                // The four parts are read in order as x, y, width and height.
                if (strings.length == 4) {
                    res = new float[strings.length];
                    int i = 0;
                    try {
                        for (; i < strings.length; i++) {
                            // A part with this suffix is used as parsed, with no conversion. The
                            // last two characters are cut before parsing, so the suffix must be
                            // two characters long for the number to stay intact.
                            if (strings[i].endsWith(StringDecoder2.decode(new byte[] {}, 190))) {
                                res[i] = Float.parseFloat(
                                        strings[i].substring(0, strings[i].length() - 2));
                            } else if (strings[i].endsWith(StringDecoder.decode(new byte[] {}, 26))) {
                                res[i] = rp2px(context, Float.parseFloat(
                                        strings[i].substring(0, strings[i].length() - 2)));
                            } else {
                                // A part with neither suffix is passed to Utils.dp2px.
                                res[i] = Utils.dp2px(Float.parseFloat(strings[i]));
                            }
                        }
                    } catch (Exception e) {
                        // Setting -1 makes the completeness check below fail, so the method
                        // returns null.
                        i = -1;
                    }
                    // i reaches the part count only when every part parsed without a throw.
                    if (i == strings.length) {
                        AreaSize size = new AreaSize();
                        size.setPosX(res[0]);
                        size.setPosY(res[1]);
                        size.setWidth(res[2]);
                        size.setHeight(res[3]);
                        return size;
                    }
                } else {
                    VVLog.e(StringDecoder2.decode(new byte[] {}, 82),
                            StringDecoder2.decode(new byte[] {}, 134) + strings.length);
                }
            } else {
                VVLog.e(StringDecoder2.decode(new byte[] {}, 135),
                        StringDecoder2.decode(new byte[] {}, 32));
            }
        }
        return null;
    }
}
