/*
 * Puts the platform's own native express loader, BaseNativeExpressAdWrap, behind the same
 * ThirdNativeExpressAdWrap interface used by the third-party adapters. The constructor creates the
 * inner wrapper with a listener that relays its ad events. It also routes the inner wrapper's load
 * results back through notifyExtend. Loads, bid responses, request ids and ready times are all
 * delegated to the inner wrapper.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ResponseBean;

import app.security.crypto.strings.decoder.StringDecoder;

public class VivoThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {
    /**
     * onAdReady only stores the view in mNativeExpressView and tells the app nothing. The close,
     * click, failure and show events are passed on to mAdListener whenever it is set.
     */
    private UnifiedVivoNativeExpressAdListener mNativeExpressAdListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView view) {
            mNativeExpressView = view;
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(view);
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(view);
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdFailed(error);
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(vivoNativeExpressView);
            }
        }
    };

    /**
     * Created once in the constructor and used by every delegated call.
     */
    private final BaseNativeExpressAdWrap mNativeExpressAdWrap;

    public VivoThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        mNativeExpressAdWrap = new BaseNativeExpressAdWrap(mContext, mAdParams, mNativeExpressAdListener);
        // Each response from the inner wrapper goes to notifyExtend unchanged, so the base class
        // treats the inner loader's result as this wrapper's own.
        mNativeExpressAdWrap.setExtendCallback(new IExtendCallback() {
            @Override
            public void onAdLoad(ResponseBean responseBean) {
                notifyExtend(responseBean);
            }
        });
    }


    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long waterFall) {
        // Bid responses skip the checks in loadAd and go straight to doVivoAdLoad, carrying the
        // waterfall value.
        mNativeExpressAdWrap.doVivoAdLoad(adItemData, waterFall);
    }

    @Override
    public void loadAd() {
        // These are the same checks as in the third-party adapter, but against the platform SDK's
        // init state. A failed check reports code 40218 with the VIVO media source.
        if (VivoAdHelper.from().isInit()
                && mContext != null
                && mAdParams != null
                && !TextUtils.isEmpty(mAdParams.getPositionId())) {
            mNativeExpressAdWrap.loadAd();
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setCode(40218).setError(StringDecoder.decode(new byte[]{}, 170)).setSuccess(false));
        }
    }

    @Override
    public void setReqId(String reqId) {
        // The request id and ready time are handed to the inner wrapper, which uses them for its
        // own reporting.
        mNativeExpressAdWrap.setReqId(reqId);
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        mNativeExpressAdWrap.setAdReadyTime(adReadyTime);
    }

}
