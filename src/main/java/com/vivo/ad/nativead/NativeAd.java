/*
 * Loads native ads and turns each one into a response object. loadAd starts the fetch. The result
 * arrives at fetchADSuccess or fetchADFailure. handleVivoResponse wraps each item and posts the
 * list to the listener on the main thread, and an empty list is routed back as a failure. Each
 * response reads its texts and images from its ADItemData. After registerView it reports a show
 * when the container sees the ad and a click on every tap. The ad's ADMarkInfo keeps the show and
 * third-party click reports to one each.
 */
package com.vivo.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's own self-rendered native ad: it requests the position's ads from the ad server (or takes those of a
 * bidding answer, {@link #handleVivoResponse}) and hands the listener one response per ad, which reports its show
 * and clicks once the host registers its view.
 */
public class NativeAd extends BaseNativeAd {

    public NativeAd(Context context, NativeAdParams adParams, NativeAdListener listener) {
        super(context, adParams, listener);
    }

    @Override
    public void loadAd() {
        // null is passed as the second argument to fetchAd for an ordinary load.
        fetchAd(getAdType(), null);
    }

    @Override
    public int getRenderType() {
        // Render type 2 is also written into each click's Analysis in onClick.
        return 2;
    }

    @Override
    public void fetchADSuccess(List<ADItemData> resultList) {
        // The request success is reported before the list is converted, so an empty answer is
        // reported as a success and then as a failure through handleVivoResponse.
        reportRequestSuccess(resultList, false);
        handleVivoResponse(resultList);
    }

    @Override
    public void fetchADFailure(final AdError adError) {
        // The failure is reported on the calling thread. Only the listener call is moved to the UI
        // thread.
        reportAdRequestFailed(adError, 1, 1, false);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The listener is read when the runnable runs, not when it was posted.
                if (mAdListener != null) {
                    mAdListener.onNoAD(adError);
                }
            }
        });
    }

    @Override
    public void handleVivoResponse(List<ADItemData> list) {
        // A null or empty list becomes error 40218 with this request's ID. Going through
        // fetchADFailure means it is reported and the listener gets onNoAD.
        if (list == null || list.isEmpty()) {
            fetchADFailure(new AdError(40218, "no ad", mRequestId, null, null));
            return;
        }
        // One response per item, in the server's order.
        final List<NativeResponse> responses = new ArrayList<>();
        for (ADItemData data : list) {
            responses.add(new VivoNativeResponse(data));
        }
        // handed on at the main thread's next turn, after the caller (a round) has set up its wraps
        MainHandlerManager.getInstance().getMainThreadHandler().post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    // The listener gets a read-only view, so it cannot add or remove responses.
                    mAdListener.onADLoaded(Collections.unmodifiableList(responses));
                }
            }
        });
    }

    /** One ad of the ad server, with its show and click reports. */
    private class VivoNativeResponse implements NativeResponse {

        private final ADItemData data;

        /**
         * Each response keeps only its item. Show and click state live in the item's ADMarkInfo.
         */
        VivoNativeResponse(ADItemData data) {
            this.data = data;
        }

        @Override
        public String getTitle() {
            return AdDataUtil.getNativeTitle(data);
        }

        @Override
        public String getDesc() {
            return AdDataUtil.getNativeSubTitle(data);
        }

        @Override
        public String getIconUrl() {
            return AdDataUtil.getIconUrl(data);
        }

        @Override
        public List<String> getImgUrl() {
            // A video ad with a non-empty URL gives exactly one image, its preview. Other ads give
            // the material's file URLs, or an empty list when there is no material.
            Video video = data.getVideo();
            if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
                return Collections.singletonList(AdDataUtil.getNativePreviewImg(data));
            }
            AdMaterial material = data.getAdMaterial();
            return material == null ? Collections.<String>emptyList() : material.getFileUrls();
        }

        @Override
        public String getAdMarkUrl() {
            return data.getAdLogo();
        }

        @Override
        public int getAPPStatus() {
            // 2 means not an app ad. For app ads, 1 means the package is installed and 0 means it
            // is not.
            if (!data.isAppAd()) {
                return 2;
            }
            return CommonHelper.isAppInstalled(mContext, AdDataUtil.getAppPackage(data)) ? 1 : 0;
        }

        @Override
        public int getMaterialMode() {
            return AdDataUtil.getNativeMaterialMode(data);
        }

        @Override
        public void registerView(final VivoNativeAdContainer container, View clickView) {
            // The show is tied to the container and the click to clickView only. Taps elsewhere in
            // the container are not handled here.
            container.watchShow(() -> onShow(container));
            clickView.setOnClickListener(v -> onClick());
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
            registerView(container, clickView);
            // The video URL is set only when both the view and the video exist. Without a video
            // the view is left untouched.
            if (videoView != null && data.getVideo() != null) {
                videoView.setVideoUrl(data.getVideo().getVideoUrl());
            }
        }

        private void onShow(VivoNativeAdContainer container) {
            // An ad without ADMarkInfo is never reported as shown. An ad with it is reported once.
            if (data.getADMarkInfo() == null || data.getADMarkInfo().isReportShow()) {
                return;
            }
            data.getADMarkInfo().setReportShow(true);
            int[] location = new int[2];
            // Screen coordinates of the container's top-left corner are sent with its current
            // size.
            container.getLocationOnScreen(location);
            ReportUtil.reportAdShow(data, container.getWidth(), container.getHeight(), location[0], location[1],
                    getReportAdType(), null, 1);
            ThirdReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.SHOW, null);
            if (mAdListener != null) {
                mAdListener.onAdShow(this);
            }
        }

        private void onClick() {
            // A new Analysis is built for every click, so each tap is reported with its own click
            // response.
            Analysis analysis = new Analysis().setAdType(getReportAdType()).setInterfaceVersion(1)
                    .setRenderType(getRenderType());
            // dealClick runs the jump first, and its result is stored before the click report is
            // sent.
            analysis.setClickResponse(JumpUtil.dealClick(mContext, data, analysis));
            ReportUtil.reportAdClick(data, analysis);
            // The ad server gets every click, but the third-party click is sent once. It is not
            // sent at all when the item has no ADMarkInfo.
            if (data.getADMarkInfo() != null && !data.getADMarkInfo().isReportClick()) {
                data.getADMarkInfo().setReportClick(true);
                ThirdReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.CLICK, null);
            }
            // Unlike onAdShow, onClick reaches the listener on every tap.
            if (mAdListener != null) {
                mAdListener.onClick(this);
            }
        }
    }
}
