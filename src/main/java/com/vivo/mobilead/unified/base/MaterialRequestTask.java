/*
 * Downloads an ad's image materials and reports the outcome once through a
 * MaterialRequestCallback. The builder-style setters fill the fields before the task runs. The run
 * uses the explicit URLs if any were set, otherwise the ad's image URLs, asks MaterialHelper which
 * of them still need downloading, and hands each of those to a WorkerThread job. The running
 * thread then waits on a CountDownLatch bounded by the timeout, and the shared success counter
 * decides between onMaterialSuccess and onMaterialFailed. When nothing needs downloading, the ad
 * is marked as coming from cache and success is reported directly.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class MaterialRequestTask extends SafeRunnable {

    private MaterialRequestCallback requestCallback;
    private ADItemData adItemData;
    /**
     * Passed to AdHttpExecutor.doRequest for each download.
     */
    private static final int MAX_RETRY_TIMES = 1;
    /**
     * Incremented by worker jobs under the task's monitor and compared with the number of URLs
     * downloaded to decide success.
     */
    private int succesCount = 0;
    private DataLoadError dataLoadError;
    /**
     * Created with one count per URL to download; each worker job counts down in its finally
     * block, so a failed download also releases the waiting thread.
     */
    private CountDownLatch countDownLatch;
    private List<String> materialUrls;
    private long requestMdTimeout;
    /**
     * Defaults to true, so callbacks are posted to the main thread unless the caller opts out.
     */
    private boolean uiThreadCallback = true;

    public static MaterialRequestTask build() {
        return new MaterialRequestTask();
    }

    @Override
    public void safelyRun() {
        // Explicit URLs win; the ad's image URLs are used only when no explicit list, or an empty
        // one, was set.
        List<String> materials = new ArrayList<>();
        if (materialUrls != null && !materialUrls.isEmpty()) {
            materials.addAll(materialUrls);
        } else if (adItemData != null && adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null
                && adItemData.getAdMaterial().getImageUrls().size() > 0) {
            materials.addAll(adItemData.getAdMaterial().getImageUrls());

        }

        // With no URL from either source, failure code 40219 is reported without any network call,
        // and no request ID or token is attached.
        if (materials.isEmpty()) {
            if (requestCallback != null) {
                SafeRunnable task = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialFailed(new AdError(40219, StringDecoder.decode(new byte[]{}, 200), null, null));
                    }
                };

                // Each callback either goes to the main thread or runs inline on whatever thread
                // runs this task.
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(task);
                } else {
                    task.run();
                }
            }
            return;
        }
        // MaterialHelper narrows the list to URLs that still need downloading; for example, with
        // three image URLs of which one is cached, two come back and two worker jobs start.
        ArrayList<String> needDownLoadMaterials = MaterialHelper.from().getNeedDownloadMaterials(materials);
        if (needDownLoadMaterials != null && needDownLoadMaterials.size() != 0) {
            countDownLatch = new CountDownLatch(needDownLoadMaterials.size());
            for (final String url : needDownLoadMaterials) {
                WorkerThread.runOnExecutor(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        ImageRequest imageRequest = new ImageRequest(url, null);
                        AdHttpExecutor adHttpExecutor = new AdHttpExecutor(imageRequest);
                        try {
                            // A DataLoadError thrown here skips the success count, and the error
                            // is kept for the failure report; if several jobs fail, the last
                            // assignment is the one reported.
                            adHttpExecutor.doRequest(MAX_RETRY_TIMES);
                            // The lock keeps the size update and the counter increment together
                            // across concurrent jobs; the ad's material size grows by the cached
                            // size of each fetched URL.
                            synchronized (MaterialRequestTask.this) {
                                long materialSize = adItemData.getMaterialSize() + MaterialHelper.from().getCacheMaterialSize(url);
                                adItemData.setMaterialSize(materialSize);
                                succesCount += 1;
                            }
                        } catch (DataLoadError e) {
                            dataLoadError = e;
                        } finally {
                            countDownLatch.countDown();
                        }
                    }
                });
            }

            // the default failure message depends on how the wait ended
            boolean awaited = false;
            boolean interrupted = false;
            try {
                // The boolean result is ignored, so both a timeout and a completed wait set
                // awaited; with the default timeout of zero the wait returns at once, and the run
                // reports failure unless every job has already finished.
                countDownLatch.await(requestMdTimeout, TimeUnit.MILLISECONDS);
                awaited = true;
            } catch (InterruptedException e) {
                dataLoadError = new DataLoadError(402110, StringDecoder2.decode(new byte[]{}, 133));
                interrupted = true;
            } finally {
                // Success needs every download counted; with two URLs and one failure the count is
                // 1, not 2, so the failure branch runs; on success the counter goes back to zero.
                if (succesCount == needDownLoadMaterials.size()) {
                    succesCount = 0;
                    if (requestCallback != null) {
                        SafeRunnable task = new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                requestCallback.onMaterialSuccess(adItemData);
                            }
                        };

                        if (uiThreadCallback) {
                            MainHandlerManager.getInstance().runOnUIThread(task);
                        } else {
                            task.run();
                        }
                    }

                } else {
                    if (requestCallback != null) {
                        String msg;
                        if (awaited) {
                            msg = StringDecoder.decode(new byte[]{}, 245);
                        } else if (interrupted) {
                            msg = StringDecoder2.decode(new byte[]{}, 167);
                        } else {
                            msg = StringDecoder2.decode(new byte[]{}, 169);
                        }
                        int errorCode = 40214;
                        // A recorded DataLoadError, from a worker or from the interrupt, replaces
                        // the default message and code 40214.
                        if (dataLoadError != null) {
                            msg = dataLoadError.getErrorMsg();
                            errorCode = dataLoadError.getErrorCode();
                        }
                        final AdError adError = new AdError(errorCode, msg, adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority());
                        SafeRunnable task = new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                requestCallback.onMaterialFailed(adError);
                            }
                        };

                        if (uiThreadCallback) {
                            MainHandlerManager.getInstance().runOnUIThread(task);
                        } else {
                            task.run();
                        }

                    }
                }
            }

        } else {
            // An empty or null list from MaterialHelper means every material is already available,
            // so the ad is flagged as served from cache.
            if (adItemData != null) {
                adItemData.setFromCache(true);
            }
            if (requestCallback != null) {
                SafeRunnable task = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialSuccess(adItemData);
                    }
                };

                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(task);
                } else {
                    task.run();
                }
            }
        }
    }

    /**
     * When non-empty, this list takes precedence over the ad's own image URLs.
     */
    public MaterialRequestTask setMaterialUrls(List<String> materialUrls) {
        this.materialUrls = materialUrls;
        return this;
    }

    public MaterialRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public MaterialRequestTask setRequestCallback(MaterialRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    /**
     * Given in milliseconds, this bounds how long the running thread waits for all downloads.
     */
    public MaterialRequestTask setRequestMdTimeout(long requestMdTimeout) {
        this.requestMdTimeout = requestMdTimeout;
        return this;
    }

    /**
     * 是否主线程回调
     * @param uiThreadCallback true-主线程 false-工作线程
     */
    public MaterialRequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }
}
