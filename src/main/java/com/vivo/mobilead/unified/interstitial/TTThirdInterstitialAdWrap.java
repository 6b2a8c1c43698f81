/*
 * Adapts the TTAdNative full-screen video loader to the interstitial ad wrapper. It builds an
 * AdSlot for the ad position, loads a TTFullScreenVideoAd, and reports the outcome through
 * notifyExtend and ReportUtil. Bidding requests enter through handleBidResponse, which sets
 * isBidding and passes the bid load parameter; plain loads pass null instead. loadAdWithBid sends
 * material type 2 down the video path and every other type down the picture path. A successful
 * load stores the ad and attaches a listener that forwards click, show, close and completion
 * events, so the show methods do nothing until a load has succeeded.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

public class TTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * Material type of the latest request, recorded in loadAdWithBid so the asynchronous load
     * callbacks can include it in their response reports.
     */
    private int materialType;
    /**
     * Loaded ad; it stays null until a load callback succeeds, and both show methods skip while it
     * is null.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * Loader kept only by the video path; the picture path creates a fresh loader on every call
     * and does not store it.
     */
    private TTAdNative vExpandAdHelper;

    public TTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void destroy() {
        super.destroy();
        this.interstitialListener = null;
        this.mediaListener = null;
        this.activity = null;
        this.context = null;
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long returnTime) {
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setError(StringDecoder2.decode(new byte[]{}, 88))
                    .setCode(402114).setSuccess(false));
        } else {
            try {
                isBidding = true;
                loadAdWithBid(materialType, adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setError(StringDecoder.decode(new byte[]{}, 98))
                        .setCode(402114).setSuccess(false));
            }
        }
    }

    @Override
    public void loadAd(int materialType) {
        loadAdWithBid(materialType, null);
    }

    /**
     * Reports the request first, then records materialType for the callbacks. For example, 2 goes
     * to loadVideoAd, while 1 or any other value goes to the picture loadAd.
     */
    public void loadAdWithBid(int materialType, String bidResponse) {
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
                StringDecoder.decode(new byte[]{}, 156),
                1,
                1,
                1,
                ParserField.MediaSource.TT.intValue(),
                materialType, isBidding);

        this.materialType = materialType;
        if (materialType == 2) {
            loadVideoAd(bidResponse);
        } else {
            loadAd(bidResponse);
        }
    }

    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    @Override
    public void showAd() {
        if (ttFullScreenVideoAd == null || activity.isFinishing()) {
            return;
        }

        ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (activity != null && ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    /**
     * Called right after each successful load so the new ad's events reach this wrapper; it does
     * nothing when no ad is stored.
     */
    private void setFullScreenVideoAdInteractionListener() {
        if (ttFullScreenVideoAd == null) {
            return;
        }
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdVideoBarClick() {
                // destroy may have cleared the listener, so each forward is null-checked; the
                // click report is sent either way.
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
                ReportUtil.reportThirdAdClick(StringDecoder2.decode(new byte[]{}, 171), ParserField.MediaSource.TT + "", token, reqId,
                        puuid, 1, false, isBidding);
            }

            @Override
            public void onAdShow() {
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }

                // Time from readiness to display, computed from adReadyTime, which this class
                // never sets. For example, ready at 1000 ms and shown at 1600 ms gives 600.
                long showDuration = System.currentTimeMillis() - adReadyTime;
                ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 113), ParserField.MediaSource.TT + "", token, reqId,
                        puuid, showDuration, 1, isBidding);
                // A single show is reported both as an ad show and as a video start.
                ReportUtil.reportThirdVideoStart(StringDecoder2.decode(new byte[]{}, 92), ParserField.MediaSource.TT + "", token, reqId, puuid, isBidding);
            }

            @Override
            public void onAdClose() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                // Video completion goes to the media listener, not the interstitial listener.
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            // Skips are neither forwarded nor reported.
            @Override
            public void onSkippedVideo() {

            }
        });
    }

    public void loadVideoAd(String bidResponse) {
        // Fails with 402114 if the SDK holder is not initialized or the activity is missing or
        // finishing, before any loader is created.
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyExtend(new ResponseBean().setError(StringDecoder2.decode(new byte[]{}, 112))
                    .setCode(402114).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        vExpandAdHelper = TTAdManagerHolder.get().createAdNative(activity);
        // An orientation of 2 is passed as 2 and any other value becomes 1; withBid attaches the
        // bid response, which is null for non-bid loads.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setOrientation(DensityUtils.getOrientation(activity) == 2 ? 2 : 1)
                .withBid(bidResponse)
                .build();

        vExpandAdHelper.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // The SDK error code is converted before notifying; the response report keeps the
                // raw code and message with status 2.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setError(message)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code))
                        .setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 126), token, 1,
                        materialType, 2,
                        code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The outer-class qualifier is needed because the parameter shadows the field of
                // the same name.
                TTThirdInterstitialAdWrap.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                // The listener is attached before success is notified, so a show started from that
                // notification already forwards events.
                setFullScreenVideoAdInteractionListener();

                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));

                // The success report uses status 1, code -10000 and an empty message.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 196), token, 1,
                        materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            // The no-argument cache callback is ignored; only the overload that receives the ad
            // calls dealCache.
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                dealCache();
            }
        });
    }

    /**
     * Picture path, using the same guard as the video path but failing with code 402118. It
     * requests one ad, an express view size of 260 by 0 and 750 by 750 images, and unlike the
     * video path it sets no orientation.
     */
    public void loadAd(String bidResponse) {
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 18))
                    .setCode(402118).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(260, 0)
                .setImageAcceptedSize(750, 750)
                .withBid(bidResponse)
                .build();

        // A new loader is created for each call and not kept; the callbacks mirror the video
        // path's error and success handling.
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {

                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setError(message)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code))
                        .setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 80), token, 1,
                        materialType, 2,
                        code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                TTThirdInterstitialAdWrap.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                setFullScreenVideoAdInteractionListener();
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 244), token, 1,
                        materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                dealCache();
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

}
