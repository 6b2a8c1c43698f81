/*
 * Renders the SDK's own splash ad into a SplashAdView once its material arrives, and relays the
 * view's events to the host's splash listener. onMaterialSuccess needs the activity to still be
 * alive; it builds the view, wires the shared click listener, renders and stamps the ready time.
 * Every kind of click (button, five-click, wipe, slide, shake) ends in the same onClick, which
 * reports the click and tells the host. Show, skip, time over and failure from the view are
 * forwarded, with the show reported before the host hears it.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;

/**
 * The splash format's side of an ad round: the SDK's own splash comes from the ad server, is rendered in a
 * {@link SplashAdView} once its material is loaded, and reports show, click, skip and time over to the host.
 */
public class BaseSplashAdWrap extends BaseAdWrap {

    public Activity activity;
    public UnifiedVivoSplashAdListener splashAdListener;
    public SplashAdView splashAdView;
    public long showTime;
    public String vivoPosID;

    public BaseSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        this.vivoPosID = adParams.getPositionId();
    }

    @Override
    public int getAdType() {
        // 2 is the type code reported for splash; getReportAdType sends it as text.
        return 2;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }

    @Override
    public int getOrientation() {
        // Any orientation setting other than 2 is treated as 1.
        return adParams.getSplashOrientation() == 2 ? 2 : 1;
    }

    @Override
    public void onMaterialSuccess(ADItemData adItemData) {
        super.onMaterialSuccess(adItemData);
        // A missing or finishing activity turns a loaded ad into a failure with code 40218,
        // carrying the request id, token and priority, and no view is built.
        if (activity == null || activity.isFinishing()) {
            onFailed(new AdError(40218, "splash activity gone", reqId, adItemData.getToken(),
                    adItemData.getShowPriority()));
            return;
        }
        splashAdView = new SplashAdView(activity, adParams);
        // The click listener is set before render, so events from rendering onward reach it.
        splashAdView.setSplashClickListener(splashClickListener);
        splashAdView.render(adItemData, adParams.getSourceAppend());
        notifySuccess();
    }

    /** The ad is rendered and ready to be shown. */
    public void notifySuccess() {
        // Here only the ready time is stamped.
        setAdReadyTime(System.currentTimeMillis());
    }

    @Override
    public void destroy() {
        if (splashAdView != null) {
            // The field is cleared after destroy, so a second destroy call is a no-op.
            splashAdView.destory();
            splashAdView = null;
        }
    }

    /**
     * Fills the view's analysis with the request's source, back-URL info and render type, acts on
     * the click through JumpUtil, and stores its response back in the analysis. The first-party
     * click report runs every time; the third-party one runs once per ad, through the ADMarkInfo
     * flag.
     */
    private void onClick(ADItemData data, Analysis analysis) {
        analysis.setSourceAppend(adParams.getSourceAppend())
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(1)
                .setRenderType(renderType);
        analysis.setClickResponse(JumpUtil.dealClick(activity, data, analysis));
        ReportUtil.reportAdClick(data, analysis);
        if (data.getADMarkInfo() != null && !data.getADMarkInfo().isReportClick()) {
            data.getADMarkInfo().setReportClick(true);
            ThirdReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.CLICK, adParams.getSourceAppend());
        }
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
    }

    private final SplashClickListener splashClickListener = new SplashClickListener() {
        @Override
        public void btnClick(ADItemData data, Analysis analysis) {
            onClick(data, analysis);
        }

        @Override
        public void fiveClick(ADItemData data, Analysis analysis, boolean isFive) {
            onClick(data, analysis);
        }

        @Override
        public void onWipeClick(ADItemData data, Analysis analysis) {
            onClick(data, analysis);
        }

        @Override
        public void onSlide(View view, Analysis analysis) {
            // Slide and shake carry no ad data, so they click with the inherited adItemData field.
            onClick(adItemData, analysis);
        }

        @Override
        public void onShake(Analysis analysis) {
            onClick(adItemData, analysis);
        }

        @Override
        public void onAdShow() {
            // The view is read once into a local; if it is gone, the show is reported with size
            // and position 0.
            View view = splashAdView;
            int[] location = new int[2];
            if (view != null) {
                view.getLocationOnScreen(location);
            }
            int width = view == null ? 0 : view.getWidth();
            int height = view == null ? 0 : view.getHeight();
            ReportUtil.reportAdShow(adItemData, width, height, location[0], location[1], getReportAdType(),
                    adParams.getSourceAppend(), 1);
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, adParams.getSourceAppend());
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
        }

        @Override
        public void skipAd() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void timeOver() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onAdFailed(com.vivo.mobilead.model.VivoAdError error) {
            if (splashAdListener != null) {
                // The model error becomes the host's VivoAdError with the same code and message.
                splashAdListener.onAdFailed(new VivoAdError(error.getCode(), error.getMsg()));
            }
        }
    };
}
