package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.mobilead.unified.base.callback.LightComponentsListener;

/**
 * The SDK's web view for ad pages: scripts and storage on, and it remembers whether the user has touched it
 * (a download that starts without a touch is reported as such).
 */
public class CommonWebView extends WebView {
    private boolean mClick;

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Hands the page's loading progress to the listener. */
    public void setWebCallBack(final LightComponentsListener listener) {
        setWebChromeClient(listener == null ? null : new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(newProgress);
            }
        });
    }

    /** Whether the user has touched the page. */
    public boolean isClick() {
        return mClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mClick = true;
        }
        return super.onTouchEvent(event);
    }
}
