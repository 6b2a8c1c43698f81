package com.vivo.mobilead.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.sp.CrashSpManager;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * 报告数据工具类
 */
public class ReportUtil {

    /**
     * 上报异常崩溃信息
     *
     * @param e
     */
    public static void reportErrorEvent(final Throwable e) {
        String crashStr = Log.getStackTraceString(e);
        CrashSpManager.getInstance().putSp(StringDecoder.decode(new byte[]{}, 64), Log.getStackTraceString(e));
        if (!TextUtils.isEmpty(crashStr) && crashStr.contains(StringDecoder2.decodeString(new byte[]{}, 134))) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder2.decodeString(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 222));
            params.put(StringDecoder.decode(new byte[]{}, 57), Log.getStackTraceString(e));
            params.put(StringDecoder2.decodeString(new byte[]{}, 237), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecoder.decode(new byte[]{}, 55), Uri.encode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecoder.decode(new byte[]{}, 62), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 33), params), StringDecoder.decode(new byte[]{}, 96));
            ReportManager.getInstance().sendRequest(reportData);
        }

    }

    /**
     * 上报事件
     *
     * @param reportData
     */
    private static void reportEvent(final ReportData reportData) {

        if (reportData == null) return;
        DBManager.getInstance().insertReportData(reportData);
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 上报反馈点击、反馈展示、反馈屏蔽事件
     *
     * @param adItemData
     * @param reason       屏蔽原因
     * @param eventTypeUrl 上报的链接
     */
    public static void reportFeedback(ADItemData adItemData, String reason, String eventTypeUrl) {

        if (adItemData == null || TextUtils.isEmpty(reason)) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decodeString(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 113));
        params.put(StringDecoder2.decodeString(new byte[]{}, 122), adItemData.getAdReportType());
        params.put(StringDecoder.decode(new byte[]{}, 236), adItemData.getToken());
        params.put(StringDecoder2.decodeString(new byte[]{}, 125), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder2.decodeString(new byte[]{}, 78), reason);
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder.decode(new byte[]{}, 176), String.valueOf(renderType));
        if (null != adItemData.getVideo()) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 97), adItemData.getVideo().getVideoId());
        } else if (null != adItemData.getAdMaterial()) {
            params.put(StringDecoder.decode(new byte[]{}, 240), adItemData.getAdMaterial().getUuid());
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), eventTypeUrl, null, params);
    }

    /**
     * 上报JS 调用自身提供的方法获取结果错误信息
     *
     * @param adItemData
     * @param requestFuncName
     * @param errorCode
     */
    public static void reportJSEvent(ADItemData adItemData, String requestFuncName, String errorCode) {

        if (null == adItemData) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decodeString(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 234));
        params.put(StringDecoder.decode(new byte[]{}, 61), adItemData.getAdId());
        params.put(requestFuncName, errorCode);
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 37), params), StringDecoder2.decodeString(new byte[]{}, 52));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportEvent(reportData);
    }

    /**
     * 上报点击落地页事件
     *
     * @param adItemData
     * @param soureId
     * @param srcScene
     * @param pageSrc
     */
    public static void reportLandingPage(ADItemData adItemData, String soureId, String srcScene, String pageSrc) {

        if (null == adItemData) {
            return;
        }

        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decodeString(new byte[]{}, 186));
            params.put(StringDecoder2.decodeString(new byte[]{}, 140), soureId);
            params.put(StringDecoder2.decodeString(new byte[]{}, 30), adItemData.getAdReportType());
            params.put(StringDecoder.decode(new byte[]{}, 42), adItemData.getAdId());
            params.put(StringDecoder.decode(new byte[]{}, 156), adItemData.getToken());
            params.put(StringDecoder.decode(new byte[]{}, 191), String.valueOf(adItemData.getADMarkInfo().getRenderType()));
            if (null != adItemData.getVideo()) {
                params.put(StringDecoder.decode(new byte[]{}, 196), adItemData.getVideo().getVideoId());
            } else {
                params.put(StringDecoder2.decodeString(new byte[]{}, 143), adItemData.getAdMaterial().getUuid());
            }
            params.put(StringDecoder.decode(new byte[]{}, 40), String.valueOf(adItemData.getDspId()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 80), params), StringDecoder2.decodeString(new byte[]{}, 22));
            reportData.setReqID(adItemData.getRequestID());
            reportData.setSourceAppend(srcScene);
            reportData.setPageSrc(pageSrc);
            reportEvent(reportData);
        } catch (Exception e) {
        }
    }

    /**
     * 上报轻组件加载资源失败事件或渲染失败事件
     *
     * @param adItemData
     * @param eventUrl
     */
    public static void reportLightComponentsError(ADItemData adItemData, String eventUrl, int loadStatus) {


        if (null == adItemData) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 45));
        params.put(StringDecoder.decode(new byte[]{}, 182), adItemData.getAdReportType());
        params.put(StringDecoder.decode(new byte[]{}, 99), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 85), adItemData.getAdId());
        params.put(StringDecoder2.decodeString(new byte[]{}, 126), String.valueOf(loadStatus));
        StyleData styleData = adItemData.getStyleData();
        if (styleData != null) {
            String surl = styleData.getH5WidgetUrl();
            params.put(StringDecoder.decode(new byte[]{}, 132), surl);
        }
        params.put(StringDecoder.decode(new byte[]{}, 210), String.valueOf(adItemData.getDspId()));
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decodeString(new byte[]{}, 99), String.valueOf(renderType));
        if (null != adItemData.getVideo()) {
            params.put(StringDecoder.decode(new byte[]{}, 54), adItemData.getVideo().getVideoId());
        } else if (null != adItemData.getAdMaterial()) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 223), adItemData.getAdMaterial().getUuid());
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), eventUrl, null, params);

    }

    /**
     * 上报素材信息；usePrimaryKey 决定 materialValue 存入哪个参数名
     */
    public static void reportMaterialInfo(String materialType, String materialId, String materialValue, String positionId, String requestId, String extra, boolean usePrimaryKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 74));
        params.put(StringDecoder2.decodeString(new byte[]{}, 48), materialType);
        params.put(StringDecoder2.decodeString(new byte[]{}, 41), materialId);
        params.put(StringDecoder2.decodeString(new byte[]{}, 98), extra);
        if (usePrimaryKey) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 165), materialValue);
        } else {
            params.put(StringDecoder2.decodeString(new byte[]{}, 106), materialValue);
        }
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 191), params), StringDecoder2.decodeString(new byte[]{}, 71));
        reportData.setPosID(positionId);
        reportData.setReqID(requestId);
        reportEvent(reportData);
    }

    /**
     * 上报图片请求相关信息
     *
     * @param requestType
     * @param adItemData
     * @param reqTime
     * @param responseTime
     * @param index
     */
    public static void reportMaterialRequest(String requestType, ADItemData adItemData, String reqTime, long responseTime, int index) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decodeString(new byte[]{}, 15), StringDecoder2.decodeString(new byte[]{}, 172));
        params.put(StringDecoder.decode(new byte[]{}, 167), requestType);
        params.put(StringDecoder2.decodeString(new byte[]{}, 84), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 64), adItemData.getAdId());
        params.put(StringDecoder2.decodeString(new byte[]{}, 154), String.valueOf(index));
        long returnTime = System.currentTimeMillis();
        if (!adItemData.isFromCache()) {
            params.put(StringDecoder.decode(new byte[]{}, 245), String.valueOf(adItemData.getMaterialSize()));
            params.put(StringDecoder2.decodeString(new byte[]{}, 189), String.valueOf(returnTime - responseTime));
        }
        params.put(StringDecoder.decode(new byte[]{}, 252), String.valueOf(returnTime - splitReqTime(reqTime)));
        params.put(StringDecoder.decode(new byte[]{}, 31), adItemData.isFromCache() ? StringDecoder.decode(new byte[]{}, 205) : StringDecoder2.decodeString(new byte[]{}, 202));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 144), params), StringDecoder2.decodeString(new byte[]{}, 16));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportEvent(reportData);
    }

    /**
     * 上报 多图广告请求（默认 offset 为 1，非第二张图）
     */
    public static void reportMoreRequest(String posId, String reqId, String token, String adId) {
        reportMoreRequest(posId, reqId, token, adId, 1, false);
    }

    /**
     * 上报 多图广告响应（默认 offset 为 -999，totalCount 为 1）
     */
    public static void reportMoreResponse(String posId, String reqId, String token, int code, String adType, String title, String desc, String imageUrl, String iconUrl, boolean isSecondImage) {
        reportMoreResponse(posId, reqId, token, code, adType, title, desc, imageUrl, iconUrl, -999, 1, isSecondImage);
    }

    /**
     * 上报 无写权限
     */
    public static void reportNoWritePermission(int library) {
        Map params = new HashMap();
        params.put(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 59));
        params.put(StringDecoder.decode(new byte[]{}, 116), "" + library);
        params.put(StringDecoder.decode(new byte[]{}, 111), DeviceInfo.getPkgName());
        reportEvent(null, null, null, null, params);
    }

    /**
     * 上报 包含库的ota上报
     */
    public static void reportHasLibrary() {
        Map params = new HashMap();
        params.put(StringDecoder2.decodeString(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 144));
        params.put(StringDecoder2.decodeString(new byte[]{}, 144), String.valueOf(DeviceInfo.PackageUtil.getVerName()));
        if (VivoAdHelper.from().getContext()!=null){
            params.put(StringDecoder.decode(new byte[]{}, 164), VivoAdHelper.from().getContext().getPackageName());
        }
        reportEvent(null, null, null, null, params);
    }

}
