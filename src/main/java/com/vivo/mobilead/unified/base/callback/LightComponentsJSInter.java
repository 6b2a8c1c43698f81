/*
 * Receives calls from script running in the web page and passes them to Java. Every method is
 * exposed with @JavascriptInterface, forwards its event to the listener given at construction when
 * that listener is non-null, and then writes a debug log entry either way. commonClick also wraps
 * the web view in an Analysis so the listener gets the click value together with the view.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import com.vivo.mobilead.util.VADLog;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class LightComponentsJSInter {

    private static final String TAG = null;
    private Context mContext;
    private LightComponentsListener mLightComponentsListener;
    private LightComponentsWebView lightComponentsWebView;

    /**
     * Any argument may be null; a null listener leaves each bridge method doing nothing but
     * logging.
     */
    public LightComponentsJSInter(Context context, LightComponentsWebView view, LightComponentsListener listener) {
        this.mContext = context;
        this.lightComponentsWebView = view;
        this.mLightComponentsListener = listener;
    }

    @JavascriptInterface
    public void commonClick(int i) {
        if (mLightComponentsListener != null) {
            // A new Analysis is built for every click and carries the web view through setNative.
            Analysis analysis = new Analysis().setNative(lightComponentsWebView);
            mLightComponentsListener.commonClick(i, analysis);
        }
        VADLog.d(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 146) + i);

    }

    @JavascriptInterface
    public void onClose() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onClose();
        }
        VADLog.d(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 111));
    }

    @JavascriptInterface
    public void onLoadFinish() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onLoadFinish();
        }
        VADLog.d(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 235));
    }
}
