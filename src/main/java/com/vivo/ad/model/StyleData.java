/*
 * Holds one ad style read from a JSON object, together with state that callers set later. The
 * constructor copies the JSON text and reads each field through JsonParserUtil, using keys built
 * at runtime by StringDecoder or StringDecoder2. The style direction starts as portrait, and
 * setStyleDirection decides whether getUrl and getViewType return the portrait or the landscape
 * value. Load success and direction match are never read from the JSON; they stay at their initial
 * values until a caller sets them.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class StyleData implements Serializable {

    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;
    /**
     * Keeps the whole JSON text given to the constructor, so getStr can return the source of this
     * style unchanged.
     */
    private String mStr;
    // 样式Id
    private String mStyleId;
    // 模板Id
    private String mTemplateId;
    // 竖图样式地址url
    private String mPUrl;
    // 横图样式地址url
    private String mLUrl;
    // 等待样式加载时间
    private long mWaitStyleTime;
    // 横图样式的唯一标识字段
    private String mLViewType;
    // 竖图样式的唯一标识字段
    private String mPViewType;
    // 是否样式加载成功
    private boolean mLoadSuccess = false;
    // h5样式加载的参数值
    private String mDynamicConfigValue = "";
    // 该样式的方向 竖1，横2
    private int mStyleDirection = StyleData.PORTRAIT;
    // 该样式的方向是否匹配
    private boolean mDirectionMatch = true;
    // 外显样式类型
    private int showStyleType;
    // H5组件地址
    private String h5WidgetUrl;
    // H5组件出现的时机
    private int widgetAppearTime;

    /**
     * Every key comes from a decoder call rather than a literal. For the numeric fields, the last
     * argument is the fallback passed to JsonParserUtil: 0 for the wait time and the show style
     * type, and 5 for the widget appear time. The constructor does not touch the direction fields
     * or the load flag, so each new instance starts as portrait, matched and not loaded.
     */
    public StyleData(JSONObject json) {
        mStr = json.toString();
        mStyleId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 93),
                json);
        mTemplateId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 88), json);
        mPUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 87),
                json);
        mLUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 116),
                json);
        mWaitStyleTime = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 204),
                json, 0L);
        mLViewType = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 1),
                json);
        mPViewType = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 251),
                json);
        mDynamicConfigValue = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 65), json);
        showStyleType =
                JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 162),
                        json, 0);
        h5WidgetUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 91), json);
        widgetAppearTime =
                JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 254),
                        json, 5);
    }

    /**
     * Picks the view type that matches the current direction. For example, direction 2 returns the
     * landscape view type, while any value other than 1 or 2, such as 3, returns an empty string.
     */
    public String getViewType() {
        if (mStyleDirection == StyleData.PORTRAIT) {
            return mPViewType;
        } else if (mStyleDirection == StyleData.LANDSCAPE) {
            return mLViewType;
        }
        return "";
    }

    public int getShowStyleType() {
        return showStyleType;
    }

    public String getStr() {
        return mStr;
    }

    public String getStyleId() {
        return mStyleId;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    /**
     * Follows the same rule as getViewType: 1 returns the portrait URL, 2 returns the landscape
     * URL, and any other value returns an empty string.
     */
    public String getUrl() {
        if (mStyleDirection == StyleData.PORTRAIT) {
            return mPUrl;
        } else if (mStyleDirection == StyleData.LANDSCAPE) {
            return mLUrl;
        }
        return "";
    }

    public String getPUrl() {
        return mPUrl;
    }

    public String getLUrl() {
        return mLUrl;
    }

    public String getPViewType() {
        return mPViewType;
    }

    public String getLViewType() {
        return mLViewType;
    }

    public long getWaitStyleTime() {
        return mWaitStyleTime;
    }

    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }

    /**
     * This is the only place the load flag changes, so it stays false until a caller reports a
     * result here.
     */
    public void setLoadSuccess(boolean loadSuccess) {
        mLoadSuccess = loadSuccess;
    }

    public String getDynamicConfigValue() {
        return mDynamicConfigValue;
    }

    public int getStyleDirection() {
        return mStyleDirection;
    }

    /**
     * The value is not checked. Anything other than PORTRAIT or LANDSCAPE makes both direction
     * checks false and makes getUrl and getViewType return empty strings.
     */
    public void setStyleDirection(int styleDirection) {
        mStyleDirection = styleDirection;
    }

    public boolean isPortraitStyleDirection() {
        return mStyleDirection == PORTRAIT;
    }

    public boolean isLandscapeStyleDirection() {
        return mStyleDirection == LANDSCAPE;
    }

    public boolean isDirectionMatch() {
        return mDirectionMatch;
    }

    public void setDirectionMatch(boolean directionMatch) {
        mDirectionMatch = directionMatch;
    }

    public String getH5WidgetUrl() {
        return h5WidgetUrl;
    }

    public int getWidgetAppearTime() {
        return widgetAppearTime;
    }

}
