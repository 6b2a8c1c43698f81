/*
 * Runs a bidding interstitial load across the ad sources configured for one position and hands the
 * winning source's wrapper to the caller. load() checks the position units, collects SDK tokens
 * from each source whose package check passes, starts the request through loadAdReal and queues
 * filterTask on the worker thread. onSuccess builds one third-party wrapper per usable response
 * item, points each at filterTask and lets it handle its bid. filterCallback, attached to
 * filterTask in onSuccess, then either installs the winner as adWrap and wires the app listeners,
 * or reports failure; both paths pass adWraps to Utils.destroyNewUnusedWraps. Price, notification
 * and show calls delegate to adWrap and return defaults or do nothing until it is set.
 */
package com.vivo.mobilead.unified.interstitial;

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
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.AdItemDataUtil;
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

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.TextDecoder;

public class UnionInterstitialBiddingAdWrap extends BaseInterstitialAdWrap {
    /**
     * Created once in the constructor, so every load on this wrap reuses the same task; its
     * callback and request count are only set in onSuccess.
     */
    private final BiddingFilterTask filterTask;

    /**
     * 1 for loadAd, 2 for loadVideoAd; passed on to loadAdReal and to each wrapper's
     * handleBidResponse.
     */
    private int materialType = 1;

    /**
     * Keyed by source type; holds at most one wrapper per source, since a later put for the same
     * type replaces the earlier one.
     */
    private final SparseArray<ThirdInterstitialAdWrap> adWraps;
    /**
     * Read once from PositionHelper for the position id; may be null or empty, which load() turns
     * into a 40212 failure.
     */
    private final HashMap<Integer, PositionUnit> mPositionUnits;
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer sourceType) {
            // The winner is looked up by source type; if no wrapper was stored for it, only the
            // cleanup at the end runs.
            adWrap = adWraps.get(sourceType);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Clearing the extend callback stops the winner from reporting further events to
                // filterTask, and the next lines route them to the app's listeners instead.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // Vivo and Ks wrappers signal caching straight to the media listener; the other
                // wrappers do it through notifyCahce.
                if (adWrap instanceof VivoThirdInterstitialAdWrap || adWrap instanceof KsThirdInterstitialAdWrap) {
                    MediaListener listener = mediaListener;
                    if (listener != null) {
                        listener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                showToast();
            }
            // Runs with the winning source type even when no wrapper matched it.
            Utils.destroyNewUnusedWraps(sourceType, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(code, msg));
            }
            // Passes null because no source won.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // Keeps the last non-empty token, so a report without one does not erase it; onAdReady
            // copies this token onto the winning wrapper.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 13), data.result, String.valueOf(data.winSdk), data.acWinSdk,
                    data.adId, data.token, data.posId, data.reqId, data.linkErrCode, true);
        }

    };
    // adWrap在竞价完成后和广告代码加载sdk中的广告完成后才赋值。只有adWrap赋值完成后，才能调用对应生命周期
    private ThirdInterstitialAdWrap adWrap;

    /**
     * The listener is stored before the units are read; reqId comes from the base class and is
     * shared with filterTask and every wrapper built in onSuccess.
     */
    public UnionInterstitialBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);

        this.interstitialListener = listener;
        mPositionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(mPositionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    @Override
    public void loadAd() {
        materialType = 1;
        load();
    }

    @Override
    public void loadVideoAd() {
        materialType = 2;
        load();
    }

    /**
     * Runs on the common executor, so failures from the checks below reach the listener from that
     * thread, not the caller's.
     */
    private void load() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // With no units at all nothing is requested and nothing is reported.
                if (mPositionUnits == null || mPositionUnits.isEmpty()) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(40212,
                                StringDecoder.decode(new byte[]{}, 117)));
                    }
                    return;
                }

                // The vivo unit is required; without it none of the other sources is tried either.
                PositionUnit vivoPositionUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
                if (vivoPositionUnit == null) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(40212,
                                StringDecoder.decode(new byte[]{}, 229)));
                    }
                    return;
                }

                // requestOuterMap gathers SDK tokens for the request; requestedWraps lists the
                // sources tried, starting with VIVO and appending a delimiter plus the source for
                // each extra one, e.g. VIVO, TT and KS when only the GDT check fails.
                HashMap<String, String> requestOuterMap = new HashMap<>();
                StringBuilder requestedWraps = new StringBuilder();
                requestedWraps.append(ParserField.MediaSource.VIVO);

                PositionUnit ttPositionUnit = mPositionUnits.get(ParserField.MediaSource.TT);
                // Each extra source needs both its package check and a unit; the same two checks
                // decide later in getBiddingThirdAd whether a wrapper can be built for it.
                if (PackageCheckUtil.ttInterstitialCheck() && ttPositionUnit != null) {
                    requestOuterMap.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 8));

                    requestedWraps.append(StringDecoder.decode(new byte[]{}, 147));
                    requestedWraps.append(ParserField.MediaSource.TT);
                }

                PositionUnit gdtPositionUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtInterstitialCheck() && gdtPositionUnit != null) {
                    requestOuterMap.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));

                    requestedWraps.append(StringDecoder.decode(new byte[]{}, 127));
                    requestedWraps.append(ParserField.MediaSource.GDT);
                }

                PositionUnit ksPositionUnit = mPositionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksInterstitialVideoCheck() && ksPositionUnit != null) {
                    requestOuterMap.putAll(KSAdManagerHolder.getSdkToken(ksPositionUnit.posId));

                    requestedWraps.append(StringDecoder.decode(new byte[]{}, 173));
                    requestedWraps.append(ParserField.MediaSource.KS);
                }

                // The request is started before filterTask is queued on the worker thread with the
                // timeout from PositionHelper.getTimeout(4).
                loadAdReal(materialType, requestOuterMap);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4).longValue());

                String requestedAd = requestedWraps.toString();
                // Reports which sources were requested, with the request id and position id.
                ReportUtil.reportMoreRequest(TextDecoder.decode(new byte[]{}, 18), requestedAd, reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemData, long now) {
        // Only the first item is checked for null; an empty list or a null first item fails with
        // 40218 before filterTask gets a callback.
        if (adItemData.size() == 0 || adItemData.get(0) == null) {
            onFailed(new AdError(40218, TextDecoder.decode(new byte[]{}, 142), reqId, null, null));
            return;
        }

        reportResponseSuccess(adItemData);
        // Callback and count are set before any wrapper handles its bid; the count is the full
        // item count, so with 3 items of which one has an unsupported source it is still 3 while
        // only 2 wrappers are built.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItemData.size());
        for (int index = 0; index < adItemData.size(); index++) {
            ADItemData itemData = adItemData.get(index);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(itemData);
            ThirdInterstitialAdWrap thirdAdWrap = getBiddingThirdAd(sourceType);
            if (thirdAdWrap == null) continue;

            // Records the item's position in the response, e.g. a TT item at index 1 maps TT to 1.
            filterTask.setBiddingSourceIndex(sourceType, index);
            adWraps.put(sourceType, thirdAdWrap);
            // filterTask becomes each wrapper's extend callback so their load outcomes reach the
            // task.
            thirdAdWrap.setExtendCallback(filterTask);
            thirdAdWrap.setPuuid(adParams.getPositionId());
            thirdAdWrap.setReqId(reqId);
            thirdAdWrap.handleBidResponse(materialType, itemData, now);
        }

        // Fails with 40218 when no item mapped to a usable source.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, StringDecoder.decode(new byte[]{}, 23), reqId, null, null));
        }
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public int getPrice() {
        // -3 is returned until a winner has been chosen.
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // Empty until a winner has been chosen.
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        // Notifications arriving before a winner exists are dropped without effect.
        if (adWrap == null) {
            return;
        }
        adWrap.sendWinNotification(secondPrice);
    }

    @Override
    public void sendLossNotification(int winPrice, int reason) {
        if (adWrap == null) {
            return;
        }
        adWrap.sendLossNotification(winPrice, reason);
    }

    @Override
    public void showAd() {
        // Show calls before onAdReady sets adWrap do nothing.
        if (adWrap == null) {
            return;
        }
        adWrap.showAd();
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (adWrap == null) {
            return;
        }
        adWrap.showVideoAd(activity);
    }

    /**
     * Builds a wrapper for one source type, or returns null for an unknown type or a missing unit
     * or failed package check; the vivo wrapper inherits floor price and WeChat app id from the
     * outer params, while the others get only their own position id.
     */
    private ThirdInterstitialAdWrap getBiddingThirdAd(int sourceType) {
        ThirdInterstitialAdWrap thirdAdWrap = null;
        if (sourceType == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit vivoPositionUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(vivoPositionUnit.posId)
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                thirdAdWrap = new VivoThirdInterstitialAdWrap(activity, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.TT.intValue()) {
            PositionUnit ttPositionUnit = mPositionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttInterstitialCheck() && ttPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(ttPositionUnit.posId).build();
                thirdAdWrap = new TTThirdInterstitialAdWrap(activity, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit gdtPositionUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtInterstitialCheck() && gdtPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(gdtPositionUnit.posId).build();
                thirdAdWrap = new GDTThirdInterstitialAdWrap(activity, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.KS.intValue()) {
            PositionUnit kSPositionUnit = mPositionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksInterstitialVideoCheck() && kSPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(kSPositionUnit.posId).build();
                thirdAdWrap = new KsThirdInterstitialAdWrap(activity, adParams);
            }
        }
        return thirdAdWrap;
    }

    /**
     * Looks up the source's display name in testMap by the winner's wrapper type and shows it with
     * TestToast; an unmatched type shows nothing.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            String name = testMap.get(ParserField.MediaSource.VIVO);
            TestToast.show(name);
        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            String name = testMap.get(ParserField.MediaSource.TT);
            TestToast.show(name);
        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            String name = testMap.get(ParserField.MediaSource.GDT);
            TestToast.show(name);
        } else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            String name = testMap.get(ParserField.MediaSource.KS);
            TestToast.show(name);
        }
    }
}
