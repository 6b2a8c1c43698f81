/*
 * Collects ad responses from several media sources for one bidding request and picks as winner the
 * successful source with the lowest bidding index set through setBiddingSourceIndex. Each onAdLoad
 * call records the response, a per-source status string and the accumulated error codes in
 * reportData. It triggers safelyRun once every expected response has arrived, or as soon as the
 * index-0 source succeeds. safelyRun acts at most once because of the isIdle flag; it reports
 * reportData to the callback and posts onAdReady or onFailed to the UI thread. setCallback,
 * setBiddingSourceIndex and setRequestCount need to be called before responses arrive, since
 * onAdLoad relies on them.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import guard.guard.guard.strings.strings.StringDecoder;
import guard.guard.guard.strings.strings.StringDecoder2;

public class BiddingFilterTask extends SafeRunnable implements IExtendCallback {

    private final ArrayList<ResponseBean> mResponseBeans = new ArrayList<>();
    /**
     * Counts responses still expected; starts at the number of position units and is replaced
     * wholesale by setRequestCount.
     */
    private AtomicInteger requestCounter;
    private final HashMap<Integer, PositionUnit> gatherPositionUnits;
    private FilterCallback filterCallback;
    private final UnionReportData reportData;
    /**
     * Last failure message and code, overwritten by each failed response and handed to onFailed
     * when no source wins.
     */
    private String errorMsg = StringDecoder2.decode(new byte[]{}, 102);
    private int errorCode = 402115;
    /**
     * Cleared by the first safelyRun; once false, both onAdLoad and safelyRun return at once, so
     * late responses are ignored. Volatile so the change is seen across threads.
     */
    private volatile boolean isIdle = true;
    private final SparseArray<String> responseResults;
    /**
     * Bidding index per media source, where 0 marks the preferred source. A source never given an
     * index reads as 0 from SparseIntArray.get.
     */
    private final SparseIntArray mAdIndies = new SparseIntArray();

    public BiddingFilterTask(@NonNull HashMap<Integer, PositionUnit> gatherPositionUnits, String reqId, String posId) {
        this.gatherPositionUnits = gatherPositionUnits;
        responseResults = new SparseArray<>();
        this.requestCounter = new AtomicInteger(gatherPositionUnits.size());
        reportData = new UnionReportData(posId, reqId);
    }


    /**
     * Walks responses in arrival order, keeping the successful one with the smallest index and
     * returning at once on an index-0 success; -1 if none succeeded. Example: three responses, A
     * (index 2, success), B (index 1, success), C (failed): winIndex starts at 3, A lowers it to
     * 2, B to 1, so B wins. The first success is kept even if its index is not below the list
     * size.
     */
    private int getWinAndSuccessSource() {
        int source = -1;
        int winIndex = mResponseBeans.size();
        if (mResponseBeans.size() > 0) {
            for (ResponseBean responseBean : mResponseBeans) {
                if (responseBean.isSuccess()) {
                    int mediaSource = responseBean.getMediaSource();
                    if (source == -1) {
                        source = mediaSource;
                    }
                    int index = mAdIndies.get(mediaSource);
                    if (index < winIndex) {
                        winIndex = index;
                        source = mediaSource;
                    }
                    if (index == 0) {
                        return mediaSource;
                    }
                }
            }
        }
        return source;
    }

    @Override
    public void onAdLoad(ResponseBean responseBean) {
        if (!isIdle) {
            return;
        }
        // Only the VIVO source supplies the token and ad id for the report.
        if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            if (!TextUtils.isEmpty(responseBean.getToken())) {
                reportData.token = responseBean.getToken();
            }
            reportData.adId = responseBean.getId();
        }
        String value;
        if (responseBean.isSuccess()) {
            value = responseBean.getMediaSource() + StringDecoder.decode(new byte[]{-15}, 203)
                    + ParserField.RequestStatus.SUCCESS + StringDecoder2.decode(new byte[]{}, 160);
        } else {
            errorMsg = responseBean.getError();
            errorCode = responseBean.getCode();
            value = responseBean.getMediaSource() + StringDecoder.decode(new byte[]{113}, 75)
                    + ParserField.RequestStatus.FAILED + StringDecoder2.decode(new byte[]{}, 79)
                    + responseBean.getError();
        }
        // Codes from every response, failed or not, are appended in arrival order.
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = "" + responseBean.getCode();
        } else {
            reportData.linkErrCode = reportData.linkErrCode + StringDecoder.decode(new byte[]{76}, 118) + responseBean.getCode();
        }
        // Keyed by media source, so a repeated response from one source replaces its status string
        // but is still added to mResponseBeans and still decrements the counter.
        responseResults.put(responseBean.getMediaSource(), value);
        mResponseBeans.add(responseBean);
        // Decide early on an index-0 success, since no later response can outrank it; && binds
        // tighter than ||.
        if (requestCounter.decrementAndGet() == 0
                || mAdIndies.get(responseBean.getMediaSource()) == 0
                && responseBean.isSuccess()) {
            // Drops this task from WorkerThread's queue if it was posted there, then runs it on
            // the calling thread.
            WorkerThread.removeCallbacks(this);
            run();
        }
    }

    @Override
    public void safelyRun() {
        if (!isIdle) {
            return;
        }
        isIdle = false;
        int winSource = -1;
        if (mResponseBeans.size() > 0) {
            winSource = getWinAndSuccessSource();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // SparseArray iterates by ascending media source key, not by arrival order.
        for (int i = 0; i < responseResults.size(); i++) {
            stringBuilder.append(StringDecoder2.decode(new byte[]{}, 80));
            stringBuilder.append(responseResults.valueAt(i));
        }
        // replaceFirst treats its argument as a regular expression and removes only its first
        // match.
        reportData.result = stringBuilder.toString().replaceFirst(StringDecoder.decode(new byte[]{-83}, 129), "");
        if (winSource == -1) {
            if (filterCallback != null) {
                reportData.acWinSdk = -1;
                filterCallback.onReport(reportData);
                // The report goes out on the current thread; only the outcome is posted to the UI
                // thread, where the callback is checked again because setCallback may have changed
                // it.
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (filterCallback != null) {
                            filterCallback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
            }
        } else {
            if (filterCallback != null) {
                reportData.acWinSdk = winSource;
                reportData.source = "" + winSource;
                filterCallback.onReport(reportData);
                final int acWinSdk = winSource;
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (filterCallback != null) {
                            filterCallback.onAdReady(acWinSdk);
                        }
                    }
                });
            }
        }
    }

    /**
     * Index 0 also records the source as the expected winner in reportData.winSdk.
     */
    public void setBiddingSourceIndex(int source, int index) {
        mAdIndies.put(source, index);
        if (index == 0) {
            reportData.winSdk = source;
        }
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Replaces the counter, so responses already counted against the old one are forgotten; call
     * before any onAdLoad.
     */
    public void setRequestCount(int requestCount) {
        this.requestCounter = new AtomicInteger(requestCount);
    }


}
