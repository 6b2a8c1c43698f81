/*
 * Turns a loaded banner ad into a view and passes its life events to the host's listener. After
 * the base class loads the material, onMaterialSuccess builds a BannerAdView33 wired to the
 * private click listener, stores it in bannerAdView and reports it ready. Attaching the view to a
 * window triggers the show report, and the view's button, background and close taps come back
 * through bannerClickListener. Request and material failures reach the host through onFailed and
 * notifyFailed. After destroy the view and listener are null, so the notify methods no longer
 * reach the host.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.view.banner.BannerAdView33;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;

/**
 * The banner format's side of an ad round: the SDK's own banner comes from the ad server, is rendered in a
 * {@link BannerAdView33} once its material is loaded, and reports show (when attached), click and close.
 */
public class BaseBannerAdWrap extends BaseAdWrap {

    /**
     * Also handed to the base class as its context; it renders the banner view and serves as the
     * context for click jumps.
     */
    public Activity activity;
    public UnifiedVivoBannerAdListener bannerAdListener;
    /**
     * Null until the material has loaded and again after destroy; notifyAdReady sends nothing
     * while it is null.
     */
    public View bannerAdView;

    public BaseBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }

    public void setBannerAdListener(UnifiedVivoBannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    @Override
    public void onFailed(AdError error) {
        super.onFailed(error);
        // Material failures land here too, because the base materialLoad calls onFailed right
        // after onMaterialFailed.
        notifyFailed(error);
    }

    @Override
    public void onMaterialSuccess(ADItemData adItemData) {
        // The base call stores the loaded data and stamps its ready time before the view is built
        // from it.
        super.onMaterialSuccess(adItemData);
        BannerAdView33 view = new BannerAdView33(activity);
        view.setBannerClickListener(bannerClickListener);
        view.setSourceAppend(adParams.getSourceAppend());
        view.render(adItemData, 0);
        // Show is reported when the host puts the view in a window, not when it becomes ready;
        // detaching reports nothing.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onAdShow(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // This must be set before notifySuccess, since notifyAdReady skips the host when
        // bannerAdView is null.
        bannerAdView = view;
        notifySuccess();
    }

    /** The ad is rendered: the host hears it ready with its view. */
    public void notifySuccess() {
        // Stamps both the wrap and adItemData, replacing the time that thirdReport set moments
        // earlier.
        setAdReadyTime(System.currentTimeMillis());
        notifyAdReady();
    }

    public void notifyAdReady() {
        if (bannerAdListener != null && bannerAdView != null) {
            bannerAdListener.onAdReady(bannerAdView);
        }
    }

    public void notifyFailed(AdError error) {
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    private void onAdShow(View view) {
        // The ADMarkInfo flag limits the show report to once per ad, even if the view is detached
        // and attached again; an ad without ADMarkInfo is never reported as shown.
        if (adItemData == null || adItemData.getADMarkInfo() == null || adItemData.getADMarkInfo().isReportShow()) {
            return;
        }
        adItemData.getADMarkInfo().setReportShow(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ReportUtil.reportAdShow(adItemData, view.getWidth(), view.getHeight(), location[0], location[1],
                getReportAdType(), adParams.getSourceAppend(), 1);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, adParams.getSourceAppend());
        if (bannerAdListener != null) {
            bannerAdListener.onAdShow();
        }
    }

    private void onClick(ADItemData data, Analysis analysis) {
        // Analysis is filled before dealClick receives it, and the click report then carries the
        // jump's response.
        analysis.setSourceAppend(adParams.getSourceAppend())
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(1)
                .setRenderType(renderType);
        analysis.setClickResponse(JumpUtil.dealClick(activity, data, analysis));
        ReportUtil.reportAdClick(data, analysis);
        // The click report goes out on every click, but the third-party click event goes out only
        // on the first, guarded by the ADMarkInfo flag.
        if (data.getADMarkInfo() != null && !data.getADMarkInfo().isReportClick()) {
            data.getADMarkInfo().setReportClick(true);
            ThirdReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.CLICK, adParams.getSourceAppend());
        }
        if (bannerAdListener != null) {
            bannerAdListener.onAdClick();
        }
    }

    private final BannerClickListener bannerClickListener = new BannerClickListener() {
        @Override
        public void onBtnClick(ADItemData data, Analysis analysis) {
            onClick(data, analysis);
        }

        @Override
        public void onBgClick(ADItemData data, Analysis analysis) {
            onClick(data, analysis);
        }

        @Override
        public void onCloseClick() {
            // The field is read once into a local, and the view is removed only when its parent is
            // a ViewGroup, so the banner leaves the screen before the host hears onAdClose.
            View view = bannerAdView;
            if (view != null && view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
        }
    };

    @Override
    public void destroy() {
        // A view that is still attached can report a show afterwards, but the host is no longer
        // told.
        bannerAdView = null;
        bannerAdListener = null;
    }
}
