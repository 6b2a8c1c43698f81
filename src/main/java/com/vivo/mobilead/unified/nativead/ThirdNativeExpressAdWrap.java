package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

/**
 * One ad network's side of a native express round: it loads the network's template ad, reports the result to the
 * round's filter, and once the round picks it builds the ad's view and hands it to the host.
 */
public abstract class ThirdNativeExpressAdWrap extends BaseAdWrap {

    /** The ids that the network's reports carry. */
    public static class Report {
        public String posId;
        public String reqId;
        public String token;
    }

    public Context mContext;
    public AdParams mAdParams;
    public UnifiedVivoNativeExpressAdListener mAdListener;
    public VivoNativeExpressView mNativeExpressView;
    public boolean mIsBidding;
    public final Report mReport = new Report();
    public long mAdReadyTime;

    public ThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        mContext = context;
        mAdParams = adParams;
        mReport.posId = adParams.getPositionId();
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }

    /** Loads the ad that the bidding round's answer names. */
    public abstract void handleBidResponse(ADItemData adItemData, long timeout);

    @Override
    public abstract void loadAd();

    /** Builds the won ad's view into {@link #mNativeExpressView}; the SDK's own ad has built it on load. */
    public void updateView() {
    }

    public void notifyExtend(ResponseBean responseBean) {
        IExtendCallback callback = extendCallback;
        if (callback != null) {
            callback.onAdLoad(responseBean);
        }
    }

    public void notifyAdReady() {
        updateView();
        if (mAdListener == null) {
            return;
        }
        if (mNativeExpressView != null) {
            mAdListener.onAdReady(mNativeExpressView);
        } else {
            mAdListener.onAdFailed(new VivoAdError(40218, "no view for the ad"));
        }
    }

    /** The ad's width in dp: the params' width, else the screen's. */
    public int getWidth(Context context, int width) {
        if (width > 0) {
            return width;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(context.getResources().getDisplayMetrics().widthPixels / density);
    }

    public void setAdListener(UnifiedVivoNativeExpressAdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        super.setAdReadyTime(adReadyTime);
        mAdReadyTime = adReadyTime;
    }

    @Override
    public void setToken(String token) {
        super.setToken(token);
        mReport.token = token;
    }

    public void setPosId(String posId) {
        mReport.posId = posId;
    }

    @Override
    public void setReqId(String reqId) {
        super.setReqId(reqId);
        mReport.reqId = reqId;
    }

    @Override
    public void destroy() {
        if (mNativeExpressView != null) {
            mNativeExpressView.destroy();
            mNativeExpressView = null;
        }
        mAdListener = null;
    }
}
