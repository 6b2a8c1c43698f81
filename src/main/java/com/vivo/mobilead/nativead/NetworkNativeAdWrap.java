package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * An ad network's side of a native ad round (TT, GDT, KS): it loads the network's ads, or those that a bidding
 * answer's load parameter names, and reports the load, shows and clicks under the network's source.
 */
public abstract class NetworkNativeAdWrap extends ThirdNativeAdWrap {

    private final int source;
    /** The network's code for a load that cannot start. */
    private final int failCode;

    public NetworkNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener, int source,
                               int failCode) {
        super(activity, adParams, adListener);
        this.source = source;
        this.failCode = failCode;
    }

    /** Loads the network's ads; a bidding answer's load parameter (not null) names them. */
    public abstract void loadAdWithBid(String loadParam);

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            mIsBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } else {
            notifyLoadFailed(failCode, "no bidding answer");
        }
    }

    /** The network's load gave these responses. */
    public void notifyLoaded(List<NativeResponse> responses) {
        mResponses = responses;
        adReadyTime = System.currentTimeMillis();
        notifyExtend(new ResponseBean().setMediaSource(source).setSuccess(true));
        ReportUtil.reportThirdAdResponse(puuid, reqId, getReportAdType(), token, 0, 1, 1, -10000, "", source,
                mIsBidding);
    }

    public void notifyLoadFailed(int code, String message) {
        notifyExtend(new ResponseBean().setMediaSource(source).setCode(code).setError(message).setSuccess(false));
        ReportUtil.reportThirdAdResponse(puuid, reqId, getReportAdType(), token, 0, 1, 2, code, message, source,
                mIsBidding);
    }

    /** A network's ad is on screen. */
    public void notifyNetworkShow(NativeResponse response) {
        ReportUtil.reportThirdAdShow(token, String.valueOf(source), getReportAdType(), reqId, puuid,
                System.currentTimeMillis() - adReadyTime, 0, mIsBidding);
        notifyAdShow(response);
    }

    public void notifyNetworkClick(NativeResponse response) {
        ReportUtil.reportThirdAdClick(token, String.valueOf(source), getReportAdType(), reqId, puuid, 0, false,
                mIsBidding);
        notifyAdClick(response);
    }

    /** A network's ad, whose SDK shows and plays it in its own views inside the host's container. */
    public abstract class NetworkNativeResponse implements NativeResponse {

        @Override
        public String getAdMarkUrl() {
            return "";
        }

        /** The network's SDK plays a video ad in its own view inside the container: the host's video view stays
         * empty. */
        @Override
        public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
            registerView(container, clickView);
        }
    }
}
