/*
 * Wraps a third-party feed-ad SDK so its express ads fit the ThirdNativeExpressAdWrap base class.
 * A load starts from loadAd, or from handleBidResponse when a bid payload is present. It reports
 * success or failure through notifyExtend and ReportUtil, and keeps the first usable ad in
 * mKsFeedAd. updateView only has an effect after a successful load: it sets video playback,
 * attaches adInteractionListener and builds mNativeExpressView. The listener then forwards show,
 * click and dislike events to mAdListener.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.nativeexpress.KsNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class KsThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Holds the ad accepted by onFeedAdLoad; it stays null until a load succeeds, and updateView
     * does nothing while it is null.
     */
    private KsFeedAd mKsFeedAd;

    public KsThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long delayLoadTime) {
        // Bidding needs the integration bidding info; without it the failure is notified with code
        // 402130 and no load is started.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so every later request, response, show and click report
                // carries the bidding flag.
                mIsBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setError(StringDecoder2.decode(new byte[]{}, 155)).setCode(402130).setSuccess(false).setMediaSource(ParserField.MediaSource.KS));
            }
        } else {
            notifyExtend(new ResponseBean().setError(StringDecoder2.decode(new byte[]{}, 137)).setCode(402130).setSuccess(false).setMediaSource(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        // A null bid string makes loadAdWithBid skip setBidResponseV2, giving a plain non-bidding
        // request.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String str) {
        boolean isInit = KSAdManagerHolder.isInit();
        // Every precondition must hold: SDK initialised, context and params present, and a
        // non-empty position id; otherwise the failure is notified with code 402130.
        if (isInit && mContext != null && mAdParams != null && !TextUtils.isEmpty(mAdParams.getPositionId())) {
            try {
                // A non-numeric id makes parseLong throw, which the catch below turns into a
                // 402130 failure notification.
                long posId = Long.parseLong(mAdParams.getPositionId());
                KsScene.Builder builder = new KsScene.Builder(posId);
                if (!TextUtils.isEmpty(str)) {
                    builder.setBidResponseV2(str);
                }

                // The load is asynchronous, so the request report below is sent as soon as this
                // call returns, not after a callback.
                KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // The SDK's error code is mapped through kwaiCodeConvert for the listener,
                        // while the report keeps the raw code.
                        notifyExtend(new ResponseBean().setMediaSource(
                                ParserField.MediaSource.KS).setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code)).setError(msg).setSuccess(false));
                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 66), mReport.token, 0, 1, 2, code, msg, ParserField.MediaSource.KS, mIsBidding);
                    }

                    @Override
                    public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                        // Only the first list element is considered, and it must also produce a
                        // feed view; an empty or null list falls to the failure branch.
                        if (adList != null && adList.size() > 0 && adList.get(0) != null && adList.get(0).getFeedView(mContext) != null) {
                            mKsFeedAd = adList.get(0);
                            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 72), mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.KS, mIsBidding);
                        } else {
                            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 185)).setSuccess(false));
                            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 11), mReport.token, 0, 1, 2, 402130, StringDecoder.decode(new byte[]{}, 137), ParserField.MediaSource.KS, mIsBidding);
                        }
                    }
                });
                ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 112), 1, 0, 1, ParserField.MediaSource.KS.intValue(), 1, mIsBidding);
            } catch (Exception e) {
                // Catches failures from building the scene or issuing the load; callback errors
                // arrive through onError instead.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 130)).setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 8)).setSuccess(false));
        }

    }

    @Override
    public void updateView() {
        if (mKsFeedAd != null) {
            View ksView = mKsFeedAd.getFeedView(mContext);
            if (ksView != null) {
                boolean dataFlowAutoStart = false;
                // Policy 0 allows data-flow autostart only when NetUtils reports type 100, policy
                // 1 always allows it, and any other value leaves it off.
                if (mAdParams.getVideoPolicy() == 0) {
                    int netType = NetUtils.getNetType(mContext);
                    dataFlowAutoStart = (netType == 100);
                } else if (mAdParams.getVideoPolicy() == 1) {
                    dataFlowAutoStart = true;
                }
                // Sound is always disabled, whatever the policy.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(dataFlowAutoStart)
                        .build();
                mKsFeedAd.setVideoPlayConfig(config);
                // The listener is attached before the view is exposed, so show and click callbacks
                // reach adInteractionListener.
                mKsFeedAd.setAdInteractionListener(adInteractionListener);
                // Each call replaces any earlier mNativeExpressView with a new wrapper around the
                // SDK view.
                mNativeExpressView = new KsNativeExpressView(mContext, ksView);
            }
        }
    }

    private KsFeedAd.AdInteractionListener adInteractionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            // The click is forwarded only when both the listener and the view exist, but it is
            // reported either way.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }

            ReportUtil.reportThirdAdClick(StringDecoder2.decode(new byte[]{}, 25), String.valueOf(ParserField.MediaSource.KS), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onAdShow() {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Exposure time is the milliseconds between mAdReadyTime and this show callback.
            long exposureTime = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 50), String.valueOf(ParserField.MediaSource.KS), mReport.token, mReport.reqId, mReport.posId, exposureTime, 0, mIsBidding);
        }

        @Override
        public void onDislikeClicked() {
            // Unlike click and show, close is forwarded even when mNativeExpressView is still
            // null.
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        // Both download tip dialog callbacks are left empty, so those events are neither forwarded
        // nor reported.
        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDownloadTipsDialogShow() {

        }
    };
}
