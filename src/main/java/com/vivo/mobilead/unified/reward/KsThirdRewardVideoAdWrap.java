/*
 * Loads a Kuaishou reward video for one round, either plainly or with a bid answer's load
 * parameter, and reports each outcome to the round's callback as a KS ResponseBean, along with
 * request and response reports. A loaded ad gets the shared interaction listener, which forwards
 * click, play start, end, error, reward and dismiss to whichever host listeners are set at that
 * moment. showAd uses the RequestLimit playing flag so that only one reward video plays at a time.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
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
 * The Kuaishou network's reward video in a round: loads the network's ad and forwards its play events.
 */
public class KsThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private KsRewardVideoAd ksRewardVideoAd;

    public KsThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long timeout) {
        // Without a bid answer the round hears a failure and nothing loads. Otherwise the wrap is
        // marked as bidding before loading, so all later reports carry the bidding flag.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyFailedToRound(402130, "no bidding answer");
            return;
        }
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    @Override
    public void loadAd() {
        // A null load parameter builds the scene with no bid response, which is the non-bidding
        // load.
        loadAdWithBid(null);
    }

    /**
     * Failures go only to the round's callback, with the code as given: 402130 for the local
     * checks, or a converted network code.
     */
    private void notifyFailedToRound(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false)
                .setCode(code).setError(msg));
    }

    public void loadAdWithBid(String loadParam) {
        // Each early exit reports a failure to the round and sends no request report.
        if (!KSAdManagerHolder.isInit()) {
            notifyFailedToRound(402130, "ks sdk not initialised");
            return;
        }
        long posId;
        try {
            // The network takes numeric position ids, so a position id like "abc" fails here
            // before any request is made.
            posId = Long.parseLong(adParams.getPositionId());
        } catch (NumberFormatException e) {
            notifyFailedToRound(402130, "ks position is no number");
            return;
        }
        // The request report is sent before the load starts.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1,
                ParserField.MediaSource.KS.intValue(), 2, isBidding);
        KsScene scene = new KsScene.Builder(posId).setBidResponseV2(loadParam).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The network's code is converted for the round, while the response report keeps
                // the raw code and message.
                notifyFailedToRound(Error.kwaiCodeConvert(code), msg);
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 2, 2,
                        code, msg, ParserField.MediaSource.KS, isBidding);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                // A null or empty list, or a null first entry, goes through onError with 402130.
                // The round then gets Error.kwaiCodeConvert(402130), and the response report gets
                // 402130.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    onError(402130, "no ks ad");
                    return;
                }
                // Only the first ad is kept. Its listener is attached before the round hears
                // success, so events from any later show are forwarded.
                ksRewardVideoAd = ads.get(0);
                ksRewardVideoAd.setRewardAdInteractionListener(interactionListener);
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                // -10000 and an empty message are the code pair this success report sends.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 2, 1,
                        -10000, "", ParserField.MediaSource.KS, isBidding);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Nothing happens without a live activity or a loaded ad, or while any reward video is
        // marked playing. The flag is set before showing, so a second showAd in the meantime is
        // ignored.
        if (activity == null || activity.isFinishing() || ksRewardVideoAd == null || RequestLimit.from().isPlaying()) {
            return;
        }
        RequestLimit.from().setPlaying(true);
        ksRewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Each callback reads the wrap's listener fields when the event happens, so listeners set
     * after the load still hear it.
     */
    private final KsRewardVideoAd.RewardAdInteractionListener interactionListener =
            new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick();
                    }
                    ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(ParserField.MediaSource.KS), token, reqId,
                            puuid, 1, false, isBidding);
                }

                @Override
                public void onVideoPlayStart() {
                    if (rewardVideoAdListener != null) {
                        // Play start counts as the show: the host hears onAdShow, the media
                        // listener hears video start, and the show report carries the time since
                        // the ad was ready.
                        rewardVideoAdListener.onAdShow();
                    }
                    if (mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                    ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(ParserField.MediaSource.KS), token, reqId,
                            puuid, System.currentTimeMillis() - adReadyTime, 1, isBidding);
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
                        // The network's code goes into the message text under the fixed code
                        // 402119; extra is not passed on.
                        mediaListener.onVideoError(new VivoAdError(402119, "ks video error " + code));
                    }
                }

                @Override
                public void onRewardVerify() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onRewardVerify();
                    }
                }

                @Override
                public void onPageDismiss() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClose();
                    }
                    // Dropping the ad after dismiss makes a later showAd return early until
                    // another load.
                    ksRewardVideoAd = null;
                }
            };
}
