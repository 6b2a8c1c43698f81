/*
 * Mostly stateless view helpers; the image path is the involved one. fetchMaterial starts the logo
 * fetch and, when the ad has image URLs, queues a MaterialRequestTask on the shared executor.
 * fetchImage races the image loader against a main-thread timeout and uses one AtomicBoolean so
 * the listener hears exactly one outcome.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * View ids, the dialogs' window background, a video ad's H5 light component, and the pre-fetch of an ad's images into the material cache.
 */
public class ViewUtils {

    /**
     * Five seconds, used both as the material task's timeout and as the logo's maximum load time.
     */
    private static final long MATERIAL_TIMEOUT = 5000;

    public static int generateViewId() {
        // Delegates to the platform, which hands out ids that do not clash with those generated at
        // build time.
        return View.generateViewId();
    }

    /** The rounded white card behind the SDK's dialogs. */
    public static Drawable dynamicDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // A 16 dp radius converted to pixels for this context's density.
        drawable.setCornerRadius(DensityUtils.dip2px(context, 16));
        return drawable;
    }

    /** The H5 light component of a video ad: its page (url) in the SDK's web view, with its script bridge. */
    public static CommonWebView getLightInteractiveComponents(Context context, ADItemData adItemData, String url,
                                                              String sourceAppend, LightComponentsListener listener) {
        LightComponentsWebView webView = new LightComponentsWebView(context);
        webView.setLightComponentsListener(listener);
        webView.setData(adItemData, sourceAppend);
        webView.loadUrl(url);
        return webView;
    }

    /** Fetches the ad's images and its logo into the material cache in the background. */
    public static void fetchMaterial(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        // The logo fetch runs with no listener, whether or not the ad has images.
        fetchADMarkLogo(adItemData, null);
        if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null
                && !adItemData.getAdMaterial().getImageUrls().isEmpty()) {
            // Runs only when the material lists at least one image URL.
            WorkerThread.runOnExecutor(MaterialRequestTask.build().setAdItemData(adItemData)
                    .setRequestMdTimeout(MATERIAL_TIMEOUT).setUiThreadCallback(false));
        }
    }

    public static void fetchADMarkLogo(ADItemData adItemData, RequestTaskUtil.ADMarkLogoLoadListener listener) {
        String logo = adItemData == null ? null : adItemData.getAdLogo();
        if (TextUtils.isEmpty(logo)) {
            // With no logo there is nothing to load, so the listener succeeds at once, on the
            // caller's thread rather than the main thread.
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        fetchImage(adItemData, logo, MATERIAL_TIMEOUT, listener);
    }

    /** Loads one image of the ad into the material cache; the listener hears once, on the main thread, within maxLoadTime. */
    public static void fetchImage(final ADItemData adItemData, String url, long maxLoadTime,
                                  final RequestTaskUtil.ADMarkLogoLoadListener listener) {
        // Shared by the timeout and the loader callbacks: the first compareAndSet to win reports,
        // and any later one is dropped.
        final AtomicBoolean done = new AtomicBoolean(false);
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Fires on the main thread after maxLoadTime if the loader has not reported yet,
                // failing with code 40214.
                if (listener != null && done.compareAndSet(false, true)) {
                    listener.onFail(error(adItemData, 40214, "image load timeout"));
                }
            }
        };
        // Posted before loading starts, so a load that never calls back still ends in a failure.
        MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(timeout, maxLoadTime);
        VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                // Both success forms, a bitmap or the file bytes, count the same.
                finish(null);
            }

            @Override
            public void onSuccess(String url, byte[] data, File file) {
                finish(null);
            }

            @Override
            public void onFail(VivoAdError error) {
                finish(error(adItemData, error.getCode(), error.getMsg()));
            }

            private void finish(final AdError error) {
                // Moves to the main thread, so the timeout removal and the flag check run on the
                // same thread as the timeout itself.
                MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling the timeout avoids a useless later run; the flag alone
                        // already blocks a second report.
                        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(timeout);
                        if (listener != null && done.compareAndSet(false, true)) {
                            if (error == null) {
                                listener.onSuccess();
                            } else {
                                listener.onFail(error);
                            }
                        }
                    }
                });
            }
        });
    }

    private static AdError error(ADItemData adItemData, int code, String msg) {
        // Without the ad, the error carries no request id, token or show priority.
        return adItemData == null ? new AdError(code, msg, null, null)
                : new AdError(code, msg, adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority());
    }
}
