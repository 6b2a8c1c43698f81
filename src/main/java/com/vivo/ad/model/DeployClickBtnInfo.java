/*
 * Parses a post-deployment button's size, hot area, texts and colors from JSON in the nested
 * DeployBtnInfo constructor. The getters then scale sizes with DensityUtils.dip2px on demand.
 * Callers can fill gaps with setDefault and check completeness with isMiss and isHotAreaComplete.
 * getWidth and getHeight pass zero and negative values through unscaled, truncated to int. The
 * outer class holds no state of its own.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * 投放后按钮及文字样式信息
 */
public class DeployClickBtnInfo implements Serializable {

    /**
     * 投放后按钮样式
     */
    public static class DeployBtnInfo implements Serializable {

        /**
         * Raw sizes as parsed, never pre-scaled. 0 means unset for setDefault and isMiss, and
         * negative values are returned unscaled by the getters.
         */
        private float width;
        private float height;

        // 文字大小
        private float fontSize;

        private String installedText;
        private String uninstalledText;

        // 按钮文字
        private String text;

        // 文字颜色
        private String fontColor;
        // 按钮背景
        private String bgColor;
        // 热区宽
        private float hotAreaWidth;
        // 热区高
        private float hotAreaHeight;

        public DeployBtnInfo(JSONObject jsonObject) {
            bgColor = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 230), jsonObject);
            fontColor = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 223), jsonObject);
            // Read as an int and widened to float, with 0 as the fallback that isMiss and
            // setDefault treat as unset.
            fontSize = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 213), jsonObject, 0);
            height = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 28), jsonObject, 0);
            width = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 70), jsonObject, 0);
            hotAreaHeight = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 121), jsonObject, 0);
            hotAreaWidth = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 50), jsonObject, 0);
            installedText = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 12), jsonObject);
            uninstalledText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 82), jsonObject);
            text = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 252), jsonObject);
        }

        @Override
        @NonNull
        public String toString() {
            return StringDecoder2.decode(new byte[]{}, 36) + width + StringDecoder.decode(new byte[]{}, 225) + width + StringDecoder.decode(new byte[]{}, 248) + hotAreaWidth + StringDecoder.decode(new byte[]{}, 113) + hotAreaHeight + StringDecoder2.decode(new byte[]{}, 158) + fontColor + StringDecoder2.decode(new byte[]{}, 113) + fontSize + StringDecoder2.decode(new byte[]{}, 44) + bgColor + StringDecoder.decode(new byte[]{}, 250) + installedText + StringDecoder.decode(new byte[]{}, 53) + uninstalledText + StringDecoder.decode(new byte[]{}, 7) + text;
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getBgColor() {
            return bgColor;
        }

        public float getHotAreaHeight() {
            return hotAreaHeight;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        /**
         * Picks the result in three cases. A width of 0 falls back to defaultWidth, which is
         * scaled only if positive. A negative width is truncated to int unchanged. A positive
         * width is scaled. Example: width 0 with defaultWidth 80 gives dip2px(context, 80), while
         * width -1 gives -1.
         */
        public int getWidth(Context context, float defaultWidth) {
            return width == 0 ? (defaultWidth > 0 ? DensityUtils.dip2px(context, defaultWidth) : (int) defaultWidth) : width < 0 ? (int) width : DensityUtils.dip2px(context, width);
        }

        /**
         * Same rule without a fallback: only positive widths are scaled, so 0 and negatives come
         * back as their int truncation, e.g. -2.5 gives -2.
         */
        public int getWidth(Context context) {
            return width > 0 ? DensityUtils.dip2px(context, width) : (int) width;
        }

        /**
         * Mirrors getWidth(Context, float) for height: 0 takes the fallback, negatives are
         * truncated unchanged, and positives are scaled.
         */
        public int getHeight(Context context, float defaultHeight) {
            return height == 0 ? (defaultHeight > 0 ? DensityUtils.dip2px(context, defaultHeight) : (int) defaultHeight) : height < 0 ? (int) height : DensityUtils.dip2px(context, height);
        }

        /**
         * Only positive heights are scaled; 0 and negatives are returned as truncated ints.
         */
        public int getHeight(Context context) {
            return height > 0 ? DensityUtils.dip2px(context, height) : (int) height;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public String getText() {
            return text;
        }

        /**
         * Fills only fields still at their unset value (0 or empty color), so JSON values win. For
         * example, a parsed width of 120 stays 120 while a missing height takes the given one.
         * bgColor is never defaulted here, so isMiss can still return true afterwards.
         */
        public void setDefault(int width, int height, float fontSize, String fontColor) {
            setWidth(this.width == 0 ? width : this.width);
            setHeight(this.height == 0 ? height : this.height);
            setFontSize(this.fontSize == 0 ? fontSize : this.fontSize);
            setFontColor(TextUtils.isEmpty(this.fontColor) ? fontColor : this.fontColor);
        }

        /**
         * True when any of the sizes, font size or either color is unset. Texts and hot area are
         * not checked.
         */
        public boolean isMiss() {
            return width == 0 || height == 0 || fontSize == 0 || TextUtils.isEmpty(fontColor) || TextUtils.isEmpty(bgColor);
        }

        /**
         * Both hot-area sides must be nonzero; negative values count as present.
         */
        public boolean isHotAreaComplete() {
            return hotAreaHeight != 0 && hotAreaWidth != 0;
        }

        /**
         * Returns a float, but only positive widths are scaled. Others are truncated to int first,
         * e.g. -3.7 becomes -3.0.
         */
        public float getHotAreaWidth(Context context) {
            return hotAreaWidth > 0 ? DensityUtils.dip2px(context, hotAreaWidth) : (int) hotAreaWidth;
        }

        /**
         * Packs four ints. The first two are the larger of the passed size and the stored raw
         * size, unscaled. The last two are the raw hot-area sides truncated to int. For example,
         * (100, 40) with width 120 and height 30 gives {120, 40, hotAreaWidth, hotAreaHeight}.
         */
        public int[] getCloseRect(int deployBtnWidth, int deployBtnHeight) {
            return new int[]{(int)Math.max(deployBtnWidth, width), (int)Math.max(deployBtnHeight, height), (int)hotAreaWidth, (int)hotAreaHeight};
        }

        public String getInstalledText() {
            return installedText;
        }

        public String getUninstalledText() {
            return uninstalledText;
        }

        public void setInstalledText(String installedText) {
            this.installedText = installedText;
        }

        public void setUninstalledText(String uninstalledText) {
            this.uninstalledText = uninstalledText;
        }

    }

}
