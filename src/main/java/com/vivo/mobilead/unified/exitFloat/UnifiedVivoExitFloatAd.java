/*
 * Loads and shows an exit float ad, with at most one load and one show per instance. loadAd
 * resolves a context and checks SDK init, then creates a VivoExitFloatAdWrap and asks it to load;
 * showAd forwards to that wrapper. Every result comes back through mVivoExitAdListener, which
 * passes it on to the listener from setAdListener and swallows any exception that listener throws.
 * Because the listener is read when each event fires, setAdListener can be called at any point
 * before the events arrive.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.LinkReportUtil;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public class UnifiedVivoExitFloatAd {

    private Context mContext;
    private String mAppPackage;
    private BaseExitFloatAdWrap mFloatAdWrap;
    private UnifiedVivoExitAdListener mAdListener;
    /**
     * These flags are never reset, so an instance loads at most once and shows at most once.
     */
    private volatile boolean mHasLoad = false;
    private volatile boolean mHasShow = false;

    public UnifiedVivoExitFloatAd(Context context) {
        this.mContext = context;
    }


    /**
     * Returns false until loadAd has created the wrapper.
     */
    public boolean isValid() {
        if (mFloatAdWrap != null) {
            return mFloatAdWrap.isValid();
        }
        return false;
    }

    /**
     * 只加载一次，重复调用仅上报
     */
    public void loadAd() {
        // Second and later calls only send a link report and return; the listener is not notified.
        if (!mHasLoad) {
            mHasLoad = true;
        } else {
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, StringDecoder.decode(new byte[]{},134), String.valueOf(1)
                    , String.valueOf(0), String.valueOf(5), StringDecoder.decode(new byte[]{},110));
            return;
        }
        if (mContext == null) {
            // An instance constructed with a null context falls back to the helper's global
            // context.
            mContext = VivoAdHelper.from().getContext();
        }

        mAppPackage = mContext == null ? "" : mContext.getPackageName();

        // When no context can be found, failure 40211 is delivered through the forwarding listener
        // and the load stops.
        if (mContext == null) {
            mVivoExitAdListener
                    .onAdFailed(new VivoAdError(40211, StringDecoder2.decodeString(new byte[]{},135)));
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, StringDecoder2.decodeString(new byte[]{},252), String.valueOf(1)
                    , String.valueOf(0), String.valueOf(5), StringDecoder.decode(new byte[]{},122));
            return;
        }

        // When the SDK is not initialized, failure 402111 is reported and mFloatAdWrap stays null,
        // so the final load step is skipped.
        if (!VivoAdHelper.from().isInit()) {
            mVivoExitAdListener.onAdFailed(new VivoAdError(402111, StringDecoder.decode(new byte[]{},203)));
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage,StringDecoder2.decodeString(new byte[]{},139),  String.valueOf(1)
                    , String.valueOf(0), String.valueOf(5), StringDecoder.decode(new byte[]{},206));
        } else {
            AdParams adParams = new AdParams.Builder("").build();
            mFloatAdWrap = new VivoExitFloatAdWrap(mContext, adParams,
                    mVivoExitAdListener);
        }

        // Still null on the init-failure path, so this check keeps that path from calling loadAd.
        if (mFloatAdWrap != null) {
            mFloatAdWrap.loadAd();
        }
    }

    /**
     * 设置广告事件监听
     */
    public void setAdListener(UnifiedVivoExitAdListener listener) {
        mAdListener = listener;
    }

    public void showAd(Activity activity) {
        // Only the first call takes effect; a call made before loadAd has created the wrapper
        // still uses up the single attempt.
        if (!mHasShow) {
            mHasShow = true;
            if (mFloatAdWrap != null) {
                mFloatAdWrap.showAd(activity);
            }
        }
    }

    /**
     * Field initializers run during construction, so this forwarder exists before loadAd passes it
     * to the wrapper. If no listener has been set when an event arrives, that event is dropped.
     */
    private UnifiedVivoExitAdListener mVivoExitAdListener = new UnifiedVivoExitAdListener() {

        @Override
        public void onAdReady() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdReady();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdFailed(error);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdClose() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdShow() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onAdClick(int adFlag) {
            try {

                if (mAdListener != null) {
                    mAdListener.onAdClick(adFlag);
                }
            } catch (Exception e) {
            }

        }
    };

}
