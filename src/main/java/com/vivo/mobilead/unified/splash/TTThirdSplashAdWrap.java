/*
 * Loads a splash ad through the imported openadsdk TTAdNative API and relays its results and
 * events into this wrapper's callbacks and reports. Both loadAd and handleBidResponse end in
 * loadAdWithBid. That method checks SDK init, reports the request, builds an AdSlot and starts the
 * load with mSplashListener. Each load outcome (error, null ad, success, timeout) goes to
 * notifyExtend as a ResponseBean and to ReportUtil.reportThirdAdResponse. On success the ad's view
 * is put inside the inherited splashView, and adInteractionListener forwards click, show, skip and
 * time-over events to splashAdListener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import app.security.crypto.DecryptionKt;
import app.security.crypto.strings.decode.StringDecoder;

public class TTThirdSplashAdWrap extends ThirdSplashAdWrap {

    /**
     * Receives the outcome of loadSplashAd. The success branch reports 1 and -10000 where the
     * failure branches report 2 and an error code.
     */
    private TTAdNative.SplashAdListener mSplashListener = new TTAdNative.SplashAdListener() {

        @Override
        public void onError(int errorCode, String message) {
            // The SDK code is converted with ttCodeConvert for the callback, but the report below
            // still carries the raw errorCode.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(message)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(errorCode)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, DecryptionKt.decrypt(new byte[]{}, 230), token, 1, 1, 2, errorCode, message, ParserField.MediaSource.TT, isBidding);

        }

        @Override
        public void onSplashAdLoad(TTSplashAd splashAd) {
            // A successful callback with no ad is still treated as a failure, using the same
            // 402114 code as the other failures in this class.
            if (splashAd == null) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114)
                        .setError(DecryptionKt.decrypt(new byte[]{}, 238)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, DecryptionKt.decrypt(new byte[]{}, 149), token, 1, 1, 2, 402114,
                        DecryptionKt.decrypt(new byte[]{}, 213), ParserField.MediaSource.TT, isBidding);
                return;
            }
            // Events from the loaded ad reach adInteractionListener, which passes them on to
            // splashAdListener.
            splashAd.setSplashInteractionListener(adInteractionListener);
            // splashView is public and could be null. In that case success is still notified, but
            // nothing is added to display.
            if (splashView != null) {
                splashView.addView(splashAd.getSplashView());
            }
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decrypt(new byte[]{}, 186), token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onTimeout() {
            // A timeout has its own code, 402117, in both the callback and the report.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402117)
                    .setError(StringDecoder.decrypt(new byte[]{}, 69)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decrypt(new byte[]{}, 18), token, 1, 1, 2, 402117,
                    StringDecoder.decrypt(new byte[]{}, 24), ParserField.MediaSource.TT, isBidding);
        }
    };

    /**
     * Each callback skips forwarding when no splashAdListener is set, but click and show are
     * reported either way.
     */
    private TTSplashAd.AdInteractionListener adInteractionListener = new TTSplashAd.AdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decrypt(new byte[]{}, 51), String.valueOf(ParserField.MediaSource.TT), token,
                    reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // Time from notifyAdReady recording showTime to the ad actually showing. For example,
            // ready at 1000 ms and shown at 1350 ms reports 350.
            long showTime = System.currentTimeMillis() - TTThirdSplashAdWrap.this.showTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decrypt(new byte[]{}, 98), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, showTime,
                    1, isBidding);
        }

        @Override
        public void onAdSkip() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }
    };

    public TTThirdSplashAdWrap(Activity context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long loadStartTime) {
        // Only a bid that carries integration bidding info is loaded. Anything else fails with
        // 402114.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so that the request and response reports made during this
                // load carry the bidding flag.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114)
                        .setError(DecryptionKt.decrypt(new byte[]{}, 138)).setSuccess(false));
            }
            return;
        }
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114)
                .setError(StringDecoder.decrypt(new byte[]{}, 45)).setSuccess(false));
    }

    @Override
    public void loadAd() {
        // The non-bid path passes null, so the AdSlot is built with no bid payload.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidResp) {
        // The SDK must already be initialised. Otherwise the load fails at once and no request is
        // reported.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decrypt(new byte[]{}, 135)).setCode(402114).setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        // Reporting is wrapped so that a reporting error never stops the load that follows.
        try {
            ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decrypt(new byte[]{}, 98), 1, 1, 1, ParserField.MediaSource.TT.intValue(), 1,
                    FPSetting.getInstance().getInt(StringDecoder.decrypt(new byte[]{}, 68), 1), isBidding);
        } catch (Exception e) {
        }

        // Only a splash orientation of 1 passes through. Any other value, e.g. 0, becomes 2.
        int aimOrientation = adParams.getSplashOrientation() == 1 ? 1 : 2;
        AdSlot adslot = new AdSlot.Builder().setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight()).setOrientation(aimOrientation)
                .withBid(bidResp)
                .build();

        // Results come back only through mSplashListener's callbacks.
        TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(adslot, mSplashListener);
    }
}
