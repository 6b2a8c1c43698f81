/*
 * Runs one interstitial request across several ad sources at once and keeps the source that a
 * shared FilterTask picks as the winner. load builds one ThirdInterstitialAdWrap per source that
 * is configured and passes its check, and stores it in adWraps under its media source key. It
 * points each wrap's extend callback at filterTask, starts it, then schedules the task on a worker
 * thread with a timeout. The task answers through filterCallback: onReport keeps the token,
 * onAdReady stores the winner in adWrap and hands it the caller's listeners, and onFailed forwards
 * the error. Price, notification and show calls are delegated to adWrap and do nothing, or return
 * fallbacks, until a winner is set.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import obf.strings.internal.text.decoder.StringDecoder;
import obf.strings.internal.text.decoder.StringDecoder2;

public class UnionInterstitialAdWrap extends BaseInterstitialAdWrap {

    /**
     * Shared by every wrap started in load; it gathers their results and reports the outcome
     * through filterCallback.
     */
    private FilterTask filterTask;
    /**
     * The winning wrap; it stays null until onAdReady finds a wrap for the win key, and every
     * delegating method checks it.
     */
    private ThirdInterstitialAdWrap adWrap;
    /**
     * Keyed by media source constant, so a second put for the same source replaces the earlier
     * wrap.
     */
    private SparseArray<ThirdInterstitialAdWrap> adWraps;
    private HashMap<Integer, PositionUnit> positionUnits;

    public UnionInterstitialAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        interstitialListener = listener;
        // A lookup by media source key returns null for a source with no configured unit, and load
        // skips that source.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<ThirdInterstitialAdWrap>();
        // Built with the same reqId that each wrap receives in load, so the results can be matched
        // to this request.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * loadType is 1 from loadAd and 2 from loadVideoAd, and it is passed unchanged to each wrap's
     * loadAd.
     */
    private void load(int loadType) {
        StringBuilder sb = new StringBuilder();
        // The VIVO source needs only a configured unit, and its params also carry the floor price
        // and app id. The other sources also need their package check to pass.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId()).build();
            VivoThirdInterstitialAdWrap adWrap = new VivoThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.VIVO, adWrap);
            // Each included source appends its key and then a separator, which gives the list used
            // in the request report.
            sb.append(ParserField.MediaSource.VIVO);
            sb.append(StringDecoder2.decode(new byte[]{}, 104));
        }
        if (PackageCheckUtil.ttInterstitialCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();
            TTThirdInterstitialAdWrap adWrap = new TTThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.TT, adWrap);
            sb.append(ParserField.MediaSource.TT);
            sb.append(StringDecoder2.decode(new byte[]{}, 215));
        }
        if (PackageCheckUtil.gdtInterstitialCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).build();
            GDTThirdInterstitialAdWrap adWrap = new GDTThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.GDT, adWrap);
            sb.append(ParserField.MediaSource.GDT);
            sb.append(StringDecoder.decode(new byte[]{-121}, 171));
        }
        if (PackageCheckUtil.ksInterstitialVideoCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
            KsThirdInterstitialAdWrap adWrap = new KsThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.KS, adWrap);
            sb.append(ParserField.MediaSource.KS);
            sb.append(StringDecoder.decode(new byte[]{-95}, 141));
        }
        int adWrapSize = adWraps.size();
        if (adWrapSize > 0) {
            filterTask.setCallback(filterCallback);
            // The count is set before any wrap starts loading, so the task knows how many results
            // to wait for.
            filterTask.setRequestCount(adWrapSize);
            for (int i = 0; i < adWrapSize; i++) {
                ThirdInterstitialAdWrap interstitialAdWrap = adWraps.valueAt(i);
                if (interstitialAdWrap != null) {
                    interstitialAdWrap.setExtendCallback(filterTask);
                    interstitialAdWrap.setPuuid(adParams.getPositionId());
                    interstitialAdWrap.setReqId(reqId);
                    interstitialAdWrap.loadAd(loadType);
                }
            }
            // Scheduled only after every wrap has started, with the timeout taken from
            // PositionHelper.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4).longValue());
            // drop the trailing separator
            String rePorts = sb.substring(0, sb.length() - 1);
            // Reports the joined source keys, for example VIVO and GDT, once the last character
            // has been cut from the builder.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{-31}, 208), rePorts, reqId, adParams.getPositionId());
        } else {
            if (interstitialListener != null) {
                // No source could be started, so the error is sent straight to the listener and
                // filterTask is never scheduled.
                interstitialListener.onAdFailed(new VivoAdError(40212, StringDecoder2.decode(new byte[]{}, 194)));
            }
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer winKey) {
            // winKey is the media source key that filterTask chose, and it is used to find the
            // matching wrap in adWraps.
            adWrap = adWraps.get(winKey);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Clearing the extend callback detaches the winner from filterTask, so its later
                // events reach only the listeners set next.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // For VIVO and KS wraps the cache event goes straight to mediaListener. The other
                // wraps signal it through notifyCahce.
                if (adWrap instanceof VivoThirdInterstitialAdWrap || adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                showToast();
            }
            // Runs whether or not a wrap was found for winKey.
            Utils.destroyNewUnusedWraps(winKey, adWraps);
        }

        @Override
        public void onFailed(int code, String message) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(code, message));
            }
            // Passes null as the key because there is no winner.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData unionReportData) {
            // An empty token leaves the stored one in place. onAdReady copies the current token
            // into the winner.
            if (!TextUtils.isEmpty(unionReportData.token)) {
                token = unionReportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 218), unionReportData.result, String.valueOf(unionReportData.winSdk), unionReportData.acWinSdk, unionReportData.adId, unionReportData.token, unionReportData.posId, unionReportData.reqId, unionReportData.linkErrCode, false);
        }
    };

    /**
     * Shows the testMap entry for the winner's class, and nothing if there is no winner.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));

        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));

        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));

        } else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public int getPrice() {
        // -3 is returned before a winner exists.
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // An empty string is returned before a winner exists.
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        load(1);
    }

    @Override
    public void loadVideoAd() {
        load(2);
    }

    @Override
    public void sendLossNotification(int reason, int winPrice) {
        // Without a winner, the loss notification is dropped.
        if (adWrap != null) {
            adWrap.sendLossNotification(reason, winPrice);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public void showAd() {
        // Without a winner, showAd does nothing.
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }
}
