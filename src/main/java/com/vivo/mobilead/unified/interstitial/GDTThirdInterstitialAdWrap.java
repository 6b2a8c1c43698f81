/*
 * Wraps a third-party UnifiedInterstitialAD so it can act as one ad source in this SDK's
 * interstitial flow. A request enters through loadAd(int) or handleBidResponse and reaches
 * loadAdWithBid, which records the material type and chooses either the plain load or the
 * full-screen video load. One shared listener turns the SDK's callbacks into three things:
 * ResponseBean results through notifyExtend, calls on the publisher's interstitialListener and
 * mediaListener, and ReportUtil reports that carry token, reqId, puuid and isBidding. Each load
 * first destroys the previous instance, and closing the ad releases it and clears the listeners
 * and contexts, so a show has to come after a successful load and before close.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.DecryptionKt;

public class GDTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * Material type of the latest request, set in loadAdWithBid and sent again in the response
     * reports; the value 2 selects the full-screen video path.
     */
    private int materialType;

    /**
     * The live ad instance. It is null before the first load and after destroy, which is why both
     * show methods check it first.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;

    /**
     * Both load paths pass this same listener to the constructor. Its callbacks read the inherited
     * fields at the moment they fire, not when the ad was created.
     */
    private UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            // The media listener can only be attached once an instance exists. Video events that
            // happen before the ad is received are not forwarded.
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoStart() {
                        // The field is read once into a local, so the null check and the call use
                        // the same reference even if onADClosed clears the field.
                        MediaListener mediaListener = GDTThirdInterstitialAdWrap.this.mediaListener;
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                        ReportUtil.reportThirdVideoStart(StringDecoder.decryptWithKey(new byte[]{-20}, 221), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid,
                                1, isBidding);
                    }

                    @Override
                    public void onVideoPause() {
                        MediaListener mediaListener = GDTThirdInterstitialAdWrap.this.mediaListener;
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        MediaListener mediaListener = GDTThirdInterstitialAdWrap.this.mediaListener;
                        if (mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        MediaListener mediaListener = GDTThirdInterstitialAdWrap.this.mediaListener;
                        if (mediaListener != null) {
                            // gdtCodeConvert maps SDK error codes into this SDK's own codes before
                            // they reach the publisher.
                            mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }

                });
            }
            // Success goes upward as a ResponseBean tagged with the media source; the caller
            // decides what happens to this source.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            // Response report with result 1, code -10000 and an empty message. By contrast, onNoAD
            // sends result 2 with the SDK's own code and message.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    DecryptionKt.decryptWithKey(new byte[]{}, 30),
                    token, 1, materialType, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADExposure() {
            UnifiedVivoInterstitialAdListener interstitialListener = GDTThirdInterstitialAdWrap.this.interstitialListener;
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            // Milliseconds from the inherited adReadyTime to exposure. For example, ready at 1000
            // and shown at 4500 reports 3500.
            long time = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(DecryptionKt.decryptWithKey(new byte[]{}, 225),
                    String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, time, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            UnifiedVivoInterstitialAdListener interstitialListener = GDTThirdInterstitialAdWrap.this.interstitialListener;
            if (interstitialListener != null) {
                interstitialListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(DecryptionKt.decryptWithKey(new byte[]{}, 5),
                    String.valueOf(ParserField.MediaSource.GDT),
                    token, reqId, puuid, 1,false, isBidding);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            UnifiedVivoInterstitialAdListener interstitialListener = GDTThirdInterstitialAdWrap.this.interstitialListener;
            if (interstitialListener != null) {
                interstitialListener.onAdClose();
            }
            // The publisher is told first, then the SDK ad is released, then the references are
            // cleared. A later showAd does nothing because unifiedInterstitialAD is already null.
            destroy();
            GDTThirdInterstitialAdWrap.this.interstitialListener = null;
            mediaListener = null;
            activity = null;
            context = null;
        }

        @Override
        public void onVideoCached() {
            // Handling of the cached video is left to the inherited dealCache.
            dealCache();
        }

        @Override
        public void onNoAD(AdError adError) {
            // No fill becomes a failed ResponseBean carrying the converted code and the SDK's
            // message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(adError.getErrorMsg())
                    .setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode())).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    StringDecoder.decryptWithKey(new byte[]{-30},
                            211),
                    token, 1, materialType, 2, adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onRenderFail() {
            // Render failure is reported only upward, with the fixed code 402126 and no ReportUtil
            // call.
            notifyExtend(new ResponseBean().setError(DecryptionKt.decryptWithKey(new byte[]{}, 33)).setCode(402126).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
        }

        @Override
        public void onADOpened() {

        }
    };

    public GDTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd(int materialType) {
        // Non-bidding path: the load parameter is null, so the three-argument constructor is used.
        loadAdWithBid(materialType, null);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long minCpm) {
        // Bidding needs integration info. Without it the result is a failure with code 402116.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // isBidding is set before loading so the request report and all later reports are
                // tagged as bidding; nothing here resets it.
                isBidding = true;
                loadAdWithBid(materialType, adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(DecryptionKt.decryptWithKey(new byte[]{}, 187)).setCode(402116).setSuccess(false));
            }
            return;
        }
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(DecryptionKt.decryptWithKey(new byte[]{}, 18)).setCode(402116).setSuccess(false));
    }

    @Override
    public void loadVideoAd() {
        // These no-argument overloads load without a bid parameter. They also skip the request
        // report and the materialType update that loadAdWithBid performs.
        loadVideoAd(null);
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    @Override
    public void showAd() {
        // Shows only if an ad is loaded and the stored activity is not finishing; otherwise it
        // silently does nothing.
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.show(activity);
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Uses the activity passed in rather than the stored one, and the full-screen show that
        // pairs with loadFullScreenAD.
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    public void destroy() {
        if (unifiedInterstitialAD != null) {
            // Calls close, then destroy, then nulls the field. A second call is then a no-op, and
            // each load starts from a fresh instance.
            unifiedInterstitialAD.close();
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }
    }

    /**
     * Options for the non-full-screen load: muted autoplay with user control and autoplay policy
     * 0.
     */
    private VideoOption getVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true) // 自动播放时是否静音
                .setEnableUserControl(true) // 顶替原生的mediaView控件,调用播放暂停等功能
                .setAutoPlayPolicy(0) // 自动播放策略
                .build();
        return option;
    }

    /**
     * Options for full-screen video: sound on and autoplay policy 2, used together with
     * setVideoPlayPolicy(2) in loadVideoAd.
     */
    private VideoOption getFullVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false) // 自动播放时是否静音
                .setEnableUserControl(true)
                .setAutoPlayPolicy(2) // 自动播放策略
                .build();
        return option;
    }

        public void loadAdWithBid(int materialType, String loadParam) {
        // The request report is sent before loading, so it comes before any response report from
        // the listener.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decryptWithKey(new byte[]{-40}, 233), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), materialType, isBidding);
        this.materialType = materialType;
        // For example, materialType 2 goes to loadVideoAd, while 1 or any other value goes to
        // loadAd.
        if (materialType == 2) {
            loadVideoAd(loadParam);
        } else {
            loadAd(loadParam);
        }
    }


    public void loadAd(String loadParam) {
        // Releases any previous ad so this wrapper holds only one instance at a time.
        destroy();
        // A null or empty parameter uses the three-argument constructor. Otherwise the parameter
        // goes in the fifth argument, with null in the fourth.
        if (TextUtils.isEmpty(loadParam)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, loadParam);
        }
        unifiedInterstitialAD.setVideoOption(getVideoOption());
        unifiedInterstitialAD.loadAD();
    }

    public void loadVideoAd(String loadParam) {
        destroy();
        if (TextUtils.isEmpty(loadParam)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, loadParam);
        }
        unifiedInterstitialAD.setVideoPlayPolicy(2);
        unifiedInterstitialAD.setVideoOption(getFullVideoOption());
        // The result arrives on the shared listener, either as onADReceive or as onNoAD.
        unifiedInterstitialAD.loadFullScreenAD();
    }
}
