/*
 * Wraps one TT reward-video SDK request behind the ThirdRewardVideoAdWrap contract. The
 * constructor prepares an AdSlot builder sized to the screen. Both loadAd and handleBidResponse go
 * through loadAdWithBid; the bid path first sets bidding mode and passes the bid's load parameter.
 * loadAdWithBid reports the request, asks the SDK for a reward video and sends success or failure
 * through notifyExtend. A loaded ad is kept with the shared interaction listener attached, and
 * showAd plays it only while RequestLimit reports nothing playing. The listener relays show,
 * click, reward, completion and close events to the media and reward listeners, and drops the ad
 * on close or video error.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

/**
* 功能：穿山甲激励视频封装类
*/
public class TTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;

    /**
     * Set only by a successful load and cleared on close or video error, so showAd does nothing
     * until the next successful load.
     */
    private TTRewardVideoAd ttRewardVideoAd;

    /**
     * One builder is reused for every load; withBid is applied to this same instance, so a bid set
     * by an earlier load stays in later builds.
     */
    private AdSlot.Builder builder;

    public TTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        // The full screen size in pixels, for example 1080 by 2340, becomes the accepted image
        // size, and the orientation comes from DensityUtils.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        builder = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(widthPixels, heightPixels)
                .setOrientation(DensityUtils.getOrientation(context));
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long bidCodeTime) {
        // A missing item or missing bidding info fails at once with code 402114, and isBidding
        // stays false.
        if(adItemData == null ||
                adItemData.getIntegrationBiddingInfo() == null){
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402114)
                    .setError(StringDecoder2.decode(new byte[]{}, 130)).setSuccess(false));
            return;
        }
        try{
            // Set before loading so that the request and response reports carry the bidding flag.
            isBidding = true;
            String ecpmStr = adItemData.getIntegrationBiddingInfo().getLoadParam();
            loadAdWithBid(ecpmStr);
        }catch (Exception e){
            // Any exception while reading the load parameter or starting the load becomes the same
            // 402114 failure instead of propagating; isBidding stays true.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402114)
                    .setError(StringDecoder.decode(new byte[]{}, 9)).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String ecpm){
        // The SDK must already be initialised through TTAdManagerHolder; otherwise the load fails
        // with 402114 and no request report is sent.
        if(!TTAdManagerHolder.isInit()){
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder.decode(new byte[]{}, 126))
                    .setCode(402114)
                    .setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        // A null or empty value, which is what plain loadAd passes, leaves the builder without a
        // bid.
        if(!TextUtils.isEmpty(ecpm)){
            builder.withBid(ecpm);
        }

        // The request report is sent before the SDK call, so a response report always follows one
        // of these.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
                StringDecoder2.decode(new byte[]{}, 181),
                1, 1, 1, ParserField.MediaSource.TT.intValue(), 2, isBidding);
        TTAdManagerHolder.get().createAdNative(context)
                .loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
                    // The callback receives the code converted by Error.ttCodeConvert, while the
                    // report keeps the SDK's raw code and message.
                    @Override
                    public void onError(int code, String message) {
                        //加载失败
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                                .setShowPriority(null)
                                .setSuccess(false)
                                .setCode(Error.ttCodeConvert(code))
                                .setError(message));

                        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                                StringDecoder2.decode(new byte[]{}, 94),
                                token, 1, 2, 2, code, message, ParserField.MediaSource.TT, isBidding);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // A null ad counts as no fill and is reported with TT_NO_AD.
                        if (ad == null) {
                            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                                    .setShowPriority(null)
                                    .setSuccess(false)
                                    .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                                    .setError(StringDecoder2.decode(new byte[]{}, 84)));

                            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                                    StringDecoder2.decode(new byte[]{}, 63),
                                    token, 1, 2, 2, Error.ClientAdErrorCode.TT_NO_AD, StringDecoder2.decode(new byte[]{}, 107)
                                    , ParserField.MediaSource.TT, isBidding);
                            return;
                        }
                        // The listener is attached before the ad is stored and success is
                        // announced, so every event from a later show is routed.
                        ad.setRewardAdInteractionListener(rewardAdInteractionListener);
                        ttRewardVideoAd = ad;
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                                .setShowPriority(null)
                                .setSuccess(true));

                        // A successful response is reported with error code -10000 and an empty
                        // message.
                        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                                StringDecoder.decode(new byte[]{}, 141),
                                token, 1, 2, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
                    }

                    // Only the overload that receives the ad triggers dealCache; this variant does
                    // nothing.
                    @Override
                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {
                        dealCache();
                    }
                });
    }

    @Override
    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The playing flag is shared through RequestLimit.from(). Setting it before the show stops
        // a second showAd call from starting playback that overlaps this one.
        if (ttRewardVideoAd != null && !RequestLimit.from().isPlaying()) {
            RequestLimit.from().setPlaying(true);
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * Shared by every ad this wrap loads; it forwards SDK events to whichever listeners are set on
     * the wrap at that moment.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            if(mediaListener != null){
                mediaListener.onVideoStart();
            }
            // Time from ready to shown. For example, ready at 1000 ms and shown at 3500 ms gives
            // 2500.
            long diff = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 183),
                    "" + ParserField.MediaSource.TT,
                    token, reqId, puuid, diff, 1, isBidding);
            ReportUtil.reportThirdVideoStart(StringDecoder2.decode(new byte[]{}, 6), "" + ParserField.MediaSource.TT,
                    token, reqId, puuid, isBidding);
        }

        @Override
        public void onAdVideoBarClick() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder2.decode(new byte[]{}, 249), "" + ParserField.MediaSource.TT,
                    token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onVideoError() {
            if(mediaListener != null){
                mediaListener.onVideoError(new VivoAdError(Error.ClientAdErrorCode.TT_VIDEO_ERROR, StringDecoder.decode(new byte[]{}, 13)));
            }
            // After a video error the ad is dropped, so it cannot be shown again.
            ttRewardVideoAd = null;
        }

        @Override
        public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
            // A reward is forwarded only when verify is true; amount, name, code and msg are not
            // passed on.
            if (verify && rewardVideoAdListener != null){
                UnifiedVivoRewardVideoAdListener rewardVideoAdListener = TTThirdRewardVideoAdWrap.this.rewardVideoAdListener;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
            }
        }

        @Override
        public void onAdClose() {
            if(rewardVideoAdListener != null){
                UnifiedVivoRewardVideoAdListener rewardVideoAdListener = TTThirdRewardVideoAdWrap.this.rewardVideoAdListener;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }
            // Dropping the ad on close means each loaded ad is shown at most once.
            ttRewardVideoAd = null;
        }

        @Override
        public void onVideoComplete() {
            if(mediaListener != null){
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onSkippedVideo() {
        }
    };
}
