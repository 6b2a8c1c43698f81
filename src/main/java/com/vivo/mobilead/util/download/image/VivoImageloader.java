/*
 * Coalesces image loads by url. The first caller for a url builds an ImageRequestCallable and runs
 * it on the common pool. Later callers of the same url, until that load ends, join its listeners
 * instead of starting another load. The shared map is guarded by its own lock, and the worker
 * drops the url from it before telling the listeners, so a load asked for after that point starts
 * afresh.
 */
package com.vivo.mobilead.util.download.image;

import android.text.TextUtils;

import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads ad images through the material cache: one load per url at a time, every listener of that url hears its result.
 */
public class VivoImageloader {

    private static final VivoImageloader INSTANCE = new VivoImageloader();
    /**
     * Urls whose load is under way, each with the callable that carries its listeners; guarded by
     * synchronizing on the map itself.
     */
    private final Map<String, ImageRequestCallable> loading = new HashMap<>();

    public static VivoImageloader get() {
        return INSTANCE;
    }

    public void loadImage(final String url, ImageLoadLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(new VivoAdError("empty image url", 40214));
            }
            return;
        }
        final ImageRequestCallable callable;
        // Lookup and insert happen under one lock, so two callers of the same url cannot both
        // start a load.
        synchronized (loading) {
            ImageRequestCallable running = loading.get(url);
            if (running != null) {
                running.addListener(listener);
                return;
            }
            callable = new ImageRequestCallable.Builder(url).setImageloadListener(listener).build();
            loading.put(url, callable);
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                ImageRequestInfo info = callable.call();
                synchronized (loading) {
                    // Removed before the listeners hear, so a listener that asks for the same url
                    // again starts a new load rather than joining one that has already reported.
                    loading.remove(url);
                }
                // An error wins over any picture. With no bitmap, no GIF bytes and no GIF file,
                // the load still fails, with the same code as an empty url.
                if (info.adError != null) {
                    callable.notifyErrorListener(info.adError);
                } else if (info.bitmap != null) {
                    callable.notifyAllListener(info.bitmap);
                } else if (info.gifFile != null || info.gifData != null) {
                    callable.notifyAllListener(info.gifData, info.gifFile);
                } else {
                    callable.notifyErrorListener(new VivoAdError("image not readable", 40214));
                }
            }
        });
    }
}
