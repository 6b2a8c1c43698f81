package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class ReportUtil {

    public static void reportAdShowFailed(final ADItemData data, final int reasonInt, final String deliveryID,
                                          final String reason, List<Long> showTimes) {
        if (data == null) return;
        Map<String, String> param = new HashMap<>();
        long showTime = 0;
        if (showTimes != null && showTimes.size() > 0) {
            for (Long aLong : showTimes) {
                showTime += aLong;
            }
            param.put(StringDecoder2.decodeString(new byte[]{}, 162), String.valueOf(showTime));
            param.put(StringDecoder.decode(new byte[]{}, 189), String.valueOf(showTimes.size()));
        }
        if (data.getAdType() == 9 && data.getVideo() != null
                && !TextUtils.isEmpty(data.getVideo().getVideoUrl())) {
            String videoUrl = data.getVideo().getVideoUrl();
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (sourceInfo != null) {
                int isCacheable = 0;
                if (FPSetting.getInstance().getVideoOptFlag()) {
                    String proxyUrl = VideoProxyManager.from().getProxyUrl(videoUrl);
                    isCacheable = TextUtils.isEmpty(proxyUrl) ? 0 : 1;
                }
                param.put(StringDecoder2.decodeString(new byte[]{}, 38), String.valueOf(isCacheable));
                param.put(StringDecoder2.decodeString(new byte[]{}, 58), String.valueOf(sourceInfo.time));
                param.put(StringDecoder.decode(new byte[]{}, 188), String.valueOf(sourceInfo.length));
                param.put(StringDecoder.decode(new byte[]{}, 204), String.valueOf(sourceInfo.mime));
            }
        }

        param.put(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 180));
        param.put(StringDecoder2.decodeString(new byte[]{}, 178), data.getToken());
        param.put(StringDecoder2.decodeString(new byte[]{}, 146), reason);
        param.put(StringDecoder.decode(new byte[]{}, 54), data.getAdId());

        if (data.getVideo() != null) {
            param.put(StringDecoder.decode(new byte[]{}, 219), data.getVideo().getVideoId());
        } else if (data.getAdMaterial() != null) {
            param.put(StringDecoder2.decodeString(new byte[]{}, 60), data.getAdMaterial().getUuid());
        }

        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        param.put(StringDecoder2.decodeString(new byte[]{}, 166), String.valueOf(renderType));
        param.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(data.getDspId()));
        param.put(StringDecoder2.decodeString(new byte[]{}, 139), String.valueOf(reasonInt));
        reportEvent(data.getRequestID(), data.getPositionId(), deliveryID, null, param);
    }

    /**
     * 上报三方事件 无额外参数
     */
    public static void reportAdThirdPartyEvent(final ADItemData data, final Constants.AdEventType type,
                                               final int x1, final int y1, final int x2, final int y2,
                                               final int width, final int height, final int at, final int ts,
                                               final String token, final Constants.TriggerAction triggerAction) {
        reportAdThirdPartyEvent(data, type, x1, y1, x2, y2, null, width, height, at, ts, token, triggerAction);
    }

    /**
     * 上报请求详细列表的ParamMaps
     */
    public static void reportMoreRequest(String adType, String value1, String reqTime, String positionId,
                                         int pageSize, boolean isNormal) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 174));
        params.put(StringDecoder.decode(new byte[]{}, 243), adType);
        if (StringDecoder.decode(new byte[]{}, 215).equals(adType)) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 19), String.valueOf(Utils.getRequestOrientation()));
        }

        if (isNormal) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 165), value1);
        } else {
            params.put(StringDecoder2.decodeString(new byte[]{}, 149), value1);
        }
        params.put(StringDecoder2.decodeString(new byte[]{}, 171), String.valueOf(System.currentTimeMillis() - splitReqTime(reqTime)));
        params.put(StringDecoder.decode(new byte[]{}, 170), VivoAdHelper.from().getConfigStatus() + "");
        params.put(StringDecoder.decode(new byte[]{}, 98), String.valueOf(pageSize));
        reportEvent(reqTime, positionId, null, null, params);
    }

    /**
     * 上报返回详细列表
     */
    public static void reportMoreResponse(String adType, String type2, String moreType, int status, String value2,
                                          String value3, String positionId, String reqTime, String value4, int reasonCode,
                                          int timeOut, boolean isNormal) {
        Map<String, String> response = new HashMap<>();
        response.put(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 245));
        response.put(StringDecoder2.decodeString(new byte[]{}, 67), adType);
        if (isNormal) {
            response.put(StringDecoder.decode(new byte[]{}, 205), String.valueOf(status));
        } else {
            response.put(StringDecoder2.decodeString(new byte[]{}, 89), String.valueOf(status));
            response.put(StringDecoder.decode(new byte[]{}, 123), moreType);
        }
        response.put(StringDecoder.decode(new byte[]{}, 225), type2);
        response.put(StringDecoder.decode(new byte[]{}, 1), value3);
        response.put(StringDecoder.decode(new byte[]{}, 114), value2);
        response.put(StringDecoder2.decodeString(new byte[]{}, 46), value4);
        if (-999 != reasonCode) {
            response.put(StringDecoder.decode(new byte[]{}, 228), String.valueOf(reasonCode));
        }
        response.put(StringDecoder.decode(new byte[]{}, 164), String.valueOf(System.currentTimeMillis() - splitReqTime(reqTime)));
        response.put(StringDecoder2.decodeString(new byte[]{}, 7), String.valueOf(getTimeoutByReportType(adType)));
        response.put(StringDecoder.decode(new byte[]{}, 251), String.valueOf(timeOut));
        reportEvent(reqTime, positionId, null, null, response);
    }

    /**
     * 上报三方请求
     */
    public static void reportThirdAdRequest(final String posId, final String reqId, final String reportAdType,
                                            final int reqType, final int uiVersion, final int renderType,
                                            final int adSdk, final int materialType, final boolean isBidding) {
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 123));
                map.put(StringDecoder.decode(new byte[]{}, 105), reportAdType);
                map.put(StringDecoder2.decodeString(new byte[]{}, 222), String.valueOf(reqType));
                map.put(StringDecoder2.decodeString(new byte[]{}, 198), String.valueOf(renderType));
                map.put(StringDecoder.decode(new byte[]{}, 36), String.valueOf(uiVersion));
                if (isBidding) {
                    map.put(StringDecoder2.decodeString(new byte[]{}, 178), String.valueOf(adSdk));
                } else {
                    map.put(StringDecoder2.decodeString(new byte[]{}, 125), String.valueOf(adSdk));
                }
                map.put(StringDecoder.decode(new byte[]{}, 51), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                map.put(StringDecoder.decode(new byte[]{}, 100), String.valueOf(materialType));
                map.put(StringDecoder.decode(new byte[]{}, 157), String.valueOf(System.currentTimeMillis() - splitReqTime(reqId)));

                ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 244), map),
                        StringDecoder.decode(new byte[]{}, 169));
                reportData.setPosID(posId);
                reportData.setReqID(reqId);
                reportEvent(reportData);
            }
        });
    }

    /**
     * 上报三方视频开始播
     *
     * @param videoId 视频唯一识别id
     */
    public static void reportThirdVideoStart(String videoId, String break_id, String content_id, String reqTime,
                                             String posId, int reportCode, boolean isAuto) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 200));
        map.put(StringDecoder2.decodeString(new byte[]{}, 219), videoId);
        map.put(StringDecoder.decode(new byte[]{}, 252), content_id);
        if (isAuto) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 125), break_id);
        } else {
            map.put(StringDecoder2.decodeString(new byte[]{}, 70), break_id);
        }
        if (reportCode != -1) {
            map.put(StringDecoder2.decodeString(new byte[]{}, 4), String.valueOf(reportCode));
        }
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 58), map),
                StringDecoder.decode(new byte[]{}, 201));
        reportData.setReqID(reqTime);
        reportData.setPosID(posId);
        reportEvent(reportData);
    }

    /**
     * 上报点击的方式
     */
    public static void reportVideoAdClick(final ADItemData adItemData, final int clickType, final Analysis analysis,
                                          String token, final boolean isFillClick, String videoStyle, int at) {
        reportVideoAdClick(adItemData, clickType, analysis, token, isFillClick, videoStyle, at, null);
    }

    /**
     * 上报视频开始播
     *
     * @param adItemData 广告数据
     * @param url        用于查询缓存信息的视频地址
     */
    public static void reportVideoStartPlay(final ADItemData adItemData,
                                            final String token, final String playingMillis, final String videoUrl,
                                            final String url) {
        if (adItemData == null) return;
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url);
            if (sourceInfo != null) {
                int isCacheable = 0;
                if (FPSetting.getInstance().getVideoOptFlag()) {
                    String proxyUrl = VideoProxyManager.from().getProxyUrl(url);
                    isCacheable = TextUtils.isEmpty(proxyUrl) ? 0 : 1;
                }
                params.put(StringDecoder.decode(new byte[]{}, 172), String.valueOf(isCacheable));
                params.put(StringDecoder2.decodeString(new byte[]{}, 234), String.valueOf(sourceInfo.time));
                params.put(StringDecoder2.decodeString(new byte[]{}, 109), String.valueOf(sourceInfo.length));
            }
        }

        params.put(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 188));
        params.put(StringDecoder2.decodeString(new byte[]{}, 223), playingMillis);
        params.put(StringDecoder.decode(new byte[]{}, 204), adItemData.getAdId());
        params.put(StringDecoder2.decodeString(new byte[]{}, 54), adItemData.getToken());
        params.put(StringDecoder2.decodeString(new byte[]{}, 5), adItemData.getVideo() != null ? adItemData.getVideo().getVideoId() : "");
        params.put(StringDecoder.decode(new byte[]{}, 222), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder2.decodeString(new byte[]{}, 156), videoUrl);
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decodeString(new byte[]{}, 139), String.valueOf(renderType));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 23), params),
                StringDecoder2.decodeString(new byte[]{}, 193));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(token);
        reportEvent(reportData);
    }

    /**
     * 上报三方事件，包含shakedata
     */
    public static void reportAdThirdPartyEvent(final ADItemData data, final Constants.AdEventType type,
                                               int x1, int y1, int x2, int y2, ShakeData shakeData, int width,
                                               final int height, final int at, final int ts, final String token,
                                               final Constants.TriggerAction triggerAction) {
        reportAdThirdPartyEvent(data, type, x1, y1, x2, y2, shakeData,
                width, height, at, ts, token, 0, "", "", "", "", triggerAction);
    }

}
