package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.web.HtmlWebViewClient;

/**
 * A template node for the ad's H5 page at the end of a reward video (or in its place, for a smart H5 ad): the
 * SDK's web view with the ad's link. A smart H5 page (or one set to preload) loads with the ad, others when
 * shown; its load, errors and the links it hands to other apps (the ad's clicks) go to the
 * {@link RewardWebViewCallback}.
 */
public class NWeb extends NativeViewBase {
    private final CommonWebView mWebView;
    private RewardWebViewCallback mWebCallback;
    private ADItemData mAdItemData;
    private boolean mLoaded;
    private boolean mSmartH5;
    private boolean mInteract;
    private boolean mMute;
    private int mPreloadFlag;
    private int mFrom;

    public NWeb(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mWebView = new CommonWebView(context.forViewConstruction());
        __mNative = mWebView;
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8005;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NWeb(context, cache);
        }
    }

    public void setData(ADItemData adItemData, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion,
                        int renderType) {
        mAdItemData = adItemData;
        mWebView.setWebViewClient(new HtmlWebViewClient(mWebView.getContext(), mWebView, mWebView,
                adItemData.isH5Style(), false, adItemData) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean toApp = super.shouldOverrideUrlLoading(view, url);
                if (toApp && mWebCallback != null) {
                    // a link that leaves the page is the ad's click; the end page closes after it
                    mWebCallback.onClick(1, mFrom == 2, Constants.TriggerAction.CLICK);
                }
                return toApp;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mWebCallback != null) {
                    mWebCallback.onProgress();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebCallback != null) {
                    mWebCallback.onFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mWebCallback != null) {
                    mWebCallback.onError();
                }
            }
        });
        if (mSmartH5 || mPreloadFlag == 1) {
            load();
        }
    }

    private void load() {
        if (!mLoaded && mAdItemData != null && !TextUtils.isEmpty(mAdItemData.getLinkUrl())) {
            mLoaded = true;
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(mMute || !mInteract);
            mWebView.loadUrl(mAdItemData.getLinkUrl());
        }
    }

    /** The page is shown: a page that did not preload loads now. */
    public void notifyPageDisplay() {
        load();
    }

    public void setWebCallback(RewardWebViewCallback callback) {
        mWebCallback = callback;
    }

    public void setPreloadFlag(int preloadFlag) {
        mPreloadFlag = preloadFlag;
    }

    /** Where the page was opened from: 1 a click during the video, 2 the video's end. */
    public void setFrom(int from) {
        mFrom = from;
    }

    public void setSmartH5(boolean smartH5) {
        mSmartH5 = smartH5;
    }

    public void setInteract(boolean interact) {
        mInteract = interact;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void pause() {
        mWebView.onPause();
    }

    public void resume() {
        mWebView.onResume();
    }

    public void destroy() {
        mWebView.destroy();
    }
}
