/*
 * Adapts a third-party native express ad loader to the shared native express wrapper. Both loadAd
 * and handleBidResponse go through loadAdWithBid, which checks setup, builds a one-ad slot request
 * and reports the request. The loader's callbacks either report a failure through notifyExtend and
 * the response reporter, or keep the first returned ad, attach the interaction listener and the
 * dislike callback, and start rendering. Only the render outcome tells the base class that the
 * load succeeded. Show, click and dismiss events go to the app listener together with the view
 * that updateView builds from the kept ad.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.nativeexpress.TTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class TTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Holds the first ad from the latest non-empty load result. updateView and the render-failure
     * path read it, and it stays null until a load returns a usable ad.
     */
    private TTNativeExpressAd mNativeExpressAd;

    public TTThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long waterFall) {
        // Only an item that carries bidding info is loaded, using its load parameter. mIsBidding
        // is set first, so every later report for this load flags the bid. Missing info, or any
        // exception while starting the load, reports a failed response with code 402114 instead.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                mIsBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder2.decodeString(new byte[]{}, 157)).setCode(402114).setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder2.decodeString(new byte[]{}, 120)).setCode(402114).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A null parameter makes loadAdWithBid skip withBid, which gives a plain non-bid request.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidLoadParam) {
        // The third-party SDK must be initialised, and the context, params and a non-empty
        // position id must be present. Otherwise a failure with code 402114 is reported and no
        // request is made.
        if (!TTAdManagerHolder.isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114).setError(StringDecoder2.decodeString(new byte[]{}, 90)).setSuccess(false));
            return;
        }

        // Policy 0 decides autoplay by network type, policy 1 always autoplays
        int videoPolicy = mAdParams.getVideoPolicy();
        boolean isAutoPlay;
        // Under policy 0, autoplay is on only when getNetType returns 100. Any policy other than 0
        // or 1 turns autoplay off, so policy 2, for example, gives false.
        if (videoPolicy == 0) {
            isAutoPlay = NetUtils.getNetType(mContext) == 100;
        } else {
            isAutoPlay = videoPolicy == 1;
        }
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(mAdParams.getPositionId()).setIsAutoPlay(isAutoPlay)
                .setAdCount(1);

        // An empty bid parameter is treated like null, so no bid is attached.
        if (!TextUtils.isEmpty(bidLoadParam)) {
            builder.withBid(bidLoadParam);
        }
        int width = getWidth(mContext, mAdParams.getNativeExpressWidth());
        // Only a positive width from getWidth is applied, with height passed as 0. With a width of
        // 0 or less, the slot carries no express size.
        if (width > 0) {
            builder.setExpressViewAcceptedSize(width, 0);
        }
        AdSlot adSlot = builder.build();
        TTAdManagerHolder.get().createAdNative(mContext).loadNativeExpressAd(adSlot,
                new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The base class gets the SDK error code mapped through Error.ttCodeConvert, while
                // the report keeps the raw code and message.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(Error.ttCodeConvert(code)).setError(message).setSuccess(false));
                ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decodeString(new byte[]{}, 47), mReport.token,
                        0, 1, 2, code, message, ParserField.MediaSource.TT, mIsBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list, or a null first element, counts as a failed load with code
                // 402114. Only the first element is used, matching the slot's ad count of 1.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114).setError(StringDecoder2.decodeString(new byte[]{}, 95)).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 218), mReport.token,
                            0, 1, 2, 402114, StringDecoder.decode(new byte[]{}, 99), ParserField.MediaSource.TT, mIsBidding);
                    return;
                }
                mNativeExpressAd = list.get(0);
                // Listeners are attached before render() so that the render callbacks reach
                // mAdInteractionListener. No success is notified here; that waits for
                // onRenderSuccess.
                mNativeExpressAd.setExpressInteractionListener(mAdInteractionListener);
                dislike(mNativeExpressAd);
                mNativeExpressAd.render();
            }
        });

        // The request report is sent after the load call has been issued and before this method
        // returns.
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 147), 1, 0, 1,
                ParserField.MediaSource.TT, 1, mIsBidding);
    }

    @Override
    public void updateView() {
        // Wraps whatever mNativeExpressAd holds at call time, which is null if no load has yet
        // returned an ad.
        mNativeExpressView = new TTNativeExpressView(mContext, mNativeExpressAd, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
    }

    private void dislike(TTNativeExpressAd ad) {
        // The dislike callback needs an Activity. With any other context no callback is set, and
        // dislike selections never reach the app.
        if (ad != null && mContext != null && mContext instanceof Activity) {
            ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int flag, String value, boolean fromCustomer) {
                    // A dislike selection is passed to the app as a close of mNativeExpressView as
                    // it currently stands.
                    if (mAdListener != null) {
                        ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Maps the SDK ad's render and interaction events onto the base callback, the app listener and
     * the reporter.
     */
    private TTNativeExpressAd.AdInteractionListener mAdInteractionListener = new TTNativeExpressAd.AdInteractionListener() {

        @Override
        public void onAdShow(View view, int type) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // The show latency is the time since mAdReadyTime. For example, ready at 1000 ms and
            // shown at 1450 ms reports 450.
            long costTime = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 218), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId,
                    mReport.posId, costTime, 0, mIsBidding);
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }

            ReportUtil.reportThirdAdClick(StringDecoder2.decodeString(new byte[]{}, 162), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId,
                    mReport.posId, 0, false, mIsBidding);

        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure counts as a failed load. The mapped code goes to the base class and
            // the ad is destroyed, but the field keeps its reference.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(Error.ttCodeConvert(code)).setError(msg).setSuccess(false));
            if (mNativeExpressAd != null) {
                mNativeExpressAd.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decodeString(new byte[]{}, 154), mReport.token,
                    0, 1, 2, code, msg, ParserField.MediaSource.TT, mIsBidding);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // This is the only place success is notified, so an ad that loads but never renders
            // produces no success response.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decodeString(new byte[]{}, 8), mReport.token,
                    0, 1, 1, -10000, "", ParserField.MediaSource.TT, mIsBidding);
        }

        @Override
        public void onAdDismiss() {

            // Dismissal reaches the app as a close, under the same null guard as show and click.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }

        }
    };
}
