/*
 * Wraps one VideoProxyCacheServer, held in static fields, behind a holder-created singleton. init
 * builds the server once, choosing an external or internal cache directory in getFile and applying
 * optional file-count and size limits. Every other method copies mProxy into a local, so it works
 * with a single read, and before init it does nothing or returns an empty string or null.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;
import com.vivo.mobilead.videoproxy.VideoProxyCacheServer;

import java.io.File;

import guard.strings.runtime.codec.impl.StringDecoder;
import guard.strings.runtime.codec.impl.StringDecoder2;

public class VideoProxyManager {
    private static Context mContext;
    private static VideoProxyCacheServer mProxy;
    private static boolean isInit;

    public static class VideoProxyManagerHolder {
        private static final VideoProxyManager INSTANCE = new VideoProxyManager();

        private VideoProxyManagerHolder() {
        }
    }

    public static VideoProxyManager from() {
        return VideoProxyManagerHolder.INSTANCE;
    }

    private static File getFile(Context context) {
        File file;
        int sdkIntVersion = Build.VERSION.SDK_INT;
        boolean permissionCanWrite = true;

        // 有读写权限
        if (sdkIntVersion >= Build.VERSION_CODES.M) {
            // From Android M both runtime permission checks must pass; from R that result is
            // replaced, not combined, by isExternalStorageManager. Below M the flag stays true and
            // only the privacy check decides.
            permissionCanWrite = context.checkSelfPermission(StringDecoder2.decodeString(new byte[]{}, 156)) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 179)) == PackageManager.PERMISSION_GRANTED;

            if (sdkIntVersion >= Build.VERSION_CODES.R) {
                permissionCanWrite = Environment.isExternalStorageManager();
            }
        }

        permissionCanWrite = permissionCanWrite && PrivacyHelper.from().isVivoServerCanUseWriteExternal();
        // Any exception while building the path falls back to a subdirectory of the internal
        // cache.
        try {
            file = permissionCanWrite
                    ? new File(context.getExternalCacheDir(), StringDecoder.decode(new byte[]{}, 100))
                    : new File(context.getCacheDir(), StringDecoder2.decodeString(new byte[]{}, 170));
        } catch (Exception e) {
            file = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, 110));
        }
        return file;
    }

    public static VideoProxyCacheServer getProxy() {
        // The check is on isInit, not on mProxy, so this returns null until init has been called.
        if (isInit) {
            return mProxy;
        } else {
            return null;
        }
    }

    private static VideoProxyCacheServer newProxy(Context context, int maxCacheFilesCount, int maxCacheSize) {
        VideoProxyCacheServer.Builder proxyBuilder = new VideoProxyCacheServer.Builder(context)
                .cacheDirectory(getFile(context));
        // Non-positive limits leave the builder's defaults in place; for example, a maxCacheSize
        // of 0 is never passed to the builder.
        if (maxCacheFilesCount > 0) {
            proxyBuilder.maxCacheFilesCount(maxCacheFilesCount);
        }

        if (maxCacheSize > 0) {
            proxyBuilder.maxCacheSize(maxCacheSize);
        }
        return proxyBuilder.build();
    }

    public String getProxyUrl(String videoUrl) {
        VideoProxyCacheServer proxy = mProxy;
        // Returns an empty string, never null, when no proxy exists.
        return proxy != null ? proxy.getProxyUrl(videoUrl, true) : "";
    }

    public SourceInfo getVideoSourceInfo(String url) {
        SourceInfo sourceInfo = null;
        VideoProxyCacheServer proxy = mProxy;
        if (proxy != null) {
            sourceInfo = proxy.getVideoSourceInfo(url);
        }
        return sourceInfo;
    }

    public synchronized void init(Context context, int maxCacheFilesCount, int maxCacheSize) {
        if (!isInit) {
            // The flag is set before the server is built, so only the first call's context and
            // limits count; if construction throws, later calls still skip building and mProxy
            // stays null.
            isInit = true;
            // Keeps the application context rather than the caller's, which may be an Activity.
            mContext = context.getApplicationContext();
            mProxy = newProxy(context, maxCacheFilesCount, maxCacheSize);
        }
    }

    public void loadVideo(String videoUrl, CacheListener cacheListener) {
        VideoProxyCacheServer proxy = mProxy;
        // A null listener skips loading altogether.
        if (proxy != null && cacheListener != null) {
            proxy.loadVideo(videoUrl, cacheListener);
        }
    }

    /**
     * 释放代理服务器资源。
     */
    public void release() {
        VideoProxyCacheServer proxy = mProxy;
        if (proxy != null) {
            proxy.release();
        }
    }

    public void shutdown() {
        VideoProxyCacheServer proxy = mProxy;
        if (proxy != null) {
            proxy.shutdown();
        }
    }

    public void shutdown(String videoUrl) {
        VideoProxyCacheServer proxy = mProxy;
        if (proxy != null) {
            proxy.shutdown(videoUrl);
        }
    }
}
