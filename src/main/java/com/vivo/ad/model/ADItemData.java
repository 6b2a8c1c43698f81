/*
 * Parses one ad object from the server's JSON into mostly final fields and keeps the raw JSON text
 * as well. It also holds state the SDK records later on this device through setters: material
 * type, ready and exposure times, material size, cache origin, the new-button flag and the app
 * store callback id. Nested objects become their own model types, or null when absent, while
 * feedbacks and monitor addresses become lists. The style and bid-mode checks read adStyle and
 * bidMode, and the request id comes from the ad's own mark info rather than from the JSON.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad as the ad server sends it, with what the SDK learns about it on this device.
 * Ad styles: 1 web page, 2/5/6 app download, 8 deep link, 9 quick app, 12 H5 download page,
 * 13 mini program, 14 app appointment. Bid modes: 1 fixed price, 2 server bidding, 3 bidding among the SDK's networks.
 */
public class ADItemData implements Serializable {

    /**
     * The text is taken once in the constructor, so later changes to the JSONObject do not reach
     * it.
     */
    private final String source;
    private final String adId;
    private final String token;
    private final String positionId;
    private final int adType;
    private final int adStyle;
    /**
     * Not final, because setMaterialType can replace the server's value after parsing.
     */
    private int materialType;
    private final int renderStyle;
    private final int dspId;
    private final int subCode;
    private final int[] showPriority;
    private final int price;
    private final int bidMode;
    private final String dealId;
    private final String noticeUrl;
    private final String linkUrl;
    private final String adReportType;
    private final String sourceAvatar;
    private final String adText;
    private final String adLogo;
    private final String tag;
    private final String renderHtml;
    private final AdMaterial adMaterial;
    private final Video video;
    private final NormalAppInfo normalAppInfo;
    private final AppAdInfo rpkAppInfo;
    private final NormalDeeplink normalDeeplink;
    private final RpkDeeplink rpkDeeplink;
    private final AdConfig adConfig;
    private ActiveButton activeButton;
    private final StyleData styleData;
    private final InteractInfo interactInfo;
    private final IntegrationBiddingInfo integrationBiddingInfo;
    private final DeployClickBtnInfo.DeployBtnInfo deployClickBtn;
    private final DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo;
    private final ArrayList<ADFeedback> feedbacks;
    /**
     * Filled only in the constructor; getMonitorUrls returns this same list, so callers share it
     * rather than get a copy.
     */
    private final ArrayList<AdMonitorUrl> monitorUrls = new ArrayList<>();
    private final boolean noImage;
    private final boolean imageLoaderSwitch;
    private final int showTime;
    private final AdMiniProgram adMiniProgram;

    /**
     * Each ad starts with its own empty mark info instead of parsing one; getRequestID reads
     * through it.
     */
    private final ADMarkInfo markInfo = new ADMarkInfo();
    /**
     * Set when the ad object is built, that is, when the server's answer is parsed, not when the
     * request was sent.
     */
    private final long loadTimestamp = System.currentTimeMillis();
    /**
     * This field and those below are not in the JSON; they read zero, false or null until their
     * setters are called.
     */
    private long adReadyTime;
    private long adExposureTime;
    private long materialSize;
    private boolean fromCache;
    private boolean newActiveButton;
    private String appStoreStatusCallbackId;

