package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

public class ReportUtil {

    /**
     * 上报--应用商店打开（包括跳转应用商店）事件
     */
    public static void reportOpenAppStore(final ADItemData adItemData, final int pageType,
            final int jumpType, final String pageId, final String sourceAppend) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 167));
        params.put(StringDecoder2.decode(new byte[]{}, 133), adItemData.getAdReportType());
        params.put(StringDecoder2.decode(new byte[]{}, 245), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 1), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 92), String.valueOf(pageType));
        params.put(StringDecoder.decode(new byte[]{}, 118), String.valueOf(adItemData.getADMarkInfo().getRenderType()));
        Video video = adItemData.getVideo();
        if (video != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 226), video.getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 52), adItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 124), String.valueOf(jumpType));
        params.put(StringDecoder2.decode(new byte[]{}, 29), pageId);
        String url = ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 70), params);
        ReportData data = new ReportData(url, StringDecoder.decode(new byte[]{}, 231));
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(sourceAppend);
        data.setPosID(adItemData.getPositionId());

        DBManager.getInstance().insertReportData(data);//上报数据本地DB存储
        ReportManager.getInstance().sendRequest(data);
    }

    //暂停下载
    public static void reportPauseDownload(ADItemData adItemData, String sourceAppend) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 81));
        params.put(StringDecoder.decode(new byte[]{}, 171), adItemData.getAdReportType());
        params.put(StringDecoder2.decode(new byte[]{}, 207), adItemData.getToken());
        params.put(StringDecoder2.decode(new byte[]{}, 199), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 128), String.valueOf(adItemData.getDspId()));
        Video video = adItemData.getVideo();
        if (video != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 173), video.getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 178), adItemData.getAdMaterial().getUuid());
        }

        // app 信息
        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo != null) {
            params.put(StringDecoder.decode(new byte[]{}, 224), String.valueOf(appAdInfo.getId()));
            params.put(StringDecoder.decode(new byte[]{}, 197), appAdInfo.getAppPackage());
        }

        params.put(StringDecoder2.decode(new byte[]{}, 185), sourceAppend);

        String url = ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 206), params);
        ReportData data = new ReportData(url, StringDecoder.decode(new byte[]{}, 228));
        data.setPosID(adItemData.getPositionId());
        data.setReqID(adItemData.getRequestID());

        reportEvent(data);
    }

    /**
     * ----播放行为数据上报
     */
    public static void reportPlayerBehavior(String playerHost, String adType, String adToken, String adUuid, int isOpt, String playerStatus, String spotAdParam, String reqId, List<Long> netSpeedPerSec) {
        Map<String, String> params = new HashMap<>();
        long totalNetSpeed = 0L;
        if (netSpeedPerSec != null && netSpeedPerSec.size() > 0) {
            for (Long netSpeed : netSpeedPerSec)
                totalNetSpeed += netSpeed;
            params.put(StringDecoder.decode(new byte[]{}, 126), String.valueOf(totalNetSpeed));
            params.put(StringDecoder.decode(new byte[]{}, 222), String.valueOf(netSpeedPerSec.size()));
        }
        if (!TextUtils.isEmpty(playerHost)) {
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(playerHost);
            if (sourceInfo != null) {
                int isProxyPlay = 0;
                if(FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(playerHost)))
                    isProxyPlay = 1;
                params.put(StringDecoder.decode(new byte[]{}, 34), String.valueOf(isProxyPlay));
                params.put(StringDecoder.decode(new byte[]{}, 5), String.valueOf(sourceInfo.time));
                params.put(StringDecoder2.decode(new byte[]{}, 150), String.valueOf(sourceInfo.length));
                params.put(StringDecoder.decode(new byte[]{}, 205), String.valueOf(sourceInfo.mime));
            }
        }
        params.put(StringDecoder2.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 97));
        params.put(StringDecoder2.decode(new byte[]{}, 101), playerHost);
        params.put(StringDecoder2.decode(new byte[]{}, 118), adType);
        params.put(StringDecoder2.decode(new byte[]{}, 186), adToken);
        params.put(StringDecoder.decode(new byte[]{}, 80), adUuid);
        params.put(StringDecoder2.decode(new byte[]{}, 57), "" + isOpt);
        params.put(StringDecoder.decode(new byte[]{}, 201), playerStatus);
        reportEvent(reqId, spotAdParam, null, null, params);
    }

    /**
     * 点赞
     */
    public static void reportPraise(final ADItemData adItemData, final String feedbackId, final String sourceAppend) {
        if (adItemData == null || TextUtils.isEmpty(feedbackId)) {
            return;
        }
        ThreadUtils.reportExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 118));
                params.put(StringDecoder.decode(new byte[]{}, 72), adItemData.getAdReportType());
                params.put(StringDecoder2.decode(new byte[]{}, 225), adItemData.getToken());
                params.put(StringDecoder2.decode(new byte[]{}, 152), adItemData.getAdId());
                params.put(StringDecoder.decode(new byte[]{}, 146), String.valueOf(adItemData.getDspId()));
                params.put(StringDecoder.decode(new byte[]{}, 91), feedbackId);
                int adStyle = (adItemData.getADMarkInfo() == null) ? -1 : adItemData.getADMarkInfo().getRenderType();
                params.put(StringDecoder2.decode(new byte[]{}, 15), String.valueOf(adStyle));
                Video video = adItemData.getVideo();
                if (video != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 250), adItemData.getVideo() != null ? adItemData.getVideo().getVideoId() : "");
                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 14), adItemData.getAdMaterial() != null ? adItemData.getAdMaterial().getUuid() : "");
                }

                ReportUtil.reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, params);
            }
        });
    }


    /**
     * 隐私链接弹窗点击
     */
    public static void reportPrivacyPolicyDialogClick(ADItemData adItemData, String sourceAppend){
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 80));
        params.put(StringDecoder2.decode(new byte[]{}, 121), adItemData.getAdReportType());
        params.put(StringDecoder.decode(new byte[]{}, 248), adItemData.getToken());
        params.put(StringDecoder2.decode(new byte[]{}, 155), adItemData.getAdId());
        params.put(StringDecoder2.decode(new byte[]{}, 37), String.valueOf(adItemData.getDspId()));
        Video video = adItemData.getVideo();
        if (video != null) {
            params.put(StringDecoder.decode(new byte[]{}, 150), video.getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 56), adItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 159), String.valueOf(adItemData.getADMarkInfo().getRenderType()));

        String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 199), params);
        ReportData data = new ReportData(url, StringDecoder.decode(new byte[]{}, 54));
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(sourceAppend);
        data.setPosID(adItemData.getPositionId());

        DBManager.getInstance().insertReportData(data);//上报数据本地DB存储
        ReportManager.getInstance().sendRequest(data);
    }


    /**
     * 隐私链接弹窗关闭弹窗
     */
    public static void reportPrivacyPolicyDialogClose(ADItemData adItemData, String sourceAppend){
        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 107));
        params.put(StringDecoder.decode(new byte[]{}, 248), adItemData.getAdReportType());
        params.put(StringDecoder2.decode(new byte[]{}, 100), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 172), adItemData.getAdId());
        params.put(StringDecoder2.decode(new byte[]{}, 77), String.valueOf(adItemData.getDspId()));

        Video video = adItemData.getVideo();
        if (video != null) {
            params.put(StringDecoder.decode(new byte[]{}, 201), video.getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 150), adItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 82), String.valueOf(adItemData.getADMarkInfo().getRenderType()));

        String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 79), params);
        ReportData data = new ReportData(url, StringDecoder.decode(new byte[]{}, 211));
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(sourceAppend);
        data.setPosID(adItemData.getPositionId());

        DBManager.getInstance().insertReportData(data);//上报数据本地DB存储
        ReportManager.getInstance().sendRequest(data);
    }

}
