/*
 * Wraps the GDT network's splash for a round. A plain or bid-backed load fetches the ad without
 * showing it, and the listener turns the network's load result into a ResponseBean for
 * notifyExtend plus a response report. notifyAdReady later shows the fetched ad in splashView, and
 * the same listener then forwards exposure, click and dismissal to splashAdListener. clicked and
 * timeLeft are written by the click and tick callbacks and read only on dismissal, to tell a skip
 * from a time over.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

/**
 * The GDT network's splash in a round: loads the network's splash and, once the round picks it, shows it in the
 * splash view and forwards its show, click, skip and time over.
 */
public class GDTThirdSplashAdWrap extends ThirdSplashAdWrap {

    private SplashAD splashAD;
    private boolean clicked;
    /** The show time left at the network's last tick: a dismissal before it ran out, without a click, is a skip. */
    private long timeLeft = -1;

    public GDTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long loadStartTime) {
        // A missing bid answer ends the load at once as a failed response with code 402116, and no
        // network request is made.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setCode(402116)
                    .setError("no bidding answer").setSuccess(false));
            return;
        }
        // Set before loadAdWithBid so that its request report and every later report carry the
        // bidding flag.
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // A fetch timeout of zero or below falls back to 3000 ms; for example, getFetchTimeout()
        // returning 0 gives 3000, while 5000 stays 5000.
        int timeout = adParams.getFetchTimeout() > 0 ? adParams.getFetchTimeout() : 3000;
        // A null or empty loadParam, as from plain loadAd, builds the SplashAD without bid data; a
        // bid's load param goes to the five-argument constructor.
        if (TextUtils.isEmpty(loadParam)) {
            splashAD = new SplashAD(activity, adParams.getPositionId(), listener, timeout);
        } else {
            splashAD = new SplashAD(activity, adParams.getPositionId(), listener, timeout, loadParam);
        }
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1,
                ParserField.MediaSource.GDT.intValue(), 1, isBidding);
        // fetchAdOnly loads without showing; the ad appears only when notifyAdReady calls showAd.
        splashAD.fetchAdOnly();
    }

    @Override
    public void notifyAdReady() {
        super.notifyAdReady();
        // Shows nothing when no ad was built or no splash view is set yet.
        if (splashAD != null && splashView != null) {
            splashAD.showAd(splashView);
        }
    }

    private final SplashADListener listener = new SplashADListener() {
        @Override
        public void onADLoaded(long expireTimestamp) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 1, 1,
                    -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onNoAD(AdError error) {
            // A null error reports 402116 with an empty message; otherwise the network's code is
            // mapped through Error.gdtCodeConvert.
            int code = error == null ? 402116 : Error.gdtCodeConvert(error.getErrorCode());
            String msg = error == null ? "" : error.getErrorMsg();
            if (splashAdListener != null) {
                // the round is over: the winner failed to show
                splashAdListener.onAdFailed(new com.vivo.mobilead.unified.base.VivoAdError(code, msg));
                return;
            }
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setCode(code)
                    .setError(msg).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 1, 2,
                    code, msg, ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADPresent() {
        }

        @Override
        public void onADExposure() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(ParserField.MediaSource.GDT), token, reqId,
                    puuid, System.currentTimeMillis() - showTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            clicked = true;
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(ParserField.MediaSource.GDT), token, reqId,
                    puuid, 1, false, isBidding);
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            // Keeps the latest remaining time, which stays -1 until the first tick.
            timeLeft = millisUntilFinished;
        }

        @Override
        public void onADDismissed() {
            if (splashAdListener == null) {
                return;
            }
            // Example: a dismissal with 2000 ms left and no click is a skip, while one at 0 ms
            // left, or after a click, is a time over; with no tick yet timeLeft is -1, so it also
            // counts as a time over.
            if (timeLeft > 0 && !clicked) {
                splashAdListener.onAdSkip();
            } else {
                splashAdListener.onAdTimeOver();
            }
        }
    };
}
