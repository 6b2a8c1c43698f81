/*
 * Requests a splash ad from several ad sources at once and passes the page the one a FilterTask
 * picks. The constructor looks up the position units for the configured position and builds the
 * FilterTask. loadAd creates one wrap per eligible source, makes the FilterTask each wrap's extend
 * callback, starts every load, then schedules the FilterTask on a worker thread with a timeout.
 * The filter callback then either makes the chosen wrap adWrap and gives it the page listener, or
 * reports failure, and sends the other wraps to Utils.destroyNewUnusedWraps. Price, destroy and
 * bidding notifications go to adWrap once it is set.
 */
package com.vivo.mobilead.unified.splash;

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

public class UnionSplashAdWrap extends BaseSplashAdWrap {

    /**
     * Keyed by ParserField.MediaSource ids; when null or empty, loadAd fails at once with code
     * 40212.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Wraps built by loadAd, keyed by the same media source ids; onAdReady looks up the winner
     * here by the id the FilterTask reports.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    private FilterTask filterTask;
    /**
     * The winning wrap, assigned only in onAdReady; until then getPrice returns -3 and win or loss
     * notifications are ignored.
     */
    private ThirdSplashAdWrap adWrap;

    public UnionSplashAdWrap(Activity activity, AdParams params, UnifiedVivoSplashAdListener splashAdListener){
        super(activity, params);
        this.splashAdListener = splashAdListener;
        adWraps = new SparseArray<>();
        // Read before the FilterTask is built because the FilterTask takes this same map.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Receives the FilterTask's result; which method runs, and on which thread, is decided inside
     * FilterTask.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediaId) {
            // If no wrap is stored under mediaId, adWrap becomes null and nothing is shown, but
            // the other wraps are still passed on to be destroyed.
            adWrap = adWraps.get(mediaId);
            if(adWrap != null){
                adWrap.setToken(token);
                // Clearing the extend callback detaches the winner from the FilterTask, so its
                // later events reach only the page listener set next.
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();

                showToast();
            }
            // The winner's id goes here, while both failure paths pass null.
            Utils.destroyNewUnusedWraps(mediaId, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if(splashAdListener != null){
                splashAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData unionReportData) {
            // The stored token is kept when a report carries none; onAdReady later hands the
            // stored token to the winner.
            if(!TextUtils.isEmpty(unionReportData.token)){
                token = unionReportData.token;
            }
            ReportUtil.reportMoreResponse(
                    StringDecoder.decode(new byte[]{}, 11),
                    unionReportData.result, String.valueOf(unionReportData.winSdk),
                    unionReportData.acWinSdk, unionReportData.adId, unionReportData.token,
                    unionReportData.posId, unionReportData.reqId, unionReportData.linkErrCode,
                    false);
        }
    };

    @Override
    public void loadAd() {
        StringBuilder platformIds = new StringBuilder();
        if (positionUnits == null || positionUnits.isEmpty()){
            onFailed(40212, StringDecoder.decode(new byte[]{}, 31));
            return;
        }
        //加载vivo开屏
        PositionUnit vivoPosId = positionUnits.get(ParserField.MediaSource.VIVO);
        // The vivo source needs only its position unit, and only its params also carry the WeChat
        // app id.
        if (vivoPosId != null){
            AdParams params = new AdParams.Builder(vivoPosId.posId)
                    .setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId()).build();
            VivoThirdSplashAdWrap vivoThirdSplashAdWrap = new VivoThirdSplashAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.VIVO,vivoThirdSplashAdWrap);
            platformIds.append(ParserField.MediaSource.VIVO);
            platformIds.append(StringDecoder.decode(new byte[]{}, 60));
        }
        //加载头条开屏
        PositionUnit ttPosId = positionUnits.get(ParserField.MediaSource.TT);
        // Each other source also needs its package check to pass and a splash orientation of 1;
        // with any other orientation these sources are skipped.
        if (PackageCheckUtil.ttSplashCheck() && ttPosId != null && adParams.getSplashOrientation() == 1){
            AdParams params = new AdParams.Builder(ttPosId.posId).setSplashOrientation(
                    adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice()).build();
            TTThirdSplashAdWrap ttThirdSplashAdWrap = new TTThirdSplashAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.TT, ttThirdSplashAdWrap);
            platformIds.append(ParserField.MediaSource.TT);
            platformIds.append(StringDecoder2.decode(new byte[]{}, 142));
        }
        //加载广点通开屏
        PositionUnit gdtPosId = positionUnits.get(ParserField.MediaSource.GDT);
        if (PackageCheckUtil.gdtSplashCheck() && gdtPosId != null && adParams.getSplashOrientation() == 1){
            AdParams params = new AdParams.Builder(gdtPosId.posId).
                    setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice())
                    .build();
            GDTThirdSplashAdWrap gdtThirdSplashAdWrap = new GDTThirdSplashAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.GDT ,gdtThirdSplashAdWrap);
            platformIds.append(ParserField.MediaSource.GDT);
            platformIds.append(StringDecoder2.decode(new byte[]{}, 173));
        }
        // 加载快手开屏
        PositionUnit ksPosId = positionUnits.get(ParserField.MediaSource.KS);
        if (PackageCheckUtil.ksSplashCheck() && ksPosId != null && adParams.getSplashOrientation() == 1){
            AdParams ksParams = new AdParams.Builder(ksPosId.posId).
                    setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice()).build();
            KsThirdSplashAdWrap ksThirdSplashAdWrap = new KsThirdSplashAdWrap(activity, ksParams);
            adWraps.put(ParserField.MediaSource.KS, ksThirdSplashAdWrap);
            platformIds.append(ParserField.MediaSource.KS);
            platformIds.append(StringDecoder2.decode(new byte[]{}, 102));
        }

        // Counts only sources that passed their checks; for example, if only vivo and KS qualify
        // this is 2, the request count the FilterTask is given.
        int length = adWraps.size();
        if(length > 0){
            // The callback and request count are set before any wrap starts loading, so a fast
            // response already finds the FilterTask set up.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(length);

            ThirdSplashAdWrap adWrap;
            for(int i = 0; i < length; i++){
                adWrap = adWraps.valueAt(i);
                if(adWrap != null){
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setReqId(reqId);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.loadAd();
                }
            }
            // Runs the FilterTask on a worker thread after PositionHelper.getTimeout(2), so the
            // wait ends even if some sources never respond.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2));

            // substring drops the last character of the id list; the list is never empty here
            // because length > 0 means at least one source appended to it.
            ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 30),
                    platformIds.substring(0, platformIds.length() - 1), reqId, adParams.getPositionId());
        } else {
            // Reached when position units exist but no source passed its checks.
            onFailed(40212, StringDecoder.decode(new byte[]{}, 82));
        }
    }
    /**
     * The final else covers KS and also any other wrap type, including a null adWrap.
     */
    private void showToast(){
        if(adWrap instanceof VivoThirdSplashAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));

        } else if(adWrap instanceof TTThirdSplashAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.TT));

        } else if(adWrap instanceof GDTThirdSplashAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));

        } else {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    /**
     * Failure path used by loadAd: notifies the listener if one is set and passes every wrap to be
     * destroyed, with null as the winner id.
     */
    public void onFailed(int code, String msg){
        if(splashAdListener != null){
            splashAdListener.onAdFailed(new VivoAdError(code, msg));
        }
        Utils.destroyNewUnusedWraps(null, adWraps);
    }

    @Override
    public int getPrice(){
        if(adWrap == null){
            // -3 is returned while no winner has been chosen.
            return -3;
        } else {
            return adWrap.getPrice();
        }
    }

    @Override
    public String getPriceLevel() {
        if(adWrap == null){
            return "";
        } else {
            return adWrap.getPriceLevel();
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; only the winner is destroyed here, because the filter callback
        // already passed the other wraps to destroyNewUnusedWraps.
        super.destroy();
        if (adWrap != null){
            adWrap.destroy();
        }
    }

    @Override
    public void sendWinNotification(int price) {
        // Before a winner exists, the notification is dropped without error.
        if(adWrap != null){
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        if(adWrap != null){
            adWrap.sendLossNotification(price, reason);
        }
    }
}
