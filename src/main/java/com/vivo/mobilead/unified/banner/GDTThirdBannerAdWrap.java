/*
 * Wraps the GDT UnifiedBannerView as a third-party banner source. loadAd and handleBidResponse
 * both go through loadAdWithBid, which builds a new view, sets its refresh interval, reports the
 * request and starts loading. Results come back through the single unifiedBannerADListener. It
 * reports success or failure to notifyExtend, puts a received view into bannerView, and forwards
 * show, click and close events to bannerAdListener, reporting each one. The inherited fields
 * reqId, token, puuid, adReadyTime and isBidding are shared with the parent, and isBidding must be
 * set before loadAdWithBid so the request report carries it.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class GDTThirdBannerAdWrap extends ThirdBannerAdWrap{

    private UnifiedBannerView gdtBannerView;
    /**
     * Refresh interval in seconds. It starts from the ad params and, after the first load, holds
     * the value actually applied to the view.
     */
    private int refreshSeconds;

    public GDTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        bannerView.removeAllViews();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long ecpm) {
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setError(StringDecoder.decode(new byte[]{}, 32))
                    .setCode(402116)
                    .setSuccess(false)
            );
            return;
        }
        try {
            isBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setError(StringDecoder.decode(new byte[]{}, 41))
                    .setCode(402116)
                    .setSuccess(false)
            );
        }
    }

    @Override
    public void loadAd() {
        // Non-bidding path: a null bid makes loadAdWithBid use the plain constructor.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidp) {
        // A null or empty bid picks the three-argument constructor; otherwise the bid string is
        // passed along with a null fourth argument.
        if (TextUtils.isEmpty(bidp)) {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener);
        } else {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener, null, bidp);
        }
        // A positive configured value wins, and zero or negative falls back to FPSetting. For
        // example, refreshSeconds 0 with a setting of 30 gives 30.
        int bannerRefreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
        gdtBannerView.setRefresh(bannerRefreshSeconds);
        this.refreshSeconds = bannerRefreshSeconds; //此处赋值，若重新请求广告能保证使用前一次的配置
        // The request is reported, tagged with isBidding, before loading starts.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 181), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), 1, isBidding);
        gdtBannerView.loadAD();
    }

    private final UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {

        @Override
        public void onNoAD(AdError adError) {
            String message;
            int code;
            if (adError != null) {
                message = adError.getErrorMsg();
                code = com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode());
            } else {
                message = StringDecoder2.decode(new byte[]{}, 41);
                code = 402116;
            }
            notifyExtend(new ResponseBean()
                    .setError(message)
                    .setCode(code)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.GDT)
            );
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 128), token, 1, 1, 2, code, message, ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADReceive() {
            // Clears any earlier content so the container holds only the latest GDT view, and is
            // skipped if no view has been built.
            if (gdtBannerView != null) {
                bannerView.removeAllViews();
                bannerView.addView(gdtBannerView);
            }

            notifyExtend(new ResponseBean()
                    .setSuccess(true)
                    .setMediaSource(ParserField.MediaSource.GDT)
            );
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 29), token, 1, 1, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADExposure() {
            //展示回调
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }

            // Milliseconds from the inherited adReadyTime to exposure; for example, ready at 1000
            // and shown at 1500 gives 500.
            long showDelay = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 28), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, showDelay, 1, isBidding);
        }

        @Override
        public void onADClosed() {
            //关闭回调
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // Closing tears down both the GDT view and the container, so showing again needs a new
            // load.
            destroy();
        }

        @Override
        public void onADClicked() {
            //点击回调
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 75), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADLeftApplication() {
            //点击离开app回调
        }

        @Override
        public void onADOpenOverlay() {
            //点击跳转成功回调
        }

        @Override
        public void onADCloseOverlay() {

        }
    };
}
