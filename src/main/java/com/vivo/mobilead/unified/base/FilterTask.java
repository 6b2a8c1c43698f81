/*
 * Gathers ad responses from every configured media source and, once all have arrived or run is
 * called, chooses which source's ad to show. The choice follows the show-priority list carried by
 * the VIVO response, then a weighted random draw among successful sources with the lowest priority
 * value, and finally the first response received. initWinSdk separately records in
 * reportData.winSdk the source the same kind of draw picks over all configured units, regardless
 * of responses. safelyRun acts once, fills reportData, reports it, and signals onAdReady or
 * onFailed through the callback.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;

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
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import guard.guard.guard.strings.strings.StringDecoder;
import guard.guard.guard.strings.strings.StringDecoder2;

public class FilterTask extends SafeRunnable implements IExtendCallback {

    /**
     * Responses in arrival order; the first entry is the last-resort winner in getAcWinSdk.
     */
    private List<ResponseBean> marks = new ArrayList<>(3);
    private AtomicInteger requestCounter;
    /**
     * Configured units keyed by media source; supplies priority, showFactor and sourceType for
     * both weighted draws.
     */
    private HashMap<Integer, PositionUnit> gatherPositionUnits;
    private FilterCallback filterCallback;
    private UnionReportData reportData;
    private String errorMsg = StringDecoder2.decode(new byte[]{}, 219);
    private int errorCode = 402115;
    /**
     * Cleared by the first safelyRun so the decision is made once and later responses are dropped;
     * volatile for cross-thread visibility.
     */
    private volatile boolean isIdle = true;
    /**
     * Status text per media source, pre-filled as failed for every configured unit so sources that
     * never answer still appear in the result.
     */
    private SparseArray<String> responseResults;
    /**
     * Media sources in show order from the latest VIVO response; null until one arrives.
     */
    private int[] showPrioritys;

    public FilterTask(@NonNull HashMap<Integer, PositionUnit> gatherPositionUnits, String reqId, String posId) {
        this.gatherPositionUnits = gatherPositionUnits;
        responseResults = new SparseArray<>();
        this.requestCounter = new AtomicInteger(gatherPositionUnits.size());
        reportData = initReport(reqId, posId);
        initResult(gatherPositionUnits);
    }


    /**
     * Resolves the winner in three steps and stores it in reportData.acWinSdk: the first
     * show-priority entry with a successful response, else the weighted draw over successes, else
     * the first response's source even if it failed, which safelyRun then treats as a failure.
     * With no responses the stored value is returned unchanged.
     */
    private int getAcWinSdk() {

        if (marks.size() > 0) {
            int source = -1;
            if (showPrioritys != null && showPrioritys.length > 0) {
                // Outer loop over priorities, so the order of showPrioritys, not arrival order,
                // decides.
                for (int si : showPrioritys) {
                    for (ResponseBean rb : marks) {
                        if (rb.isSuccess() && rb.getMediaSource() == si) {
                            source = rb.getMediaSource();
                            break;
                        }
                    }
                    if (source != -1) {
                        break;
                    }
                }
            }
            if (source != -1) {
                reportData.acWinSdk = source;
            } else {
                reportData.acWinSdk = getSuccessWinSdk(marks);
                if (reportData.acWinSdk == -1) {
                    reportData.acWinSdk = marks.get(0).getMediaSource();
                }
            }
        }
        return reportData.acWinSdk;
    }


    /**
     * Keeps successful responses whose source has a configured unit, finds the smallest priority
     * value among them and draws among units sharing it, weighted by showFactor. Returns -1 when
     * nothing qualifies.
     */
    private int getSuccessWinSdk(List<ResponseBean> rb) {
        if (rb != null && rb.size() > 0) {
            int priority = Integer.MAX_VALUE;
            List<PositionUnit> winPositionUnit = new ArrayList<>();
            for (ResponseBean s : rb) {
                PositionUnit gp = gatherPositionUnits.get(s.getMediaSource());
                if (s.isSuccess() && gp != null) {
                    winPositionUnit.add(gp);
                    if (priority > gp.priority) {
                        priority = gp.priority;
                    }
                }
            }
            if (winPositionUnit.size() > 0) {
                float total = 0f;
                List<PositionUnit> finalPrority = new ArrayList<>();
                for (PositionUnit position : winPositionUnit) {
                    if (position.priority == priority) {
                        total += position.showFactor;
                        finalPrority.add(position);
                    }
                }
                if (finalPrority.size() == 1) {
                    return finalPrority.get(0).sourceType;
                } else {
                    Random random = new Random();
                    // Example: factors 0.3 and 0.7 give total 1.0, so value is 0..99; the first
                    // unit wins on 0..30 (check 30, inclusive) and the second on 31..99. Math.max
                    // keeps the bound at least 1, so when every factor is 0 the value is 0 and the
                    // first unit wins at check 0.
                    int value = random.nextInt(Math.max(1, (int) (total * 100)));
                    int check = 0;

                    for (PositionUnit position : finalPrority) {
                        check += (int) (position.showFactor * 100);
                        if (value <= check) {
                            return position.sourceType;
                        }
                    }
                }
            }
        }
        return -1;
    }


    private UnionReportData initReport(String reqId, String posId) {
        UnionReportData reportData = new UnionReportData();
        reportData.reqId = reqId;
        reportData.posId = posId;
        return reportData;
    }

    /**
     * Built at construction, so the text uses errorMsg's initial value; a real response later
     * overwrites the entry.
     */
    private void initResult(HashMap<Integer, PositionUnit> gatherPositionUnits) {
        for (Map.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            responseResults.put(entry.getKey(), entry.getKey() + StringDecoder.decode(new byte[]{76}, 118)
                    + ParserField.RequestStatus.FAILED + StringDecoder.decode(new byte[]{-116}, 182) + errorMsg);
        }
    }

    /**
     * Computes the expected winner from configuration alone: the lowest priority value over all
     * units (starting from 10000000), then either the single unit holding it or a weighted draw
     * when the tied factors sum above 0. Ties whose factors are all 0, or an empty map, leave
     * winSdk at -1.
     */
    private void initWinSdk() {
        int priority = 10000000;
        for (Map.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            PositionUnit p = entry.getValue();
            if (priority > p.priority) {
                priority = p.priority;
            }
        }
        List<PositionUnit> finalPriority = new ArrayList<>();
        float total = 0f;
        for (Map.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            PositionUnit p = entry.getValue();
            if (p.priority == priority) {
                total += p.showFactor;
                finalPriority.add(p);
            }
        }
        int winSdk = -1;
        if (finalPriority.size() == 1) {
            winSdk = finalPriority.get(0).sourceType;
        } else if (total > 0) {
            Random random = new Random();
            int value = random.nextInt(Math.max(1, (int) (total * 100)));

            int check = 0;
            for (PositionUnit position : finalPriority) {
                check += (int) (position.showFactor * 100);
                if (value <= check) {
                    winSdk = position.sourceType;
                    break;
                }
            }
        }
        reportData.winSdk = winSdk;
    }

    @Override
    public void onAdLoad(ResponseBean responseBean) {
        if (!isIdle) {
            return;
        }
        // The VIVO response supplies the show order, token and ad id.
        if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            showPrioritys = responseBean.getShowPriority();
            if (!TextUtils.isEmpty(responseBean.getToken())) {
                reportData.token = responseBean.getToken();
            }
            reportData.adId = responseBean.getId();
        }
        String value;
        if (responseBean.isSuccess()) {
            value = responseBean.getMediaSource() + StringDecoder2.decode(new byte[]{}, 176)
                    + ParserField.RequestStatus.SUCCESS + StringDecoder2.decode(new byte[]{}, 139);
        } else {
            // Each failure overwrites the message and code later passed to onFailed.
            errorMsg = responseBean.getError();
            errorCode = responseBean.getCode();
            value = responseBean.getMediaSource() + StringDecoder2.decode(new byte[]{}, 83)
                    + ParserField.RequestStatus.FAILED + StringDecoder2.decode(new byte[]{}, 39)
                    + responseBean.getError();
        }
        // Codes from every response are appended in arrival order.
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = "" + responseBean.getCode();
        } else {
            reportData.linkErrCode = reportData.linkErrCode + StringDecoder.decode(new byte[]{113}, 75) + responseBean.getCode();
        }
        // Overwrites the pre-filled failed entry for this source.
        responseResults.put(responseBean.getMediaSource(), value);
        marks.add(responseBean);
        // Unlike BiddingFilterTask, only the last expected response triggers the decision;
        // otherwise it waits until run is called elsewhere.
        if (requestCounter.decrementAndGet() == 0) {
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
        // winSdk is only reported; getAcWinSdk does not read it.
        initWinSdk();
        int winSource = getAcWinSdk();
        StringBuilder stringBuilder = new StringBuilder();
        // SparseArray iterates by ascending media source key.
        for (int i = 0; i < responseResults.size(); i++) {
            stringBuilder.append(StringDecoder.decode(new byte[]{76}, 96));
            stringBuilder.append(responseResults.valueAt(i));
        }
        reportData.result = stringBuilder.toString().replaceFirst(StringDecoder2.decode(new byte[]{}, 248), "");
        // With no winner, the report and onFailed are both delivered on the current thread rather
        // than posted to the UI thread.
        if (winSource == -1) {
            if (filterCallback != null) {
                filterCallback.onReport(reportData);
                filterCallback.onFailed(errorCode, errorMsg);
            }
        } else {
            reportData.source = "" + winSource;
            if (filterCallback != null) {
                // Finds the winner's response: success posts onAdReady to the UI thread; a failed
                // winner clears acWinSdk to -1 and posts onFailed. If no response carries the
                // winning source, neither callback fires.
                for (ResponseBean bean : marks) {
                    if (bean.getMediaSource() == winSource) {
                        if (bean.isSuccess()) {
                            filterCallback.onReport(reportData);
                            final int acWinSdk = winSource;
                            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    filterCallback.onAdReady(acWinSdk);
                                }
                            });
                        } else {
                            reportData.acWinSdk = -1;
                            filterCallback.onReport(reportData);
                            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    filterCallback.onFailed(errorCode, errorMsg);
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Replaces the counter, so responses already counted are forgotten; call before any onAdLoad.
     */
    public void setRequestCount(int requestCount) {
        this.requestCounter = new AtomicInteger(requestCount);
    }


}
