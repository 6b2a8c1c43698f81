/*
 * Loads a splash ad through the KS ad SDK for a vivo ad position and turns the SDK's callbacks
 * into this wrapper's result and listener events. loadAd starts a plain load, while
 * handleBidResponse sets the bidding flag and sends the bid's load parameter down the same
 * loadAdWithBid path. Each load success or failure goes upward through notifyExtend as a
 * ResponseBean tagged with the KS media source. Requests, responses, shows and clicks are also
 * reported through ReportUtil, each carrying the shared isBidding flag. Once loaded, the SDK view
 * is added to splashView, and later display events are forwarded to the registered
 * UnifiedVivoSplashAdListener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

public class KsThirdSplashAdWrap extends ThirdSplashAdWrap {

    public KsThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void loadAd() {
        // A plain load passes a null load parameter, so the scene is built with
        // setBidResponseV2(null).
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adData, long per) {
        // With no bid data, no load is attempted and failure code 402130 is reported straight
        // away.
        if (adData == null || adData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130)
                    .setError(StringDecoder2.decodeText(new byte[]{}, 138)).setSuccess(false));
            return;
        }
        try {
            // The flag is set before loading, so the request report and all later response, show
            // and click reports are tagged as bidding.
            isBidding = true;
            loadAdWithBid(adData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130)
                    .setError(StringDecoder2.decodeText(new byte[]{}, 124)).setSuccess(false));
        }
    }

    public void loadAdWithBid(String loadParam){
        // The SDK must be initialized first; otherwise failure code 402130 is reported and no
        // request report is sent.
        if (!KSAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130)
                    .setError(StringDecoder2.decodeText(new byte[]{}, 16)).setSuccess(false));
            return;
        }
        try {
            // The request report is sent before the position id is parsed, so it goes out even
            // when parsing or loading then fails.
            ReportUtil.reportThirdAdRequest(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 14), 1,1,1, ParserField.MediaSource.KS.intValue(),1,
                    FPSetting.getInstance().getInt(StringDecoder2.decodeText(new byte[]{}, 236), 1), isBidding);

            // A non-numeric vivoPosID throws NumberFormatException here, which the catch below
            // turns into failure code 402130.
            long posid = Long.parseLong(vivoPosID);

            KsScene scene = new KsScene.Builder(posid)
                    .setBidResponseV2(loadParam)
                    .build();

            KsLoadManager adManager = KsAdSDK.getLoadManager();
            // The result arrives asynchronously on screenAdListener, not as a return value.
            adManager.loadSplashScreenAd(scene, screenAdListener);

        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130)
                    .setError(StringDecoder.decode(new byte[]{}, 219)).setSuccess(false));
        }
    }

    /**
     * Receives the load outcome and sends it to notifyExtend, then reports the response;
     * onRequestResult does nothing.
     */
    private KsLoadManager.SplashScreenAdListener screenAdListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int i, String s) {
            // The SDK error code is mapped through kwaiCodeConvert, but the raw code i is what
            // goes into the response report.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setError(s)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(i)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 180), token, 1, 1, 2, i, s, ParserField.MediaSource.KS, isBidding);
        }

        @Override
        public void onRequestResult(int i) {
        }

        @Override
        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
            // A null ad is treated as a load failure with code 402130, even though the SDK used
            // its success callback.
            if (ksSplashScreenAd == null) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                        .setCode(402130)
                        .setError(StringDecoder.decode(new byte[]{}, 160))
                        .setSuccess(false));
                ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder2.decodeText(new byte[]{}, 149),
                        token, 1, 1, 2, 402130, StringDecoder2.decodeText(new byte[]{}, 18), ParserField.MediaSource.KS, isBidding);
            } else {
                try {
                    // Building the view registers screenAdInteractionListener, which is how the
                    // show, click, skip and end events below get delivered.
                    View v = ksSplashScreenAd.getView(activity, screenAdInteractionListener);
                    if (v == null) {
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                                .setCode(402130)
                                .setError(StringDecoder.decode(new byte[]{}, 41))
                                .setSuccess(false));
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 172),
                                token, 1, 1, 2, 402130, StringDecoder2.decodeText(new byte[]{}, 255), ParserField.MediaSource.KS, isBidding);
                    } else {
                        // The view is attached before success is reported, so handlers of that
                        // notification find the ad already in splashView.
                        splashView.addView(v);
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                        // The success report passes -10000 and an empty message where failure
                        // reports pass 402130 and an error text.
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 104), token, 1, 1, 1,
                                -10000, "", ParserField.MediaSource.KS, isBidding);
                    }
                } catch (Exception e) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                            .setCode(402130)
                            .setError(StringDecoder2.decodeText(new byte[]{}, 96))
                            .setSuccess(false));
                    ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 196),
                            token, 1, 1, 2, 402130, StringDecoder2.decodeText(new byte[]{}, 88), ParserField.MediaSource.KS, isBidding);
                }
            }

        }
    };

    /**
     * Forwards the SDK's display events to the current splashAdListener, skipping the forward when
     * no listener is set.
     */
    private KsSplashScreenAd.SplashScreenAdInteractionListener screenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
        @Override
        public void onAdClicked() {
            // The listener field is read once into a local, so the null check and the call use the
            // same reference.
            UnifiedVivoSplashAdListener splashAdListener = KsThirdSplashAdWrap.this.splashAdListener;
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            // The click is reported even when no listener is registered.
            ReportUtil.reportThirdAdClick(StringDecoder2.decodeText(new byte[]{}, 101), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShowEnd() {
            UnifiedVivoSplashAdListener splashAdListener = KsThirdSplashAdWrap.this.splashAdListener;
            if (splashAdListener != null) {
                // The end of the SDK's display is passed on as a time-over event.
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onAdShowError(int i, String s) {
            UnifiedVivoSplashAdListener splashAdListener = KsThirdSplashAdWrap.this.splashAdListener;
            if (splashAdListener != null) {
                // The SDK's show error code and message are passed through unchanged in the
                // VivoAdError.
                splashAdListener.onAdFailed(new VivoAdError(i, s));
            }
        }

        @Override
        public void onAdShowStart() {
            UnifiedVivoSplashAdListener splashAdListener = KsThirdSplashAdWrap.this.splashAdListener;
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // Elapsed time from showTime to this callback; for example, showTime 1000 and a
            // current time of 1350 give 350 ms in the show report.
            long showTimeMills = System.currentTimeMillis() - showTime;
            ReportUtil.reportThirdAdShow(StringDecoder2.decodeText(new byte[]{}, 134), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, showTimeMills, 1, isBidding);
        }

        @Override
        public void onSkippedAd() {
            UnifiedVivoSplashAdListener splashAdListener = KsThirdSplashAdWrap.this.splashAdListener;
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        // The download tips dialog callbacks forward nothing and report nothing.
        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }

        @Override
        public void onDownloadTipsDialogCancel() {

        }
    };
}
