/*
 * Creates media data sources that read through a disk cache shared by every instance and fall back
 * to an upstream network or local source. The constructor prepares the upstream factory with a
 * user agent and a bandwidth meter; each createDataSource call obtains the lazily built cache and
 * wraps a fresh upstream source with cache reading and writing. The cache folder and its size
 * limit are chosen once, on first use, from storage permissions and a server consent flag.
 */
package com.vivo.ad.exoextendvideo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.google.android.exoplayer3.upstream.DataSource;
import com.vivo.google.android.exoplayer3.upstream.DefaultBandwidthMeter;
import com.vivo.google.android.exoplayer3.upstream.DefaultDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.DefaultHttpDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.FileDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSink;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.vivo.google.android.exoplayer3.upstream.cache.SimpleCache;
import com.vivo.google.android.exoplayer3.util.Util;
import com.vivo.mobilead.util.PrivacyHelper;

import java.io.File;

import app.security.crypto.DecryptionKt;
import app.security.crypto.text.codec.StringDecoder;

public class CacheDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final DefaultDataSourceFactory defaultDatasourceFactory;

    private static final String FILE_NAME;
    // 预留 300M
    private static final long MAX_COMMON_CACHE_SIZE;
    // 预留 100M
    private static final long MAX_SELF_CACHE_SIZE;
    // 缓存大小
    private static final long  MAX_FILE_SIZE;

    private static final String DEFAULT_UA;

    // one cache for every player: a folder takes a single SimpleCache
    private static SimpleCache cache;

    static {
        DEFAULT_UA = null;
        FILE_NAME = null;
        // These come to 300 MiB (300 × 1024 × 1024) for the shared external folder, 100 MiB for
        // the app-private folder, and 3 MiB as the size limit per cache file written by the sink.
        MAX_COMMON_CACHE_SIZE = 314572800L;
        MAX_SELF_CACHE_SIZE = 104857600L;
        MAX_FILE_SIZE = 3145728L;
    }

    public CacheDataSourceFactory(Context context) {
        this.context = context;
        String userAgent = Util.getUserAgent(context, StringDecoder.decode(new byte[]{}, 122));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        defaultDatasourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    /**
     * Synchronized so that concurrent first calls build only one SimpleCache; later calls return
     * the stored instance and skip the permission checks.
     */
    private static synchronized SimpleCache getCache(Context context) {
        if (cache != null) {
            return cache;
        }
        boolean havePermission = true;
        // From API 23 both runtime permissions must be granted; below that the default of true is
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            havePermission = context.checkSelfPermission(DecryptionKt.decryptWithKey(new byte[]{}, 53))
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 41))
                    == PackageManager.PERMISSION_GRANTED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later this replaces the earlier result, so only all-files access
            // decides, whatever the two runtime permissions say.
            havePermission = Environment.isExternalStorageManager();
        }

        // the server consent is only queried once the local permission is present
        boolean canWriteExternalStorage = havePermission
                && PrivacyHelper.from().isVivoServerCanUseWriteExternal();

        File cachePath;
        LeastRecentlyUsedCacheEvictor evictor;
        try {
            if (canWriteExternalStorage) {
                cachePath = new File(Environment.getExternalStorageDirectory(), DecryptionKt.decryptWithKey(new byte[]{}, 98));
                evictor = new LeastRecentlyUsedCacheEvictor(MAX_COMMON_CACHE_SIZE);
            } else {
                cachePath = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, 118));
                evictor = new LeastRecentlyUsedCacheEvictor(MAX_SELF_CACHE_SIZE);
            }
        } catch (Exception e) {
            // Any exception while picking the folder falls back to an app-private folder with the
            // 100 MiB limit.
            cachePath = new File(context.getCacheDir(), DecryptionKt.decryptWithKey(new byte[]{}, 39));
            evictor = new LeastRecentlyUsedCacheEvictor(MAX_SELF_CACHE_SIZE);
        }

        // Built from whichever path and evictor were chosen; once stored, it is never rebuilt for
        // the life of the process.
        cache = new SimpleCache(cachePath, evictor);
        return cache;
    }

    @Override
    public DataSource createDataSource() {
        SimpleCache cache = getCache(context);
        // Reads try the cache first and then the upstream source; cached data is read through a
        // FileDataSource, and new data is written through a sink bounded by MAX_FILE_SIZE.
        return new CacheDataSource(cache, defaultDatasourceFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(cache, MAX_FILE_SIZE),
                3, null);
    }

}
