package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.AdParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class ReportUtil {

    public static void reportAdClosed(List<ADItemData> interstitialList, String sourceAppend, int ctr, int closeJumpStatus, int triggerRate) {
        if (interstitialList == null || interstitialList.size() == 0) {
            return;
        }
        JSONArray adArray = new JSONArray();
        for (ADItemData data : interstitialList) {
            if (data == null) {
                continue;
            }
            JSONObject adObject = new JSONObject();

            if (!TextUtils.isEmpty(data.getToken())) {
                JsonUtil.put(adObject, StringDecoder.decode(new byte[]{}, 174), data.getToken());
            }
            if (!TextUtils.isEmpty(data.getAdId())) {
                JsonUtil.put(adObject, StringDecoder.decode(new byte[]{}, 26), data.getAdId());
            }
            if (!TextUtils.isEmpty(data.getDspId() + "")) {
                JsonUtil.put(adObject, StringDecoder.decode(new byte[]{}, 220), data.getDspId() + "");
            }
            String uuid = "";

            if (data.getAdMaterial() != null) {
                uuid = data.getAdMaterial().getUuid();
            }
            if (!TextUtils.isEmpty(uuid)) {
                JsonUtil.put(adObject, StringDecoder.decode(new byte[]{}, 98), uuid);
            }

            if (adObject.length() > 0) {
                adArray.put(adObject);
            }
        }

        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 137));
        queryMap.put(StringDecoder.decode(new byte[]{}, 19), sourceAppend);
        queryMap.put(StringDecoder.decode(new byte[]{}, 5), String.valueOf(closeJumpStatus));
        queryMap.put(StringDecoder2.decryptString(new byte[]{}, 6), String.valueOf(triggerRate));
        queryMap.put(StringDecoder.decode(new byte[]{}, 47), String.valueOf(ctr));
        queryMap.put(StringDecoder.decode(new byte[]{}, 186), adArray.toString());
        reportEvent("", "", "", null, queryMap);
    }

    public static void reportAdClick(ADItemData data, Analysis analysis, String sourceAppend) {
        if (data == null) return;
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 236));
        String analysisSourceAppend = "";
        if (analysis != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 140), analysis.interfaceVersion + "");
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 141), analysis.adType);
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 86), String.valueOf(analysis.rawX));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 62), String.valueOf(analysis.rawY));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 35), String.valueOf(analysis.x));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 241), String.valueOf(analysis.y));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 185), String.valueOf(analysis.isBtnClick ? 2 : 1));
            reportMap.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(analysis.clickResponse));
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 108), String.valueOf(analysis.area));
            analysisSourceAppend = analysis.sourceAppend;
        }

        if (data.getNormalAppInfo() != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 67), data.getNormalAppInfo().getEncryptParam());
        }

        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 151), data.getAdId());
        if (data.getVideo() != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 192), data.getVideo().getVideoId());
        } else if (data.getAdMaterial() != null) {
            reportMap.put(StringDecoder.decode(new byte[]{}, 29), data.getAdMaterial().getUuid());
        }
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 214), data.getToken());
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 147), sourceAppend);
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 122), String.valueOf(renderType));

        reportMap.put(StringDecoder.decode(new byte[]{}, 156), String.valueOf(data.getDspId()));
        if (data.getNormalAppInfo() != null) {
            String packageName = data.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(packageName)) {
                reportMap.put(StringDecoder2.decryptString(new byte[]{}, 173), String.valueOf(AdDownloadManager.from().getDownloadStatus(packageName)));
            }
        }
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 203), String.valueOf(System.currentTimeMillis() - splitReqTime(data.getRequestID())));

        ADECommerceMarkUtils.putReportECommercel(data, reportMap);

        ReportUtil.reportEvent(data.getRequestID(), data.getPositionId(), analysisSourceAppend, null, reportMap);
    }

    public static void reportAdShow(ADItemData data, AdParams adParams, int isClickAd, int fillContainerCount, String accessPointName, long loadTime, String isMrisSensorEnable, int sensorIsOpen) {
        if (adParams == null) {
            return;
        }
        reportAdShow(data, isClickAd, fillContainerCount, adParams.getSourceAppend(), accessPointName, adParams.getSplashOrientation(), loadTime, isMrisSensorEnable, sensorIsOpen);
    }

    public static void reportAdShow(ADItemData data, int isClickAd, int fillContainerCount, String sourceAppend, String accessPointName, int adParamsOrientation, long loadTime, String isMrisSensorEnable, int sensorIsOpen) {
        if (data == null) return;
        data.setAdExposureTime(System.currentTimeMillis());
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 22), StringDecoder2.decryptString(new byte[]{}, 171));
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 236), String.valueOf(accessPointName));
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 69), data.getAdId());
        reportMap.put(StringDecoder.decode(new byte[]{}, 112), data.getToken());
        reportMap.put(StringDecoder.decode(new byte[]{}, 78), String.valueOf(loadTime));
        reportMap.put(StringDecoder.decode(new byte[]{}, 220), sensorIsOpen + "");
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 112), isMrisSensorEnable);
        reportMap.put(StringDecoder.decode(new byte[]{}, 236), adParamsOrientation + "");

        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 105), String.valueOf(data.getADMarkInfo().getRenderType()));

        if (data.getVideo() != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 194), String.valueOf(1));
            reportMap.put(StringDecoder.decode(new byte[]{}, 179), data.getVideo().getVideoId());
        } else if (data.getAdMaterial() != null) {
            reportMap.put(StringDecoder2.decryptString(new byte[]{}, 213), data.getAdMaterial().getUuid());
        }

        if (data.getAdType() == 2) {
            reportMap.put(StringDecoder.decode(new byte[]{}, 129), String.valueOf(isClickAd));
            if (isClickAd == 2) {
                reportMap.put(StringDecoder.decode(new byte[]{}, 96), String.valueOf(fillContainerCount));
            }
            reportMap.put(StringDecoder.decode(new byte[]{}, 37), data.isNewActiveButton() ? String.valueOf(2) : String.valueOf(1));
        }

        if (data.isNewActiveButton()) {
            ActiveButton button = data.getActiveButton();
            if (button != null && button.isUsable()) {
                reportMap.put(StringDecoder.decode(new byte[]{}, 13), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
            }
        }

        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 174), String.valueOf(data.getDspId()));
        int type = getCompatibleType(data);
        reportMap.put(StringDecoder.decode(new byte[]{}, 193), String.valueOf(type));

        long currentTimeMillis = System.currentTimeMillis();
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 27), String.valueOf(currentTimeMillis - splitReqTime(data.getRequestID())));
        reportMap.put(StringDecoder2.decryptString(new byte[]{}, 194), String.valueOf(currentTimeMillis - data.getAdReadyTime()));

        ADECommerceMarkUtils.putReportECommercel(data, reportMap);

        String url = ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 135), reportMap);

        ReportData newReportData = new ReportData(url, StringDecoder2.decryptString(new byte[]{}, 177));
        newReportData.setPosID(data.getPositionId());
        newReportData.setReqID(data.getRequestID());
        newReportData.setSourceAppend(sourceAppend);

        reportEvent(newReportData);
    }
}
