package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class ReportUtil {

    public static void reportPrivacyPolicyDialogShow(ADItemData adItem, String sourceAppend) {
        if (adItem != null) {
            Map<String, String> map = new HashMap();
            map.put(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 90));
            map.put(StringDecoder2.decodeString(new byte[]{}, 154), adItem.getAdReportType());
            map.put(StringDecoder2.decodeString(new byte[]{}, 25), adItem.getToken());
            map.put(StringDecoder.decode(new byte[]{}, 103), adItem.getAdId());
            map.put(StringDecoder2.decodeString(new byte[]{}, 211), String.valueOf(adItem.getDspId()));
            if (adItem.getVideo() != null) {
                map.put(StringDecoder.decode(new byte[]{}, 24), adItem.getVideo().getVideoId());
            } else if (adItem.getAdMaterial() != null) {
                map.put(StringDecoder2.decodeString(new byte[]{}, 158), adItem.getAdMaterial().getUuid());
            }

            map.put(StringDecoder.decode(new byte[]{}, 3), String.valueOf(adItem.getADMarkInfo().getRenderType()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 87), map), StringDecoder2.decodeString(new byte[]{}, 162));
            reportData.setReqID(adItem.getRequestID());
            reportData.setSourceAppend(sourceAppend);
            reportData.setPosID(adItem.getPositionId());
            DBManager.getInstance().insertReportData(reportData);
            ReportManager.getInstance().sendRequest(reportData);
        }

    }

    public static void reportResumeDownload(ADItemData adItem, int alreadyDownload, String sourceAppend) {
        Map<String, String> map = new HashMap();
        map.put(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 81));
        map.put(StringDecoder2.decodeString(new byte[]{}, 184), adItem.getAdReportType());
        map.put(StringDecoder.decode(new byte[]{}, 214), adItem.getToken());
        map.put(StringDecoder2.decodeString(new byte[]{}, 56), adItem.getAdId());
        map.put(StringDecoder.decode(new byte[]{}, 174), String.valueOf(adItem.getDspId()));
        if (adItem.getVideo() != null) {
            map.put(StringDecoder.decode(new byte[]{}, 31), adItem.getVideo().getVideoId());
        } else if (adItem.getAdMaterial() != null) {
            map.put(StringDecoder.decode(new byte[]{}, 61), adItem.getAdMaterial().getUuid());
        }

        AppAdInfo appAdInfo = adItem.getNormalAppInfo();
        if (appAdInfo != null) {
            map.put(StringDecoder.decode(new byte[]{}, 112), String.valueOf(appAdInfo.getId()));
            map.put(StringDecoder.decode(new byte[]{}, 191), appAdInfo.getAppPackage());
        }

        map.put(StringDecoder2.decodeString(new byte[]{}, 245), String.valueOf(alreadyDownload));
        map.put(StringDecoder.decode(new byte[]{}, 157), sourceAppend);
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 101), map), StringDecoder.decode(new byte[]{}, 3));
        reportData.setPosID(adItem.getPositionId());
        reportData.setReqID(adItem.getRequestID());
        reportEvent(reportData);
    }

    public static void reportRewardBannerOrRetainPopupShow(int from, int clickRewardStyleType, ADItemData adItem, String sourcesAppend, String adPositionId, String templateId, int showNumber) {
        if (adItem != null) {
            Map<String, String> map = new HashMap();
            if (from == 0) {
                map.put(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decodeString(new byte[]{}, 240));
            } else if (from == 1) {
                map.put(StringDecoder2.decodeString(new byte[]{}, 73), StringDecoder2.decodeString(new byte[]{}, 135));
                map.put(StringDecoder.decode(new byte[]{}, 176), String.valueOf(clickRewardStyleType));
            }

            map.put(StringDecoder.decode(new byte[]{}, 99), adPositionId);
            map.put(StringDecoder.decode(new byte[]{}, 197), adItem.getToken());
            map.put(StringDecoder2.decodeString(new byte[]{}, 105), adItem.getAdId());
            map.put(StringDecoder2.decodeString(new byte[]{}, 223), "" + showNumber);
            if (adItem.getVideo() != null) {
                map.put(StringDecoder2.decodeString(new byte[]{}, 98), adItem.getVideo().getVideoId());
            } else if (adItem.getAdMaterial() != null) {
                map.put(StringDecoder2.decodeString(new byte[]{}, 71), adItem.getAdMaterial().getUuid());
            }

            map.put(StringDecoder.decode(new byte[]{}, 174), templateId);
            map.put(StringDecoder2.decodeString(new byte[]{}, 76), String.valueOf(adItem.getDspId()));
            if (adItem != null && adItem.getAdConfig() != null && adItem.getAdConfig().getClickRewardStyleList() != null) {
                List<RetentionPopWinStyleConfig> clickRewardStyles = adItem.getAdConfig().getClickRewardStyleList();
                if (clickRewardStyles != null && clickRewardStyles.size() > 0) {
                    RetentionPopWinStyleConfig config = clickRewardStyles.get(0);
                    if (config != null) {
                        int place = config.getTriggeringBehavior();
                        if (place > 0 && adItem != null && adItem.getAdConfig() != null && adItem.getAdConfig().getClickRewardStyleType() == 1) {
                            if (from == 0) {
                                map.put(StringDecoder.decode(new byte[]{}, 3), String.valueOf(place));
                            } else if (from == 1) {
                                map.put(StringDecoder2.decodeString(new byte[]{}, 44), String.valueOf(10));
                            }
                        }
                    }
                }
            }

            reportEvent(adItem.getRequestID(), adItem.getPositionId(), sourcesAppend, null, map);
        }

    }

    public static void reportRpkAdDeepLink(ADItemData item, int source, String adPositionId, int playTime, int process, String presetPackage) {
        if (item != null) {
            Map<String, String> map = new HashMap();
            map.put(StringDecoder2.decodeString(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 170));
            map.put(StringDecoder.decode(new byte[]{}, 177), presetPackage);
            map.put(StringDecoder.decode(new byte[]{}, 70), item.getAdId());
            map.put(StringDecoder2.decodeString(new byte[]{}, 200), item.getToken());
            // -1 when the ad carries no mark info
            int adRenderType = item.getADMarkInfo() == null ? -1 : item.getADMarkInfo().getRenderType();

            map.put(StringDecoder.decode(new byte[]{}, 38), String.valueOf(adRenderType));
            if (item.getVideo() != null) {
                map.put(StringDecoder.decode(new byte[]{}, 178), item.getVideo().getVideoId());
                map.put(StringDecoder2.decodeString(new byte[]{}, 225), String.valueOf(playTime));
                map.put(StringDecoder2.decodeString(new byte[]{}, 188), String.valueOf(process));
            } else if (item.getAdMaterial() != null) {
                map.put(StringDecoder.decode(new byte[]{}, 46), item.getAdMaterial().getUuid());
            }

            map.put(StringDecoder.decode(new byte[]{}, 252), String.valueOf(source));
            map.put(StringDecoder.decode(new byte[]{}, 242), String.valueOf(item.getDspId()));
            reportEvent(item.getRequestID(), item.getPositionId(), adPositionId, null, map);
        }

    }

    public static void reportSplashAdLink(String link, String title, int from, ADItemData item) {
        Map<String, String> map = new HashMap();
        map.put(StringDecoder2.decodeString(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 127));
        map.put(StringDecoder.decode(new byte[]{}, 173), link);
        map.put(StringDecoder.decode(new byte[]{}, 34), String.valueOf(from));
        map.put(StringDecoder.decode(new byte[]{}, 77), title);
        if (item != null) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 97), item.getToken());
            map.put(StringDecoder.decode(new byte[]{}, 159), item.getAdId());
            map.put(StringDecoder.decode(new byte[]{}, 14), String.valueOf(item.getDspId()));
            if (item.getVideo() != null) {
                map.put(StringDecoder.decode(new byte[]{}, 225), item.getVideo().getVideoId());
            } else {
                AdMaterial adMaterial = item.getAdMaterial();
                if (adMaterial != null) {
                    map.put(StringDecoder.decode(new byte[]{}, 245), adMaterial.getUuid());
                }
            }
        }

        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 0), map), StringDecoder.decode(new byte[]{}, 17));
        if (item != null) {
            reportData.setPosID(item.getPositionId());
            reportData.setReqID(item.getRequestID());
        }

        reportEvent(reportData);
    }

    public static void reportSplashOrientationError(String sourceAppend) {
        Map<String, String> map = new HashMap();
        map.put(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 207));
        map.put(StringDecoder2.decodeString(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 128));
        ReportData repordData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 30), map), StringDecoder2.decodeString(new byte[]{}, 66));
        repordData.setSourceAppend(sourceAppend);
        reportEvent(repordData);
    }

    public static void reportStartDownload(ADItemData item, int downloadStatus, int curProgress, String sourceAppend) {
        if (item != null) {
            Map<String, String> map = new HashMap();
            map.put(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decodeString(new byte[]{}, 253));
            map.put(StringDecoder.decode(new byte[]{}, 198), item.getAdReportType());
            map.put(StringDecoder.decode(new byte[]{}, 183), item.getToken());
            map.put(StringDecoder.decode(new byte[]{}, 130), item.getAdId());
            map.put(StringDecoder2.decodeString(new byte[]{}, 12), String.valueOf(item.getDspId()));
            AdMaterial adMaterial = item.getAdMaterial();
            Video video = item.getVideo();
            String materialId = "";
            if (video != null) {
                materialId = video.getVideoId();
            } else if (adMaterial != null) {
                materialId = adMaterial.getUuid();
            }

            map.put(StringDecoder2.decodeString(new byte[]{}, 27), materialId);
            AppAdInfo appAdInfo = item.getNormalAppInfo();
            if (appAdInfo != null) {
                if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                    map.put(StringDecoder.decode(new byte[]{}, 135), appAdInfo.getAppPackage());
                }

                map.put(StringDecoder2.decodeString(new byte[]{}, 206), String.valueOf(appAdInfo.getId()));
            }

            map.put(StringDecoder.decode(new byte[]{}, 114), String.valueOf(downloadStatus));
            map.put(StringDecoder.decode(new byte[]{}, 183), String.valueOf(curProgress));
            map.put(StringDecoder2.decodeString(new byte[]{}, 28), sourceAppend);
            reportEvent(item.getRequestID(), item.getPositionId(), null, null, map);
        }

    }

}
