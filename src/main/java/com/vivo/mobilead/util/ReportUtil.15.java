package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public class ReportUtil {

    public static void reportAdClosed(ADItemData adItemData, String positionId, String sourceAppend, int mute, int duration, int closeType, String way, int actReward, List<Long> keyTimes) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (keyTimes != null && keyTimes.size() > 0) {
            long duration_t = 0;
            for (long t : keyTimes) {
                duration_t += t;
            }
            params.put(StringDecoder.decode(new byte[]{}, 194), String.valueOf(duration_t));
            params.put(StringDecoder2.decode(new byte[]{}, 20), String.valueOf(keyTimes.size()));
        }
        params.put(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 199));
        if (adItemData.getAdType() == 9 && adItemData.getVideo() != null && !TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
            String url = adItemData.getVideo().getVideoUrl();
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url);
            if (sourceInfo != null) {
                boolean isProxy = FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(url)) ? true : false;
                params.put(StringDecoder2.decode(new byte[]{}, 214), String.valueOf(isProxy ? 1 : 0));
                params.put(StringDecoder.decode(new byte[]{}, 189), String.valueOf(sourceInfo.time));
                params.put(StringDecoder.decode(new byte[]{}, 140), String.valueOf(sourceInfo.length));
                params.put(StringDecoder2.decode(new byte[]{}, 17), String.valueOf(sourceInfo.mime));
            }
        }
        params.put(StringDecoder2.decode(new byte[]{}, 188), sourceAppend);
        params.put(StringDecoder.decode(new byte[]{}, 60), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 106), adItemData.getToken());
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 104), String.valueOf(renderType));
        params.put(StringDecoder2.decode(new byte[]{}, 222), String.valueOf(actReward));
        params.put(StringDecoder.decode(new byte[]{}, 138), String.valueOf(adItemData.getMaterialType()));
        params.put(StringDecoder.decode(new byte[]{}, 246), String.valueOf(adItemData.getRenderStyle()));
        if (adItemData.getVideo() != null) {
            if (TextUtils.isEmpty(way)) {
                if (mute == 1) {
                    params.put(StringDecoder.decode(new byte[]{}, 251), String.valueOf(duration));
                    params.put(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 199));
                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 76));
                }
            } else {
                if (StringDecoder2.decode(new byte[]{}, 47).equals(way)) {
                    params.put(StringDecoder2.decode(new byte[]{}, 113), String.valueOf(duration));
                    params.put(StringDecoder.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 212));
                } else {
                    params.put(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 119));
                }
            }
            params.put(StringDecoder2.decode(new byte[]{}, 144), String.valueOf(mute));
            params.put(StringDecoder.decode(new byte[]{}, 212), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 6), adItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 217), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder.decode(new byte[]{}, 189), String.valueOf(closeType));
        params.put(StringDecoder.decode(new byte[]{}, 253), String.valueOf(System.currentTimeMillis() - adItemData.getAdExposureTime()));
        params.put(StringDecoder.decode(new byte[]{}, 181), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), positionId, null, params);
    }

    public static void reportVideoPlay(ADItemData adItemData, int duration, int startType, int playTime, String vastTracking, String reqID) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 41));
        params.put(StringDecoder.decode(new byte[]{}, 93), reqID);
        params.put(StringDecoder2.decode(new byte[]{}, 131), adItemData.getAdId());
        params.put(StringDecoder2.decode(new byte[]{}, 40), adItemData.getToken());
        params.put(StringDecoder2.decode(new byte[]{}, 181), adItemData.getVideo().getVideoId());
        params.put(StringDecoder2.decode(new byte[]{}, 62), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder2.decode(new byte[]{}, 107), String.valueOf(duration));
        if (startType > 0) {
            params.put(StringDecoder2.decode(new byte[]{}, 4), String.valueOf(startType));
        }
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 61), String.valueOf(renderType));
        params.put(StringDecoder2.decode(new byte[]{}, 243), String.valueOf(playTime));
        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 23), params), StringDecoder2.decode(new byte[]{}, 63));
        data.setPosID(adItemData.getPositionId());
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(vastTracking);
        reportEvent(data);
    }

    public static void reportAdClick(ADItemData adItemData, Analysis analysis, boolean isLandingPageOpen) {
        reportAdClick(adItemData, analysis, isLandingPageOpen, false);
    }

    public static void reportAdClick(ADItemData adItemData, Analysis analysis, boolean isLandingPageOpen, boolean isDeeplinkSuccess) {
        reportAdClick(adItemData, analysis, null, isLandingPageOpen, isDeeplinkSuccess, "", -1);
    }

    public static void reportAdClick(ADItemData adItemData, Analysis analysis, ShakeData shakeData, boolean isLandingPageOpen) {
        reportAdClick(adItemData, analysis, null, isLandingPageOpen, false, "", -1);
    }


    public static void reportAdShow(String posId, String reqId, int playDuration, int picDuration, int adShowAreaRatio, int adDisplayRatio, long adShowStartTime) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 197));
        params.put(StringDecoder2.decode(new byte[]{}, 39), reqId);
        params.put(StringDecoder.decode(new byte[]{}, 197), String.valueOf(playDuration));
        params.put(StringDecoder.decode(new byte[]{}, 93), String.valueOf(picDuration));
        params.put(StringDecoder.decode(new byte[]{}, 127), String.valueOf(adShowAreaRatio));
        params.put(StringDecoder2.decode(new byte[]{}, 74), String.valueOf(adDisplayRatio));
        params.put(StringDecoder.decode(new byte[]{}, 67), posId);
        params.put(StringDecoder.decode(new byte[]{}, 166), String.valueOf(adShowStartTime));

        reportEvent(new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 95), params), StringDecoder2.decode(new byte[]{}, 246)));
    }


}
