/*
 * Hosts ad web content over a transparent background. setData stores the ad item and installs a
 * web client that reports page-load errors. setLightComponentsListener exposes a JavaScript bridge
 * tied to the given listener. Error reports read the stored ad item when the error happens, so a
 * later setData call changes which item is reported.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJSInter;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.HtmlWebViewClient;

import security.security.security.crypto.crypto.StringDecoder;
import security.security.security.crypto.crypto.StringDecoder2;

public class LightComponentsWebView extends CommonWebView implements S9View {

    private String configValueB;
    private String configValueD;
    private String configValueE;

    private ADItemData mAdItemData;
    private LightComponentsListener mLightComponentsListener;

    public LightComponentsWebView(Context context) {
        super(context);
        configValueB = StringDecoder.decode(new byte[]{}, 243);
        configValueD = StringDecoder.decode(new byte[]{}, 87);
        configValueE = StringDecoder.decode(new byte[]{}, 248);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configValueB = StringDecoder.decode(new byte[]{}, 226);
        configValueD = StringDecoder2.decode(new byte[]{}, 178);
        configValueE = StringDecoder2.decode(new byte[]{}, 21);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configValueB = StringDecoder2.decode(new byte[]{}, 191);
        configValueD = StringDecoder.decode(new byte[]{}, 90);
        configValueE = StringDecoder.decode(new byte[]{}, 21);
        init();
    }

    private void init() {
        // A transparent background lets whatever sits beneath show through wherever the page
        // paints nothing.
        setBackgroundColor(Color.TRANSPARENT);
        this.bringToFront();
    }

    /**
     * 设置数据
     */
    public void setData(final ADItemData adItemData, final String sourceAppend) {

        // The item is stored before the null check, so passing null clears it. A client installed
        // by an earlier call stays in place, and its error reports then carry null.
        mAdItemData = adItemData;

        if (adItemData == null) return;

        this.setWebViewClient(new HtmlWebViewClient(
                this.getContext(), this, this, adItemData.isH5Style(), false, adItemData) {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
                // This reads the field rather than the parameter, so it reports the item current
                // when the error occurs. sourceAppend comes from the setData call that installed
                // this client, and the report passes the value 1.
                ReportUtil.reportLightComponentsError(LightComponentsWebView.this.mAdItemData, sourceAppend,
                        1);
            }
        });

    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        mLightComponentsListener = listener;
        // A null listener is stored, and no bridge is added; a bridge added earlier stays
        // registered. Each non-null call adds a new bridge under the same name, which replaces the
        // previous one.
        if (mLightComponentsListener != null) {
            this.addJavascriptInterface(
                    new LightComponentsJSInter(this.getContext(), this,
                            mLightComponentsListener), StringDecoder.decode(new byte[]{}, 123));
        }
    }
}
