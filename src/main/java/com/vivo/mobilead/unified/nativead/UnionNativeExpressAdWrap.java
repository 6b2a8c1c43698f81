/*
 * Requests one native express ad from several ad sources at once and lets a FilterTask pick the
 * one to deliver. loadAd creates one third-party wrap per eligible source and stores it in adWraps
 * under that source id. It starts every load with the filter task as each wrap's extend callback,
 * then schedules the task on a worker thread. The filter answers through filterCallback, which
 * either wires the chosen wrap to the app listener or fails the request and destroys the wraps.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public class UnionNativeExpressAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Position units keyed by source id; a source is requested only if it has an entry here.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Third-party wraps keyed by source id, filled in loadAd; each source appears at most once
     * because put replaces by key.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;

    private FilterTask filterTask;

    private FilterCallback filterCallback = new FilterCallback() {

        @Override
        public void onAdReady(Integer source) {
            // Picks the winning wrap by the source id the filter chose and keeps it in adWrap; if
            // no wrap was stored for that id, nothing further happens.
            adWrap = adWraps.get(source);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaches the filter task set in loadAd and routes the winner's events to the app
                // listener, with the latest token and a ready timestamp set before notifyAdReady.
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
        }

        @Override
        public void onFailed(int code, String message) {
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(code, message));
            }
            // Runs after the listener is told of the failure, with null as the first argument and
            // the whole adWraps set.
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token in a report leaves the earlier token in place; the stored token is
            // what onAdReady hands to the winning wrap.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 250), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId,
                    data.token, data.posId, data.reqId, data.linkErrCode, false);
        }

    };

    private ThirdNativeExpressAdWrap adWrap;

    public UnionNativeExpressAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener adListener) {
        super(context, adParams, adListener);
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // reqId is read after super has run, and the same value is later given to every wrap in
        // loadAd.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void loadAd() {
        StringBuilder requests = new StringBuilder();
        // Each source block runs only when that source has a position unit, and its sub-request
        // uses that unit's own posId. TT, GDT and KS also need their package check to pass; only
        // VIVO copies the floor price and WxAppid.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams.Builder builder = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId);
            AdParams adParams = builder.setVideoPolicy(this.adParams.getVideoPolicy())
                    .setFloorPrice(this.adParams.getFloorPrice())
                    .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                    .setWxAppid(this.adParams.getWxAppId())
                    .build();
            VivoThirdNativeExpressAdWrap vivoThirdNativeExpressAdWrap = new VivoThirdNativeExpressAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdNativeExpressAdWrap);
            // Appends the source id and a suffix; the request report later drops the final
            // character of this text.
            requests.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 10));
        }

        if (PackageCheckUtil.ttNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams.Builder builder = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId);
            AdParams adParams = builder.setVideoPolicy(this.adParams.getVideoPolicy()).setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                    .build();
            TTThirdNativeExpressAdWrap ttThirdNativeExpressAdWrap = new TTThirdNativeExpressAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.TT, ttThirdNativeExpressAdWrap);
            requests.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{}, 224));
        }

        if (PackageCheckUtil.gdtNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams.Builder builder = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId);
            AdParams adParams = builder.setVideoPolicy(this.adParams.getVideoPolicy()).setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                    .build();
            GDTThirdNativeExpressAdWrap gdtThirdNativeExpressAdWrap = new GDTThirdNativeExpressAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdNativeExpressAdWrap);
            requests.append(ParserField.MediaSource.GDT).append(StringDecoder.decode(new byte[]{}, 163));
        }

        // Kuaishou ads are only requested in portrait orientation
        if (PackageCheckUtil.ksNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.KS) != null && DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            AdParams.Builder builder = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId);
            AdParams adParams = builder.setVideoPolicy(this.adParams.getVideoPolicy()).setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                    .build();
            KsThirdNativeExpressAdWrap ksNativeExpressAdWrap = new KsThirdNativeExpressAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.KS, ksNativeExpressAdWrap);
            requests.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{}, 95));
        }

        // count is the number of sources registered above; for example, with VIVO and TT
        // configured and the GDT and KS checks failing, count is 2 and the filter task expects 2
        // results.
        int count = adWraps.size();
        if (count > 0) {
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(count);
            for (int i = 0; i < count; i++) {
                ThirdNativeExpressAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    // Every wrap gets the outer position id and the shared reqId, and reports to
                    // the filter task before loadAd starts it.
                    adWrap.setPosId(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    adWrap.setExtendCallback(filterTask);
                    adWrap.loadAd();
                }
            }
            // The filter task is scheduled only after all loads have been started, using the
            // timeout PositionHelper returns for 5.
            long timeout = PositionHelper.getTimeout(5);
            WorkerThread.runOnWorkerThread(filterTask, timeout);

            // requests holds at least one entry here because count is above zero, so removing its
            // last character cannot go out of range.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 85),
                    requests.substring(0, requests.length() - 1),
                    reqId,
                    adParams.getPositionId());
        } else if (nativeExpressListener != null) {
            // With no eligible source, the listener fails with code 40212 and no filter task is
            // scheduled.
            nativeExpressListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 209)));
        }

    }

    /**
     * Shows the testMap entry for the winning wrap's source type; nothing is shown for any other
     * wrap type.
     */
    private void showToast() {
        if(adWrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if(adWrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if(adWrap instanceof  GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if(adWrap instanceof  KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

}