    public ADItemData(JSONObject json) {
        source = json.toString();
        adId = json.optString("adId");
        token = json.optString("token");
        positionId = json.optString("positionId");
        adType = json.optInt("adType");
        adStyle = json.optInt("adStyle");
        materialType = json.optInt("materialType");
        renderStyle = json.optInt("renderStyle");
        dspId = json.optInt("dspId");
        // When the server omits subCode, or sends a value that is not a number, it defaults to 1,
        // the valid verdict.
        subCode = json.optInt("subCode", 1);
        JSONArray priorities = json.optJSONArray("showPriority");
        // A missing array gives a zero-length array rather than null, so the loop never touches
        // the null priorities. For example, [3, 1] becomes {3, 1}, and an entry that is not a
        // number becomes 0.
        showPriority = new int[priorities == null ? 0 : priorities.length()];
        for (int i = 0; i < showPriority.length; i++) {
            showPriority[i] = priorities.optInt(i);
        }
        price = json.optInt("price");
        // Defaults to 1, fixed price, so isIntegrationBiddingAd stays false unless the server
        // sends 3.
        bidMode = json.optInt("bidMode", 1);
        dealId = json.optString("dealId");
        noticeUrl = json.optString("noticeUrl");
        linkUrl = json.optString("linkUrl");
        // Falls back to adType as text, so an ad with adType 5 and no adReportType reports as "5".
        // The line must stay after adType is assigned, since it reads that field.
        adReportType = json.optString("adReportType", String.valueOf(adType));
        sourceAvatar = json.optString("sourceAvatar");
        adText = json.optString("adText");
        adLogo = json.optString("adLogo");
        tag = json.optString("tag");
        renderHtml = json.optString("renderHtml");
        // Each nested object is parsed only when present. An absent key, or one that does not hold
        // a JSON object, leaves the field null, so these getters may return null.
        JSONObject o = json.optJSONObject("adMaterial");
        adMaterial = o == null ? null : new AdMaterial(o);
        o = json.optJSONObject("video");
        video = o == null ? null : new Video(o);
        o = json.optJSONObject("appInfo");
        normalAppInfo = o == null ? null : new NormalAppInfo(o);
        o = json.optJSONObject("rpkAppInfo");
        rpkAppInfo = o == null ? null : new AppAdInfo(o);
        o = json.optJSONObject("deeplink");
        normalDeeplink = o == null ? null : new NormalDeeplink(o);
        o = json.optJSONObject("rpkDeeplink");
        rpkDeeplink = o == null ? null : new RpkDeeplink(o);
        o = json.optJSONObject("adConfig");
        adConfig = o == null ? null : new AdConfig(o);
        o = json.optJSONObject("activeButton");
        activeButton = o == null ? null : new ActiveButton(o);
        o = json.optJSONObject("styleData");
        styleData = o == null ? null : new StyleData(o);
        o = json.optJSONObject("interactInfo");
        interactInfo = o == null ? null : new InteractInfo(o);
        o = json.optJSONObject("biddingInfo");
        integrationBiddingInfo = o == null ? null : new IntegrationBiddingInfo(o);
        o = json.optJSONObject("deployClickBtn");
        deployClickBtn = o == null ? null : new DeployClickBtnInfo.DeployBtnInfo(o);
        o = json.optJSONObject("deployCloseBtn");
        deployCloseBtnInfo = o == null ? null : new DeployClickBtnInfo.DeployBtnInfo(o);
        // Null when the JSON has no feedbacks array, unlike monitorUrls, which then stays an empty
        // list.
        feedbacks = ADFeedback.parseList(json.optJSONArray("feedbacks"));
        JSONArray monitors = json.optJSONArray("monitorUrls");
        // The null check in the loop condition leaves the list empty when the array is missing.
        // Entries that are not objects are skipped, so monitorUrls may be shorter than the array.
        for (int i = 0; monitors != null && i < monitors.length(); i++) {
            if (monitors.optJSONObject(i) != null) {
                monitorUrls.add(new AdMonitorUrl(monitors.optJSONObject(i)));
            }
        }
        // Absent flags read false, and an absent showTime reads 0.
        noImage = json.optBoolean("noImage");
        imageLoaderSwitch = json.optBoolean("imageLoaderSwitch");
        showTime = json.optInt("showTime");
        o = json.optJSONObject("miniProgram");
        adMiniProgram = o == null ? null : new AdMiniProgram(o);
    }

    public String getAdId() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getRenderStyle() {
        return renderStyle;
    }

    public int getDspId() {
        return dspId;
    }

    /** The server's verdict on this ad: 1 valid, else the reason it is not. */
    public int getSubCode() {
        return subCode;
    }

