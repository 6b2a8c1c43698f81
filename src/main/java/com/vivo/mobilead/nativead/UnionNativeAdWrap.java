/*
 * Loads a native ad from several ad sources at once and hands the choice of a winner to a
 * UnionWorker. loadAd builds one wrap per configured source that passes its package check, points
 * each wrap's extended callback at the worker, schedules the worker as a delayed task on the main
 * thread, and starts every load. The worker then calls back through onReport, which keeps the
 * latest non-empty token, and onAdReady, which passes that token to the winning wrap. mWraps and
 * token are shared between these steps.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.UnionWorker;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class UnionNativeAdWrap extends BaseNativeAdWrap implements UnionWorker.UnionWorkerCallback {
    /**
     * Keyed by ParserField.MediaSource constant, so onAdReady can look up the winner by the id the
     * worker returns.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);
    private UnionWorker<BaseNativeAdWrap> mWorker;
    private HashMap<Integer, PositionUnit> positionMap;
    /**
     * These initializers run after the superclass constructor, so they read the params it was
     * given, once per instance.
     */
    private int adCount = mNativeAdParams.getAdCount();
    private int floorPrice = mNativeAdParams.getFloorPrice();
    private String wxAppid = mNativeAdParams.getWxAppId();
    private boolean isShowPermission = mNativeAdParams.getmIsUsePrivacyAndPermission();

    public UnionNativeAdWrap(Activity ctx, NativeAdParams adParams, NativeAdListener adListener) {
        super(ctx, adParams, adListener);
    }

    @Override
    public void loadAd() {
        // The position map is fetched again on every load, and the next line clears wraps left
        // over from an earlier request.
        positionMap = PositionHelper.getPositionUnits(mNativeAdParams.getPositionId());
        mWraps.clear();
        StringBuilder mediaIds = new StringBuilder();

        if(positionMap != null && !positionMap.isEmpty()) {
            // vivo
            if (positionMap.get(ParserField.MediaSource.VIVO) != null) {
                // Only the vivo wrap gets the floor price, privacy flag and app id; the other
                // sources get just the ad count.
                EVivoNativeAdWrap evivoNativeAdWrap = new EVivoNativeAdWrap(mActivity,
                        new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.VIVO).posId)
                                .setAdCount(adCount)
                                .setFloorPrice(floorPrice)
                                .setUsePrivacyAndPermission(isShowPermission)
                                .setWxAppId(wxAppid)
                                .build(), mAdListener);
                mWraps.put(ParserField.MediaSource.VIVO, evivoNativeAdWrap);
                mediaIds.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 193));
            }
            // 穿山甲
            if (PackageCheckUtil.ttNativeCheck() && positionMap.get(ParserField.MediaSource.TT) != null) {
                TTNativeAdWrap ttNativeAdWrap = new TTNativeAdWrap(mActivity,
                        new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.TT).posId)
                                .setAdCount(adCount)
                                .build(), mAdListener);
                mWraps.put(ParserField.MediaSource.TT, ttNativeAdWrap);
                mediaIds.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{}, 245));
            }

            // gdt
            if (PackageCheckUtil.gdtNativeCheck() && positionMap.get(ParserField.MediaSource.GDT) != null) {
                GDTNativeAdWrap gdtNativeAdWrap = new GDTNativeAdWrap(mActivity,
                        new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.GDT).posId)
                                .setAdCount(adCount)
                                .build(), mAdListener);
                mWraps.put(ParserField.MediaSource.GDT, gdtNativeAdWrap);
                mediaIds.append(ParserField.MediaSource.GDT).append(StringDecoder2.decode(new byte[]{}, 59));
            }

            // ks
            if (PackageCheckUtil.ksNativeCheck() && positionMap.get(ParserField.MediaSource.KS) != null) {
                KsNativeAdWrap ksNativeAdWrap = new KsNativeAdWrap(mActivity,
                        new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.KS).posId)
                                .setAdCount(adCount)
                                .build(), mAdListener);
                mWraps.put(ParserField.MediaSource.KS, ksNativeAdWrap);
                mediaIds.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{}, 239));
            }

            //不足时返回异常
            if (mWraps.size() > 0) {
                mWorker = new UnionWorker<>(positionMap, mWraps, reqId, mNativeAdParams.getPositionId());
                mWorker.setCallback(this);
                // The worker is told how many wraps will report, one per entry in mWraps.
                mWorker.setRequestCount(mWraps.size());
                // The worker also runs as a delayed task after PositionHelper.getTimeout(5), so a
                // decision can still happen if some wraps never answer.
                MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(mWorker, PositionHelper.getTimeout(5));
                for (Map.Entry<Integer, BaseNativeAdWrap> entry : mWraps.entrySet()) {
                    BaseNativeAdWrap wrap = entry.getValue();
                    if (wrap == null) {
                        continue;
                    }
                    // Each wrap's extended callback is set before loadAd is called on it, so the
                    // worker is already attached when the wrap starts loading.
                    wrap.setExtendCallback(mWorker);
                    wrap.setReqId(reqId);
                    wrap.setPuuid(mNativeAdParams.getPositionId());
                    entry.getValue().loadAd();
                }

                // The last character of the id list is dropped. Math.max clamps the count, so an
                // adCount of 0 is reported as 1.
                ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 137),
                        mediaIds.substring(0, mediaIds.length() - 1), reqId,
                        mNativeAdParams.getPositionId(), Math.max(1, adCount), false);
            } else {
                onFailed(40212, StringDecoder.decode(new byte[]{}, 144));
            }
        } else {
            onFailed(40212, StringDecoder.decode(new byte[]{}, 28));
        }
    }

    @Override
    public void onAdReady(Integer posId) {
        TestToast.show(testMap.get(posId));
        // posId is a media-source key. An id with no wrap is ignored, but all wraps are still
        // cleared, so a later call finds nothing to notify.
        BaseNativeAdWrap waitToWin = mWraps.get(posId);
        if (waitToWin != null) {
            waitToWin.setToken(token);
            waitToWin.notifyAdSuccess(null);
        }
        mWraps.clear();
    }

    @Override
    public void onFailed(int code, String error) {
        // Both the configuration failures in loadAd and worker failures end up as one AdError to
        // the listener.
        notifyAdFailure(new AdError(code, error, null, null));
    }

    @Override
    public void onReport(UnionReportData data) {
        // An empty token does not overwrite one stored by an earlier report.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 174), data.result,
                String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId,
                data.linkErrCode, data.acAdCount, adCount, false);
    }

}
