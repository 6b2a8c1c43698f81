package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.Video;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class ReportUtil {

    /**
     * 上报跳过广告行为
     */
    public static void reportAdSkip(ADItemData addata, long startexpoTime, int event, String clickAreas, String sourceAppend) {
        if(addata == null) return;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 110));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 103), String.valueOf(clickAreas));
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 214), addata.getAdId());
        if (addata.getAdMaterial() != null) {
            paramsMap.put(StringDecoder2.decode(new byte[]{}, 135), addata.getAdMaterial().getUuid());
        }
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 184), addata.getLoadTimestamp()+"");
        paramsMap.put(StringDecoder.decode(new byte[]{}, 31), startexpoTime+"");
        paramsMap.put(StringDecoder.decode(new byte[]{}, 17), addata.getDspId()+"");
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 219), addata.getToken());
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 72), event+"");
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 82), (System.currentTimeMillis() - addata.getAdExposureTime())+"");
        paramsMap.put(StringDecoder.decode(new byte[]{}, 203), System.currentTimeMillis() - splitReqTime(addata.getRequestID())+"");

        String skipReportUrl = ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 9), paramsMap);
        ReportData report = new ReportData(skipReportUrl, StringDecoder.decode(new byte[]{}, 130));
        report.setReqID(addata.getRequestID());
        report.setSourceAppend(sourceAppend);
        reportEvent(report);
    }

    public static void reportAdThirdPartyEvent(ADItemData adItem, Constants.AdEventType eventType, String showId) {
        ThirdReportUtil.reportAdThirdPartyEvent(adItem, eventType, -999, -999, -999, -999, -999, -999, -999, -999,  showId, null);
    }

    public static void reportAppHome(ADItemData adData, String clickArea, String gotoType, String deeplinkUrl, String source) {
        if (adData == null) return;
        Deeplink deeplink = adData.getNormalDeeplink();
        int deeplinkStatus = 0;
        if (deeplink != null && 1 == deeplink.getStatus()) {
            deeplinkStatus = 1;
        }

        AdMaterial material = adData.getAdMaterial();
        Video video = adData.getVideo();
        String videoId = "";
        if (material != null) {
            videoId = material.getUuid();
        }
        if(video != null) {
            videoId = video.getVideoId();
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 254));

        reportParams.put(StringDecoder.decode(new byte[]{}, 64), adData.getAdReportType());
        reportParams.put(StringDecoder2.decode(new byte[]{}, 212), gotoType);
        reportParams.put(StringDecoder.decode(new byte[]{}, 58), adData.getToken());
        reportParams.put(StringDecoder2.decode(new byte[]{}, 235), adData.getAdId());
        reportParams.put(StringDecoder2.decode(new byte[]{}, 220), videoId);
        reportParams.put(StringDecoder2.decode(new byte[]{}, 156), adData.getAdStyle()+"");

        reportParams.put(StringDecoder.decode(new byte[]{}, 78), deeplinkStatus+"");
        reportParams.put(StringDecoder.decode(new byte[]{}, 39), deeplinkUrl);
        reportParams.put(StringDecoder2.decode(new byte[]{}, 14), source);

        reportEvent(adData.getRequestID(), adData.getPositionId(), clickArea, null, reportParams);
    }

    public static void reportApplist() {
        if (SystemUtils.isVivoPhone()) return;

        if (PkgUtil.isTimeout() && PkgUtil.isCanUseAppList()) {
            PkgUtil.saveAppListTime(System.currentTimeMillis());
            WorkerThread.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (VivoAdHelper.from().getContext() == null) return;
                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 122));
                    reportParams.put(StringDecoder.decode(new byte[]{}, 21), PkgUtil.getPkgs(VivoAdHelper.from().getContext()));
                    reportEvent(null, null, null ,null, reportParams);
                }
            });
        }
    }

    public static void reportBidResult(ADItemData adData, int bidType, int bidPrice, int failCode, String errMsg) {
        if(adData == null || TextUtils.isEmpty(adData.getNoticeUrl())) return;

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 185));

        reportParams.put(StringDecoder.decode(new byte[]{}, 23), adData.getAdReportType());

        reportParams.put(StringDecoder2.decode(new byte[]{}, 210), adData.getToken());
        reportParams.put(StringDecoder.decode(new byte[]{}, 17), adData.getAdId());

        reportParams.put(StringDecoder2.decode(new byte[]{}, 140), String.valueOf(adData.getDspId()));
        if (!TextUtils.isEmpty(adData.getDealId())) {
            reportParams.put(StringDecoder2.decode(new byte[]{}, 144), String.valueOf(adData.getDealId()));
        }

        int rendertype = adData.getADMarkInfo() == null ? -1 : adData.getADMarkInfo().getRenderType();
        reportParams.put(StringDecoder.decode(new byte[]{}, 130), String.valueOf(rendertype));

        if (adData.getVideo() != null) {
            reportParams.put(StringDecoder2.decode(new byte[]{}, 152), adData.getVideo().getVideoId());
        } else if (adData.getAdMaterial() != null) {
            reportParams.put(StringDecoder2.decode(new byte[]{}, 126), adData.getAdMaterial().getUuid());
        }

        if (bidType == 1) {
            reportParams.put(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 45));

            if (adData.getBidMode() == 2) {
                reportParams.put(StringDecoder.decode(new byte[]{}, 58), String.valueOf(bidPrice));
            } else {
                reportParams.put(StringDecoder.decode(new byte[]{}, 125), String.valueOf(adData.getPrice()));
            }

            if (adData.getBidMode() == 2 && (bidPrice <=0 || bidPrice > adData.getPrice())) {
                reportParams.put(StringDecoder.decode(new byte[]{}, 168), String.valueOf(10001));
            }
        } else {
            reportParams.put(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 226));
            reportParams.put(StringDecoder2.decode(new byte[]{}, 161), String.valueOf(failCode < 1
                    || failCode > 3 ? 10001 : failCode));
            reportParams.put(StringDecoder.decode(new byte[]{}, 113), String.valueOf(bidPrice));
        }

        reportParams.put(StringDecoder.decode(new byte[]{}, 54), String.valueOf(adData.getPrice()));
        reportEvent(adData.getRequestID(), adData.getPositionId(), errMsg, null, reportParams);
    }

    public static void reportBidResultForServer(ADItemData adData, int bidType, int bidPrice,
            int failCode, String errMsg) {
        if(adData == null || TextUtils.isEmpty(adData.getNoticeUrl())) return;

        String notifyUrl = adData.getNoticeUrl();

        if (bidType == 1) {
            if (adData.getBidMode() == 2 && (bidPrice <=0 || bidPrice > adData.getPrice())) {
                if (notifyUrl.contains(StringDecoder2.decode(new byte[]{}, 111))) {
                    notifyUrl = notifyUrl.replace(StringDecoder.decode(new byte[]{}, 199), HttpUtils.paramsEncode(String.valueOf
                            (10001)));
                }
            }
        } else {
            if (notifyUrl.contains(StringDecoder.decode(new byte[]{}, 146))) {
                int reason = failCode < 1
                        || failCode > 3 ? 10001 : failCode;
                notifyUrl = notifyUrl.replace(StringDecoder2.decode(new byte[]{}, 80), HttpUtils.paramsEncode(String.valueOf(reason)));
            }
        }

        if (notifyUrl.contains(StringDecoder.decode(new byte[]{}, 43))) {
            notifyUrl = notifyUrl.replace(StringDecoder.decode(new byte[]{}, 153), HttpUtils.paramsEncode(String.valueOf(bidPrice)));
        }

        ReportData report = new ReportData(notifyUrl, StringDecoder2.decode(new byte[]{}, 205));
        report.setLevel(1);
        report.setIsThirdReport(1);
        report.setSourceAppend(errMsg);
        report.setReportType(Constants.AdEventType.SHOW);
        reportEvent(report);
    }

    public static void reportCompleteDownload(ADItemData adData, int status, int progress, String packageName) {
        if (adData == null) return;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 245));

        paramsMap.put(StringDecoder2.decode(new byte[]{}, 119), adData.getAdReportType());

        paramsMap.put(StringDecoder.decode(new byte[]{}, 7), adData.getToken());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 140), adData.getAdId());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 156), String.valueOf(adData.getDspId()));

        AdMaterial adMaterial = adData.getAdMaterial();
        Video video = adData.getVideo();
        String videoId = "";
        if (video != null) {
            videoId = video.getVideoId();
        } else {
            if (adMaterial != null) {
                videoId = adMaterial.getUuid();
            }
        }
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 20), videoId);

        AppAdInfo normalAppAdInfo = adData.getNormalAppInfo();
        if (normalAppAdInfo != null) {
            if(!TextUtils.isEmpty(normalAppAdInfo.getAppPackage())) {
                paramsMap.put(StringDecoder.decode(new byte[]{}, 20), normalAppAdInfo.getAppPackage());
            }
            paramsMap.put(StringDecoder2.decode(new byte[]{}, 242), String.valueOf(normalAppAdInfo.getId()));
        }

        paramsMap.put(StringDecoder2.decode(new byte[]{}, 134), String.valueOf(status));
        if (status == 0){
            paramsMap.put(StringDecoder2.decode(new byte[]{}, 241), String.valueOf(progress));
        }
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 180), packageName);
        reportEvent(adData.getRequestID(), adData.getPositionId(), null, null, paramsMap);
    }

    public static void reportCompleteInstall(ADItemData adData, int status) {
        if (adData == null)  return;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 181));

        paramsMap.put(StringDecoder2.decode(new byte[]{}, 45), adData.getAdReportType());

        paramsMap.put(StringDecoder2.decode(new byte[]{}, 25), adData.getToken());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 138), adData.getAdId());
        paramsMap.put(StringDecoder.decode(new byte[]{}, 113), String.valueOf(adData.getDspId()));

        AdMaterial adMaterial = adData.getAdMaterial();
        Video video = adData.getVideo();
        String videoId = "";
        if (video != null) {
            videoId = video.getVideoId();
        } else {
            if (adMaterial != null) {
                videoId = adMaterial.getUuid();
            }
        }
        paramsMap.put(StringDecoder.decode(new byte[]{}, 25), videoId);

        AppAdInfo normalAppAdInfo = adData.getNormalAppInfo();
        if (normalAppAdInfo != null) {
            if(!TextUtils.isEmpty(normalAppAdInfo.getAppPackage())) {
                paramsMap.put(StringDecoder.decode(new byte[]{}, 247), normalAppAdInfo.getAppPackage());
            }
            paramsMap.put(StringDecoder.decode(new byte[]{}, 93), String.valueOf(normalAppAdInfo.getId()));
        }

        paramsMap.put(StringDecoder2.decode(new byte[]{}, 81), String.valueOf(status));
        reportEvent(adData.getRequestID(), adData.getPositionId(), null, null, paramsMap);
    }


}
