/*
 * Loads one express banner through the third-party ad SDK and hosts it in the inherited bannerView
 * container. A load can start from loadAd with no bid or from handleBidResponse with a bid load
 * parameter. Both paths meet in loadAdWithBid, which builds the slot size from the screen and
 * requests the ad. Load and render outcomes go to notifyExtend as a ResponseBean and are also
 * reported through ReportUtil. The shared listeners forward click, show and close events to
 * bannerAdListener.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import app.security.crypto.text.strings.StringDecoder;
import app.security.crypto.text.strings.StringDecoder2;

public class TTThirdBannerAdWrap extends ThirdBannerAdWrap {

    /**
     * The single ad taken from the load result; it is null until a load succeeds, so destroy
     * checks it first.
     */
    private TTNativeExpressAd bannerAd;

    /**
     * Slide interval in seconds from AdParams; a value of zero or less is replaced by the
     * FPSetting default once an ad loads.
     */
    private int refreshSeconds;

    public TTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        // The inherited bannerView is created in the constructor, so clearing it here needs no
        // null check.
        super.destroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerView.removeAllViews();
    }

    @Override
    public void loadAd() {
        // A null bid gives a plain request; isBidding keeps its current value, false by default.
        loadAdWithBid(null);
    }

    /**
     * Shared by every loaded ad; it is attached in onNativeExpressAdLoad before render is called.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 144), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Milliseconds since notifyAdReady stamped adReadyTime.
            long showRemainTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 16), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid,
                    showRemainTime, 1, isBidding);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            notifyExtend(new ResponseBean()
                    .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code))
                    .setError(msg)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 182), token, 1, 1, 2,
                    code, msg, ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // A null rendered view is treated as a failure with code 402114, the same code used
            // for the other local failures in this class.
            if (view != null) {
                // Clearing first keeps exactly one rendered view in the container when the banner
                // re-renders.
                bannerView.removeAllViews();
                bannerView.addView(view);
                notifyExtend(new ResponseBean().setSuccess(true).setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 236), token, 1, 1, 1,
                        -10000, "", ParserField.MediaSource.TT, isBidding);
            } else {
                notifyExtend(new ResponseBean()
                        .setCode(402114)
                        .setError(StringDecoder.decode(new byte[]{}, 249))
                        .setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 242), token, 1,
                        1, 2, 402114, StringDecoder.decode(new byte[]{}, 175), ParserField.MediaSource.TT, isBidding);
            }
        }
    };

    private TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onShow() {

        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            // Choosing a dislike reason closes the banner: the listener is told first, then
            // destroy releases the ad and empties the container.
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            destroy();
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void handleBidResponse(ADItemData adItemData, long tokenResponseTime) {
        // Missing bid info fails at once with 402114 and no request is made.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setError(StringDecoder.decode(new byte[]{}, 160))
                    .setCode(402114)
                    .setSuccess(false));
        } else {
            try {
                // Set before loading so the request and response reports mark this load as a bid
                // load.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(
                        new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                                .setError(StringDecoder.decode(new byte[]{}, 226))
                                .setCode(402114)
                                .setSuccess(false));
            }
        }
    }


    public void loadAdWithBid(String bid) {
        // The SDK must be initialised first; otherwise the load fails at once without a request
        // report.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder2.decode(new byte[]{}, 184))
                    .setCode(402114)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        float screenW = DeviceInfo.getDeviceWidth();
        float screenH = DeviceInfo.getDeviceHeight();

        // banner spans the shorter screen side with a 108:17 aspect ratio
        float bannerWidth = Math.min(screenW, screenH);
        // Example: on a 1080 by 2340 screen, the width is 1080 and the height is round(17 * 1080 /
        // 108) = 170 pixels.
        int bannerHeight = Math.round(17.0F * bannerWidth / 108.0F);


        // The express size is given in dp: at density 3.0 that is 360 by round(56.67) = 57.
        int w = Math.round(bannerWidth / DeviceInfo.getDeviceDensity());
        int h = Math.round(bannerHeight / DeviceInfo.getDeviceDensity());


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)
                .setImageAcceptedSize(640, 100)
                .withBid(bid)
                .build();


        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 151), 1, 1, 1, ParserField.MediaSource.TT.intValue(),
                1, isBidding);

        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                notifyExtend(new ResponseBean()
                        .setError(s)
                        .setCode(i)
                        .setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 163), token, 1, 1, 2,
                        i, s, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is treated as a failure with code 402114 rather than as a
                // success.
                if (list == null || list.size() == 0) {
                    notifyExtend(new ResponseBean()
                            .setCode(402114)
                            .setError(StringDecoder2.decode(new byte[]{}, 75))
                            .setSuccess(false)
                            .setMediaSource(ParserField.MediaSource.TT));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 27), token, 1, 1, 2,
                            402114, StringDecoder2.decode(new byte[]{}, 42), ParserField.MediaSource.TT, isBidding);
                    return;
                }
                // Only the first ad is used, matching the ad count of 1 in the slot.
                bannerAd = list.get(0);
                refreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
                // The SDK takes milliseconds: for example, a 30-second default becomes 30000.
                bannerAd.setSlideIntervalTime(refreshSeconds * 1000);
                bannerAd.setDislikeCallback(activity, dislikeInteractionCallback);
                bannerAd.setExpressInteractionListener(expressAdInteractionListener);
                // The result comes back through onRenderSuccess or onRenderFail, not from this
                // call.
                bannerAd.render();
            }
        });

    }


}
