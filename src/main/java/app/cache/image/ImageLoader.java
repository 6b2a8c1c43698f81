/*
 * Downloads images over HTTP, shrinks large ones, stores the resulting bytes as files in a private
 * app directory, and hands each caller a Bitmap on the main thread. loadImage is the entry point:
 * a URL whose file path is in bitmapCache and still decodes is served by deliverCached; a URL
 * already being downloaded just has its listener added to pendingListeners; otherwise an OkHttp
 * request is queued. The response callback either writes the raw bytes to disk or sends the
 * decoded image through compressBitmap, which writes through writeToDisk and records url→path in
 * bitmapCache. notifyListeners and postError then drain and remove the URL's listener set, so
 * pendingListeners holds only requests not yet answered.
 */
package app.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static app.security.crypto.DecryptionKt.decrypt;

import app.util.BackgroundExecutor;
import app.executor.BackgroundTask;
import app.security.crypto.StringDecoder;
import singleton.SingletonBase;
import app.util.AdManager;
import app.util.HashStrings;
import app.util.Logger;

public class ImageLoader extends SingletonBase {

    /**
     * One OkHttp client is shared by every download; requests are enqueued asynchronously, so the
     * response callback runs off the main thread.
     */
    public OkHttpClient client;
    /**
     * Maps an image URL to the absolute path of its file on disk, not to a Bitmap; it holds at
     * most 500 entries, and an evicted URL is downloaded again the next time it is requested.
     */
    public LruCache<String, String> bitmapCache;

    /**
     * Listeners waiting on each URL currently being downloaded. The key's presence is what makes
     * loadImage join an existing download instead of starting a new one. Copy-on-write sets let
     * the main-thread delivery iterate while another thread adds.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageLoader.Listener>> pendingListeners;


    /**
     * Casts the instance kept by SingletonBase for this class; callers use this rather than the
     * constructor.
     */
    public static ImageLoader getSharedInstance() {
        return (ImageLoader) SingletonBase.getInstance(ImageLoader.class);
    }

    @Deprecated
    public ImageLoader() {
        client = new OkHttpClient();
        bitmapCache = new LruCache<>(500);
        pendingListeners = new ConcurrentHashMap<>();
        new LruCache<>(500);
    }

    /**
     * 检查Bitmap缓存里是否存在
     */
    public final boolean isCached(String url) {
        // A URL counts as cached only if it has a path entry and that file still decodes to a
        // Bitmap, so a deleted or unreadable file sends loadImage down the download path. The
        // check decodes the whole file and discards the result.
        return bitmapCache.get(url) != null && BitmapFactory.decodeFile(bitmapCache.get(url)) != null;
    }

