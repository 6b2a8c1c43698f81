package com.vivo.ad;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;

import java.util.List;
import java.util.Map;

/**
 * The base of the self-rendered native ad's requests: it asks the ad server for the position's ads with the
 * params' count, floor price and WeChat app id (and the networks' bidding tokens, for a bidding round), hands the
 * answer to {@link #fetchADSuccess} or {@link #fetchADFailure}, and reports the request's result.
 */
public abstract class BaseAd {

    public Context mContext;
    public String mPosID;
    public int adCount;
    public int floorPrice;
    public String wxAppId;
    public String mRequestId;

    public BaseAd(Context context, NativeAdParams params) {
        mContext = context;
        mPosID = params.getPositionId();
        adCount = params.getAdCount();
        floorPrice = params.getFloorPrice();
        wxAppId = params.getWxAppId();
        mRequestId = MD5Util.createReqId();
    }

    /** The ad type that the request names (5 the native ad). */
    public abstract int getAdType();

    /** How the ads are rendered: 1 by the SDK's templates, 2 by the host. */
    public abstract int getRenderType();

    /** The ad type that the reports name. */
    public abstract String getReportAdType();

    public abstract void fetchADSuccess(List<ADItemData> resultList);

    public abstract void fetchADFailure(AdError adError);

    /** Requests the position's ads within the ad type's round time; the answer comes on the main thread. */
    public void fetchAd(int adType, Map<String, String> sdkTokens) {
        WorkerThread.runOnWorkerThread(RequestTask.build()
                .setPosId(mPosID)
                .setAdType(adType)
                .setRenderType(getRenderType())
                .setFloorPrice(floorPrice)
                .setSdkTokens(sdkTokens)
                .setWxAppid(wxAppId)
                .setRequestId(mRequestId)
                .setRequestTimeout(PositionHelper.getTimeout(adType))
                .setUiThreadCallback(true)
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> adItemDataList, long leftTime) {
                        fetchADSuccess(adItemDataList);
                    }

                    @Override
                    public void onFailed(AdError error) {
                        fetchADFailure(error);
                    }
                }));
    }

    /** Reports a failed request: which load of the position it was and the request's type. */
    public void reportAdRequestFailed(AdError adError, int loadCount, int reqType, boolean isBidding) {
        if (adError.getRequestId() == null) {
            adError.setRequestId(mRequestId);
        }
        ReportUtil.reportAdRequestFailed(adError, mPosID, null, String.valueOf(reqType), loadCount, adCount,
                0, -1, -1, -1, false);
    }

    public void reportRequestSuccess(List<ADItemData> resultList, boolean isBidding) {
        ReportUtil.reportAdRequestSuccess(resultList, getReportAdType(), null, adCount, 0, -1, -1, -1, false);
    }
}
