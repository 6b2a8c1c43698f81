/*
 * Runs one bidding load for native ads across the vivo source and up to three third-party SDK
 * sources. loadAd collects an SDK token from each third-party source whose package check passes
 * and whose position unit exists, sends one request through fetchAd, and starts the shared
 * BiddingFilterTask with a timeout. fetchADSuccess turns each returned bid into a wrapper keyed by
 * source type and gives that bid to it, with the filter task as the wrapper's callback. The filter
 * task, given this object as its FilterCallback, reports the winning source to onAdReady and sends
 * report data to onReport, whose token then goes onto the winner.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class UnionNativeBiddingAdImpl extends BaseAd implements FilterCallback{
    private static final String TAG = UnionNativeBiddingAdImpl.class.getSimpleName();

    /**
     * Wrappers for the current bid round, keyed by source type, so a second bid from the same
     * source replaces the first; the map is emptied at each load and again once a winner is
     * notified.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);
    private final Activity mActivity;
    private final NativeAdParams mAdParams;
    private final NativeAdListener mAdListener;
    private BiddingFilterTask filterTask;
    /**
     * Created once per instance, so every load from this instance shares one request id with the
     * filter task, the wrappers and the reports.
     */
    private final String reqId;
    private HashMap<Integer, PositionUnit> positionMap;
    private final HashMap<Integer, String> testMap;
    /**
     * Starts as a random id and is replaced by any non-empty token passed to onReport; onAdReady
     * stamps whatever value it holds at that moment onto the winning wrapper.
     */
    private String token;

    public UnionNativeBiddingAdImpl(Activity activity, NativeAdParams params, NativeAdListener adListener) {
        super(activity, params);
        mActivity = activity;
        mAdParams = params;
        mAdListener = adListener;
        reqId = MD5Util.createReqId();
        token = MD5Util.getRandowID15();
        // mPosID is inherited from BaseAd; the filter task is built from the same unit map,
        // request id and position id, so both sides see the same set of sources.
        positionMap = PositionHelper.getPositionUnits(mPosID);
        this.filterTask = new BiddingFilterTask(positionMap, reqId, mPosID);
        testMap = PositionHelper.getToast();
    }

    public void loadAd() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Clearing first stops wrappers left over from an earlier round from being found
                // by onAdReady.
                mWraps.clear();
                if (positionMap == null || positionMap.isEmpty()) {
                    onFailed(40212, StringDecoder.decode(new byte[]{}, 228));
                    return;
                }
                PositionUnit vivoUnit = positionMap.get(ParserField.MediaSource.VIVO);
                // Only the vivo unit is required; each third-party unit below is optional and is
                // skipped when missing or when its SDK check fails.
                if (vivoUnit == null || TextUtils.isEmpty(vivoUnit.posId)) {
                    onFailed(40212, StringDecoder.decode(new byte[]{}, 52));
                    return;
                }
                HashMap<String, String> extraMap = new HashMap<>();
                // The vivo source always comes first, and each added source is appended after a
                // separator string, so the list names exactly the sources whose tokens went into
                // extraMap.
                StringBuilder sourceList = new StringBuilder();
                sourceList.append(ParserField.MediaSource.VIVO);
                PositionUnit ttUnit = positionMap.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttNativeCheck() && ttUnit != null) {
                    extraMap.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 5));
                    sourceList.append(StringDecoder.decode(new byte[]{}, 39));
                    sourceList.append(ParserField.MediaSource.TT);
                }
                PositionUnit gdtUnit = positionMap.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtNativeCheck() && gdtUnit != null) {
                    extraMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                    sourceList.append(StringDecoder.decode(new byte[]{}, 15));
                    sourceList.append(ParserField.MediaSource.GDT);
                }
                PositionUnit ksUnit = positionMap.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksNativeCheck() && ksUnit != null) {
                    extraMap.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                    sourceList.append(StringDecoder2.decode(new byte[]{}, 229));
                    sourceList.append(ParserField.MediaSource.KS);
                }
                // Uses the same type value that getAdType returns, and extraMap carries the
                // collected SDK tokens with the request.
                fetchAd(5, extraMap);
                // The filter task starts right away with the timeout for that same type, so the
                // timer runs while the request is still in flight.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
                // The count reported is at least 1, so an adCount of 0 is reported as 1.
                ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 1), sourceList.toString(),
                        reqId, mPosID, Math.max(1, adCount), true);
            }
        });
    }

    /**
     * Returns null when the source is unknown, its SDK check fails or its unit is absent. The vivo
     * wrapper reuses this position id and copies count, floor price, privacy and WeChat settings
     * from the caller's params, while third-party wrappers get their own unit's posId and only the
     * inherited adCount.
     */
    private ThirdNativeAdWrap getBiddingThirdAd(int source) {
        ThirdNativeAdWrap ad = null;
        if (source == ParserField.MediaSource.VIVO.intValue()) {
            ad = new EVivoNativeAdWrap(mActivity, new NativeAdParams.Builder(mPosID)
                    .setAdCount(mAdParams.getAdCount())
                    .setFloorPrice(mAdParams.getFloorPrice())
                    .setUsePrivacyAndPermission(mAdParams.getmIsUsePrivacyAndPermission())
                    .setWxAppId(mAdParams.getWxAppId()).build(), mAdListener);
        } else if (source == ParserField.MediaSource.TT.intValue()) {
            if (PackageCheckUtil.ttNativeCheck()) {
                PositionUnit ttUnit = positionMap.get(ParserField.MediaSource.TT);
                if (ttUnit == null) {
                    return null;
                }
                ad = new TTNativeAdWrap(mActivity, new NativeAdParams.Builder(ttUnit.posId)
                        .setAdCount(adCount).build(), mAdListener);
            }
        } else if (source == ParserField.MediaSource.GDT.intValue()) {
            if (PackageCheckUtil.gdtNativeCheck()) {
                PositionUnit gdtUnit = positionMap.get(ParserField.MediaSource.GDT);
                if (gdtUnit == null) {
                    return null;
                }
                ad = new GDTNativeAdWrap(mActivity, new NativeAdParams.Builder(gdtUnit.posId)
                        .setAdCount(adCount).build(), mAdListener);
            }
        } else if (source == ParserField.MediaSource.KS.intValue()) {
            if (PackageCheckUtil.ksNativeCheck()) {
                PositionUnit ksUnit = positionMap.get(ParserField.MediaSource.KS);
                if (ksUnit == null) {
                    return null;
                }
                ad = new KsNativeAdWrap(mActivity, new NativeAdParams.Builder(ksUnit.posId)
                        .setAdCount(adCount).build(), mAdListener);
            }
        }
        return ad;
    }

    @Override
    public void fetchADFailure(final AdError adError) {
        VADLog.d(TAG, StringDecoder.decode(new byte[]{}, 148));
        // The failure is reported here on the calling thread, and only the listener call is posted
        // to the UI thread.
        reportAdRequestFailed(adError, 1, 2, true);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                                           @Override
                                                           public void safelyRun() {
                                                               if (mAdListener != null) {
                                                                   mAdListener.onNoAD(adError);
                                                               }
                                                           }
                                                       }
        );

    }

    @Override
    public void fetchADSuccess(List<ADItemData> resultList) {
        // A null or empty bid list is handled as a request failure, so the listener still gets
        // onNoAD.
        if (resultList == null || resultList.size() == 0) {
            AdError adError = new AdError(40218, StringDecoder2.decode(new byte[]{}, 117), null, null);
            fetchADFailure( adError);
            return;
        }
        reportRequestSuccess(resultList, true);
        filterTask.setCallback(this);
        // The count is the full number of bids, including any whose wrapper cannot be built and is
        // skipped below.
        filterTask.setRequestCount(resultList.size());
        for (int i = 0; i < resultList.size(); i++) {
            ADItemData itemData = resultList.get(i);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(itemData);
            ThirdNativeAdWrap ad = getBiddingThirdAd(sourceType);
            if (ad == null) {
                continue;
            }
            // Index i records which position in the response came from this source; with mWraps
            // keyed by source, a later bid from the same source overrides the earlier entry.
            filterTask.setBiddingSourceIndex(sourceType, i);
            mWraps.put(sourceType, ad);
            ad.setExtendCallback(filterTask);
            ad.setPuuid(mAdParams.getPositionId());
            ad.setReqId(reqId);
            ad.handleBidResponse(itemData);
        }
        // Reaching here with an empty map means no bid matched a usable source, so the load fails
        // directly.
        if (mWraps.size() == 0) {
            onFailed(40218, StringDecoder.decode(new byte[]{}, 43));
        }
    }

    @Override
    public void onAdReady(Integer adSourceType) {
        // The toast text is looked up by the winning source type from the map loaded in the
        // constructor.
        TestToast.show(testMap.get(adSourceType));
        BaseNativeAdWrap ad = mWraps.get(adSourceType);
        if (ad != null) {
            ad.setToken(token);
            ad.setAdReadyTime(System.currentTimeMillis());
            // The winner is notified with a null list; the token and ready time must be set before
            // this call so they are in place when it runs.
            ad.notifyAdSuccess(null);
        }
        // All wrappers are dropped, winner included, so a repeated onAdReady for this round finds
        // nothing.
        mWraps.clear();
    }

    @Override
    public void onFailed(int code, String msg) {
        // Unlike fetchADFailure, the listener is called directly on whichever thread calls this,
        // which for the checks in loadAd is the executor thread.
        if (mAdListener != null) {
            mAdListener.onNoAD(new AdError(code, msg,null,null));
        }
    }

    @Override
    public void onReport(UnionReportData data) {
        // An empty token leaves the current value in place, so the constructor's random id stays
        // until a real token arrives.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 127), data.result, String.valueOf(data.winSdk), data.acWinSdk,
                data.adId, data.token, data.posId, data.reqId, data.linkErrCode, data.acAdCount, adCount, true);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public int getRenderType() {
        return 2;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder2.decode(new byte[]{}, 212);
    }
}
