package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.ReportData;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class ReportUtil {

    public static void reportStartInstall(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 81));
        params.put(StringDecoder.decode(new byte[]{}, 169), adItemData.getAdReportType());
        params.put(StringDecoder2.decode(new byte[]{}, 144), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 250), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(adItemData.getDspId()));

        String uuid = "";
        AdMaterial material = adItemData.getAdMaterial();
        Video video = adItemData.getVideo();
        if (video != null) {
            uuid = video.getVideoId();
        } else if (material != null) {
            uuid = material.getUuid();
        }

        params.put(StringDecoder2.decode(new byte[]{}, 75), uuid);

        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo != null) {
            if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                params.put(StringDecoder.decode(new byte[]{}, 26), appAdInfo.getAppPackage());
            }
            params.put(StringDecoder.decode(new byte[]{}, 145), String.valueOf(appAdInfo.getId()));
        }

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), null, null, params);
    }

    public static void reportStyleDownload(String adStyle, ADItemData itemData, int result, int costTime, String errorInfo) {
        if (itemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 255));
        params.put(StringDecoder2.decode(new byte[]{}, 40), adStyle);
        params.put(StringDecoder.decode(new byte[]{}, 34), itemData.getToken());
        params.put(StringDecoder2.decode(new byte[]{}, 246), itemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 140), result + "");
        if (result == 0) {
            params.put(StringDecoder.decode(new byte[]{}, 99), errorInfo);
            params.put(StringDecoder2.decode(new byte[]{}, 115), costTime + "");
        }
        StyleData style = itemData.getStyleData();
        if (style != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 157), style.getStyleId());
            params.put(StringDecoder.decode(new byte[]{}, 32), style.getTemplateId());
            params.put(StringDecoder2.decode(new byte[]{}, 146), style.getStyleDirection() + "");
        }
        String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 223), params);

        ReportData reportData = new ReportData(url, StringDecoder2.decode(new byte[]{}, 246));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());

        reportEvent(reportData);
    }

    public static void reportStyleLoad(String adStyle, ADItemData itemData, int result, int costTime, String errorInfo) {
        if (itemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 62));
        params.put(StringDecoder.decode(new byte[]{}, 178), adStyle);
        params.put(StringDecoder.decode(new byte[]{}, 236), itemData.getToken());
        params.put(StringDecoder2.decode(new byte[]{}, 142), itemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 94), result + "");
        if (result == 0) {
            params.put(StringDecoder.decode(new byte[]{}, 154), errorInfo);
            params.put(StringDecoder.decode(new byte[]{}, 134), costTime + "");
        }
        StyleData style = itemData.getStyleData();
        if (style != null) {
            params.put(StringDecoder.decode(new byte[]{}, 117), style.getStyleId());
            params.put(StringDecoder.decode(new byte[]{}, 177), style.getTemplateId());
            params.put(StringDecoder2.decode(new byte[]{}, 137), style.getStyleDirection() + "");
        }

        String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 149), params);

        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[]{}, 67));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());
        reportEvent(reportData);
    }

    public static void reportTTAdClick(String token, int type) {
        reportThirdSdkAdClick(token, type, 1);
    }

    public static void reportTTAdExposure(String token, int type) {
        reportThirdSdkAdExposure(token, type, 1);
    }

    public static void reportTTAdRequest(String token, int type) {
        reportThirdSdkAdRequest(token, type, 1);
    }

    public static void reportTTAdResponse(String token, int type) {
        reportThirdSdkAdResponse(token, type, 1);
    }

    public static void reportThirdAdClick(String token, String adId, String adReportType,
                                          String req_id, String posId, int type,
                                          boolean notHandleDownload, boolean isUseAdToken) {

        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 133));

        params.put(StringDecoder2.decode(new byte[]{}, 164), token);
        params.put(StringDecoder2.decode(new byte[]{}, 174), adReportType);
        params.put(StringDecoder.decode(new byte[]{}, 250), "" + type);
        if (isUseAdToken) {
            params.put(StringDecoder2.decode(new byte[]{}, 221), adId);
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 177), adId);
        }
        String downloadTypeKey = StringDecoder2.decode(new byte[]{}, 34);
        byte[] downloadTypeBytes = new byte[1];
        String downloadType;
        if (notHandleDownload) {
            downloadTypeBytes[0] = -70;
            downloadType = StringDecoder.decode(downloadTypeBytes, 136);
        } else {
            downloadTypeBytes[0] = -2;
            downloadType = StringDecoder.decode(downloadTypeBytes, 207);
        }
        params.put(downloadTypeKey, downloadType);
        params.put(StringDecoder.decode(new byte[]{}, 217), String.valueOf(System.currentTimeMillis() - splitReqTime(req_id)));

        reportEvent(req_id, posId, null, null, params);
    }

    public static void reportThirdAdRequest(final String posId, final String reqId, final String reportAdType, final int reqType, final int uiVersion, final int renderType, final int adSdk, final int materialType, final int orientation, final boolean isBidding) {
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 232));
                params.put(StringDecoder.decode(new byte[]{}, 235), reportAdType);
                params.put(StringDecoder.decode(new byte[]{}, 59), reqType + "");
                params.put(StringDecoder.decode(new byte[]{}, 215), renderType + "");
                params.put(StringDecoder2.decode(new byte[]{}, 55), uiVersion + "");
                if (isBidding) {
                    params.put(StringDecoder.decode(new byte[]{}, 134), adSdk + "");
                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 150), adSdk + "");
                }
                params.put(StringDecoder.decode(new byte[]{}, 118), PrivacyHelper.from().getDefaultConfig() + "");
                params.put(StringDecoder2.decode(new byte[]{}, 93), materialType + "");
                if (orientation != -1) {
                    params.put(StringDecoder2.decode(new byte[]{}, 230), orientation + "");
                }
                //单位毫秒
                params.put(StringDecoder2.decode(new byte[]{}, 207), System.currentTimeMillis() - ReportUtil.splitReqTime(reqId) + "");

                String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 202), params);

                ReportData reportData = new ReportData(url, StringDecoder2.decode(new byte[]{}, 122));
                reportData.setPosID(posId);
                reportData.setReqID(reqId);
                ReportUtil.reportEvent(reportData);
            }
        });
    }

    public static void reportThirdAdResponse(String posId, String reqId, String adType, String token, int reqNum, int showType, int realShowType, int adSourceType, String errorCode, int adNum, boolean isADN) {

        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 8));
        params.put(StringDecoder2.decode(new byte[]{}, 217), adType);
        params.put(StringDecoder.decode(new byte[]{}, 183), token);
        params.put(StringDecoder.decode(new byte[]{}, 52), reqNum + "");
        params.put(StringDecoder.decode(new byte[]{}, 55), showType + "");
        params.put(StringDecoder2.decode(new byte[]{}, 23), realShowType + "");
        params.put(StringDecoder2.decode(new byte[]{}, 159), adSourceType + "");
        params.put(StringDecoder.decode(new byte[]{}, 95), errorCode);
        if (isADN) {
            params.put(StringDecoder2.decode(new byte[]{}, 245), adNum + "");
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 109), adNum + "");
        }

        //ms为单位
        params.put(StringDecoder2.decode(new byte[]{}, 76), System.currentTimeMillis() - splitReqTime(reqId) + "");
        params.put(StringDecoder.decode(new byte[]{}, 116), getTimeoutByReportType(adType) + "");

        String url = ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 161), params);

        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[]{}, 178));
        reportData.setPosID(posId);
        reportData.setReqID(reqId);
        reportEvent(reportData);
    }

    public static void reportThirdAdShow(String token, String adId, String adReportType,
                                         String req_id, String posId, long showTime, int type,
                                         boolean isUseAdToken) {

        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 131));

        params.put(StringDecoder2.decode(new byte[]{}, 53), token);
        params.put(StringDecoder.decode(new byte[]{}, 43), adReportType);
        params.put(StringDecoder.decode(new byte[]{}, 153), showTime + "");
        params.put(StringDecoder2.decode(new byte[]{}, 24), type + "");
        if (isUseAdToken) {
            params.put(StringDecoder.decode(new byte[]{}, 106), adId);
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 184), adId);
        }
        params.put(StringDecoder.decode(new byte[]{}, 242), showTime + "");
        //ms为单位
        params.put(StringDecoder.decode(new byte[]{}, 96), System.currentTimeMillis() - splitReqTime(req_id) + "");

        reportEvent(req_id, posId, null, null, params);
    }

}
