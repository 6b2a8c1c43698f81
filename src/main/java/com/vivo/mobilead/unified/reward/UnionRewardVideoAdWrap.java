/*
 * Runs one reward-video request across several ad sources for a single position and exposes the
 * chosen ad as one wrap. loadAd creates a ThirdRewardVideoAdWrap for each source that is
 * configured and available, routes all their results into a FilterTask and starts each load. It
 * then runs the FilterTask on a worker thread with a timeout. FilterTask reports back through
 * filterCallback: onAdReady stores the chosen wrap in adWrap and gives it the caller's listeners
 * and token, and show, price and win/loss calls then delegate to it. onFailed passes the error to
 * the caller. Utils.destroyNewUnusedWraps receives the winning source, or null on failure.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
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

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

/**
 * 功能：整合层激励视频封装类
 */
public class UnionRewardVideoAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Maps a media-source id to its PositionUnit; a source is attempted only if its key is
     * present.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Keyed by media-source id. SparseArray keeps keys sorted, so loads start in ascending source
     * order rather than insertion order.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    /**
     * Null until onAdReady picks a winner; every delegating method checks it first.
     */
    private ThirdRewardVideoAdWrap adWrap;
    private FilterTask filterTask;

    public UnionRewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        super(context, adParams);
        this.rewardVideoAdListener = rewardVideoAdListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void loadAd() {
        StringBuilder sb = new StringBuilder();
        // The vivo source needs only a unit and also receives the floor price and WeChat app id.
        // Every other source additionally needs its PackageCheckUtil check to pass and receives
        // only its position id.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(this.adParams.getFloorPrice())
                    .setWxAppid(this.adParams.getWxAppId())
                    .build();
            VivoThirdRewardVideoAdWrap vivoThirdRewardVideoAdWrap = new VivoThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdRewardVideoAdWrap);
            // Each added source appends its id and a separator; the trailing character is removed
            // before reporting.
            sb.append(ParserField.MediaSource.VIVO).append(StringDecoder2.decode(new byte[]{}, 88));
        }

        if(PackageCheckUtil.ttRewardCheck() && positionUnits.get(ParserField.MediaSource.TT) != null){
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();
            TTThirdRewardVideoAdWrap ttThirdRewardVideoAdWrap = new TTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.TT, ttThirdRewardVideoAdWrap);
            sb.append(ParserField.MediaSource.TT).append(StringDecoder2.decode(new byte[]{}, 118));
        }

        if(PackageCheckUtil.gdtRewardCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null){
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).build();
            GDTThirdRewardVideoAdWrap gdtThirdRewardVideoAdWrap = new GDTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdRewardVideoAdWrap);
            sb.append(ParserField.MediaSource.GDT).append(StringDecoder2.decode(new byte[]{}, 199));
        }

        if(PackageCheckUtil.ksRewardCheck() && positionUnits.get(ParserField.MediaSource.KS) != null){
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
            KsThirdRewardVideoAdWrap ksThirdRewardVideoAdWrap = new KsThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.KS, ksThirdRewardVideoAdWrap);
            sb.append(ParserField.MediaSource.KS).append(StringDecoder2.decode(new byte[]{}, 68));
        }

        int size = adWraps.size();
        if(size > 0){
            filterTask.setCallback(filterCallback);
            // Tells FilterTask how many responses to expect before it decides.
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdRewardVideoAdWrap baseAdWrap = adWraps.valueAt(i);
                if(baseAdWrap != null){
                    // The extend callback is set before loadAd, so a failure raised during the
                    // load call, such as an uninitialised SDK, still reaches the FilterTask.
                    baseAdWrap.setExtendCallback(filterTask);
                    baseAdWrap.setPuuid(adParams.getPositionId());
                    baseAdWrap.setReqId(reqId);

                    if(baseAdWrap instanceof VivoThirdRewardVideoAdWrap){
                        ((VivoThirdRewardVideoAdWrap)baseAdWrap).loadAd(2, 1, -1, false);
                    }else{
                        baseAdWrap.loadAd();
                    }
                }
            }

            // The FilterTask runs on a worker thread with the timeout that PositionHelper gives
            // for key 9, so it can settle even if some sources never answer.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(9));
            ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 229),
                    sb.substring(0, sb.length() - 1), reqId, adParams.getPositionId());
        }else{
            // No source qualified, so the caller receives error 40212 and no request is made.
            if(rewardVideoAdListener != null){
                rewardVideoAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 122)));
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                // If showing throws, the shared playing flag is reset so later shows are not
                // blocked, and error 402128 is reported.
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402128, StringDecoder.decode(new byte[]{}, 226)));
                }
            }
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if(adWrap != null){
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int winAdType) {
        if(adWrap != null){
            adWrap.sendLossNotification(winPrice, winAdType);
        }
    }

    @Override
    public int getPrice() {
        if(adWrap == null){
            // A price of -3 means no winner has been chosen yet.
            return -3;
        }

        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if(adWrap == null){
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void destroy() {
        super.destroy();
        if(adWrap != null){
            adWrap.destroy();
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediaSource) {
            // Setting the extend callback to null detaches the winner from the FilterTask before
            // the caller's listeners take over its events.
            adWrap = adWraps.get(mediaSource);

            if(adWrap != null){
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // A Ks wrap signals caching through mediaListener directly; every other winner
                // goes through notifyCahce.
                if(adWrap instanceof KsThirdRewardVideoAdWrap){
                    if(mediaListener != null){
                        mediaListener.onVideoCached();
                    }
                }else{
                    adWrap.notifyCahce();
                }

                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());

                showToast();
            }
            // Called after the winner is wired up, with the winning source id.
            Utils.destroyNewUnusedWraps(mediaSource, adWraps);
        }

        @Override
        public void onFailed(int error, String errMsg) {
            if(rewardVideoAdListener != null){
                rewardVideoAdListener.onAdFailed(new VivoAdError(error, errMsg));
            }

            // Passing null means no source is kept.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // The token is replaced only when the report carries a non-empty one; the winner gets
            // whatever token is held when onAdReady runs.
            if(!TextUtils.isEmpty(reportData.token)){
                token = reportData.token;
            }

            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 34), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk,
                    reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, false);
        }
    };

    /**
     * Shows the test toast for vivo, TT or GDT winners; any other winner gets none.
     */
    private void showToast(){
        if(adWrap instanceof VivoThirdRewardVideoAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        }else if(adWrap instanceof TTThirdRewardVideoAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        }else if(adWrap instanceof GDTThirdRewardVideoAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

}
