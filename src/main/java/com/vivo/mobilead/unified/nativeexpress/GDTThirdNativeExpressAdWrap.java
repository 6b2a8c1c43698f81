/*
 * Wraps a third-party native express ad SDK (com.qq.e) behind ThirdNativeExpressAdWrap. A request
 * starts from loadAd, or from handleBidResponse when bidding, and both go through loadAdWithBid,
 * which builds a NativeExpressAD wired to the listener field and asks for one ad. The listener
 * keeps the first loaded view and renders it, then reports success or failure through notifyExtend
 * and ReportUtil. updateView can only wrap a view once onADLoaded has stored one, and the
 * exposure, click and close callbacks forward to mAdListener only after that wrapper exists.
 * mIsBidding tags every request and response report.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.nativeexpress.GDTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecryptor;

/**
 * 广点通第三方渠道的包装类
 */
public class GDTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {


    /**
     * First ad view from the latest load; it stays null until onADLoaded receives a non-empty
     * list, and updateView reads it.
     */
    private NativeExpressADView mNativeExpressADView;

    public GDTThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData firstAD, long timeout) {
        // Bidding is possible only when bidding info is present; otherwise the caller gets a
        // failure with code 402116 and the GDT media source.
        if (firstAD != null && firstAD.getIntegrationBiddingInfo() != null ) {
            // 调用竞价代码
            try {
                // This flag is set before loading, so the request report at the end of
                // loadAdWithBid and the reports from later callbacks carry bidding as true.
                mIsBidding = true;
                loadAdWithBid(firstAD.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // An exception thrown while reading the load parameter or building the request
                // becomes a failure response instead of propagating.
                notifyExtend(new ResponseBean().setError(StringDecryptor.decode(new byte[]{}, 246)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            }

        } else {
            notifyExtend(new ResponseBean().setError(StringDecryptor.decode(new byte[]{}, 0)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void loadAd() {
        // A null load parameter selects the plain constructor without bid data.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // The SDK is never called without a context, params and a non-empty position id; the
        // failure is reported instead.
        if (mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setCode(402116).setError(StringDecoder.decode(new byte[]{}, 103)).setSuccess(false));
            return;
        }
        // A positive width from getWidth is used as a fixed width, and anything else falls back to
        // full width; height is always automatic. For example, if getWidth returns 0, the size
        // stays FULL_WIDTH by AUTO_HEIGHT.
        int sizeW = getWidth(mContext, mAdParams.getNativeExpressWidth());
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (sizeW > 0) {
            adSize = new ADSize(sizeW, ADSize.AUTO_HEIGHT);
        }
        NativeExpressAD nativeExpressAD;
        // An empty load parameter is treated like null, so it takes the non-bidding constructor.
        if (!TextUtils.isEmpty(loadParam)) {
            nativeExpressAD = new NativeExpressAD(mContext, adSize, mAdParams.getPositionId(), mNativeExpressADListener, loadParam);
        } else {
            nativeExpressAD = new NativeExpressAD(mContext, adSize, mAdParams.getPositionId(), mNativeExpressADListener);
        }
        // Video ads let the user control playback and autoplay muted, under the policy taken from
        // the params.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setEnableUserControl(true)
               .setAutoPlayPolicy(mAdParams.getVideoPolicy())
               .setAutoPlayMuted(true);
        nativeExpressAD.setVideoOption(builder.build());
        // Exactly one ad is requested, matching onADLoaded, which uses only index 0.
        nativeExpressAD.loadAD(1);
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 156), 1, 0, 1, ParserField.MediaSource.GDT.intValue(), 1, mIsBidding);
    }

    @Override
    public void updateView() {
        // If no ad view has been loaded yet, mNativeExpressView is left unchanged.
        if (mNativeExpressADView != null) {
            mNativeExpressView = new GDTNativeExpressView(mContext, mNativeExpressADView, mReport.token, mReport.reqId, mReport.posId,mIsBidding);
        }
    }


    private NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
        // 信息流广告加载成功回调
        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            // Loading alone does not signal success; success is reported only from onRenderSuccess
            // after render finishes.
            if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                mNativeExpressADView = adList.get(0);
                mNativeExpressADView.render();
            } else {
                notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 109)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
                ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 166), mReport.token, 0, 1, 2, 402116, StringDecoder.decode(new byte[]{}, 45), ParserField.MediaSource.GDT, mIsBidding);
            }
        }

        // 信息流广告渲染成功回调
        @Override
        public void onRenderSuccess(NativeExpressADView view) {
            // This callback is the only place that notifies success to the caller.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecryptor.decode(new byte[]{}, 127), mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.GDT, mIsBidding);
        }

        // 信息流广告渲染失败回调
        @Override
        public void onRenderFail(NativeExpressADView view) {
            notifyExtend(new ResponseBean().setError(StringDecryptor.decode(new byte[]{}, 26)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            // The failed view is destroyed here, while mNativeExpressADView still holds the same
            // reference.
            if(view != null){
                view.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecryptor.decode(new byte[]{}, 139), mReport.token, 0, 1, 2, 402116, StringDecoder.decode(new byte[]{}, 148), ParserField.MediaSource.GDT, mIsBidding);
        }

        // 信息流广告曝光回调
        @Override
        public void onADExposure(NativeExpressADView view) {
            // Forwarding needs both a listener and the wrapper built by updateView; the cast
            // assumes the listener is a UnifiedVivoNativeExpressAdListener.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener)mAdListener).onAdShow(mNativeExpressView);
            }
            // Display delay is measured from when the ad became ready. For example, ready at 1000
            // ms and exposure at 3500 ms gives a duration of 2500.
            long duration = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 8), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId, duration, 0, mIsBidding);
        }

        // 信息流广告点击回调
        @Override
        public void onADClicked(NativeExpressADView view) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener)mAdListener).onAdClick(mNativeExpressView);
            }
            // The click is reported even when there is no listener or wrapper to forward it to.
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 140), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        // 信息流广告关闭回调
        @Override
        public void onADClosed(NativeExpressADView view) {
            // A close is only forwarded; no report is sent.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener)mAdListener).onAdClose(mNativeExpressView);
            }
        }

        // 广告加载失败回调
        @Override
        public void onNoAD(AdError error) {
            // A null error leaves code -1 and an empty message. The code is converted with
            // gdtCodeConvert for notifyExtend, while the raw SDK code is what gets reported.
            String errorMsg = "";
            int code = -1;
            if (error != null) {
                code = error.getErrorCode();
                errorMsg = error.getErrorMsg();
            }
            notifyExtend(new ResponseBean().setError(errorMsg).setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(code)).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 214), mReport.token, 0, 1, 2, code, errorMsg, ParserField.MediaSource.GDT, mIsBidding);

        }

        // Leaving the app needs no handling here.
        @Override
        public void onADLeftApplication(NativeExpressADView view) {
        }

        // Overlay open and close events are ignored.
        @Override
        public void onADOpenOverlay(NativeExpressADView view) {
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView view) {
        }
    };
}
