package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.util.VADLog;

/**
 * The web client of an ad's page in the SDK's web view: web pages load in the view; any other link (an app's
 * deeplink, a store page) goes to the app that takes it.
 */
public class HtmlWebViewClient extends WebViewClient {

    private final Context context;

    public HtmlWebViewClient(Context context, CommonWebView webView, View clickView, boolean isH5Style,
                             boolean isFromClick, ADItemData adItemData) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            VADLog.d(HtmlWebViewClient.class.getSimpleName(), e.getMessage(), e);
        }
        return true;
    }
}
