/*
 * Acts as the VIVO bidding candidate: handleBidResponse hands the item to doVivoAdLoad, and
 * results reach either filterTask or the app listener. Once it wins, notifyAdReady can preload the
 * video through VideoProxyManager when the setting flag is on, no dynamic info exists and the
 * network type is 100. CustomCacheLister tracks caching: it calls dealCache once at full cache and
 * reports preload timing once. destroy shuts down the proxy for the stored video URL.
 */
package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * 聚合激励视频原始物料处理
 */
public class VivoThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;
    private String mVideoUrl;
    private long mStartTime; // 视频开始缓存时间
    /**
     * Set by the cache listener so dealCache runs at most once per wrap.
     */
    private boolean isCacheNotify;

    public VivoThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData data, long timeout) {
        doVivoAdLoad(data, timeout);
    }

    @Override
    public void notifySuccess() {
        // With no item loaded, no success is sent to the filter.
        if (adItemData == null) return;
        notifyExtend(new ResponseBean().setMediaSource(MediaSource.VIVO).setSuccess(true)
                .setId(adItemData.getAdId()).setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority()).setReqId(adItemData.getRequestID()));
    }

    @Override
    public void notifyAdReady() {
        super.notifyAdReady();
        if (FPSetting.getInstance().getVideoOptFlag()) {
            preLoadVideo();
        }
    }

    @Override
    public void notifyFailed(@NonNull AdError error) {
        // The listener is only set after this wrap wins, so a failure while bidding goes to the
        // filter as a failed ResponseBean instead.
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        } else {
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.VIVO).setSuccess(false)
                    .setId(error.getADID()).setToken(error.getToken()).setShowPriority(error.getShowPriority())
                    .setCode(error.getErrorCode()).setError(error.getErrorMsg()));
        }
    }

    /**
     * Holds the wrap weakly, so a lingering proxy callback does not keep a destroyed wrap alive;
     * each callback does nothing once the wrap is gone.
     */
    public static class CustomCacheLister implements CacheListener {

        private WeakReference<VivoThirdRewardVideoAdWrap> wrapRef = null;
        private boolean isReportVideoPreload;

        public CustomCacheLister(VivoThirdRewardVideoAdWrap adWrap) {
            wrapRef = new WeakReference<>(adWrap);
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            VADLog.d(StringDecoder2.decode(new byte[]{}, 42), String.format(StringDecoder.decode(new byte[]{}, 76), percentsAvailable, cacheFile, url));
            final VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
            // Acts only at 100 percent, with a media listener present and no earlier notice; the
            // flag is set before posting, so a repeated 100 percent callback cannot queue a second
            // dealCache.
            if (wrap != null && percentsAvailable == 100 && wrap.mediaListener != null && !wrap.isCacheNotify) {
                wrap.isCacheNotify = true;
                WorkerThread.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (wrap != null) {
                            wrap.dealCache();
                        }
                    }
                });
            }
        }


        @Override
        public void onSourceInfo(SourceInfo sourceInfo) {
            // Reports once per listener, on the first non-null source info; elapsed time is
            // measured from mStartTime set in preLoadVideo.
            if (sourceInfo != null && !isReportVideoPreload) {
                isReportVideoPreload = true;
                VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
                if (wrap != null) {
                    ReportUtil.reportVideoPreload(wrap.adItemData, wrap.getReportAdType(),
                            wrap.adItemData.getToken(), wrap.adItemData.getPositionId(),
                            wrap.adItemData.getRequestID(), System.currentTimeMillis() - wrap.mStartTime,
                            sourceInfo.time, sourceInfo.length);
                }
            }
        }
    }

    /**
     * Resets mVideoUrl on each call, so destroy shuts down the URL of the latest attempt, or null
     * when the item has no video.
     */
    public void preLoadVideo() {
        // 预加载视频
        Video video = adItemData.getVideo();
        mVideoUrl = null;
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
        }
        // Items with dynamic info skip preloading.
        if (getDynamicInfo() != null) {
            VADLog.d(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 87));
            return;
        }

        int type = NetUtils.getNetType(context);
        // Any network type other than 100 skips preloading after a log line.
        if (type != 100) {
            VADLog.d(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 161));
            return;
        }
        mStartTime = System.currentTimeMillis();
        VideoProxyManager.from().loadVideo(mVideoUrl, new CustomCacheLister(this));
    }

    @Override
    public void destroy() {
        super.destroy();
        VideoProxyManager.from().shutdown(mVideoUrl);
    }
}
