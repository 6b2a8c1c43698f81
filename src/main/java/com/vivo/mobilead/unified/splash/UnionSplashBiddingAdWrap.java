/*
 * Runs one splash request that bids several ad sources against each other and keeps the one the
 * filter chooses. loadAd checks on a background executor that a VIVO position unit exists. It
 * gathers SDK tokens from each other source whose package check passes and whose splash
 * orientation is 1, sends the base request and schedules filterTask with a timeout. onSuccess
 * builds a ThirdSplashAdWrap per response item, and each wrap reports its load result to
 * filterTask. filterCallback then adopts the winner as adWrap, which stays null until then and
 * receives every price, notice and destroy call.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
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
import com.vivo.mobilead.util.DeviceInfo;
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

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class UnionSplashBiddingAdWrap extends BaseSplashAdWrap {
    /**
     * Keyed by media source value, not by response position, so a second item from the same source
     * replaces the first wrap in this array.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    private BiddingFilterTask filterTask;
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Receives filterTask's decision; the Integer given to onAdReady is used directly as a key
     * into adWraps, so it must be a source value.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer index) {
            adWrap = adWraps.get(index.intValue());
            if (adWrap != null) {
                // Copies the token last stored by onReport, if any report has arrived yet.
                adWrap.setToken(token);
                // Detaching filterTask stops later results from this wrap reaching the filter, and
                // the outer listener now gets the wrap's events directly.
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            // Runs even when the lookup above found no wrap, with the chosen key and every wrap
            // passed along.
            Utils.destroyNewUnusedWraps(index, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            // A null key is passed because no wrap won.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // A report with an empty token leaves the previously stored token in place.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{35}, 16), data.result, String.valueOf(data.winSdk),
                    data.acWinSdk, data.adId, data.token,
                    data.posId,
                    data.reqId, data.linkErrCode, true);
        }
    };

    private ThirdSplashAdWrap adWrap;

    public UnionSplashBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener listener) {
        super(activity, adParams);
        this.splashAdListener = listener;
        adWraps = new SparseArray<>();
        // May be null or empty; loadAd fails with 40212 in that case before any request is sent,
        // while filterTask is handed the same map.
        positionUnits = PositionHelper.getPositionUnits(this.adParams.getPositionId());
        filterTask = new BiddingFilterTask(positionUnits, reqId, this.adParams.getPositionId());
    }

    /**
     * Builds a fresh wrap for one response source, with its own AdParams from that source's posId
     * plus the outer orientation and floor price; only the VIVO wrap also gets the wx app id.
     * Returns null for an unknown source, a source with no unit, or TT, GDT and KS when
     * orientation is not 1, which mirrors the token gating in loadAd.
     */
    private ThirdSplashAdWrap getBiddingThirdAd(int from) {
        if (from == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (unit != null) {
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                return new VivoThirdSplashAdWrap(activity, adParams);
            }
        } else if (from == ParserField.MediaSource.TT.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.TT);
            if (unit != null) {
                if (this.adParams.getSplashOrientation() != 1) {
                    return null;
                }
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                return new TTThirdSplashAdWrap(activity, adParams);
            }
        } else if (from == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.GDT);
            if (unit != null) {
                if (this.adParams.getSplashOrientation() != 1) {
                    return null;
                }
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                return new GDTThirdSplashAdWrap(activity, adParams);
            }
        } else if (from == ParserField.MediaSource.KS.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.KS);
            if (unit != null) {
                if (this.adParams.getSplashOrientation() != 1) {
                    return null;
                }
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                return new KsThirdSplashAdWrap(activity, adParams);
            }
        }
        return null;
    }

    /**
     * Called only from onAdReady after adWrap is set; the final branch covers KS and any other
     * wrap type.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void destroy() {
        // Only the winner is destroyed here; the other wraps were already handed to the cleanup
        // helper in filterCallback.
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public int getPrice() {
        // -3 is returned both before the filter decides and when no source won.
        if (adWrap == null) {
            return -3;
        }

        return adWrap.getPrice();
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public String getPriceLevel() {
        // Empty string until a winner exists.
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Both early failures use code 40212; a missing VIVO unit fails the whole request
                // even if other sources are configured, because VIVO's request carries the tokens
                // of the others.
                if (positionUnits == null || positionUnits.isEmpty()) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(40212, StringDecoder2.decode(new byte[0], 60)));
                    }
                    return;
                }
                PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                if (vivoUnit == null) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(40212, StringDecoder2.decode(new byte[0], 120)));
                    }
                    return;
                }

                // Lists VIVO first, then each extra source after a separator; used only in the
                // request report below.
                StringBuilder sources = new StringBuilder();
                sources.append(ParserField.MediaSource.VIVO);

                HashMap<String, String> sdkTokens = new HashMap<>();

                final PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
                // TT joins only when its package check passes, its unit exists and orientation is
                // 1; for example, with orientation 2 the request carries no TT, GDT or KS token.
                if (PackageCheckUtil.ttSplashCheck() && ttUnit != null && adParams.getSplashOrientation() == 1) {
                    int ttOrientation;
                    if (adParams.getSplashOrientation() == 1) {
                        ttOrientation = 1;
                    } else {
                        ttOrientation = 2;
                    }
                    // The image size asks for the full device width and height.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(ttUnit.posId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                            .setOrientation(ttOrientation)
                            .build();
                    // putAll means a key returned by a later source overwrites the same key from
                    // an earlier one.
                    sdkTokens.putAll(TTAdManagerHolder.getSdkToken(adSlot, 3));
                    sources.append(StringDecoder.decode(new byte[]{36}, 8)).append(ParserField.MediaSource.TT);
                }

                final PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtSplashCheck() && gdtUnit != null && adParams.getSplashOrientation() == 1) {
                    sdkTokens.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                    sources.append(StringDecoder2.decode(new byte[0], 205)).append(ParserField.MediaSource.GDT);
                }

                final PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksSplashCheck() && ksUnit != null && adParams.getSplashOrientation() == 1) {
                    sdkTokens.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                    sources.append(StringDecoder.decode(new byte[]{-109}, 191)).append(ParserField.MediaSource.KS);
                }

                // The filter timer starts right after dispatch, so its timeout, from
                // PositionHelper.getTimeout(2), counts from the request rather than from the
                // response.
                loadAd(1, 1, -1, true, sdkTokens);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2).longValue());
                ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{106}, 89), sources.toString(),
                        reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> itemData, long cost) {
        // An empty list or a null first item fails with 40218 before filterTask is given a
        // callback.
        if (itemData.size() == 0 || itemData.get(0) == null) {
            onFailed(new AdError(40218, StringDecoder2.decode(new byte[0], 162), reqId, null, null));
            return;
        }

        reportResponseSuccess(itemData);
        // The callback and the expected count are set before any wrap starts loading, so no result
        // arrives unannounced; the count includes items skipped below for having no wrap.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(itemData.size());
        for (int i = 0; i < itemData.size(); i++) {
            ADItemData data = itemData.get(i);
            int source = AdItemDataUtil.getBiddingResponseSourceType(data);
            ThirdSplashAdWrap adWrap = getBiddingThirdAd(source);
            if (adWrap != null) {
                // Records response position i for this source so the filter can relate results to
                // the order of the bid response.
                filterTask.setBiddingSourceIndex(source, i);
                adWraps.put(source, adWrap);
                // Each wrap reports its load result to filterTask until onAdReady detaches the
                // winner.
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(data, cost);
            }
        }

        // No item produced a wrap, so the request fails with 40218 and the current token.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, StringDecoder2.decode(new byte[0], 245), reqId, token, null));
        }
    }

    @Override
    public void sendLossNotification(int winECPM, int LossReason) {
        // Bid outcome notices reach only the winning wrap and are dropped if none has been chosen.
        if (adWrap != null) {
            adWrap.sendLossNotification(winECPM, LossReason);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(secondPrice);
        }
    }
}
