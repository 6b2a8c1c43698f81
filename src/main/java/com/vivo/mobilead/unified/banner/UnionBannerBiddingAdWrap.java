/*
 * Loads a banner through a server bid: VIVO, TT and GDT compete, then the winning response is
 * rendered by the matching wrap. loadAd runs on a background executor. It gathers SDK tokens from
 * TT and GDT, sends the inherited bid request and schedules a BiddingFilterTask. onSuccess
 * receives the bid responses, builds one wrap per response source, records each response's index
 * in filterTask and hands the response to the wrap with handleBidResponse. The chosen wrap is
 * delivered through filterCallback, as in the non-bidding wrap, and isDestroy stops a late winner
 * from being shown after destroy.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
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
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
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

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class UnionBannerBiddingAdWrap extends BaseBannerAdWrap {
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Filled in onSuccess, keyed by the source each bid response names rather than by configured
     * source.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;
    private ThirdBannerAdWrap adWrap;

    private volatile boolean isDestroy = false;
    /**
     * A BiddingFilterTask, because onSuccess must tell it which list index belongs to each source.
     */
    private BiddingFilterTask filterTask;


    public UnionBannerBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener bannerAdListener) {
        super(activity, adParams);
        this.bannerAdListener = bannerAdListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Behaves like the non-bidding callback, except that onReport passes true as the last report
     * argument.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer pos) {
            adWrap = adWraps.get(pos);
            if (adWrap != null) {
                if (isDestroy) {
                    adWrap.destroy();
                }
                else {
                    adWrap.setToken(token);
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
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
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{-45}, 225), data.result,
                    String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId,
                    data.reqId, data.linkErrCode, true);
        }
    };

    /**
     * Returns null for an unknown source, a source missing from positionUnits, or a TT or GDT
     * source whose package check fails. For example, a TT response with ttBannerCheck false gives
     * null, and onSuccess skips that response.
     */
    private ThirdBannerAdWrap getBiddingThirdAdWrap(int biddingSourceType) {
        ThirdBannerAdWrap thirdBannerAdWrap = null;
        if (biddingSourceType == ParserField.MediaSource.VIVO) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                AdParams newAdParams = new AdParams.Builder(positionUnit.posId)
                        .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                thirdBannerAdWrap = new VivoThirdBannerAdWrap(activity, newAdParams);
            }
        }else if (biddingSourceType == ParserField.MediaSource.TT) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttBannerCheck() && positionUnit != null) {
                AdParams newAdParams = new AdParams.Builder(positionUnit.posId)
                        .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                        .build();
                thirdBannerAdWrap = new TTThirdBannerAdWrap(activity, newAdParams);
            }
        }else if (biddingSourceType == ParserField.MediaSource.GDT) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtBannerCheck() && positionUnit != null) {
                AdParams newAdParams = new AdParams.Builder(positionUnit.posId)
                        .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                        .build();
                thirdBannerAdWrap = new GDTThirdBannerAdWrap(activity, newAdParams);
            }
        }

        return thirdBannerAdWrap;
    }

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
    public boolean isBidding() {
        return true;
    }

    @Override
    public void loadAd() {
        // The work runs on ThreadUtils.commonExecute, so loadAd returns at once and early failures
        // reach the listener from that executor.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Unlike the non-bidding wrap, a VIVO unit is required here. Without one, the app
                // gets 40212 and no bid is requested.
                if (positionUnits.get(ParserField.MediaSource.VIVO) == null) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdFailed(new VivoAdError(40212, StringDecoder2.decode(new byte[]{}, 199)));
                    }
                    return;
                }

                StringBuilder sourceIds = new StringBuilder();
                // VIVO always comes first, and TT and GDT are each prefixed with a separator, so
                // no trailing character needs trimming.
                sourceIds.append(ParserField.MediaSource.VIVO);
                HashMap<String, String> sourceTokens = new HashMap<>();

                PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttBannerCheck() && ttPositionUnit != null) {
                    // TT and GDT tokens share one HashMap, so if both return the same key, the GDT
                    // value replaces the TT one.
                    sourceTokens.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 1));
                    sourceIds.append(StringDecoder.decode(new byte[]{-88}, 132)).append(ParserField.MediaSource.TT);
                }

                PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtBannerCheck() && gdtPositionUnit != null) {
                    sourceTokens.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));
                    sourceIds.append(StringDecoder.decode(new byte[]{-124}, 168)).append(ParserField.MediaSource.GDT);
                }
                // Sends the inherited bid request, carrying the collected SDK tokens. Its results
                // come back through onSuccess or onFailed.
                UnionBannerBiddingAdWrap.this.loadAd(1, 1, -1,
                        true, sourceTokens);
                // filterTask starts its timeout here, before onSuccess sets its callback and
                // request count.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3).longValue());
                ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 167), sourceIds.toString(),
                        reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> dataList, long expireTime) {
        // An empty list, or a null first entry, is treated as a failure with code 40218.
        if (dataList.size() == 0 || dataList.get(0) == null) {
            AdError error = new AdError(40218, StringDecoder2.decode(new byte[]{}, 50), reqId, null, null);
            onFailed(error);
            return;
        }

        reportResponseSuccess(dataList);
        
        filterTask.setCallback(filterCallback);
        // The count is the full response list size, including entries that getBiddingThirdAdWrap
        // later turns down.
        filterTask.setRequestCount(dataList.size());

        for (int i = 0; i < dataList.size(); i++) {
            ADItemData adItemData = dataList.get(i);
            int biddingSourceType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);

            ThirdBannerAdWrap thirdBannerAdWrap = getBiddingThirdAdWrap(biddingSourceType);
            if (thirdBannerAdWrap != null) {
                // Index i ties the source to its place in dataList. If two responses name the same
                // source, the later one replaces the earlier in adWraps, and its index is recorded
                // again.
                filterTask.setBiddingSourceIndex(biddingSourceType, i);
                adWraps.put(biddingSourceType, thirdBannerAdWrap);
                thirdBannerAdWrap.setExtendCallback(filterTask);
                thirdBannerAdWrap.setPuuid(adParams.getPositionId());
                thirdBannerAdWrap.setReqId(reqId);
                // The extend callback, puuid and reqId are set before handing over the response,
                // so the wrap's result reaches filterTask.
                thirdBannerAdWrap.handleBidResponse(adItemData, expireTime);
            }
        }

        // If no response produced a wrap, the app gets 40218, with the current token attached to
        // the error.
        if (adWraps.size() == 0){
            AdError adError = new AdError(40218, StringDecoder2.decode(new byte[]{}, 44), reqId, token, null);
            onFailed(adError);
        }
    }

}
