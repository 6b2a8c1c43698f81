/*
 * Runs one bidding request for a rewarded video across several ad networks and keeps the winner.
 * loadAd needs a VIVO position unit, gathers SDK tokens from the TT, GDT and KS units whose
 * package checks pass, sends a single request and schedules filterTask on the worker thread.
 * onSuccess builds a child wrap for each returned item by its bidding source, points each child at
 * filterTask, and hands the item over. filterTask decides the outcome through filterCallback:
 * onAdReady adopts the winning child and destroys the rest, and onFailed reports the error and
 * destroys every child. Show, price and win or loss calls go to the chosen adWrap and do nothing,
 * or return defaults, until one exists.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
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

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * @Description: 聚合激励视频竞价的广告处理
 */
public class UnionRewardVideoBiddingAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Units per media source for this position id, from PositionHelper; every lookup below is by a
     * MediaSource constant, and a missing entry means that network is left out.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    /**
     * Candidate wraps from onSuccess, keyed by bidding source; if two items share a source, the
     * later wrap replaces the earlier one here.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;

    //最后的广告
    private ThirdRewardVideoAdWrap adWrap;
    /**
     * Created once per wrapper and shared by all child wraps as their extend callback, so their
     * results meet here before filterCallback hears the outcome.
     */
    private BiddingFilterTask filterTask;

    public UnionRewardVideoBiddingAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(context, adParams);
        this.rewardVideoAdListener = listener;

        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();

        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * 创建对应渠道的三方广告
     */
    private ThirdRewardVideoAdWrap getBiddingThirdAd(int bidSource) {
        // Returns null for an unknown source, a missing unit or a failed package check; only the
        // VIVO child gets the caller's floor price and WX app id.
        if (bidSource == MediaSource.VIVO.intValue()) {
            PositionUnit vivoUnit = positionUnits.get(MediaSource.VIVO);
            if (vivoUnit != null) {
                AdParams params = new AdParams.Builder(vivoUnit.posId).setFloorPrice(adParams.getFloorPrice()).setWxAppid(adParams.getWxAppId()).build();
                return new VivoThirdRewardVideoAdWrap(context, params);
            }
        } else if (bidSource == MediaSource.TT.intValue()) {
            PositionUnit ttUnit = positionUnits.get(MediaSource.TT);
            if (PackageCheckUtil.ttRewardCheck() && ttUnit != null) {
                AdParams params = new AdParams.Builder(ttUnit.posId).build();
                return new TTThirdRewardVideoAdWrap(context, params);
            }
        } else if (bidSource == MediaSource.GDT.intValue()) {
            PositionUnit gdtUnit = positionUnits.get(MediaSource.GDT);
            if (PackageCheckUtil.gdtRewardCheck() && gdtUnit != null) {
                AdParams params = new AdParams.Builder(gdtUnit.posId).build();
                return new GDTThirdRewardVideoAdWrap(context, params);
            }
        } else if (bidSource == MediaSource.KS.intValue()) {
            PositionUnit ksUnit = positionUnits.get(MediaSource.KS);
            if (PackageCheckUtil.ksRewardCheck() && ksUnit != null &&
                    DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                AdParams params = new AdParams.Builder(ksUnit.posId).build();
                return new KsThirdRewardVideoAdWrap(context, params);
            }
        }
        return null;
    }

    /**
     * No KS branch, so a KS winner shows no toast.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(MediaSource.GDT));
        }
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void loadAd() {
        // Runs on the common executor, so token collection and the request happen off the calling
        // thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit unit = positionUnits.get(MediaSource.VIVO);
                // Without a VIVO unit and pos id nothing is requested; the listener gets 40212 and
                // the method returns.
                if (unit == null || TextUtils.isEmpty(unit.posId)) {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 159)));
                    }
                    return;
                }

                // Each network that passes its check adds its SDK tokens here and its name to
                // source, after a separator, for the request report.
                HashMap<String, String> tokenMap = new HashMap<>();
                StringBuilder source = new StringBuilder(MediaSource.VIVO.toString());

                PositionUnit ttUnit = positionUnits.get(MediaSource.TT);
                if (PackageCheckUtil.ttRewardCheck() && ttUnit != null) {
                    tokenMap.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 7));
                    source.append(StringDecoder2.decode(new byte[]{}, 254)).append(MediaSource.TT.toString());
                }
                PositionUnit gdtUnit = positionUnits.get(MediaSource.GDT);
                if (PackageCheckUtil.gdtRewardCheck() && gdtUnit != null) {
                    tokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                    source.append(StringDecoder2.decode(new byte[]{}, 220)).append(MediaSource.GDT.toString());
                }
                PositionUnit ksUnit = positionUnits.get(MediaSource.KS);
                if (PackageCheckUtil.ksRewardCheck() && ksUnit != null) {
                    tokenMap.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                    source.append(StringDecoder.decode(new byte[]{}, 115)).append(MediaSource.KS.toString());
                }
                loadAd(2, 1, -1, false, tokenMap);
                // filterTask is scheduled with PositionHelper.getTimeout(5) as its time value.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
                ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 253), source.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItems, long timeout) {
        // An empty list or a null first item fails with 40218 before any child is built.
        if (adItems.size() == 0 || adItems.get(0) == null) {
            onFailed(new AdError(40218, StringDecoder2.decode(new byte[]{}, 23), reqId, null, null));
            return;
        }
        reportResponseSuccess(adItems);

        // Callback and count are set before any child gets its item. The count is every item,
        // including ones for which no wrap can be built.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItems.size());

        for (int i = 0; i < adItems.size(); i++) {
            ADItemData data = adItems.get(i);

            int biddingSource = AdItemDataUtil.getBiddingResponseSourceType(data);
            ThirdRewardVideoAdWrap adWrap = getBiddingThirdAd(biddingSource);
            if (adWrap != null) {
                // Records the list index of each source's item for filterTask.
                filterTask.setBiddingSourceIndex(biddingSource, i);
                adWraps.put(biddingSource, adWrap);
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(data, timeout);
            }
        }
        // If no item produced a wrap (for example, every source failed its check), the request
        // fails with 40218.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, StringDecoder2.decode(new byte[]{}, 37), reqId, null, null));
        }
    }

    /**
     * Receives filterTask's outcome: report data, failure, or the winning index.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onReport(UnionReportData reportData) {
            // Keeps the last non-empty token; onAdReady passes it to the winner.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 157), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk,
                    reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, true);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(code, msg));
            }

            // A null keep index means no wrap is spared.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onAdReady(Integer winIndex) {
            // Looks up the wrap stored under winIndex; if none is found, only the cleanup below
            // runs.
            adWrap = adWraps.get(winIndex);

            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaches the winner from filterTask, so its later failures go to the listeners
                // set next, not to the bidding filter.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // VIVO and KS winners signal cached right away; other networks go through
                // notifyCahce.
                if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else if (adWrap instanceof KsThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                // The request time is stamped only when a winner is adopted.
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }

            // Destroys every candidate except the one under winIndex.
            Utils.destroyNewUnusedWraps(winIndex, adWraps);
        }
    };

    @Override
    public void sendWinNotification(int winPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(winPrice);
        }
    }

    @Override
    public void sendLossNotification(int reason, int winPrice) {
        if (adWrap != null) {
            adWrap.sendLossNotification(reason, winPrice);
        }
    }

    @Override
    public int getPrice() {
        if (adWrap == null) {
            // -3 is returned while no winner has been chosen.
            return -3;
        }

        return adWrap.getPrice();
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void showAd(Activity activity) {
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                // If showing throws, the playing flag is cleared so RequestLimit does not stay
                // marked as playing, and the listener gets 402128.
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402128, StringDecoder.decode(new byte[]{}, 93)));
                }
            }
        }
    }

    @Override
    public void destroy() {
        // The candidate map is only cleared; among the wraps, only the winner is destroyed here.
        super.destroy();
        if (adWraps != null) {
            adWraps.clear();
        }

        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // An empty string is returned while no winner exists.
            return "";
        }

        return adWrap.getPriceLevel();
    }

}
