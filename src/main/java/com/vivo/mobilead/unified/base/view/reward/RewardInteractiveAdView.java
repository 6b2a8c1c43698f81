/*
 * Plays the ad's video, drives the reward countdown from playback progress, and sends every click,
 * close and dialog event through a few private steps. setData must come first: it stores the ad,
 * reads the reward seconds and close percent from the ad's config, and fills the common controls.
 * initView then chooses the banner style and calls play. Progress callbacks feed onProgress,
 * which, like completion, grants the reward through reward(), and only once. Every click route
 * ends in click(), which opens the ad's target, reports the click and grants the reward only when
 * its caller asks.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.callback.RewardClickListener;
import com.vivo.mobilead.unified.base.view.AdVideoView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

/**
 * The reward video played in native views (an ad without a dynamic style): the video ({@code vvVideo}) under the
 * common controls ({@link RewardCommonView}: close with the reward countdown, mute, ad mark, five elements, close
 * prompt), a banner of the subclass's style (landscape 103, portrait 2 for an app, else 3) and the ad's action
 * button. The reward comes after the ad's reward seconds of video, or with a click that the ad rewards; the close
 * asks first while the reward is not earned. {@link #setData} takes the ad, {@link #initView} shows it and plays.
 */
public abstract class RewardInteractiveAdView extends IRewardAdView implements RewardClickExpandListener {

    public Context context;
    public PrivacyPermissionDialog.OnDialogListener dialogListener;
    public ADItemData adItemData;
    public String sourceAppend;
    public RewardClickListener rewardClickListener = this;
    public boolean mIsBannerClickable;
    public RelativeLayout vvVideo;
    public RewardCommonView rewardCommonView;
    public View mActionView;
    private final AdVideoView mVideoView;
    private BackUrlInfo mBackUrlInfo;
    private int mRenderType;
    private UnifiedVivoRewardVideoAdListener mRewardVideoAdListener;
    private MediaListener mMediaListener;
    private VivoActionViewManager mActionViewManager;
    /**
     * Set once and never cleared, so the host's reward callback fires at most once, and onProgress
     * stops working after that.
     */
    private boolean mRewarded;
    /**
     * These defaults (a 30-second reward and an early close after 80 percent of the video) stay in
     * force when the ad has no config.
     */
    private int mRewardSecond = 30;
    private int mClosePercent = 80;

