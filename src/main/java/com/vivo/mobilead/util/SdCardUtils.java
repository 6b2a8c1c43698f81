/*
 * Gathers an app-install status string for the ad code by two routes: a content provider query
 * that a caller waits on for a per-ad-type number of milliseconds, and a background read of a file
 * under external storage whose text is cached in a field. The one instance comes from a lazily
 * loaded holder class, so the cached text and the timeout settings are shared by every caller.
 * readAppInstallStatus starts the file read on a worker thread, and getAppInfoStr returns whatever
 * that read last stored, which is an empty string until a read has finished. The setters treat -1
 * as "keep the current value".
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import protection.strings.codec.runtime.decoder.StringDecoder;
import protection.strings.codec.runtime.decoder.StringDecoder2;

public class SdCardUtils {
    private static String TAG = StringDecoder2.decode(new byte[] {
    }, 118);

    /**
     * Cached file text; it stays empty until a background read succeeds, and it is reset to empty
     * when a read fails or the text is longer than LENGTH_LIMIT.
     */
    private String appInfoStr = "";

    /**
     * Largest number of characters kept from the file, counted after line breaks are dropped;
     * longer text is thrown away, not cut short.
     */
    private final static int LENGTH_LIMIT = 2000;
    private final static int REAL_TIME = 1;
    private final static int ASYNC = 0;

    private int useRealTimeAppList = ASYNC;
    /**
     * Per-ad-type wait limits in milliseconds used by readAppInstallStatusInMain; each can be
     * changed through its setter.
     */
    private int bannerReadFileTimeout = 50;
    private int screenReadFileTimeout = 10;
    private int interstitialReadFileTimeout = 20;
    private int nativeReadFileTimeout = 20;
    private int incentiveReadFileTimeout = 20;

    private SdCardUtils() {
    }

    /**
     * Queries a content provider through the helper's context and returns one string from the
     * reply bundle. It returns an empty string when there is no context, the provider returns no
     * bundle, or anything throws, and null if the bundle lacks that key.
     */
    private String getAppInstallStatus() {
        String returnValue = "";
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return returnValue;
        }
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[] {
            }, 110));
            Context context1 = VivoAdHelper.from().getContext();
            Bundle bundle = context1.getContentResolver()
                    .call(
                            uri,
                            StringDecoder2.decode(new byte[] {
                            }, 7),
                            null,
                            null);
            if (bundle != null) {
                returnValue =
                        bundle.getString(StringDecoder2.decode(new byte[] {
                        }, 161));
            }
        } catch (Exception e) {
            VADLog.e(TAG, StringDecoder.decode(new byte[] {
            }, 67));
        }
        return returnValue;
    }

    /**
     * Holder idiom: INSTANCE is built when SdCardUtilsHolder is first loaded, and the class loader
     * does that once, so concurrent first calls get the same object without locking.
     */
    public static SdCardUtils getInstance() {
        return SdCardUtils.SdCardUtilsHolder.INSTANCE;
    }

    public static class SdCardUtilsHolder {
        private static final SdCardUtils INSTANCE = new SdCardUtils();

        private SdCardUtilsHolder() {
        }
    }

    /**
     * Moves the blocking file read off the calling thread; the SafeRunnable wrapper is how
     * readAppInstallStatus starts a read.
     */
    private void readAppInstallStatusInChild() {
        WorkerThread.runOnWorkerThread(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        readAppInstallStatusRealtime();
                    }
                });
    }
    
    /**
     * Reads the file line by line and joins the lines with no separator, so a file holding the
     * lines "ab" and "cd" is stored as "abcd" (4 characters); the result replaces appInfoStr.
     */
    private void readAppInstallStatusRealtime() {
        BufferedReader reader = null;
        // key of the log message used when closing the reader fails; depends on how the read ended
        int closeErrorKey = 113;
        try {
            StringBuilder sb = new StringBuilder();
            String appInfoPath =
                    Environment.getExternalStorageDirectory().getPath()
                            + StringDecoder.decode(new byte[] {
                            }, 242);
            File file = new File(appInfoPath);
            VADLog.i(
                    TAG,
                    StringDecoder2.decode(new byte[] {
                    }, 114)
                            + file.getFreeSpace());
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                System.out.println(StringDecoder.decode(new byte[] {
                }, 3) + tempString);
                sb.append(tempString);
            }
            VADLog.i(
                    TAG,
                    StringDecoder.decode(new byte[] {
                    }, 199)
                            + sb.toString().length());
            // A 2001-character result empties the cache instead of storing a shortened prefix;
            // text of 2000 characters or fewer is kept whole.
            if (sb.toString().length() > LENGTH_LIMIT) {
                appInfoStr = "";
            } else {
                appInfoStr = sb.toString();
            }
            reader.close();
            VADLog.v(
                    TAG,
                    StringDecoder.decode(new byte[] {
                    }, 90)
                            + appInfoStr);
            closeErrorKey = 164;
        } catch (Exception e) {
            VADLog.e(
                    TAG,
                    StringDecoder.decode(new byte[] {
                    }, 149),
                    e);
            // Any failure, including a missing file, clears the cache so getAppInfoStr does not
            // return text left over from an earlier read.
            appInfoStr = "";
            closeErrorKey = 101;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    VADLog.e(
                            TAG,
                            StringDecoder2.decode(new byte[] {
                            }, closeErrorKey),
                            e1);
                }
            }
        }
    }

    /**
     * Returns the cache without starting a read; fresh data shows up here only after a read
     * started by readAppInstallStatus has finished on the worker.
     */
    public String getAppInfoStr() {
        VADLog.v(
                TAG,
                StringDecoder2.decode(new byte[] {
                }, 235)
                        + appInfoStr);
        return appInfoStr;
    }

    /**
     * Starts a background file read and returns at once; the caller gets no result from this call.
     */
    public void readAppInstallStatus(int adType) {
        readAppInstallStatusInChild();
    }

    /**
     * Runs the provider query on an executor and blocks the caller for at most the limit chosen by
     * adType; on timeout, interruption or an exception inside the query it logs and returns an
     * empty string.
     */
    public String readAppInstallStatusInMain(int adType) {
        try {
            Future<String> future =
                    WorkerThread.submitOnExecutor(
                            new Callable<String>() {
                                @Override
                                public String call() throws Exception {
                                    return getAppInstallStatus();
                                }
                            });
            String appInstalledMessage = "";
            // Codes 2, 3, 4, 5 and 9 pick the banner, interstitial, native, screen and incentive
            // limits; any other code falls back to the screen limit, so with the defaults type 2
            // waits up to 50 ms and type 7 up to 10 ms.
            switch (adType) {
                case 2:
                    appInstalledMessage =
                            future.get(bannerReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 3:
                    appInstalledMessage =
                            future.get(interstitialReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 4:
                    appInstalledMessage =
                            future.get(nativeReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 5:
                    appInstalledMessage =
                            future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 9:
                    appInstalledMessage =
                            future.get(incentiveReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                default:
                    appInstalledMessage =
                            future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
            }
            return appInstalledMessage;
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // One catch handles all three wait failures; the instanceof chain only picks a
            // separate log message for each, and all three end at the empty-string return below.
            if (e instanceof ExecutionException) {
                VADLog.e(
                        TAG,
                        StringDecoder.decode(new byte[] {
                        }, 177)
                                + e.getMessage());
            } else if (e instanceof InterruptedException) {
                VADLog.e(
                        TAG,
                        StringDecoder2.decode(new byte[] {
                        }, 53)
                                + e.getMessage());
            } else {
                VADLog.e(
                        TAG,
                        StringDecoder2.decode(new byte[] {
                        }, 151)
                                + e.getMessage());
            }
        }
        return "";
    }

    /**
     * -1 means "leave unchanged"; any other value, including 0 or a negative, is stored as given.
     * With 0, future.get does not wait, so unless the query has already finished it times out and
     * the caller gets an empty string.
     */
    public void setBannerReadFileTimeout(int bannerReadFileTimeout) {
        if (bannerReadFileTimeout == -1) return;
        this.bannerReadFileTimeout = bannerReadFileTimeout;
    }

    public void setIncentiveReadFileTimeout(int incentiveReadFileTimeout) {
        if (incentiveReadFileTimeout == -1) return;
        this.incentiveReadFileTimeout = incentiveReadFileTimeout;
    }

    public void setInterstitialReadFileTimeout(int interstitialReadFileTimeout) {
        if (interstitialReadFileTimeout == -1) return;
        this.interstitialReadFileTimeout = interstitialReadFileTimeout;
    }

    public void setNativeReadFileTimeout(int nativeReadFileTimeout) {
        if (nativeReadFileTimeout == -1) return;
        this.nativeReadFileTimeout = nativeReadFileTimeout;
    }

    public void setScreenReadFileTimeout(int screenReadFileTimeout) {
        if (screenReadFileTimeout == -1) return;
        this.screenReadFileTimeout = screenReadFileTimeout;
    }

    /**
     * Stored the same way as the timeouts, with -1 ignored; REAL_TIME and ASYNC are the named
     * values for this field.
     */
    public void setUseRealTimeAppList(int useRealTimeAppList) {
        if (useRealTimeAppList == -1) return;
        this.useRealTimeAppList = useRealTimeAppList;
    }
}