    /**
     * Scales a byte count to the largest fitting unit and appends that unit's decoded suffix; for
     * example 2048 falls in the second branch and is formatted from 2048 / 1024.0 = 2.0.
     */
    public static String formatSize(long sizeInBytes) {

        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[] {}, 81));

        String formatted = StringDecoder.decode(new byte[] {}, 207);

        // Zero returns the decoded default text without going through the formatter.
        if (sizeInBytes == 0L) {
            return formatted;
        }

        // Thresholds are powers of 1024, so 1048575 bytes still lands in the second unit, shown as
        // about 1024.0.
        if (sizeInBytes < 1024L) {
            formatted = df.format((double) sizeInBytes) + StringDecoder.decode(new byte[] {}, 120);

        } else if (sizeInBytes < 1024L * 1024L) {
            formatted = df
                    .format(sizeInBytes / 1024.0d) + StringDecoder.decode(new byte[] {}, 177);

        } else if (sizeInBytes < 1024L * 1024L * 1024L) {
            formatted = df
                    .format(sizeInBytes / 1024.0d / 1024.0d) + StringDecoder.decode(new byte[] {}, 205);
        } else {
            formatted = df.format(
                    sizeInBytes /
                            1024.0d / 1024.0d / 1024.0d) + StringDecoder.decode(new byte[] {}, 20);
        }

        return formatted;
    }

    /**
     * Gives the same result as formatSize; this class calls both names.
     */
    public static String formatBytes(long sizeInBytes) {

        return formatSize(sizeInBytes);

    }


    /**
     * Writes the bytes to a file named by hashing the URL inside a private app directory, then
     * records the file path in bitmapCache so isCached and deliverCached can find it. On
     * IOException the failure is only logged and no cache entry is added.
     */
    public final void writeToDisk(Context context, String url, byte[] bytes) {
        File dirFile = context.getDir(decrypt(new byte[] {}, 87), Context.MODE_PRIVATE);

        // Must run before the write so the directory exists; it can also delete earlier files, see
        // prepareDirectory.
        prepareDirectory(dirFile);

        try {
            // Hashing the URL gives each URL one stable file name, so a repeat download overwrites
            // the previous file.
            String filename = HashStrings.hash(url);
            File imageFile = new File(dirFile.getAbsolutePath(), filename);
            Logger.logInfo(decrypt(new byte[] {}, 75), decrypt(new byte[] {}, 46) + imageFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(imageFile);
            fos.write(bytes);


            Logger.logInfo(decrypt(new byte[] {}, 93), StringDecoder.decode(new byte[] {}, 101) + formatSize(imageFile.length()));
            fos.flush();
            fos.close();

            // Recorded only after the stream is closed, so a stored path refers to a fully written
            // file.
            bitmapCache.put(url, imageFile.getAbsolutePath());

        } catch (IOException e) {
            Logger.logInfo(StringDecoder.decode(new byte[] {}, 130), decrypt(new byte[] {}, 117) + e.getMessage());
        }
    }

    /**
     * Creates the directory when it is missing. When it exists but bitmapCache is empty, as after
     * a new process start, every file in it is deleted because no entry points to them any more;
     * files are left alone while the cache has entries.
     */
    public final void prepareDirectory(File dirFile) {
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else {
            if (bitmapCache.size() == 0) {
                File[] imageFiles = dirFile.listFiles();
                if (imageFiles != null && imageFiles.length > 0) {
                    for (File imageFile : imageFiles) {
                        imageFile.delete();
                    }
                }
            }
        }
    }


    /**
     * Delivers one downloaded bitmap to every listener waiting on the URL, on the main thread
     * through the main handler. Each listener gets its own mutable RGB_565 copy, so it can keep or
     * recycle it independently, and the source bitmap is recycled once every listener has been
     * served. If the URL has no pending entry, nothing is posted.
     */
    public final void notifyListeners(final String url, final Bitmap bitmap) {
        if (pendingListeners.containsKey(url)) {
            AdManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageLoader.Listener> listenerSet = pendingListeners.get(url);
                    if (listenerSet != null && listenerSet.size() > 0) {
                        Iterator<ImageLoader.Listener> iterator = listenerSet.iterator();

                        while (iterator.hasNext()) {
                            ImageLoader.Listener listener = iterator.next();

                            try {
                                // A null source bitmap makes copy throw; the catch below turns
                                // that into onLoadFailed for that listener.
                                Bitmap bitmapInstance = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (bitmapInstance != null) {
                                    listener.onBitmapLoaded(url, bitmapInstance); // 传递 bitmapInstance
                                } else {
                                    listener.onLoadFailed(url, StringDecoder.decode(new byte[] {}, 40));
                                }
                            } catch (Exception e) {
                                listener.onLoadFailed(url, decrypt(new byte[] {}, 92));
                            }
                        }

                        // Emptied and then removed from pendingListeners, so a later loadImage for
                        // the same URL starts a fresh download.
                        listenerSet.clear();

                        // 回收主 Bitmap
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removeListenerSet(url);
                }
            });
        }
    }

    /**
     * Callback pair used for both cached and downloaded images; notifyListeners and postError
     * invoke it on the main thread.
     */
    public interface Listener {
        /**
         * 图片下载完成
         */
        void onBitmapLoaded(final String url, Bitmap bitmap);

        /**
         * 下载失败
         */
        void onLoadFailed(final String url, String message);
    }

    /**
     * Re-encodes the bitmap, writes the bytes with writeToDisk under the URL and returns a bitmap.
     * The result is a newly decoded, downscaled one only on the alpha path when the PNG exceeded
     * 80 KB; otherwise it is the input. An IOException is printed and the bitmap is still
     * returned.
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap bitmap) {

        try {


            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // Images with alpha stay PNG to keep transparency; opaque images are encoded as JPEG.
            if (bitmap.hasAlpha()) {
                Logger.logInfo(StringDecoder.decode(new byte[] {}, 81), StringDecoder.decode(new byte[] {}, 221));
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);

                // 0x14000 is 81920 bytes, the 80 KB limit named in the comment below.
                if (outputStream.toByteArray().length > 0x14000) {
                    // 文件大于80KB时，继续减小尺寸
                    Logger.logInfo(decrypt(new byte[] {}, 180), StringDecoder.decode(new byte[] {}, 141) + formatSize(outputStream.toByteArray().length));


                    // 计算sampleSize
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass reads only the dimensions of the PNG just produced, so
                    // computeSampleSize can pick a factor before a full decode.
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());

                    BitmapFactory.decodeStream(inputStream, null, options);

                    // The target is at most 0x10000 = 65536 pixels; e.g. a 1024×768 image gives
                    // ceil(sqrt(786432 / 65536)) = ceil(3.46) = 4, already a power of two, so it
                    // decodes at 256×192.
                    options.inSampleSize = computeSampleSize(options, -1, 0x10000);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    // A fresh stream is needed because the bounds pass consumed the first one.
                    inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    // The oversized PNG bytes are discarded so only the downscaled re-encode gets
                    // written.
                    outputStream.reset();

                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                }


            } else {
                Logger.logInfo(StringDecoder.decode(new byte[] {}, 169),
                        decrypt(new byte[] {}, 174));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

                // On entry the stream is empty, so the first pass runs only because quality is 90,
                // the value loadImage passes. Each pass compresses and then lowers quality by 5,
                // and passes repeat while the output exceeds 80 KB and quality is above 5.
                // Example: 90 yields 120 KB, quality becomes 85 and the loop repeats; 85 yields 70
                // KB, quality becomes 80 and the loop stops, keeping the 70 KB bytes.
                while (outputStream.toByteArray().length > 0x14000 && quality > 5 || quality == 90) {
                    outputStream.reset();
                    bitmap.compress(format, quality, outputStream);
                    quality -= 5;
                }
            }


            // Written on both paths, including the JPEG path where the returned bitmap is the
            // unchanged input.
            writeToDisk(context, url, outputStream.toByteArray());

            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return bitmap;

    }


    /**
     * The three branches are checked in order: a decodable cached file, a download already running
     * for this URL, or a new download.
     */
    public void loadImage(final Context context, final String url, final ImageLoader.Listener listener) {


        if (isCached(url)) {
            // 如果 url 已经在缓存中，直接使用
            Logger.logInfo(decrypt(new byte[] {}, 47), decrypt(new byte[] {}, 51) + url);
            deliverCached(url, listener);
        } else if (pendingListeners.containsKey(url)) {

            // Another call already requested this URL, so the listener joins its set and receives
            // the same result.
            Logger.logInfo(decrypt(new byte[] {}, 155), decrypt(new byte[] {}, 81) + url);
            CopyOnWriteArraySet<ImageLoader.Listener> existingListeners = pendingListeners.get(url);
            if (existingListeners == null) {
                existingListeners = new CopyOnWriteArraySet<>();
            }
            existingListeners.add(listener);
        } else {

            try {
                String realUrl = url;
                // lastIndexOf returns -1 when the decoded marker is absent, so pos becomes 0 and
                // the URL is used unchanged.
                int pos = url.lastIndexOf(decrypt(new byte[] {}, 37)) + 1;

                if (pos > 0) {
                    String sub = url.substring(pos);

                    if (isUrl(sub)) {
                        // Only the tail after the last marker is percent-encoded, with the decoded
                        // charset name, and only when it matches the isUrl pattern; the prefix
                        // stays intact.
                        sub = URLEncoder.encode(sub, decrypt(new byte[] {}, 253));
                    }
                    realUrl = url.substring(0, pos) + sub;
                }

                Request myRequest = new Request.Builder()
                        .get()
                        .url(realUrl)
                        .build();

                Logger.logInfo(StringDecoder.decode(new byte[] {}, 158), StringDecoder.decode(new byte[] {}, 30) + url);
                Logger.logInfo(decrypt(new byte[] {}, 178), StringDecoder.decode(new byte[] {}, 217) + realUrl);

                // Registered before the request is enqueued so that a second loadImage for this
                // URL arriving before the response joins this set instead of starting another
                // request.
                CopyOnWriteArraySet<ImageLoader.Listener> listenerSet = new CopyOnWriteArraySet<>();
                listenerSet.add(listener);
                pendingListeners.put(url, listenerSet);


                Callback callback = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reaches every listener waiting on the URL through
                        // postError.
                        notifyError(url, decrypt(new byte[] {}, 140) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            Bitmap bitmap;
                            // The whole body is read into memory; the bounds pass and every later
                            // decode work from this array.
                            byte[] bytes = response.body().bytes();

                            // 计算InSample
                            BitmapFactory.Options ops = new BitmapFactory.Options();
                            ops.inJustDecodeBounds = true;
                            InputStream inputStream = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(inputStream, null, ops);
                            inputStream.close();

                            //设置缓存转换大小
                            int cacheSample = bytes.length / 80 / 1024 - 1;
                            //设置解码
                            int sample = computeSampleSize(ops, -1, 1024 * 256);

                            // cacheSample estimates how many 80 KB blocks the body holds, minus
                            // one; e.g. 409600 bytes gives 409600 / 80 / 1024 − 1 = 4. The decode
                            // sample targets 1024 × 256 = 262144 pixels, so a 2000×1500 image gets
                            // ceil(sqrt(3000000 / 262144)) = 4.
                            ops.inSampleSize = sample;
                            // With sampling, the estimate is divided by sample², since the decoded
                            // image has that many fewer pixels; the 409600-byte example at sample
                            // 4 gives 409600 / 16 / 80 / 1024 − 1 = −1.
                            if (sample > 1) {
                                //大图重新计算缓存转换大小
                                cacheSample = bytes.length / (sample * sample) / 80 / 1024 - 1;
                            }

                            Logger.logInfo(StringDecoder.decode(new byte[] {}, 79),
                                    StringDecoder.decode(new byte[] {}, 46) + formatBytes(bytes.length));
                            if (cacheSample > 1) {
                                Logger.logInfo(decrypt(new byte[] {}, 36),
                                        decrypt(new byte[] {}, 159) + ops.inSampleSize);
                            }
                            ops.inJustDecodeBounds = false;
                            // Only small images that need no sampling take this path, e.g. a 50 KB
                            // body gives 51200 / 80 / 1024 − 1 = −1; their bytes are stored
                            // exactly as downloaded. Everything else is decoded at the sample size
                            // and compressed.
                            if (sample < 2 && cacheSample < 0) {

                                Logger.logInfo(StringDecoder.decode(new byte[] {}, 70), decrypt(new byte[] {}, 217));
                                // writeToDisk records the path, so bitmapCache.get(url) below
                                // returns the new file; if the write failed the lookup is null,
                                // the File constructor throws, and the outer catch reports it
                                // through notifyError.
                                writeToDisk(context, url, bytes);

                                Logger.logInfo(decrypt(new byte[] {}, 64), decrypt(new byte[] {}, 54) + bitmapCache.get(url));
                                File file = new File(bitmapCache.get(url));

                                Logger.logInfo(decrypt(new byte[] {}, 1), file.exists() + StringDecoder.decode(new byte[] {}, 228) + bitmapCache.get(url) + decrypt(new byte[] {}, 114) + file.getTotalSpace());
                                bitmap = BitmapFactory.decodeFile(bitmapCache.get(url));
                                if (bitmap == null) {
                                    Logger.logInfo(decrypt(new byte[] {}, 79), decrypt(new byte[] {}, 221));
                                    bitmap = decodeBitmap(bytes);
                                }

                                // The bitmap delivered is the one decoded here from the byte
                                // array, which replaces the file decode above.
                                inputStream = new ByteArrayInputStream(bytes);
                                bitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                if (bitmap != null) {
                                    notifyListeners(url, bitmap);
                                } else {
                                    // When the platform decoder cannot read the bytes, Glide loads
                                    // the original URL. get() blocks this OkHttp callback thread
                                    // until Glide finishes, and any failure leaves result null.
                                    Future futureBitmap = Glide
                                            .with(context)
                                            .asBitmap()
                                            .load(url)
                                            .submit();

                                    //Block until bitmap has been fetched.
                                    Bitmap result = null;
                                    try {
                                        result = (Bitmap) futureBitmap.get();
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }

                                    if (result != null) {
                                        notifyListeners(url, result);
                                    } else {
                                        notifyError(url, decrypt(new byte[] {}, 241));
                                    }
                                }


                            } else {

                                inputStream = new ByteArrayInputStream(bytes);
                                bitmap = BitmapFactory.decodeStream(inputStream, null, ops);
                                inputStream.close();
                                if (bitmap != null) {
                                    Logger.logInfo(decrypt(new byte[] {}, 22), decrypt(new byte[] {}, 27));
                                    // The return value is not used, so listeners receive the
                                    // sampled bitmap decoded here while the file holds the
                                    // compressed bytes. 90 is the starting quality that triggers
                                    // the JPEG loop's first pass.
                                    compressBitmap(context, 90, url, bitmap);
                                    if (bitmap != null) {
                                        notifyListeners(url, bitmap);
                                    }
                                } else {
                                    notifyError(url, decrypt(new byte[] {}, 241));
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            notifyError(url, StringDecoder.decode(new byte[] {}, 85) + e.getMessage());
                        }
                    }
                };


                client.newCall(myRequest).enqueue(callback);

            } catch (Throwable e) {
                // Errors while building or enqueuing the request, such as an invalid URL, go
                // through postError, which reaches listeners only if the set was already
                // registered when the throw happened.
                postError(url, decrypt(new byte[] {}, 115) + e.getMessage());
            }
        }

    }

    /**
     * Rounds calcInSampleSize's result up to a power of two when it is at most 8, otherwise up to
     * a multiple of 8; e.g. 3 becomes 4, 5 becomes 8, 10 becomes 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calcInSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static int calcInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        // Uses the outWidth and outHeight left by a bounds-only decode, and -1 disables either
        // limit. lowerBound is the smallest factor keeping w·h / factor² within maxNumOfPixels;
        // upperBound is the largest keeping both sides at least minSideLength, or 128 when that
        // limit is unused.
        double h = options.outHeight;
        //(w * h / Math.pow(a, 2) <= maxNumOfPixels
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / (double) minSideLength),
                        Math.floor(h / (double) minSideLength));

        // When the two limits conflict, the pixel budget wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        // With both limits at -1 the factor is 1; with only the pixel limit, as in every call in
        // this class, the lower bound is returned.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 从磁盘缓存读取图片并回调监听器
     */
    public final void deliverCached(final String url, final ImageLoader.Listener listener) {
        // Only the path is checked here; the file is read on a background thread, and the bitmap
        // is handed to the listener through the main handler.
        if (bitmapCache == null || bitmapCache.get(url) == null) {
            listener.onLoadFailed(url, StringDecoder.decode(new byte[] {}, 231));
            return;
        }

        BackgroundExecutor.getInstance().execute(new BackgroundTask() {
            @Override
            public void runInBackground() {
                File imageFile = new File(bitmapCache.get(url));
                if (imageFile.exists()) {
                    try {
                        Logger.logInfo(StringDecoder.decode(new byte[] {}, 65), decrypt(new byte[] {}, 85) + bitmapCache.get(url));
                        final Bitmap bitmap = BitmapFactory.decodeFile(bitmapCache.get(url));

                        Logger.logInfo(StringDecoder.decode(new byte[] {}, 196),
                                decrypt(new byte[] {}, 234) + (bitmap == null));
                        Logger.logInfo(decrypt(new byte[] {}, 203), decrypt(new byte[] {}, 251) + bitmap.getByteCount() + StringDecoder.decode(new byte[] {}, 171) + formatBytes(bitmap.getByteCount()));
                        if (bitmap != null) {
                            // Unlike notifyListeners, the decoded bitmap itself is delivered
                            // rather than a copy, and the pending listener set is not touched.
                            AdManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listener.onBitmapLoaded(url, bitmap);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        listener.onLoadFailed(url, decrypt(new byte[] {}, 86));
                        e.printStackTrace();
                    }
                } else {
                    listener.onLoadFailed(url, StringDecoder.decode(new byte[] {}, 144));
                }
            }
        });

    }

    private ConcurrentHashMap<String, CopyOnWriteArraySet<ImageLoader.Listener>> getPendingListeners() {
        return pendingListeners;
    }

    /**
     * Removing the key is what lets the next loadImage for this URL start a new download.
     */
    public final void removeListenerSet(String url) {
        pendingListeners.remove(url);
    }

    /**
     * Sends the message to every listener waiting on the URL on the main thread, then empties and
     * removes the URL's entry; if the URL is not pending, the message is dropped.
     */
    public final void postError(final String url, final String message) {

        if (pendingListeners.containsKey(url)) {
            AdManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageLoader.Listener> listenerSet = getPendingListeners().get(url);
                    if (listenerSet != null && listenerSet.size() > 0) {
                        Iterator<ImageLoader.Listener> iterator = listenerSet.iterator();

                        while (iterator.hasNext()) {
                            ImageLoader.Listener listener = iterator.next();
                            listener.onLoadFailed(url, message);
                        }
                        listenerSet.clear();
                    }
                    removeListenerSet(url);
                }
            });
        }
    }

    private void notifyError(final String url, final String message) {
        postError(url, message);
    }


    /**
     * Decodes at full size with sample 1. The SoftReference is read back at once, so the caller
     * holds the bitmap strongly. Returns null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(bais, null, options));
        bitmap = softRef.get();

        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public boolean isUrl(String url) {
        String pattern =
                decrypt(new byte[] {}, 223);

        // find() succeeds on a match anywhere in the string, not only on a full match; the pattern
        // text is decoded and compiled anew on each call.
        return Pattern.compile(pattern).matcher(url).find();
    }

    public void loadImageWithMode(Context context, String url, int imageLoadMode,
                                  ImageLoader.Listener imageLoaderListener) {
        // 直接调用默认的loadImage方法，忽略imageLoadMode
        loadImage(context, url, imageLoaderListener);
    }

    // 使用默认模式加载图片
    public void loadImageDefault(Context context, String url,
                                 ImageLoader.Listener imageLoaderListener) {
        // The mode reaches loadImageWithMode, which ignores it, so this behaves exactly like
        // loadImage.
        loadImageWithMode(context, url,
                2, imageLoaderListener);
    }


}
