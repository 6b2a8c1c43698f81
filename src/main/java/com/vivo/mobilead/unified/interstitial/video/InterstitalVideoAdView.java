/*
 * Runs a full-screen interstitial video ad inside a host Activity by wrapping an
 * InterstitialPlayer and turning its events into listener calls, reports and navigation.
 * startVideo binds the ad data and callbacks to the player and starts playback or shows previews.
 * After that the player drives everything through mediaCallback: start, progress ticks, clicks,
 * close, error and completion. When the video ends, fails or is closed early, the flow moves
 * either to an in-player end card or to a web page; onResume notices the return from that page and
 * closes the ad. The host must forward onPause, onResume, onBackPressed and onRelease, and shared
 * flags such as isCompleted, isError, isOld and mJumpH5 decide which path each event takes.
 */
package com.vivo.mobilead.unified.interstitial.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class InterstitalVideoAdView {
    private static final String TAG = "InterstitalVideoAdView";
    /**
     * Set in the constructor from bit 3 of the config's activity control, and true when there is
     * no config. When true, a close request ends the ad at once instead of first showing the end
     * card or web page.
     */
    private boolean isQuiteVideo;
    private InterstitialPlayer interstitialPlayer;
    private Activity activity;
    private UnifiedVivoInterstitialAdListener interstitialListener;
    private MediaListener mediaListener;
    private ADItemData adItemData;
    private String sourceAppend;
    private String adReportType;
    private BackUrlInfo backUrlInfo;
    private int renderType;
    /**
     * Written to FPSetting when the instance is built and checked before the play-monitor report;
     * onRelease resets it to false.
     */
    private boolean isClicked = false;
    /**
     * Set on natural completion or on the first early close. Once true, a close finishes the
     * Activity, and a return from a web page ends the ad.
     */
    private boolean isCompleted = false;
    /**
     * Keeps the third-party STARTPLAY event to one send per instance, even if onVideoStart fires
     * more than once.
     */
    private boolean isReported = false;
    /**
     * Set by any playback error, so a later close just finishes the Activity without an end card.
     */
    private boolean isError = false;
    /**
     * Set once the ad's render HTML page has been opened. It stops jumpWeb from redirecting again
     * and makes onResume treat the return as a possible end of the ad.
     */
    private boolean isOld = false;
    /**
     * Guards startVideo so the player is configured and the exposure is reported only once.
     */
    private boolean isPlayed = false;
    /**
     * Set when the error message matches the special close value, so onResume ends the ad after
     * the resulting page is left.
     */
    private boolean isCloseVideo = false;
    /**
     * Button kind chosen by getADBtnStyle (1 to 4) and sent with click reports. It stays -1 until
     * the bottom banner has been built.
     */
    private int currentIconStatus = -1;
    /**
     * Sent with the show report. It stays 1 unless initIconStatus finds the title, description or
     * logo empty.
     */
    private int iconStatus = 1;
    /**
     * True while the light-interactive web view is on screen. It changes the back-key behaviour
     * and lets video-area clicks through even when the compliance check would block them.
     */
    private boolean mIsShowLightComponents;
    /**
     * Last playback position from onProgress, in the player's units; reportVideoMonitor divides it
     * by 1000 to get whole seconds.
     */
    private long mCurrentPosition;
    private boolean isReportVideoMonitor;
    private long mVideoStartTime;
    /**
     * Set by the light-components listener when its page finishes loading; timeTick shows the
     * widget only if this is true.
     */
    private boolean isLightComponentsLoad;
    /**
     * True while the feedback dialog or the privacy dialog is up, so onResume does not restart
     * playback behind it.
     */
    private boolean isFeedbackShowing = false;
    /**
     * Result of the last JumpUtil.dealClick, stored so reportClickEvent can include it.
     */
    private int clickResponse;
    /**
     * Marks that this ad opened a web page. onResume clears it and, if the video is over, closes
     * the ad.
     */
    private boolean mJumpH5 = false;
    /**
     * Lets clicks on H5-style app ads open the landing page here instead. jumpWeb does this only
     * when the app is not installed, getJumpH5() is 1 and no render HTML page has been opened. It
     * returns true only when it opened the page itself.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public boolean jumpWeb(ADItemData itemData, boolean isClickJump) {
            if (!isOld) {
                NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
                if (normalAppInfo != null && itemData.isH5Style()) {
                    if (!CommonHelper.isAppInstalled(activity, normalAppInfo.getAppPackage())
                            && normalAppInfo.getJumpH5() == 1) {
                        mJumpH5 = true;
                        // Not auto-closing, interface version 1, because the click happened while
                        // the ad is still live.
                        openUrlInWebView(false, 1);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void globalJumpWeb(ADItemData itemData) {
            mJumpH5 = true;
            openUrlInWebView(false, 1);
        }
    };

    private InterstitialPlayer.InterstitialMediaCallback mediaCallback = new InterstitialPlayer.InterstitialMediaCallback() {
        @Override
        public void onVideoPrepared() {

        }

        // Reports the play start every time, sends the third-party event once, and notifies both
        // listeners. It also records the wall-clock start time that reportVideoMonitor later
        // sends.
        @Override
        public void onVideoStart() {
            ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, adReportType,
                    ParserField.MediaSource.VIVO + "");
            if (!isReported) {
                isReported = true;
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData,
                        Constants.AdEventType.STARTPLAY, sourceAppend);
            }
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            mVideoStartTime = System.currentTimeMillis();
        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onProgress(long progress, long duration) {
            mCurrentPosition = progress;
        }

        // Once the position reaches the style's widget appear time, the light components are shown
        // if loaded, and the player is told to intercept actions. If they are not loaded yet, load
        // error 2 is reported and their web view is destroyed. For example, with an appear time of
        // 5, a tick of 5 triggers this. mIsShowLightComponents keeps the widget from being shown
        // again.
        @Override
        public void timeTick(int currentPosition) {
            if (interstitialPlayer != null) {
                StyleData styleData = adItemData.getStyleData();
                if (styleData != null && currentPosition >= styleData.getWidgetAppearTime()) {
                    if (interstitialPlayer.getLightInteractiveComponents() != null && !mIsShowLightComponents){
                        if (isLightComponentsLoad) {
                            mIsShowLightComponents = true;
                            interstitialPlayer.showLightComponentsWebView();
                            interstitialPlayer.interceptAction(true);
                        } else {
                            ReportUtil.reportLightComponentsError(adItemData, sourceAppend, 2);
                            interstitialPlayer.destroyLightComponentsWebView();
                        }
                    }
                }
            }
        }

        @Override
        public void netWorkReceiver(int type) {

        }

        // Registers the app-store notification callback before handling the click, so store events
        // for this ad can route their jump back here. Video-area clicks count only if compliance
        // allows it or the light components are showing, and they are handled only when an ad
        // listener exists. Other clicks need a live Activity, but the ad listener is told about
        // them either way.
        @Override
        public void onAdClick(View view, Analysis analysis, boolean isButtonArea, boolean isVideo) {
            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
            if (isVideo) {
                boolean videoClickable = AdClickComplianceUtil.isVideoClickable(adItemData);
                if (interstitialListener != null && (videoClickable || mIsShowLightComponents)) {
                    // Video-area clicks are tagged as non-button clicks with scene 1 and click
                    // area 3.
                    analysis.setAutoDownload(false).setBtnClick(false).setSourceAppend(sourceAppend).
                            setAdType(adReportType).setBackUrlInfo(backUrlInfo).setInterfaceVersion(1).
                            setRenderType(renderType).setScene(1).setBtnClickArea(3);
                    clickResponse = JumpUtil.dealClick(activity, adItemData, analysis, mJumpListener);
                    interstitialListener.onAdClick();
                    reportClickEvent(analysis, false);
                }
            } else {
                if (activity != null) {
                    // A click counts as a button click only when the click area passed in is 2.
                    analysis.setAutoDownload(false).setBtnClick(analysis.btnClickArea == 2).setSourceAppend(sourceAppend).
                            setAdType(adReportType).setBackUrlInfo(backUrlInfo).setInterfaceVersion(1).
                            setRenderType(renderType);
                    clickResponse = JumpUtil.dealClick(activity, adItemData, analysis, mJumpListener);
                    reportClickEvent(analysis, isButtonArea);
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }
        }

        // Three paths. A completed or quit-enabled ad closes, reports removal and finishes. An
        // errored ad only finishes. Otherwise the first close marks the ad completed and shows the
        // end card, or an auto-closing web page for H5 style, with play and close reports using
        // the current position. A second close then takes the first path because isCompleted is
        // now true.
        @Override
        public void onAdClose() {
            if (isCompleted || isQuiteVideo) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
                ReportUtil.reportVideoRemove(adItemData, sourceAppend);
                if (activity != null) {
                    activity.finish();
                }
            } else {
                if (isError) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    isCompleted = true;
                    if (adItemData.isH5Style()) {
                        mJumpH5 = true;
                        openUrlInWebView(true, 2);
                    } else {
                        showEnd();
                        ReportUtil.reportVideoPlay(adItemData, interstitialPlayer.getCurrentPosition(), -1, 0, sourceAppend, adReportType);
                        ReportUtil.reportAdClosed(adItemData, sourceAppend, adReportType, 1,
                                interstitialPlayer.getCurrentPosition(), 7, "", interstitialPlayer.getMaterialStyle(), null);
                    }
                }
            }
            // Runs on every close request, whichever path was taken, so an early close can still
            // produce the once-only monitor report.
            reportVideoMonitor(StringDecoder2.decodeString(new byte[]{}, 133));
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // For one specific error message the ad moves straight to the middle or end page. Every
        // error, including that one, then reports a failed show, sets isError and passes a
        // converted error code to the media listener.
        @Override
        public void onVideoError(int what, int extra, String msg) {
            if (StringDecoder.decode(new byte[]{}, 72).equals(msg)) {
                isCloseVideo = true;
                gotoMiddlePageOrEndPage();
            }
            ReportUtil.reportAdShowFailed(adItemData, 1, sourceAppend, adReportType);
            isError = true;
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(what), msg));
            }
            reportVideoMonitor(StringDecoder.decode(new byte[]{}, 122));
        }

        // Reports the full duration with play status 1, sends the third-party PLAYEND only if no
        // early close already set isCompleted, then moves to the middle or end page.
        @Override
        public void onVideoCompletion() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            ReportUtil.reportVideoPlay(adItemData, interstitialPlayer.getDuration(), -1, 1, sourceAppend, adReportType);
            if (!isCompleted) {
                isCompleted = true;
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
            }
            gotoMiddlePageOrEndPage();
            reportVideoMonitor(StringDecoder2.decodeString(new byte[]{}, 82));
        }
    };
    /**
     * Without render HTML, this opens the H5 page (auto-closing, version 2) or the end card,
     * unless a web page was already opened from this ad. With render HTML, it opens that page
     * instead, sets isOld and flags the ad mark to report the close. It does nothing if the
     * Activity or ad data is missing.
     */
    private void gotoMiddlePageOrEndPage() {
        if (activity != null && adItemData != null) {
            if (TextUtils.isEmpty(adItemData.getRenderHtml())) {
                if (!mJumpH5) {
                    if (adItemData.isH5Style()) {
                        mJumpH5 = true;
                        openUrlInWebView(true, 2);
                    } else {
                        showEnd();
                    }
                }
            } else {
                isOld = true;
                CommonHelper.openUrlInWebView(activity, adItemData, false,
                        true, backUrlInfo, sourceAppend, -1, 1,
                        renderType, false, "", -1, false, 2);
                ADMarkInfo adMarkInfo = adItemData.getADMarkInfo();
                if (adMarkInfo != null) {
                    adMarkInfo.setReportClose(true);
                }
            }
        }
    }

    /**
     * Builds the player at once, so getVideoView can be used before startVideo. A missing ad
     * config counts as quit-enabled. initIconStatus must run here, before videoExposure sends
     * iconStatus.
     */
    public InterstitalVideoAdView(@NonNull Activity context, @NonNull ADItemData adItemData, String sourceAppend, String adReportType, BackUrlInfo backUrlInfo, int renderType, UnifiedVivoInterstitialAdListener adListener, MediaListener mediaListener) {
        this.interstitialPlayer = new InterstitialPlayer(context, sourceAppend);
        this.interstitialListener = adListener;
        this.mediaListener = mediaListener;
        this.activity = context;
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        this.adReportType = adReportType;
        this.backUrlInfo = backUrlInfo;
        this.renderType = renderType;
        AdConfig adConfig;
        if(adItemData != null && adItemData.getAdConfig() != null){
            adConfig = adItemData.getAdConfig();
            isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
        } else {
            isQuiteVideo = true;
        }
        initIconStatus();
        // Stores the current clicked state, always false at this point, under a fixed FPSetting
        // key.
        FPSetting.getInstance().putBoolean(StringDecoder.decode(new byte[]{}, 142), isClicked);
    }

    public void onPause() {
        if (interstitialPlayer != null) {
            interstitialPlayer.onPause();
        }
    }

    /**
     * Always consumes the back key. The first press closes the light-interactive widget if it is
     * open; otherwise the player shows its back-pressed toast, so back never leaves the ad
     * directly.
     */
    public boolean onBackPressed() {
        if (mIsShowLightComponents) {
            mIsShowLightComponents = false;
            interstitialPlayer.destroyLightComponentsWebView();
        } else {
            if (interstitialPlayer != null) {
                interstitialPlayer.showBackPressedToast();
            }
        }
        return true;
    }

    /**
     * Playback resumes only when no dialog is up. After a return from a page this ad opened, the
     * ad closes and the Activity finishes only if the video is over or was closed by error.
     * Otherwise, as after a mid-play click, only mJumpH5 is cleared; isOld stays set.
     */
    public void onResume() {
        if (interstitialPlayer != null && !isFeedbackShowing) {
            interstitialPlayer.onResume();
        }
        if (isOld || mJumpH5) {
            mJumpH5 = false;
            if (isCompleted || isCloseVideo) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Destroys the player and resets the play state. part2Global then hands the ad's pending
     * app-store notifications over to the global handler, since appStoreNotifyCallback is no
     * longer usable.
     */
    public void onRelease() {
        if (interstitialPlayer != null) {
            interstitialPlayer.onDestroy();
        }
        isClicked = false;
        isCompleted = false;
        isPlayed = false;
        isOld = false;
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * Called once, from startVideo, right after the player is started or its previews are shown.
     * It sends the show report with iconStatus, the third-party SHOW event and the app-store
     * broadcast.
     */
    private void videoExposure() {
        ReportUtil.reportAdShow(adItemData, iconStatus, sourceAppend, adReportType,
                ParserField.MediaSource.VIVO + "", 1, interstitialPlayer.getMaterialStyle());
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
        AppStoreBroadcast.send();
    }

    /**
     * The player itself is the View the host must add to its layout.
     */
    public View getVideoView() {
        return interstitialPlayer;
    }

    /**
     * Chooses where the logo comes from by ad style: the normal app icon for styles 2 and 12,
     * appointment ads and H5 style, the rpk icon for style 8, and the source avatar otherwise. If
     * the ad data or its video is missing, iconStatus stays 1.
     */
    private void initIconStatus() {
        if (adItemData == null) {
            return;
        }
        Video video = adItemData.getVideo();
        if (video == null) {
            return;
        }
        int adStyle = adItemData.getAdStyle();
        String title = video.getTitle();
        String desc = video.getDesc();
        String logo = "";
        AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
        AppAdInfo rpkAppInfo = adItemData.getRpkAppInfo();
        if (adStyle == 2 || adItemData.isAppointmentAd() ||
                adItemData.isH5Style() || adStyle == 12) {
            if (normalAppInfo != null) {
                logo = normalAppInfo.getIconUrl();
            }
        } else if (adStyle == 8) {
            if (rpkAppInfo != null) {
                logo = rpkAppInfo.getIconUrl();
            }
        } else {
            logo = adItemData.getSourceAvatar();
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(logo)) {
            iconStatus = 0;
        }
    }

    /**
     * The banner gets dialogListener so its privacy or permission dialog pauses playback while
     * open.
     */
    private void showBottom() {
        String adBtnStyle = getADBtnStyle();
        interstitialPlayer.showBottomBanner(adBtnStyle, dialogListener, sourceAppend);
    }

    /**
     * Chooses the bottom-button text and sets currentIconStatus as a side effect, so it must run
     * before any click is reported. Web, rpk and mini-program ads, and ads with no app info, get
     * 3. Appointment ads get 4 if the target app is missing and 2 if installed. Other app ads get
     * 1 when not installed, 3 when installed with a deeplink of status 1, and 2 otherwise.
     */
    private String getADBtnStyle() {
        String adBtnStyle;
        if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isWeChatProgram()) {
            adBtnStyle = StringDecoder.decode(new byte[]{}, 181);
            currentIconStatus = 3;
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    boolean installed = CommonHelper.isAppInstalled(activity, normalAppInfo.getAppointmentPackage());
                    if (!installed) {
                        adBtnStyle = StringDecoder.decode(new byte[]{}, 47);
                        currentIconStatus = 4;
                    } else {
                        adBtnStyle = StringDecoder.decode(new byte[]{}, 175);
                        currentIconStatus = 2;
                    }
                } else {
                    boolean installed = CommonHelper.isAppInstalled(activity, normalAppInfo.getAppPackage());
                    if (!installed) {
                        adBtnStyle = StringDecoder.decode(new byte[]{}, 63);
                        AdConfig adConfig = adItemData.getAdConfig();
                        // The config's install text replaces the default text only when the config
                        // passes this AdItemDataUtil check and the text is not empty.
                        if (AdItemDataUtil.isVivo(adConfig) && adConfig != null) {
                            String installText = adConfig.getInstallText();
                            if (!TextUtils.isEmpty(installText)) {
                                adBtnStyle = installText;
                            }
                        }
                        currentIconStatus = 1;
                    } else {
                        Deeplink normalDeeplink = adItemData.getNormalDeeplink();
                        if (normalDeeplink != null && 1 == normalDeeplink.getStatus()) {
                            adBtnStyle = StringDecoder2.decodeString(new byte[]{}, 245);
                            currentIconStatus = 3;
                        } else {
                            adBtnStyle = StringDecoder2.decodeString(new byte[]{}, 199);
                            currentIconStatus = 2;
                        }
                    }
                }
            } else {
                adBtnStyle = StringDecoder.decode(new byte[]{}, 102);
                currentIconStatus = 3;
            }
        }
        return adBtnStyle;
    }

    /**
     * The listeners must be set before the tag is shown, so that opening the dialog already pauses
     * the player.
     */
    private void showFeedbackTag() {
        interstitialPlayer.setFeedBackShowListener(feedbackShowListener);
        interstitialPlayer.setFeedBackDismissListener(feedbackDismissListener);
        interstitialPlayer.showFeedbackTagNew();
    }

    /**
     * Pauses playback while the feedback dialog is open and sets isFeedbackShowing, so an Activity
     * resume in between does not restart the video.
     */
    private DialogInterface.OnShowListener feedbackShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (interstitialPlayer != null) {
                interstitialPlayer.onPause();
            }
            isFeedbackShowing = true;
        }
    };

    private DialogInterface.OnDismissListener feedbackDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (interstitialPlayer != null) {
                interstitialPlayer.onResume();
            }
            isFeedbackShowing = false;
        }
    };

    /**
     * Same pause-and-resume handling as the feedback dialog, but for the dialog opened from the
     * bottom banner.
     */
    private PrivacyPermissionDialog.OnDialogListener dialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            isFeedbackShowing = true;
            if (interstitialPlayer != null) {
                interstitialPlayer.onPause();
            }
        }

        @Override
        public void dismiss() {
            isFeedbackShowing = false;
            if (interstitialPlayer != null) {
                interstitialPlayer.onResume();
            }
        }
    };

    /**
     * Runs only once and only when the ad has a video. Material type 42 is set before the data is
     * handed to the player, and all listeners are attached before playback so no early event is
     * lost.
     */
    public void startVideo() {
        if (adItemData != null) {
            Video video = adItemData.getVideo();
            if (video != null) {
                if (!isPlayed) {
                    adItemData.setMaterialType(42);
                    interstitialPlayer.setLightComponentsListener(mLightComponentsListener);
                    interstitialPlayer.setData(adItemData);
                    interstitialPlayer.setCallback(mediaCallback);

                    int monetVideoPlayType = 1;
                    if (adItemData.getAdConfig() != null) {
                        monetVideoPlayType = adItemData.getAdConfig().getMonetVideoPlayType();
                    }
                    // Previews are shown instead of autoplay only when the play type is 2 and the
                    // connect type is not 100. For example, play type 2 with connect type 100
                    // still starts playback.
                    if (PrivacyHelper.from().getVivoConnectType() != 100
                            && monetVideoPlayType == 2) {
                        interstitialPlayer.showPreViews();
                    } else {
                        interstitialPlayer.start();
                    }
                    showBottom();
                    showFeedbackTag();
                    videoExposure();
                    isPlayed = true;
                }
            }
        }
    }

    /**
     * Requires a non-null video, because it reads the title without a check. SVG logos skip bitmap
     * loading and rely on the logo URL passed at the end. A missing cover falls back to a bundled
     * asset. Score and download count are filled only for styles 2 and 12; otherwise they are -1
     * and "".
     */
    private void showEnd() {
        Video video = adItemData.getVideo();
        int adStyle = adItemData.getAdStyle();
        String title = video.getTitle();
        String desc = video.getDesc();
        String coverUrl = video.getPreviewImgUrl();
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        adItemData.getRpkAppInfo();
        String logo = AdItemDataUtil.getIconUrl(adItemData);
        boolean endingCardClickable = AdClickComplianceUtil.isEndingCardClickable(adItemData);
        boolean endingCardAutoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
        boolean endingCardBtnAutoDownload = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);
        boolean isSvg = !TextUtils.isEmpty(logo) && logo.endsWith(StringDecoder.decode(new byte[]{}, 62));
        Bitmap icon = null;
        if (!isSvg) {
            icon = MaterialHelper.from().getBitmap(logo);
        }
        Bitmap cover = MaterialHelper.from().getBitmap(coverUrl);
        if (cover == null) {
            cover = AssetsTool.getBitmap(activity, StringDecoder2.decodeString(new byte[]{}, 66));
        }
        float score = -1;
        String downloadTimes = "";
        if (adStyle == 2 || adStyle == 12) {
            if (normalAppInfo != null) {
                score = normalAppInfo.getScore();
                downloadTimes = normalAppInfo.getDownloadCount();
            }
        }
        interstitialPlayer.showEndView(cover, icon, title,
                desc, score, downloadTimes, adItemData, adItemData.getAdLogo(),
                adItemData.getAdText(), adItemData.getTag(), endingCardClickable, endingCardAutoDownload,
                endingCardBtnAutoDownload, logo);
    }

    /**
     * Going back in the page is allowed only after an error or completion. The remove-from tag
     * changes only when the video completed without error. The current position is passed along,
     * or 0 if there is no player.
     */
    private void openUrlInWebView(boolean isAutoClose, int interfaceVersion) {
        String removeFrom = StringDecoder.decode(new byte[]{}, 185);
        boolean canGoback = false;
        if (isError || isCompleted) {
            canGoback = true;
        }
        if (isCompleted && !isError) {
            removeFrom = StringDecoder2.decodeString(new byte[]{}, 161);
        }
        int currentPosition = 0;
        if (interstitialPlayer != null) {
            currentPosition = interstitialPlayer.getCurrentPosition();
        }
        CommonHelper.openUrlInWebView(activity, this.adItemData, false, false, backUrlInfo, this.sourceAppend, -1,
                1, renderType, canGoback, removeFrom, currentPosition,
                isAutoClose, interfaceVersion);
    }

    /**
     * Registered on each click, so app-store events for this ad perform their jump through the
     * host Activity.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, activity);
        }
    };

    /**
     * Both callers run JumpUtil.dealClick first, so clickResponse already holds this click's
     * result. The shake data carries the sensor angle and speed from the click analysis.
     */
    private void reportClickEvent(Analysis analysis, boolean isButtonArea) {
        ShakeData shakeData = new ShakeData(adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                -999, -999, -999, -999, shakeData, sourceAppend, analysis.triggerAction);
        analysis.setClickResponse(clickResponse).setSourceAppend(sourceAppend).setAdType(adReportType).
                setInterfaceVersion(1);
        ReportUtil.reportVideoAdClick(adItemData, currentIconStatus, analysis,
                ParserField.MediaSource.VIVO + "", isButtonArea, "", interstitialPlayer.getMaterialStyle());
    }

    /**
     * Whole seconds played are rounded down and then increased by one. For example, 4500 becomes
     * 4, then 5, which counts as effective against an attribution of 4 seconds. An attribution of
     * 0 never counts. The extra click-type report goes out at most once per instance, with the
     * seconds, the start and end times and the given code.
     */
    private void reportVideoMonitor(String errorCode) {
        int isEffective = 0;
        int latestPlayPosition = (int) (mCurrentPosition / 1000);
        Video video = adItemData.getVideo();
        if (video != null) {
            int seconds = adItemData.getVideo().getVideoAttribution();
            latestPlayPosition++;
            if (latestPlayPosition > seconds && seconds != 0) {
                isEffective = 1;
            }
        }
        if (!isClicked && isEffective == 1 && !isReportVideoMonitor) {
            isReportVideoMonitor = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                    sourceAppend, 2, String.valueOf(latestPlayPosition), String.valueOf(mVideoStartTime),
                    String.valueOf(System.currentTimeMillis()), errorCode, null);
        }
    }

    /**
     * Bridges the light-interactive web widget to the player. It records when the widget has
     * loaded, closes it on request and feeds its clicks into the ordinary click path.
     */
    private final LightComponentsListener mLightComponentsListener = new LightComponentsListener() {

        @Override
        public void onLoadFinish() {
            isLightComponentsLoad = true;
        }

        @Override
        public void onClose() {
            // The flag is cleared at once, so timeTick and onBackPressed see the widget as gone
            // before the UI-thread destroy runs.
            if (interstitialPlayer != null) {
                mIsShowLightComponents = false;
                WorkerThread.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (interstitialPlayer != null){
                            interstitialPlayer.destroyLightComponentsWebView();
                        }
                    }
                });
            }
        }

        @Override
        public void onProgressChanged(int newProgress) {

        }

        // Runs on the UI thread because JumpUtil.dealClick and the listeners expect it. Type 1
        // counts as a button-area click with area 3, and any other type uses area 2. Coordinates
        // are set to -999 and sensor values to 0, and the click goes through onAdClick's non-video
        // branch.
        @Override
        public void commonClick(final int type, final Analysis analysis) {
            WorkerThread.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    int clickAreaType;
                    if (type == 1) {
                        clickAreaType = 3;
                    } else {
                        clickAreaType = 2;
                    }
                    if (mediaCallback != null) {
                        analysis.setRawX(-999).setRawY(-999).setX(-999)
                                .setY(-999).setAngle(0.0).setSpeed(0.0)
                                .setBtnClickArea(clickAreaType).setScene(1);
                        mediaCallback.onAdClick(interstitialPlayer, analysis, type == 1, false);
                    }
                }
            });
        }
    };
}
