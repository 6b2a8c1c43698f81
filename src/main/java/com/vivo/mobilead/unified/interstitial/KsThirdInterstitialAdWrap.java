/*
 * Loads a Kuaishou interstitial for one network slot of an interstitial round, either directly or
 * from a bidding answer's load parameter. Every outcome goes back to the round as a ResponseBean
 * through notifyExtend, and requests and responses are also reported. The loaded ad gets one
 * interaction listener. It passes show, click and close to the host's interstitial listener, and
 * video start, end and error to the media listener; shows and clicks are also reported. A show
 * needs a live activity and a loaded ad, and destroy drops the ad.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * The Kuaishou network's interstitial in a round: loads the network's ad and forwards its show, click, video and
 * close events.
 */
public class KsThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    private KsInterstitialAd ksInterstitialAd;
    /**
     * 1 for image and 2 for video; kept in a field so the asynchronous load callbacks report the
     * type of the latest load.
     */
    private int materialType = 1;

    public KsThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long timeout) {
        // A bid answer without bidding info cannot be loaded, so the round hears of a failure and
        // no request is made.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyFailedToRound(402130, "no bidding answer");
            return;
        }
        // Set before loading, so the request, response, show and click reports all carry the
        // bidding flag.
        isBidding = true;
        loadAdWithBid(materialType, adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    @Override
    public void loadAd(int materialType) {
        // A plain load is a load with no bid parameter.
        loadAdWithBid(materialType, null);
    }

    @Override
    public void loadAd() {
        // loadAd() asks for an image ad (type 1) and loadVideoAd() for a video ad (type 2).
        loadAd(1);
    }

    @Override
    public void loadVideoAd() {
        loadAd(2);
    }

    private void notifyFailedToRound(int code, String msg) {
        // Each failure reaches the round tagged with the Kuaishou media source and success false.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false)
                .setCode(code).setError(msg));
    }

    public void loadAdWithBid(int materialType, String loadParam) {
        this.materialType = materialType;
        // These checks run before the request report, so a failed check sends the round its
        // failure and reports no request.
        if (!KSAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyFailedToRound(402130, "ks sdk not initialised");
            return;
        }
        long posId;
        try {
            // The network takes a numeric slot id; e.g. "123" loads slot 123, while an id that is
            // not a number fails the round with 402130.
            posId = Long.parseLong(adParams.getPositionId());
        } catch (NumberFormatException e) {
            notifyFailedToRound(402130, "ks position is no number");
            return;
        }
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1,
                ParserField.MediaSource.KS.intValue(), materialType, isBidding);
        // The bid parameter is null on a plain load.
        KsScene scene = new KsScene.Builder(posId).setBidResponseV2(loadParam).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The round gets the network's error code after conversion, while the response
                // report gets the raw code and message with status 2.
                notifyFailedToRound(Error.kwaiCodeConvert(code), msg);
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1,
                        KsThirdInterstitialAdWrap.this.materialType, 2, code, msg, ParserField.MediaSource.KS, isBidding);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                // An empty list, or one whose first entry is null, goes through onError with
                // 402130, so it reaches the round and the report like a network error.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    onError(402130, "no ks ad");
                    return;
                }
                ksInterstitialAd = ads.get(0);
                // Set before the round hears of success, so the ad carries the forwarding listener
                // by the time the round can show it.
                ksInterstitialAd.setAdInteractionListener(interactionListener);
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                // A success is reported with status 1.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1,
                        KsThirdInterstitialAdWrap.this.materialType, 1, -10000, "", ParserField.MediaSource.KS, isBidding);
            }
        });
    }

    @Override
    public void showAd() {
        // Image and video ads are shown the same way, in the activity given at construction.
        showVideoAd(activity);
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Before a load succeeds, or once the activity is finishing, nothing is shown and no
        // failure is reported.
        if (activity != null && !activity.isFinishing() && ksInterstitialAd != null) {
            ksInterstitialAd.showInterstitialAd(activity);
        }
    }

    @Override
    public void destroy() {
        // With the ad dropped, later show calls do nothing.
        super.destroy();
        ksInterstitialAd = null;
    }

    private final KsInterstitialAd.AdInteractionListener interactionListener = new KsInterstitialAd.AdInteractionListener() {
        @Override
        public void onAdShow() {
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            // The show report carries the time in milliseconds since the ad was ready.
            ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(ParserField.MediaSource.KS), token, reqId,
                    puuid, System.currentTimeMillis() - adReadyTime, 1, isBidding);
        }

        @Override
        public void onAdClicked() {
            if (interstitialListener != null) {
                interstitialListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(ParserField.MediaSource.KS), token, reqId,
                    puuid, 1, false, isBidding);
        }

        @Override
        public void onAdClosed() {
            // A close is only forwarded, not reported.
            if (interstitialListener != null) {
                interstitialListener.onAdClose();
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }

        @Override
        public void onVideoPlayEnd() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            if (mediaListener != null) {
                // The host sees 402119, and the network's own code goes into the message.
                mediaListener.onVideoError(new VivoAdError(402119, "ks video error " + code));
            }
        }
    };
}
