/*
 * Shows the source address of the PayloadInfo in the launching intent full screen, in a WebView
 * with JavaScript on, and closes at once when there is no payload or its source is empty. The back
 * key steps through the page history before it leaves the screen.
 */
package com.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.intent.model.PayloadInfo;
import app.security.crypto.StringDecoder;

/**
 * Shows the page of the payload that {@link app.intent.model.IntentNavigator#startWithPayload} hands in (its source).
 */
public class BrowserActivity extends Activity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra's key comes from StringDecoder and must match the key the sender used, or the
        // payload reads as null.
        PayloadInfo info = getIntent().getParcelableExtra(StringDecoder.decode(new byte[]{}, 239));
        if (info == null || TextUtils.isEmpty(info.source)) {
            // This returns before the view is built, so webView stays null and onBackPressed falls
            // back to the default.
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(info.source);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
