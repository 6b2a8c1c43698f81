package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class ReportUtil {

    /**
     * 上报容器错误
     */
    public static void reportContainerError(ADItemData adItemData, int errorCode, String sourceAppend) {
        if (adItemData == null) {
            return;
        }

        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decryptString(new byte[]{}, 175));
        eventArgs.put(StringDecoder.decode(new byte[]{}, 240), String.valueOf(errorCode));
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 150), adItemData.getToken());
        eventArgs.put(StringDecoder.decode(new byte[]{}, 80), adItemData.getAdReportType());
        int renderType = -1;
        if (adItemData.getADMarkInfo() != null) {
            renderType = adItemData.getADMarkInfo().getRenderType();
        }
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 176), String.valueOf(renderType));
        if (adItemData.getVideo() != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 26), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 253), adItemData.getAdMaterial().getUuid());
        }
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 252), eventArgs), StringDecoder2.decryptString(new byte[]{}, 48));
        reportData.setReqID(adItemData.getRequestID());
        reportData.setPosID(adItemData.getPositionId());
        reportData.setSourceAppend(sourceAppend);
        reportEvent(reportData);
    }

    /**
     * 下载引导弹窗点击上报
     */
    public static void reportDownloadPopupClick(ADItemData adItemData, int clickarea, int popadstatus) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 245));
        eventArgs.put(StringDecoder.decode(new byte[]{}, 228), adItemData.getAdReportType());
        eventArgs.put(StringDecoder.decode(new byte[]{}, 117), adItemData.getToken());
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 40), adItemData.getAdId());
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 151), String.valueOf(adItemData.getDspId()));
        if (adItemData.getVideo() != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 242), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 195), adItemData.getAdMaterial().getUuid());
        }
        AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 51), String.valueOf(normalAppInfo.getId()));
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 5), normalAppInfo.getAppPackage());
        }
        eventArgs.put(StringDecoder.decode(new byte[]{}, 32), String.valueOf(clickarea));
        eventArgs.put(StringDecoder.decode(new byte[]{}, 185), String.valueOf(popadstatus));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 98), eventArgs), StringDecoder2.decryptString(new byte[]{}, 193));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportEvent(reportData);
    }

    /**
     * 下载引导弹窗曝光上报
     */
    public static void reportDownloadPopupExposure(ADItemData adItemData, int popadtype) {
        if (adItemData == null) {
            return;
        }

        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 156));
        eventArgs.put(StringDecoder.decode(new byte[]{}, 121), adItemData.getToken());
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 253), adItemData.getAdReportType());
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 9), adItemData.getAdId());
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 119), String.valueOf(adItemData.getDspId()));
        if (adItemData.getVideo() != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 162), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 147), adItemData.getAdMaterial().getUuid());
        }
        AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 54), String.valueOf(normalAppInfo.getId()));
            eventArgs.put(StringDecoder.decode(new byte[]{}, 91), normalAppInfo.getAppPackage());
        }
        eventArgs.put(StringDecoder.decode(new byte[]{}, 177), String.valueOf(popadtype));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 113), eventArgs), StringDecoder2.decryptString(new byte[]{}, 166));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportEvent(reportData);
    }

    public static void reportDownloadUrl(ADItemData adItemData, int status, String url) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decryptString(new byte[]{}, 120));
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 252), adItemData.getAdReportType());
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 159), adItemData.getToken());
        eventArgs.put(StringDecoder.decode(new byte[]{}, 31), adItemData.getAdId());
        eventArgs.put(StringDecoder.decode(new byte[]{}, 233), String.valueOf(adItemData.getDspId()));
        if (adItemData.getVideo() != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 250), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 199), adItemData.getAdMaterial().getUuid());
        }
        eventArgs.put(StringDecoder.decode(new byte[]{}, 177), url);
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 77), String.valueOf(status));

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), null, null, eventArgs);
    }

    /**
     * 动态视频点击上报
     */
    public static void reportDynamicVideoAdClick(ADItemData data, Analysis analysis, String clickActionName, String clickActionValue, String url, int source, String encodeStr) {
        if (data == null) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 112));
        eventArgs.put(StringDecoder.decode(new byte[]{}, 245), data.getAdId());
        if (data.getVideo() != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 226), data.getVideo().getVideoId());
        }
        eventArgs.put(StringDecoder.decode(new byte[]{}, 177), data.getToken());
        eventArgs.put(StringDecoder.decode(new byte[]{}, 246), String.valueOf(data.getDspId()));
        if (analysis != null) {
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 117), analysis.adType);
            eventArgs.put(StringDecoder.decode(new byte[]{}, 137), analysis.interfaceVersion + "");
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 92), String.valueOf(analysis.rawX));
            eventArgs.put(StringDecoder.decode(new byte[]{}, 232), String.valueOf(analysis.rawY));
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 59), String.valueOf(analysis.x));
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 106), String.valueOf(analysis.y));
            eventArgs.put(StringDecoder.decode(new byte[]{}, 69), String.valueOf(analysis.area));
            eventArgs.put(StringDecoder.decode(new byte[]{}, 101), String.valueOf(analysis.clickResponse));
        }
        if (data.getNormalAppInfo() != null) {
            eventArgs.put(StringDecoder.decode(new byte[]{}, 205), data.getNormalAppInfo().getEncryptParam());
        }
        StyleData styleData = data.getStyleData();
        if (styleData != null) {
            if (styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
                if (!TextUtils.isEmpty(clickActionName)) {
                    eventArgs.put(StringDecoder.decode(new byte[]{}, 240), clickActionName);
                }
                if (source != -1) {
                    eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 2), source + "");
                }
                eventArgs.put(StringDecoder.decode(new byte[]{}, 6), styleData.getStyleId());
                eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 139), styleData.getTemplateId());
                eventArgs.put(StringDecoder.decode(new byte[]{}, 159), styleData.getStyleDirection() + "");
            }
            if (data.getAdType() == 9) {
                if (styleData.isDirectionMatch()) {
                    eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 2), StringDecoder2.decryptString(new byte[]{}, 101));
                } else {
                    eventArgs.put(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decryptString(new byte[]{}, 112));
                }
            }
        }
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 18), clickActionValue);
        if (data.getNormalAppInfo() != null) {
            String appPackage = data.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(appPackage)) {
                eventArgs.put(StringDecoder.decode(new byte[]{}, 97), AdDownloadManager.from().getDownloadStatus(appPackage) + "");
            }
        }
        int renderType = -1;
        if (data.getADMarkInfo() != null) {
            renderType = data.getADMarkInfo().getRenderType();
        }
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 208), String.valueOf(renderType));
        if (data.getAdType() == 9) {
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 76), String.valueOf(data.getMaterialType()));
        }
        if (!TextUtils.isEmpty(url)) {
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 233), url);
        }
        if (!TextUtils.isEmpty(encodeStr)) {
            eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 108), Base64.encodeToString(encodeStr.getBytes(), Base64.NO_WRAP));
        }
        eventArgs.put(StringDecoder2.decryptString(new byte[]{}, 31), String.valueOf(System.currentTimeMillis() - splitReqTime(data.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(data, eventArgs);
        reportEvent(data.getRequestID(), data.getPositionId(), "", null, eventArgs);

    }

}
