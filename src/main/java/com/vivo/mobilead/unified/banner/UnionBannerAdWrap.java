/*
 * Loads one banner position from up to three ad sources (VIVO, TT, GDT) at once and lets a
 * FilterTask pick which result to show. loadAd builds one third-party wrap per configured source,
 * stores it in adWraps under its media source constant, points its extend callback at filterTask
 * and starts its load. It then schedules filterTask on a worker thread with a timeout. filterTask
 * answers through filterCallback: onAdReady hands the chosen wrap the app listener and tells it to
 * deliver, while onFailed reports the error. destroy sets isDestroy, so a winner that arrives
 * after it is destroyed instead of shown.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class UnionBannerAdWrap extends BaseBannerAdWrap {
    /**
     * Source settings for this position, keyed by media source constant; loadAd builds a wrap only
     * for sources present here.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Wraps started by loadAd, keyed by the same media source constant, so onAdReady can look up
     * the position that filterTask reports.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;
    /**
     * The wrap chosen in onAdReady; destroy and showToast act only on this one.
     */
    private ThirdBannerAdWrap adWrap;

    /**
     * Set by destroy and read in onAdReady. It is volatile so the flag is seen by onAdReady on
     * whatever thread filterTask reports from.
     */
    private volatile boolean isDestroy = false;
    private FilterTask filterTask;


    public UnionBannerAdWrap(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener bannerAdListener) {
        super(activity, adParams);
        this.bannerAdListener = bannerAdListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // The callback and the number of requests to wait for are set on filterTask later, in
        // loadAd, once the wraps exist.
        filterTask = new FilterTask(positionUnits, reqId,adParams.getPositionId());
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer pos) {
            // The field is set even when the ad is then destroyed, so a later destroy call acts on
            // this same wrap again.
            adWrap = adWraps.get(pos);
            if (adWrap != null) {
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // The extend callback is cleared so this wrap stops reporting to filterTask.
                    // The app listener is then attached so the wrap delivers straight to the app.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
            // Runs whether or not a wrap was found, passing the chosen position to
            // Utils.destroyNewUnusedWraps.
            Utils.destroyNewUnusedWraps(pos, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token in a report keeps the previous one, so onAdReady passes the latest
            // non-empty token on to the winner.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            // Passes false as the last argument, where the bidding variant passes true.
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 205), data.result,
                    String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId,
                    data.reqId,data.linkErrCode,false);
        }
    };

    /**
     * Shows the testMap entry for the chosen wrap's source; other wrap types show nothing.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdBannerAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        }else if (adWrap instanceof TTThirdBannerAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        }else if (adWrap instanceof GDTThirdBannerAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void destroy() {
        isDestroy = true;
        if (adWrap != null) {
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

    @Override
    public void loadAd() {
        StringBuilder sourceIds = new StringBuilder();
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // The VIVO request also carries the WeChat app id. TT and GDT copy only the refresh
            // interval and also need their PackageCheckUtil check to pass.
            AdParams newAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            VivoThirdBannerAdWrap vivoThirdAdWrap = new VivoThirdBannerAdWrap(activity, newAdParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdAdWrap);
            sourceIds.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 153));
        }
        if (PackageCheckUtil.ttBannerCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams newAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                    .build();
            TTThirdBannerAdWrap ttThirdAdWrap = new TTThirdBannerAdWrap(activity, newAdParams);
            adWraps.put(ParserField.MediaSource.TT, ttThirdAdWrap);
            sourceIds.append(ParserField.MediaSource.TT).append(StringDecoder2.decode(new byte[]{}, 221));
        }
        if (PackageCheckUtil.gdtBannerCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams newAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                    .build();
            GDTThirdBannerAdWrap gdtThirdAdWrap = new GDTThirdBannerAdWrap(activity, newAdParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdAdWrap);
            sourceIds.append(ParserField.MediaSource.GDT).append(StringDecoder.decode(new byte[]{}, 31));
        }
        // Holds from zero to three entries, one per source that passed its checks.
        int size = adWraps.size();
        if (size > 0) {
            filterTask.setCallback(filterCallback);
            // The request count equals the number of wraps started, so it matches the loads
            // launched below.
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdBannerAdWrap thirdBannerAdWrap = adWraps.valueAt(i);
                if (thirdBannerAdWrap != null) {
                    // The extend callback is set before loadAd, so a result from a fast load still
                    // reaches filterTask.
                    thirdBannerAdWrap.setExtendCallback(filterTask);
                    thirdBannerAdWrap.setPuuid(adParams.getPositionId());
                    thirdBannerAdWrap.setReqId(reqId);
                    thirdBannerAdWrap.loadAd();
                }
            }

            // filterTask is scheduled only after every load has started. Its timeout comes from
            // PositionHelper.getTimeout(3).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3).longValue());
            ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 196), sourceIds.substring(0, sourceIds.length() -1), reqId, adParams.getPositionId());
        }else{
            if (bannerAdListener != null){
                // With no usable source, the app gets error 40212 and filterTask never runs.
                bannerAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 86)));
            }
        }
    }

}
