/*
 * Loads one image by URL as a Callable and hands the result to listeners on the UI thread. call()
 * skips the network when MaterialHelper reports the URL as already downloaded; otherwise it runs
 * an ImageRequest through AdHttpExecutor and, on failure, returns an ImageRequestInfo carrying
 * only an error. After a successful fetch the data is read back from MaterialHelper as a Bitmap, a
 * File or a byte array, chosen by the URL suffix and the SDK level. The notify methods are
 * separate from call(), so whoever runs the callable must pick one to report the outcome. Each
 * notify method clears the listener list, so a second notify reaches no one.
 */
package com.vivo.mobilead.util.download.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import textguard.strings.runtime.codec.decoders.PrimaryStringDecoder;
import textguard.strings.runtime.codec.decoders.SecondaryStringDecoder;

public class ImageRequestCallable implements Callable<ImageRequestInfo> {
    private static final String TAG = null;
    private static final int MARK_LOGO_MAX_RETRY_TIMES = 1;
    public Builder builder;
    /**
     * Starts with the builder's listener when it is non-null; addListener appends without a null
     * check, and the notify loops skip null entries.
     */
    public List<ImageLoadLoadListener> listeners;

    public static class Builder {
        @NonNull
        private String imageUrl;
        private ImageLoadLoadListener imageloadListener;

        /**
         * The URL passed here is the only value call() and the notify callbacks read from the
         * builder.
         */
        public Builder(String str) {
            setImageUrl(str);
        }

        public ImageRequestCallable build() {
            return new ImageRequestCallable(this);
        }

        public Builder setImageUrl(String str) {
            this.imageUrl = str;
            return this;
        }

        public Builder setImageloadListener(ImageLoadLoadListener imageLoadLoadListener) {
            this.imageloadListener = imageLoadLoadListener;
            return this;
        }
    }

    public ImageRequestCallable(Builder builder) {
        this.builder = builder;
        this.listeners = new Vector();
        if (builder.imageloadListener != null) {
            this.listeners.add(builder.imageloadListener);
        }
    }

    private void runOnUiThread(SafeRunnable safeRunnable) {
        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
    }

    public void addListener(ImageLoadLoadListener imageLoadLoadListener) {
        this.listeners.add(imageLoadLoadListener);
    }

    public void notifyAllListener(final Bitmap bitmap) {
        try {
            // Each non-null listener gets its own posted runnable that captures it, so clearing
            // the list right after the loop does not cancel callbacks already queued.
            for (final ImageLoadLoadListener next : this.listeners) {
                if (next != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            next.onSuccess(ImageRequestCallable.this.builder.imageUrl, bitmap);
                        }
                    });
                }
            }
            this.listeners.clear();
        } catch (Exception e) {
            VADLog.e(PrimaryStringDecoder.decode(new byte[]{}, 159), e.getMessage());
        }
    }

    /**
     * Unlike the success variants, this has no try/catch, so an exception while posting reaches
     * the caller.
     */
    public void notifyErrorListener(final VivoAdError vivoAdError) {
        for (final ImageLoadLoadListener next : this.listeners) {
            if (next != null) {
                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        next.onFail(vivoAdError);
                    }
                });
            }
        }
        this.listeners.clear();
    }

    @Override
    public ImageRequestInfo call() {
        String imageUrl = builder.imageUrl;
        // A null or empty URL gives false here, so it is read back through the Bitmap branch.
        boolean isGif = !TextUtils.isEmpty(imageUrl)
                && imageUrl.endsWith(PrimaryStringDecoder.decode(new byte[]{}, 85));
        boolean materialDownload = MaterialHelper.from().isMaterialDownload(imageUrl);
        ImageRequestInfo info = new ImageRequestInfo();
        // Only fetch over the network when the material is not cached yet
        if (!materialDownload) {
            ImageRequest request = new ImageRequest(imageUrl, null);
            AdHttpExecutor executor = new AdHttpExecutor(request);
            try {
                // A result that is not ImageData, or ImageData whose mResult is true, falls
                // through to the cache reads below.
                Object result = executor.doRequest(1);
                if (result instanceof ImageRequest.ImageData && !((ImageRequest.ImageData) result).mResult) {
                    // The rejected-result path and the DataLoadError path report the same error
                    // code, so a caller cannot tell them apart by code.
                    info.adError = new VivoAdError(SecondaryStringDecoder.decode(new byte[]{}, 250), 40214);
                    return info;
                }
            } catch (DataLoadError e) {
                VADLog.e(PrimaryStringDecoder.decode(new byte[]{}, 119),
                        SecondaryStringDecoder.decode(new byte[]{}, 60) + e.getMessage());
                info.adError = new VivoAdError(PrimaryStringDecoder.decode(new byte[]{}, 208), 40214);
                return info;
            }
        }
        // Only one of bitmap, gifFile or gifData is set; for example, a matching URL on SDK 27
        // fills gifData and leaves the other two null.
        if (!isGif) {
            info.bitmap = MaterialHelper.from().getBitmap(imageUrl);
        } else if (Build.VERSION.SDK_INT >= 28) {
            info.gifFile = MaterialHelper.from().getFile(imageUrl);
        } else {
            info.gifData = MaterialHelper.from().getBytes(imageUrl);
        }
        return info;
    }

    /**
     * The same posting and clearing as the Bitmap variant, for data held as bytes, a file, or
     * both.
     */
    public void notifyAllListener(final byte[] bArr, final File file) {
        try {
            for (final ImageLoadLoadListener next : this.listeners) {
                if (next != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            next.onSuccess(ImageRequestCallable.this.builder.imageUrl, bArr, file);
                        }
                    });
                }
            }
            this.listeners.clear();
        } catch (Exception e) {
            VADLog.e(SecondaryStringDecoder.decode(new byte[]{}, 246), e.getMessage());
        }
    }
}