    private final IMediaCallbackImpl mMediaCallback = new IMediaCallbackImpl() {
        @Override
        public void onVideoStart() {
            // The preview bitmap set in play covers the video until this start callback arrives.
            mVideoView.hidePreview();
            if (mMediaListener != null) {
                // The host hears onVideoStart and onVideoPlay together here; a resume sends only
                // onVideoPlay.
                mMediaListener.onVideoStart();
                mMediaListener.onVideoPlay();
            }
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdShow();
            }
            ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, adItemData.getAdReportType(),
                    ParserField.MediaSource.VIVO + "");
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            RewardInteractiveAdView.this.onProgress(currentPosition);
        }

        @Override
        public void onVideoPause() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoCompletion() {
            // Completion grants the reward wherever the last progress update stopped, and then
            // hides the banner's reward offers.
            reward();
            setBannerOtherRewardLayoutGone();
            if (mMediaListener != null) {
                mMediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(int what, int extra, String msg) {
            // A failed or missing video leaves only the close control. The host gets code 40221
            // whatever the player's own codes were.
            rewardCommonView.showJustClose();
            if (mMediaListener != null) {
                mMediaListener.onVideoError(new VivoAdError(40221, msg));
            }
        }
    };

    private final OnADWidgetItemClickListener mActionClick = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            // Taps, shakes and slides on the action button all report as click type 1 and never
            // grant the reward.
            click(analysis, 1, false);
        }
    };

    private final InteractionListener mInteractionListener = new InteractionListener() {
        @Override
        public void onShake(Analysis analysis) {
            click(analysis, 1, false);
        }

        @Override
        public void onSlide(View view, Analysis analysis) {
            click(analysis, 1, false);
        }
    };

    public RewardInteractiveAdView(Context context) {
        this(context, null);
    }

    public RewardInteractiveAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardInteractiveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        vvVideo = new RelativeLayout(context);
        vvVideo.setId(ViewUtils.generateViewId());
        mVideoView = new AdVideoView(context);
        mVideoView.setMediaCallback(mMediaCallback);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(-1, -1);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        vvVideo.addView(mVideoView, videoParams);
        addView(vvVideo, new RelativeLayout.LayoutParams(-1, -1));
        rewardCommonView = new RewardCommonView(context);
        // The light components' web view is shown full once it loads and destroyed on its close.
        // Its clicks report with their own type and do not grant the reward.
        rewardCommonView.setLightComponentsListener(new LightComponentsListener() {
            @Override
            public void onLoadFinish() {
                rewardCommonView.showFullAnimationWebView();
            }

            @Override
            public void onClose() {
                rewardCommonView.destroyLightComponentsWebView();
            }

            @Override
            public void onProgressChanged(int newProgress) {
            }

            @Override
            public void commonClick(int type, Analysis analysis) {
                click(analysis, type, false);
            }
        });
        // Area 504 of the retain dialog quits without the reward; any other area counts as a click
        // that grants it.
        rewardCommonView.setInteractiveRetainClickListener((analysis, area) -> {
            if (area == 504) {
                interuptCloseClick();
            } else {
                click(analysis, area, true);
            }
        });
        // Added after vvVideo, so the common controls draw above the video.
        addView(rewardCommonView, new RelativeLayout.LayoutParams(-1, -1));
        rewardCommonView.addClose(context);
        // The privacy permission dialog pauses the video while it shows and resumes it once it is
        // dismissed.
        dialogListener = new PrivacyPermissionDialog.OnDialogListener() {
            @Override
            public void onShow() {
                dialogShow();
            }

            @Override
            public void dismiss() {
                dialogHide();
            }
        };
    }

    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType,
                        int landingType) {
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        mBackUrlInfo = backUrlInfo;
        mRenderType = renderType;
        // Decides whether the banner itself takes clicks, from the ad's compliance rules.
        mIsBannerClickable = AdClickComplianceUtil.isBannerClickable(adItemData);
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            mRewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            mClosePercent = adConfig.getPlayPercentCloseBtn();
        }
        rewardCommonView.setData(adItemData, sourceAppend, this);
        rewardCommonView.addFeedbackAndAdTag(sourceAppend);
        // The five elements are built only for an ad that carries app info.
        if (adItemData.getNormalAppInfo() != null) {
            rewardCommonView.createFiveElement(sourceAppend);
        }
    }

    /** Shows the ad in its banner style and plays its video. */
    @Override
    public void initView() {
        // Does nothing until setData has supplied an ad.
        if (adItemData == null) {
            return;
        }
        if (DeviceInfo.isLandscape(context)) {
            showLandscapeStyle103();
        } else if (adItemData.getNormalAppInfo() != null) {
            showPortraitStyle2();
        } else {
            showPortraitStyle3();
        }
        AdConfig adConfig = adItemData.getAdConfig();
        // Click reward style type 1 adds the banner's reward-for-click text.
        if (adConfig != null && adConfig.getClickRewardStyleType() == 1) {
            showHalfBannerRewardText();
        }
        play();
    }

    private void play() {
        Video video = adItemData.getVideo();
        // With no video, the error path runs at once and leaves only the close control.
        if (video == null) {
            mMediaCallback.onVideoError(0, 0, "no video");
            return;
        }
        mVideoView.setPreview(MaterialHelper.from().getBitmap(video.getPreviewImgUrl()));
        // Prepares from position 0, then starts; onVideoStart follows from the media callback.
        mVideoView.prepare(video.getVideoUrl(), 0);
        mVideoView.start();
    }

    /** The video's position (ms): the reward countdown (with the close near the end), then the reward and the close. */
    public void onProgress(long progress) {
        // Once the reward is granted, nothing below runs, so the countdown and the early close
        // stop updating.
        if (mRewarded) {
            return;
        }
        int duration = mVideoView.getDuration();
        // The countdown is the shorter of the video's length and the reward seconds, in whole
        // seconds. A 15000 ms video with 30 reward seconds counts 15, and an unknown duration (0)
        // counts the full reward seconds. Because of truncating division, 14999 ms still shows
        // second 14, and the reward comes at 15000 ms.
        int countDown = duration > 0 ? Math.min(duration / 1000, mRewardSecond) : mRewardSecond;
        if (progress / 1000 >= countDown) {
            reward();
            return;
        }
        rewardCommonView.updateReward(countDown, (int) (progress / 1000));
        // The early close appears once the next second would pass the close percent. For a 60000
        // ms video at 80 percent, (progress + 1000) / 60000 > 0.8 holds for any progress above
        // 47000 ms. When the duration is unknown, this check never passes.
        if (duration > 0 && (progress + 1000f) / duration > mClosePercent / 100f) {
            // near the end the video may be closed before its reward (the close asks first)
            rewardCommonView.showRewardAndClose();
        }
    }

    private void reward() {
        // Runs only once: first the host's onRewardVerify, then the close control is shown.
        if (!mRewarded) {
            mRewarded = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
            }
            rewardCommonView.showClose();
        }
    }

    /** The video is over: the banner's reward offers give way. */
    public void setBannerOtherRewardLayoutGone() {
        rewardCommonView.HidRewardTopCardView();
    }

    public abstract void showHalfBannerRewardText();

    public abstract void showLandscapeStyle103();

    public abstract void showPortraitStyle2();

    public abstract void showPortraitStyle3();

    /** The ad's action button (tap, shake or slide), or null when it has none. */
    public View getActionView() {
        ActiveButton activeButton = adItemData.getActiveButton();
        // Wipe actions return null here because addWipeView handles them as a layer over the
        // video.
        if (activeButton == null || !activeButton.isUsable() || activeButton.isWipeType()) {
            return null;
        }
        // Each call builds a new manager and keeps it in the field that destroy releases.
        mActionViewManager = new VivoActionViewManager(context, adItemData, mActionClick, mInteractionListener);
        return mActionViewManager.getActionView();
    }

    /** For an ad whose action is a wipe: the wipe layer over the video. */
    public void addWipeView() {
        ActiveButton activeButton = adItemData.getActiveButton();
        if (activeButton == null || !activeButton.isWipeType()) {
            return;
        }
        WipeImageView wipeImageView = new WipeImageView(context);
        TriggerThreshold threshold = activeButton.getTriggerThreshold();
        // With no threshold given, the wipe needs a distance of 10.
        wipeImageView.setDistanceThreshold(threshold == null ? 10 : threshold.getDistance());
        wipeImageView.setOnADWidgetClickListener(mActionClick);
        // Added inside vvVideo at full size, above the video view.
        vvVideo.addView(wipeImageView, new RelativeLayout.LayoutParams(-1, -1));
    }

    private void click(Analysis analysis, int clickType, boolean rewards) {
        // With no analysis, or with a context that is not a live Activity, the click is neither
        // opened nor reported, and no reward follows.
        if (analysis == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        analysis.setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setBackUrlInfo(mBackUrlInfo)
                .setInterfaceVersion(1).setRenderType(mRenderType);
        // The ad's target is opened first, and its response is stored in the analysis that the
        // report then carries.
        analysis.setClickResponse(JumpUtil.dealClick(context, adItemData, analysis));
        // The boolean passed here is true only for click types 0, 3 and 503.
        ReportUtil.reportVideoAdClick(adItemData, clickType, analysis, ParserField.MediaSource.VIVO + "",
                clickType == 0 || clickType == 3 || clickType == 503, "", -999);
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
        // The reward comes after the click is reported and the host's onAdClick has run.
        if (rewards) {
            reward();
        }
    }

    private void closeVideo() {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClose();
        }
        // The current position is read for the report before destroy releases the video view.
        ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 1,
                mVideoView.getCurrentPosition(), 7);
        // The video and the controls are released before the activity finishes.
        destroy();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void dialogShow() {
        pause();
    }

    @Override
    public void dialogHide() {
        resume();
    }

    @Override
    public void playCloseClick() {
        // Once the reward is earned, the close ends the ad at once. Before that, it pauses the
        // video and shows the interrupt dialog, and the video stays paused until something calls
        // resume.
        if (mRewarded) {
            closeVideo();
        } else {
            pause();
            rewardCommonView.showInterruptDialog();
        }
    }

    @Override
    public void muteClick() {
        // Toggles mute from the video view's current state.
        mVideoView.setMute(!mVideoView.isMute());
    }

    @Override
    public void interuptCloseClick() {
        // Quitting from the interrupt dialog closes the ad without granting the reward.
        closeVideo();
    }

    @Override
    public void interuptResumeClick() {
        resume();
    }

    /** The banner's button: kind 3 when the banner offers the reward for the click. */
    @Override
    public void bannerBtnClick(Analysis analysis, int clickType) {
        click(analysis, clickType, clickType == 3);
    }

    @Override
    public void bannerBgClick(Analysis analysis, int clickType) {
        click(analysis, clickType, false);
    }

    @Override
    public void bannerBgClick(Analysis analysis) {
        // Without a type, a background click reports as type 4.
        bannerBgClick(analysis, 4);
    }

    @Override
    public void endingBtnClick(Analysis analysis, int area) {
        // Clicks on the ending button and the ending card always grant the reward.
        click(analysis, area, true);
    }

    @Override
    public void endingClick(Analysis analysis, int area) {
        click(analysis, area, true);
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        mRewardVideoAdListener = listener;
    }

    @Override
    public void pause() {
        mVideoView.pause();
    }

    @Override
    public void resume() {
        mVideoView.resume();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the ad; it only shows the common view's toast, so closing goes
        // through the close control.
        rewardCommonView.showToast();
    }

    @Override
    public void destroy() {
        mVideoView.release();
        // The action manager exists only if getActionView built one.
        if (mActionViewManager != null) {
            mActionViewManager.release();
        }
        rewardCommonView.destroy();
    }
}
