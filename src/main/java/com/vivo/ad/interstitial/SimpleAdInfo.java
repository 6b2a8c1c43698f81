/*
 * Holds the display data for one interstitial ad: logo and icon URLs, bitmaps, tag, text, title
 * and description, plus boolean and int flags. Each value has a plain getter and setter with no
 * validation or conversion. Setters store the given reference as is, so a bitmap passed in stays
 * shared with the caller. isGifAppIconUrl is the one method that derives a result instead of
 * returning a field.
 */
package com.vivo.ad.interstitial;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.security.crypto.strings.codec.StringDecoder2;

public class SimpleAdInfo {
    /**
     * 标签图标url
     */
    private String adLogo;
    /**
     * 广告图片
     */
    private Bitmap adBitmap;
    /**
     * 广告标签
     */
    private String adTag;
    /**
     * 广告文本
     */
    private String adText;
    /**
     * 应用图标url, 可能是GIF
     */
    private String appIconUrl;
    /**
     * 应用图标
     */
    private Bitmap appIconBitmap;
    /**
     * 应用描述
     */
    private String appDesc;
    /**
     * These fields have no initializer, so until a setter runs the strings are null, the ints are
     * 0 and the booleans are false.
     */
    private String appTitle;
    private int adStyle;
    private boolean isDeeplink;
    private boolean isRpkAd;
    private boolean isAppAd;
    private boolean isAppointmentAd;
    private int materialType;
    private boolean isRpkDeeplink;
    private boolean hasFeedback;

    /**
     * Returns the exact Bitmap reference last passed to setAdBitmap, or null if none was set.
     */
    public Bitmap getAdBitmap() {
        return adBitmap;
    }

    public void setAdBitmap(Bitmap adBitmap) {
        this.adBitmap = adBitmap;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public Bitmap getAppIconBitmap() {
        return appIconBitmap;
    }

    public void setAppIconBitmap(Bitmap appIconBitmap) {
        this.appIconBitmap = appIconBitmap;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public boolean isDeeplink() {
        return isDeeplink;
    }

    public void setDeeplink(boolean deeplink) {
        isDeeplink = deeplink;
    }

    public boolean isRpkAd() {
        return isRpkAd;
    }

    public void setRpkAd(boolean rpkAd) {
        isRpkAd = rpkAd;
    }

    public boolean isAppAd() {
        return isAppAd;
    }

    public void setAppAd(boolean appAd) {
        isAppAd = appAd;
    }

    /**
     * The setter assigns the flag directly; nothing else in the class changes it.
     */
    public void setAppointmentAd(boolean appointment) {
        isAppointmentAd = appointment;
    }

    public boolean isAppointmentAd() {
        return isAppointmentAd;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public boolean isRpkDeeplink() {
        return isRpkDeeplink;
    }

    public void setRpkDeeplink(boolean rpkDeeplink) {
        isRpkDeeplink = rpkDeeplink;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing URL gives false before endsWith
     * could be reached; otherwise the result depends only on the URL's suffix, matched
     * case-sensitively against a string decoded at runtime.
     */
    public boolean isGifAppIconUrl() {
        return !TextUtils.isEmpty(appIconUrl) && appIconUrl.endsWith(StringDecoder2.decode(new byte[]{}, 199));
    }

    public boolean hasFeedback() {
        return hasFeedback;
    }

    /**
     * The flag starts false and changes only through this setter.
     */
    public void setHasFeedback(boolean hasFeedback) {
        this.hasFeedback = hasFeedback;
    }
}
