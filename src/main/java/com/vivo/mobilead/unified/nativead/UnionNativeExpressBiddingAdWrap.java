/*
 * Runs a bidding load for a native express ad across the VIVO, TT, GDT and KS sources of one
 * position. loadAd gathers an SDK token map from every configured source that passes its package
 * check and sends it with the inherited loadAd(Map). onSuccess turns each returned item into a
 * source wrapper from getBiddingThirdAd, keeps it in adWraps by source type and starts its bid. A
 * BiddingFilterTask is shared by all of these: it is scheduled by loadAd with a timeout, receives
 * every wrapper's events, and reports the winner or the failure through filterCallback.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.StringDecoder2;

public class UnionNativeExpressBiddingAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Units of this position keyed by media source, loaded once in the constructor; both loadAd
     * and getBiddingThirdAd read them, so the sources requested and the wrappers built come from
     * the same data.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    /**
     * Built once with the same units and reqId; it is scheduled by loadAd and also set as the
     * extend callback of every wrapper, so it sees both the timeout and each bid result.
     */
    private BiddingFilterTask filterTask;

    /**
     * Wrappers keyed by source type; a second item of the same source type replaces the first one
     * stored here, while the filter task keeps the index of the later one.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;

    /**
     * Set on filterTask in onSuccess before any bid starts, so results from the filter task can
     * reach it.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer sourceType) {
            // Only a source that got a wrapper in onSuccess can be shown; for any other source
            // type nothing is set and the listener is not called.
            ThirdNativeExpressAdWrap adWrap = adWraps.get(sourceType);
            if (adWrap != null) {
                // The token may have been replaced by onReport; the winner is detached from
                // filterTask and attached to the publisher listener before it is told it is ready.
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);

                // The ready time is stamped just before notifyAdReady, so it marks when the winner
                // was handed out.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();

                showToast(adWrap);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // The listener is optional; every stored wrapper is then passed to
            // Utils.destroyUnusedWraps, with null as the first argument.
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token in the report keeps the previous one, which onAdReady later passes to
            // the winner.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 239), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk, reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, true);

        }
    };

    /**
     * reqId comes from the base constructor and must be set before filterTask is built, since the
     * task takes it here.
     */
    public UnionNativeExpressBiddingAdWrap(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(context, params, listener);
        positionUnits = PositionHelper.getPositionUnits(params.getPositionId());
        this.filterTask = new BiddingFilterTask(positionUnits, reqId, params.getPositionId());
        adWraps = new SparseArray<ThirdNativeExpressAdWrap>();
    }

    /**
     * 初始化各三方竞价广告信息流
     * @param sourceType
     */
    private ThirdNativeExpressAdWrap getBiddingThirdAd(int sourceType) {
        // Returns null for an unknown source type, a missing unit or a failed package check, and
        // for KS also when the screen is not portrait; onSuccess then skips that item. Only the
        // VIVO parameters copy the floor price and WxAppId; every source copies the video policy,
        // width and height.
        ThirdNativeExpressAdWrap adWrap = null;
        if (sourceType == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit vivoPositionUnits = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoPositionUnits != null) {
                AdParams thirdAdParams = new AdParams.Builder(vivoPositionUnits.posId).setVideoPolicy(adParams.getVideoPolicy())
                        .setFloorPrice(adParams.getFloorPrice())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                adWrap = new VivoThirdNativeExpressAdWrap(context, thirdAdParams);
            }
        } else if (sourceType == ParserField.MediaSource.TT.intValue()) {
            PositionUnit ttPositionUnits = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck() && ttPositionUnits != null) {
                String posId = ttPositionUnits.posId;
                AdParams thirdAdParams = new AdParams.Builder(posId).setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht()).build();
                adWrap = new TTThirdNativeExpressAdWrap(context, thirdAdParams);
            }
        } else if (sourceType == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit gdtPositionUnits = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck() && gdtPositionUnits != null) {
                AdParams thirdAdParams = new AdParams.Builder(gdtPositionUnits.posId).setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht()).build();
                adWrap = new GDTThirdNativeExpressAdWrap(context, thirdAdParams);
            }
        } else if (sourceType == ParserField.MediaSource.KS.intValue()) {
            PositionUnit ksPositionUnits = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeExpressCheck() && ksPositionUnits != null) {
                int orientation = DensityUtils.getOrientation(context);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖版
                    AdParams thirdAdParams = new AdParams.Builder(ksPositionUnits.posId).setVideoPolicy(adParams.getVideoPolicy())
                            .setNativeExpressWidth(adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(adParams.getNativeExpressHegiht()).build();
                    adWrap = new KsThirdNativeExpressAdWrap(context, thirdAdParams);
                }
            }
        }
        return adWrap;
    }

    /**
     * Shows the testMap entry of the winner's source; other wrapper types show nothing.
     */
    private void showToast(ThirdNativeExpressAdWrap adWrap) {
        if (adWrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        // The request is built off the calling thread, because token collection and the load run
        // inside this runnable.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                // A VIVO unit with a non-empty posId is required; without it the load fails with
                // 40212, and no request is sent and no timer started.
                if (positionUnit != null && !TextUtils.isEmpty(positionUnit.posId)) {
                    HashMap<String, String> supplyMap = new HashMap<String, String>();
                    // The list starts with the VIVO constant and gets a separator plus the source
                    // constant for each extra source. Each source passes the same checks as in
                    // getBiddingThirdAd, so only sources that could later get a wrapper are named.
                    StringBuilder supplyMediaSource = new StringBuilder();
                    supplyMediaSource.append(ParserField.MediaSource.VIVO);

                    PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
                    if (PackageCheckUtil.ttNativeExpressCheck() && ttPositionUnit != null) {
                        supplyMediaSource.append(StringDecoder.decode(new byte[]{}, 154)).append(ParserField.MediaSource.TT);
                        // Tokens are merged into one map; a key already put by an earlier source
                        // is overwritten by a later one.
                        HashMap<String, String> ttSdkToken = TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 5);
                        supplyMap.putAll(ttSdkToken);
                    }

                    PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
                    if (PackageCheckUtil.gdtNativeExpressCheck() && gdtPositionUnit != null) {
                        supplyMediaSource.append(StringDecoder.decode(new byte[]{}, 243)).append(ParserField.MediaSource.GDT);
                        HashMap<String, String> gdtSdkToken = GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId);
                        supplyMap.putAll(gdtSdkToken);
                    }

                    PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
                    if (PackageCheckUtil.ksNativeExpressCheck() && ksPositionUnit != null) {
                        int orientation = DensityUtils.getOrientation(context);
                        // As in getBiddingThirdAd, KS joins only in portrait; in landscape its
                        // token and name are left out of the request.
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖版
                            supplyMediaSource.append(StringDecoder.decode(new byte[]{}, 89)).append(ParserField.MediaSource.KS);
                            HashMap<String, String> ksSdkToken = KSAdManagerHolder.getSdkToken(ksPositionUnit.posId);
                            supplyMap.putAll(ksSdkToken);
                        }

                    }

                    // The server answer comes back through onSuccess or onFailed. Afterwards
                    // filterTask is scheduled with the timeout from PositionHelper.getTimeout(5),
                    // and the request is reported with the list of sources built above.
                    loadAd(supplyMap);

                    // 开启定时任务
                    WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));

                    // 上报广告请求
                    ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 255), supplyMediaSource.toString(), reqId, adParams.getPositionId(), 1, true);
                } else {
                    // Without a listener the missing VIVO unit fails silently.
                    if (nativeExpressListener != null) {
                        nativeExpressListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 42)));
                    }
                }
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        // Only hands the error to the base class; filterTask and adWraps are left untouched.
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItems, long sdkToken) {
        // An empty list or a null first item fails with 40218 before anything is reported and
        // before filterTask gets its callback.
        if (adItems.size() == 0 || (adItems.get(0) == null)) {
            onFailed(new AdError(40218, StringDecoder2.decode(new byte[]{}, 73), reqId, null, null));
            return;
        }

        //上报三方服务器广告返回
        reportResponseSuccess(adItems);

        // The count is the number of items, including ones that will get no wrapper: three items
        // with one unsupported source give a count of 3 but two wrappers.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItems.size());

        for (int i = 0; i < adItems.size(); i++) {
            ADItemData adItem = adItems.get(i);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(adItem);
            ThirdNativeExpressAdWrap adWrap = getBiddingThirdAd(sourceType);
            // Items whose source gets no wrapper are skipped, but their index i still counts, so
            // the recorded index points into the original item list.
            if (adWrap != null) {
                //竞价找出最高价时使用
                filterTask.setBiddingSourceIndex(sourceType, i);
                adWraps.put(sourceType, adWrap);
                // Each bid reports to filterTask instead of the publisher listener, and gets the
                // publisher position id and reqId rather than the source posId.
                adWrap.setExtendCallback(filterTask);
                adWrap.setPosId(adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(adItem, sdkToken); // 竞价
            }
        }

        // When no item produced a wrapper, the load fails with 40218.
        if (adWraps.size() == 0) {
            // 没有可用的三方广告
            onFailed(new AdError(40218, StringDecoder2.decode(new byte[]{}, 214), reqId, null, null));
        }
    }

    @Override
    public boolean isBidding() {
        // The base class is told that this load always goes through bidding.
        return true;
    }
}
