package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class ReportUtil {

    public static void reportVideoBtnClick(ADItemData data, String extra, String eventI, String mode) {
        if (data == null) {
            return;
        }
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(StringDecoder2.decodeString(new byte[]{},239),StringDecoder.decode(new byte[]{},181));
        requestParams.put(StringDecoder2.decodeString(new byte[]{},5),extra);
        requestParams.put(StringDecoder2.decodeString(new byte[]{},247),eventI);
        if (data.getVideo() != null) {
            requestParams.put(StringDecoder.decode(new byte[]{},181), data.getVideo().getVideoId());
        }
        requestParams.put(StringDecoder.decode(new byte[]{},62), data.getToken());
        requestParams.put(StringDecoder.decode(new byte[]{},214), data.getAdId());
        requestParams.put(StringDecoder.decode(new byte[]{},212), data.getDspId() + "");
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        requestParams.put(StringDecoder2.decodeString(new byte[]{},202), String.valueOf(renderType));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{},42), requestParams),
                StringDecoder.decode(new byte[]{},4));
        reportData.setPosID(data.getPositionId());
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(mode);
        reportEvent(reportData);
    }

    public static void reportVideoFirstFrame(ADItemData data, String sourceAppend, String adReportType, String event, long seconds,
                                             String videoUrl) {
        if (data == null) {
            return;
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        if(!TextUtils.isEmpty(videoUrl)) {
            SourceInfo info = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (info != null) {
                int usePoolCacheVideo = FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl))? 1 : 0;
                requestParams.put(StringDecoder2.decodeString(new byte[]{},129), String.valueOf(usePoolCacheVideo));
                requestParams.put(StringDecoder2.decodeString(new byte[]{},248), String.valueOf(info.time));
                requestParams.put(StringDecoder.decode(new byte[]{},97), String.valueOf(info.length));
            }
        }

        requestParams.put(StringDecoder2.decodeString(new byte[]{},73), StringDecoder2.decodeString(new byte[]{},185));
        requestParams.put(StringDecoder.decode(new byte[]{},102), adReportType);
        requestParams.put(StringDecoder2.decodeString(new byte[]{},132), data.getAdId());
        requestParams.put(StringDecoder2.decodeString(new byte[]{},43), String.valueOf(seconds));
        requestParams.put(StringDecoder.decode(new byte[]{},205), data.getToken());
        requestParams.put(StringDecoder2.decodeString(new byte[]{},107), data.getVideo() != null ? data.getVideo().getVideoId() : "");
        requestParams.put(StringDecoder2.decodeString(new byte[]{},101), String.valueOf(data.getDspId()));
        requestParams.put(StringDecoder2.decodeString(new byte[]{},35), event);
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        requestParams.put(StringDecoder2.decodeString(new byte[]{},7), String.valueOf(renderType));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{},197),
                requestParams), StringDecoder2.decodeString(new byte[]{},73));
        reportData.setPosID(data.getPositionId());
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(sourceAppend);
        reportEvent(reportData);
    }

    public static void reportVideoPlay(ADItemData data, int url, int sourceAppend, int adReportType, String event, String key, List<Long> video) {
        if (data == null) {
            return;
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        if(video != null && video.size() > 0) {
            long sum = 0;
            for (Long aLong : video) {
                sum += aLong;
            }
            requestParams.put(StringDecoder2.decodeString(new byte[]{},150), String.valueOf(sum));
            requestParams.put(StringDecoder2.decodeString(new byte[]{},230), String.valueOf(video.size()));
        }
        if (data.getAdType() == 9
                && data.getVideo() != null && !TextUtils.isEmpty(data.getVideo().getVideoUrl())) {
            String videoUrl = data.getVideo().getVideoUrl();
            SourceInfo info = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (info != null) {
                int usePoolCacheVideo = FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl))? 1 : 0;
                requestParams.put(StringDecoder.decode(new byte[]{},134), String.valueOf(usePoolCacheVideo));
                requestParams.put(StringDecoder2.decodeString(new byte[]{},80), String.valueOf(info.time));
                requestParams.put(StringDecoder.decode(new byte[]{},49), String.valueOf(info.length));
                requestParams.put(StringDecoder2.decodeString(new byte[]{},203), String.valueOf(info.mime));
            }
        }

        requestParams.put(StringDecoder2.decodeString(new byte[]{},207), StringDecoder.decode(new byte[]{},155));
        requestParams.put(StringDecoder2.decodeString(new byte[]{},180), key);
        requestParams.put(StringDecoder.decode(new byte[]{},182), data.getAdId());
        requestParams.put(StringDecoder2.decodeString(new byte[]{},255), data.getToken());
        requestParams.put(StringDecoder.decode(new byte[]{},206), data.getVideo().getVideoId());
        requestParams.put(StringDecoder.decode(new byte[]{},172), String.valueOf(data.getDspId()));
        requestParams.put(StringDecoder2.decodeString(new byte[]{},205), String.valueOf(url));
        if (sourceAppend > 0) {
            requestParams.put(StringDecoder.decode(new byte[]{},97), String.valueOf(sourceAppend));
        }
        int renderType = data.getADMarkInfo() == null ? -1 : data.getADMarkInfo().getRenderType();
        requestParams.put(StringDecoder2.decodeString(new byte[]{},194), String.valueOf(renderType));
        requestParams.put(StringDecoder.decode(new byte[]{},40), String.valueOf(adReportType));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decodeString(new byte[]{}, 110),
                requestParams), StringDecoder2.decodeString(new byte[]{},195));
        reportData.setPosID(data.getPositionId());
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(event);
        reportEvent(reportData);
    }

    public static void reportVideoPreload(ADItemData data, String url, String sourceAppend, String adReportType, String event, long key, long video,
                                          long size) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put(StringDecoder.decode(new byte[]{},80), StringDecoder.decode(new byte[]{},66));
        requestParams.put(StringDecoder2.decodeString(new byte[]{},47), String.valueOf(data.getDspId()));
        requestParams.put(StringDecoder2.decodeString(new byte[]{},51), sourceAppend);
        requestParams.put(StringDecoder2.decodeString(new byte[]{},76), url);
        requestParams.put(StringDecoder2.decodeString(new byte[]{}, 66), data.getAdId());
        requestParams.put(StringDecoder.decode(new byte[]{},24), String.valueOf(key));
        requestParams.put(StringDecoder2.decodeString(new byte[]{},22), String.valueOf(video));
        requestParams.put(StringDecoder2.decodeString(new byte[]{},104), String.valueOf(size));
        if (data.getVideo() != null) {
            requestParams.put(StringDecoder.decode(new byte[]{},218), data.getVideo().getVideoId());
        }
        reportEvent(event, adReportType, null, null, requestParams);
    }


    public static void reportVideoRemove(ADItemData data, String adReportType) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{},128), StringDecoder.decode(new byte[]{},106));
        if(data != null && data.getAdConfig() != null) {
            int clickRewardStyleType = data.getAdConfig().getClickRewardStyleType();
            if (clickRewardStyleType == 1) {
                List<RetentionPopWinStyleConfig> clickRewardStyleList = data.getAdConfig().getClickRewardStyleList();
                if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                    params.put(StringDecoder2.decodeString(new byte[]{},55), String.valueOf(clickRewardStyleList.get(0).getTriggeringBehavior()));
                }
            }
        }
        reportEvent(data.getRequestID(), data.getPositionId(), adReportType, null, params);
    }

    public static void reportVideoStartPlay(ADItemData data, String extra, String eventI, String mode) {
        reportVideoStartPlay(data,extra,eventI,mode,null);
    }

    public static void reportWebJump(ADItemData data, String behaviorPoint, String behaviorTime, String behaviorStatus) {
        if (data == null) {
            return;
        }
        Map<String, String> requestParams = new HashMap<String, String>();;
        requestParams.put(StringDecoder.decode(new byte[]{},217), StringDecoder.decode(new byte[]{},11));
        requestParams.put(StringDecoder.decode(new byte[]{},183),data.getAdReportType());
        requestParams.put(StringDecoder2.decodeString(new byte[]{},73), data.getToken());
        requestParams.put(StringDecoder2.decodeString(new byte[]{},189), data.getAdId());
        requestParams.put(StringDecoder.decode(new byte[]{},125), String.valueOf(data.getDspId()));
        String mediaId = "";
        AdMaterial adMaterial = data.getAdMaterial();
        Video video = data.getVideo();
        if(video != null) {
            mediaId = video.getVideoId();
        }else if(adMaterial != null) {
            mediaId = adMaterial.getUuid();
        }
        requestParams.put(StringDecoder.decode(new byte[]{},235), mediaId);
        requestParams.put(StringDecoder.decode(new byte[]{},76), String.valueOf(ParserField.MediaSource.VIVO));
        requestParams.put(StringDecoder2.decodeString(new byte[]{},214), behaviorPoint);
        requestParams.put(StringDecoder.decode(new byte[]{},23), behaviorTime);
        requestParams.put(StringDecoder.decode(new byte[]{},238), behaviorStatus);
        reportEvent(data.getRequestID(), data.getPositionId(), null, null, requestParams);
    }
}