    /** The ad networks in the order the server wants them shown. */
    public int[] getShowPriority() {
        return showPriority;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Returns the same value as getPrice; one price field from the server serves both names.
     */
    public int getBiddingPrice() {
        return price;
    }

    public int getBidMode() {
        return bidMode;
    }

    public String getDealId() {
        return dealId;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getAdReportType() {
        return adReportType;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public String getAdText() {
        return adText;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getTag() {
        return tag;
    }

    /** The ad as the server sent it, the data that a dynamic style binds. */
    public String getSource() {
        return source;
    }

    public String getRenderHtml() {
        return renderHtml;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public Video getVideo() {
        return video;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public AppAdInfo getRpkAppInfo() {
        return rpkAppInfo;
    }

    public NormalDeeplink getNormalDeeplink() {
        return normalDeeplink;
    }

    public RpkDeeplink getRpkDeeplink() {
        return rpkDeeplink;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public ActiveButton getActiveButton() {
        return activeButton;
    }

    public StyleData getStyleData() {
        return styleData;
    }

    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    public IntegrationBiddingInfo getIntegrationBiddingInfo() {
        return integrationBiddingInfo;
    }

    public DeployClickBtnInfo.DeployBtnInfo getDeployClickBtn() {
        return deployClickBtn;
    }

    public DeployClickBtnInfo.DeployBtnInfo getDeployCloseBtnInfo() {
        return deployCloseBtnInfo;
    }

    public ArrayList<ADFeedback> getFeedbacks() {
        return feedbacks;
    }

    /** The third-party monitor addresses of this ad's events. */
    public List<AdMonitorUrl> getMonitorUrls() {
        return monitorUrls;
    }

    public boolean isNoImage() {
        return noImage;
    }

    public boolean getImageLoaderSwitch() {
        return imageLoaderSwitch;
    }

    /** How long (seconds) a splash ad shows. */
    public int getShowTime() {
        return showTime;
    }

    /** The mini program that a mini-program ad opens. */
    public AdMiniProgram getAdMiniProgram() {
        return adMiniProgram;
    }

    public ADMarkInfo getADMarkInfo() {
        return markInfo;
    }

    public String getRequestID() {
        // Taken from the mark info at call time, so it shows whatever that object holds then, not
        // a value fixed at parse time.
        return markInfo.getRequestID();
    }

    public long getLoadTimestamp() {
        return loadTimestamp;
    }

    public long getAdReadyTime() {
        return adReadyTime;
    }

    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    public long getAdExposureTime() {
        return adExposureTime;
    }

    public void setAdExposureTime(long adExposureTime) {
        this.adExposureTime = adExposureTime;
    }

    public long getMaterialSize() {
        return materialSize;
    }

    public void setMaterialSize(long materialSize) {
        this.materialSize = materialSize;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isNewActiveButton() {
        return newActiveButton;
    }

    public void setNewActiveButton(boolean newActiveButton) {
        this.newActiveButton = newActiveButton;
    }

    public String getAppStoreStatusCallbackId() {
        return appStoreStatusCallbackId;
    }

    public void setAppStoreStatusCallbackId(String appStoreStatusCallbackId) {
        this.appStoreStatusCallbackId = appStoreStatusCallbackId;
    }

    /**
     * Each of these checks compares adStyle with its own codes, and the codes do not overlap, so
     * at most one holds for an ad. A style outside the listed codes makes them all false.
     */
    public boolean isWebAd() {
        return adStyle == 1;
    }

    public boolean isAppAd() {
        return adStyle == 2 || adStyle == 5 || adStyle == 6;
    }

    public boolean isDeeplink() {
        return adStyle == 8;
    }

    public boolean isRpkAd() {
        return adStyle == 9;
    }

    public boolean isH5Style() {
        return adStyle == 12;
    }

    public boolean isWeChatProgram() {
        return adStyle == 13;
    }

    public boolean isAppointmentAd() {
        return adStyle == 14;
    }

    /**
     * Only bid mode 3 counts; server bidding (2) and fixed price (1) both return false.
     */
    public boolean isIntegrationBiddingAd() {
        return bidMode == 3;
    }

    @Override
    public String toString() {
        // Leaves out the raw source and the price, and prints an empty or null token as nothing
        // rather than "null".
        return "ADItemData{adId=" + adId + ", positionId=" + positionId + ", adType=" + adType + ", adStyle=" + adStyle
                + ", token=" + (TextUtils.isEmpty(token) ? "" : token) + "}";
    }
}
