/*
 * Wraps an app-supplied UnifiedVivoFloatIconAdListener so an exception thrown by any callback is
 * caught and logged as a warning instead of propagating into SDK code. Each of the five callbacks
 * forwards to mListener inside a try/catch on Throwable.
 */
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

import app.security.crypto.DecryptionKt;
import app.security.crypto.text.codec.StringDecoder;

/**
 * @desc : 安全的回调包装
 */
public class SafeUnifiedVivoFloatIconAdListener implements UnifiedVivoFloatIconAdListener {
    public static final String TAG = null;
    //真实向应用侧回调的类
    private UnifiedVivoFloatIconAdListener mListener;

    /**
     * The listener is stored without a null check; with null every forwarded call throws
     * NullPointerException, which the catch blocks log.
     */
    public SafeUnifiedVivoFloatIconAdListener(UnifiedVivoFloatIconAdListener listener) {
        mListener = listener;
    }

    /**
     * 广告展示
     */
    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            // Appending an empty string turns a null message into the text "null" for the log.
            VOpenLog.w(DecryptionKt.decryptWithKey(new byte[]{}, 25), e.getMessage() + "");
        }
    }

    /**
     * 广告关闭
     */
    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 174), e.getMessage() + "");
        }
    }

    /**
     * 广告被点击
     */
    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(DecryptionKt.decryptWithKey(new byte[]{}, 106), e.getMessage() + "");
        }
    }

    /**
     * 广告数据获取成功
     */
    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 28), e.getMessage() + "");
        }
    }

    /**
     * 广告数据获取失败
     */
    @Override
    public void onAdFailed(@NonNull VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable e) {
            VOpenLog.w(DecryptionKt.decryptWithKey(new byte[]{}, 73), e.getMessage() + "");
        }
    }
}
