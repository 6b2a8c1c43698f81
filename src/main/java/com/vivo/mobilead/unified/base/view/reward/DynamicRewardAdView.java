/*
 * Hosts a rewarded video ad drawn from a dynamic virtual-view template, together with its end
 * card, web page and close dialogs. setData caches the ad, reads the config thresholds and picks
 * the close dialog, then renderView binds the template nodes, registers this object as the
 * template event processor and starts the video. Playback callbacks in mMediaCallback decide when
 * the reward is granted, when close controls and the countdown appear, when playback counts as
 * stuck and when exposure is reported; completion, stuck playback and close clicks lead to showEnd
 * or closeVideo. Template events reach process, which dispatches on the action string. The flags
 * mIsConfigVerify, mIsConfigClose, mIsError and mIsComplete are shared across all these paths, and
 * dialogs pause playback on show and resume it on dismiss.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.unified.base.view.reward.web.RewardEndManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

/**
 * Acts both as the template's event processor (process) and as the interaction listener of the
 * animated button (onClick, onShake, onSlide), so taps, shakes and slides all end in
 * dynamicAdClick.
 */
public class DynamicRewardAdView extends IRewardAdView implements IEventProcessor, DynamicInteractionListener {

    private static final String VIDOE_COMPLETE_TOAST = null;
    public static final String TAG = null;
    public NInstall mAdBtn;
    public MediaArea mMediaArea;
    public MediaListener mMediaListener;
    public NStateImage mMuteStateImage;
    public NAnim mNAnim;
    public UnifiedVivoRewardVideoAdListener mRewardVideoAdListener;
    public RewardEndManager mRewardEndManager;
    /**
     * Last duration and position in milliseconds reported by onProgress; used in place of the
     * media area's values once removeVideoView has set mMediaArea to null.
     */
    public long mDuration;
    public long mCurrentPos;
    /**
     * Taken from bit 3 of the config's activity control in setData; in normalCloseClick it chooses
     * between closing the activity and showing the end content.
     */
    public boolean isQuiteVideo;
    private DynamicInfo mDynamicInfo;
    public int mRenderType;
    private String mVideoUrl;
    private boolean mSmartH5 = false;
    public boolean mIsMute = false;
    /**
     * Set by showEnd; once true, showBackPressedToast stops showing its hint.
     */
    private boolean mIsEndingShown = false;
    /**
     * Set only by cancel, so the PLAYEND third-party event is sent at most once; it also chooses
     * the interrupt percent string for web view opening and close reports.
     */
    public boolean mIsComplete;
    private boolean mSmartH5LoadFinished = false;
    private boolean mSmartH5LoadError = false;
    /**
     * Set when playback must be prepared again (network back without window focus, or an error
     * while offline); cleared by onWindowFocusChanged or resume, whichever prepares first.
     */
    private boolean mIsNeedRePlay;
    private boolean mIsReportFirstFrame;
    /**
     * Reward-granted flag. handReward, cancel, onVideoStart and onProgress each test it before
     * calling onRewardVerify, so the reward callback fires at most once; volatile because it is
     * written from several callback paths.
     */
    public volatile boolean mIsConfigVerify = false;
    /**
     * Becomes true when progress passes mClosePercent or on a video error; afterwards a close
     * click before the reward opens the interrupt dialog instead of the end content.
     */
    private boolean mIsConfigClose = false;
    private boolean mIsClicked;
    public boolean mIsWebError = false;
    private boolean mJumpH5;
    private boolean mIsShowInteractive = false;
    private CustomToast mCustomToast;
    /**
     * Defaults used only when the ad has no AdConfig; setData overwrites all three from the
     * config.
     */
    private int mClosePercent = 80;
    /**
     * Number of onProgress calls between stuck checks; it is the divisor of a modulo in
     * onProgress, so it has to be positive.
     */
    private int mCloseLoad = 5;
    /**
     * Seconds of playback needed for the reward; 0 makes onVideoStart grant the reward as soon as
     * playback starts.
     */
    private int mRewardSecond = 30;

    //成功加载的Progress轮询次数
    private int mProgressTime = 0;
    //最后一次有效的播放进度，用于判断静默错误视频是否有效加载
    private long mLastPostition = 0;

    /**
     * Seconds shown by the countdown: computed by calculationCountDown as the smaller of the video
     * length and mRewardSecond.
     */
    private int mCountDown = 0;


    /**
     * Single-thread scheduler created by checkExposureTask for each video start; shut down after
     * the first exposure report or by release.
     */
    private ScheduledExecutorService mExecutorService;

    public ViewBase mHomeLay;
    /**
     * Raw screen coordinates of the last touch, captured in dispatchTouchEvent and sent by
     * adEndCardClick, whose callers pass only view-relative coordinates.
     */
    private int mRawX;
    private int mRawY;

    // 五要素样式渲染
    private String mButtonUrl;
    /**
     * Close text, its divider and the countdown text from the template; renderRewardCloseAndCount
     * hides all three, and showClose, showRewardAndClose, showJustClose and updateReward switch
     * them on and off.
     */
    private NativeText mRewardCloseNText;
    private NativeLine mRewardCloseDividerNImage;
    private NativeText mRewardCountDownNText;
    private NativeText mTagTextNText;
    private NativeImage mTagImage;
    /**
     * Feedback indicator; process opens the feedback dialog only while this image is in visibility
     * state 1.
     */
    private NativeImage mIndicatorNImage;

    /**
     * Main-thread handler used by showSmartH5 to show the web page's close button after a delay.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as a CloseDialog from the constructor; setData may replace it with a
     * CloseVideoRetainDialog and binds the ad data to it.
     */
    private VDialog<ADItemData> mCloseDialog;
    //是否显示窗口二次提示
    private boolean mIsShowPopWindowConfirm = true;
    /**
     * Delay in seconds; showSmartH5 multiplies it by 1000 before posting the delayed close button.
     */
    private long mH5CloseBtnDelayShowTime = 0;
    public String mAdReportType;

    public int mVideoPolicy = 0;
    /**
     * Gate for template events in process: false from setData until onVideoPrepared, again false
     * within the last 500 ms of the video, and re-enabled by onVideoError or the delayed runnable
     * in mMediaCallback.
     */
    private boolean mEnableClick = false;
    private boolean mEnableMuteClick = true;
    private boolean mIsReport = false;
    private boolean mIsError;
    /**
     * Position saved by onVideoError from getLastCurrentPosition; resume passes it to prepare when
     * a replay is pending.
     */
    private long mCurrentPosition;
    public BackUrlInfo mBackUrlInfo;
    public String mSourceAppend;
    public ADItemData mAdItemData;
    private int mMaterialType;
    /**
     * 是否为互动类型
     */
    private boolean mIsInteract;
    /**
     * Result of the last JumpUtil.dealClick in dynamicAdClick; added to later click reports.
     */
    public int mClickResponse;
    /**
     * Last value given to onWindowFocusChanged; decides whether netWorkReceiver prepares the video
     * now or postpones it.
     */
    private boolean mHasWindowFocus;
    /**
     * True while a dialog is shown; resume returns early so playback stays paused until the dialog
     * is dismissed.
     */
    public boolean mIsDialog;
    private Context mContext;
    /**
     * Records whether the smart H5 page was opened at the end of playback (true) or mid-play from
     * a click (false); endClose uses it to either go back to the video or close the activity.
     */
    private boolean mCompletion = false;
    private boolean isTriggerClickAfterSlide = true;


    /**
     * Jump hooks passed to JumpUtil.dealClick: globalJumpWeb always opens either the smart H5 page
     * or a web view, and jumpWeb returns true only when it has opened one of them itself.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public void globalJumpWeb(ADItemData adItemData) {
            if (mSmartH5) {
                showSmartH5(false, 1);
            } else {
                openUrlInWebView(false, 1);
            }
        }

        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean useDeeplink) {
            if (mSmartH5) {
                showSmartH5(false, 1);
                return true;
            }
            if (adItemData.isH5Style()) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            }
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if(mSmartH5 && normalAppInfo != null && normalAppInfo.getJumpH5() == 1){
                showSmartH5(false, 1);
                return true;
            }
            if (normalAppInfo != null && normalAppInfo.getJumpH5() == 1 && adItemData.isH5Style()
                && !CommonHelper.isAppInstalled(mContext, normalAppInfo.getAppPackage())) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            }
            return false;
        }
    };

    private PrivacyPermissionDialog mDialog;
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            dialogShow();
        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogHide();
        }
    };

    /**
     * Material type 45 marks an interactive ad; the flag is later passed to the end manager and
     * changes how the web callbacks in setData behave.
     */
    public DynamicRewardAdView(Context context, DynamicInfo dynamicInfo, int materialType) {
        super(context);
        mContext = context;
        mDynamicInfo = dynamicInfo;
        mMaterialType = materialType;
        mIsInteract = materialType == 45;
        mCustomToast = new CustomToast(context);
        mCloseDialog = new CloseDialog(context);
        mRewardEndManager = new RewardEndManager(context);
    }

    /**
     * Ignored unless the context is an Activity that is not finishing, so nothing is reported from
     * a closing screen. The analysis is filled with the shared report fields before dealClick, and
     * the click report follows the jump; dfrom 2 marks a button click.
     */
    private void adClick(Analysis analysis, boolean isBtn,int clickType, JumpUtil.JumpListener jumpListener) {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        boolean isBtnClick = false;
        //是否为点击button
        if (analysis.dfrom == 2) {
            isBtnClick = true;
        }
        analysis.setSourceAppend(mSourceAppend)
                .setAdType(mAdReportType)
                .setBackUrlInfo(mBackUrlInfo)
                .setInterfaceVersion(1).setRenderType(mRenderType).setBtnClick(isBtnClick);
        JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);

        reportClickEvent(analysis, isBtn, "", clickType);
    }

    /**
     * Like adClick but with the raw coordinates of the last touch, zero speed and angle, and no
     * jump listener, so JumpUtil's own jump handling applies; the click is reported with type -2.
     */
    private void adEndCardClick(Analysis analysis) {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        boolean isBtnClick = false;
        //是否为点击button
        if (analysis.dfrom == 2) {
            isBtnClick = true;
        }
        analysis.setSourceAppend(mSourceAppend)
                .setAdType(mAdReportType)
                .setBackUrlInfo(mBackUrlInfo)
                .setInterfaceVersion(1)
                .setRenderType(mRenderType)
                .setRawX(mRawX)
                .setRawY(mRawY)
                .setSpeed(0)
                .setAngle(0)
                .setBtnClick(isBtnClick);
        //含跳转
        JumpUtil.dealClick(context, mAdItemData, analysis);
        reportClickEvent(analysis, false, StringDecoder2.decode(new byte[]{}, 79), -2);
    }

    /**
     * Grants the reward only on its first call: the flag is set even when no listener is attached,
     * in which case the method returns false but still shows the close control.
     */
    private boolean handReward() {
        boolean rewarded = false;
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
                rewarded = true;
            }
            showClose();
        }
        return rewarded;
    }

    /**
     * web页触点击，视频播放进度
     */
    private void openUrlInWebView(boolean isEnd, int from) {
        boolean isCompleted = false;
        String interruptPercent = "";
        if (!isEnd && (mIsError || mIsComplete)) {
            isCompleted = true;
        }

        if (mIsComplete && !mIsError) {
            interruptPercent = StringDecoder.decode(new byte[]{}, 228);
        } else {
            interruptPercent = StringDecoder2.decode(new byte[]{}, 250);
        }
        int playedTime = -1;
        if (mMediaArea == null) {
            playedTime = (int) mCurrentPos;
        } else {
            playedTime = mMediaArea.getCurrentPosition();
        }
        CommonHelper.openUrlInWebView(mContext, mAdItemData, false,
            false, mBackUrlInfo, mSourceAppend, -1,
            1, mRenderType, isCompleted, interruptPercent, playedTime, isEnd, from);
    }

    /**
     * Example: a 45 000 ms video with mRewardSecond 30 gives min(45, 30) = 30; a 12 000 ms video
     * gives 12, so the countdown never exceeds the video length. Without a media area the previous
     * value stays.
     */
    private void calculationCountDown() {
        if (mMediaArea != null) {
            mCountDown = Math.min(mMediaArea.getDuration() / 1000, mRewardSecond);
        }
    }

    /**
     * Polls every 100 ms on a background thread and sends the exposure report as soon as the
     * position is above zero, then shuts the scheduler down so the report is sent once per task.
     */
    private void checkExposureTask() {

        mExecutorService = new ScheduledThreadPoolExecutor(1);
        mExecutorService.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int currentPosition = 0;
                if (mMediaArea == null) {
                    currentPosition = (int) mCurrentPos;
                } else {
                    currentPosition = mMediaArea.getCurrentPosition();
                }
                if (currentPosition > 0) {
                    reportShowEvent();
                    mExecutorService.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Completion path, called from onVideoCompletion: grants the reward if it was still pending,
     * notifies the media listener, reports the play with its final position and duration, sends
     * PLAYEND once, releases the player and then shows the end content.
     */
    public void cancel() {
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
            }
            showClose();
        }
        if (mMediaListener != null) {
            mMediaListener.onVideoCompletion();
        }

        // After removeVideoView the media area is gone, so position and duration fall back to the
        // last values stored by onProgress.
        int currentPosition = 0;
        int duration = 0;
        if (mMediaArea == null) {
            currentPosition = (int) mCurrentPos;
        } else {
            currentPosition = mMediaArea.getCurrentPosition();
        }

        if (mMediaArea == null) {
            duration = (int) mDuration;
        } else {
            duration = mMediaArea.getDuration();
        }
        ReportUtil.reportVideoPlay(mAdItemData, currentPosition, duration, 1, mSourceAppend, mAdReportType);

        if (!mIsComplete) {
            mIsComplete = true;
            ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.PLAYEND, mSourceAppend);
        }
        // Release runs before showEnd, so the player and exposure task are stopped before the end
        // content takes over.
        release();
        showEnd(this.mAdItemData);
    }

    public void cancelToast() {
        if (mCustomToast != null) {
            mCustomToast.cancel();
        }
    }

    public void closeClick() {
        normalCloseClick();
    }

    private void closeVideo() {
        closeVideo(false);
    }

    /**
     * The maximum angle, speed and slide distance default to 0 when no animated button was bound;
     * release and the end manager's destroy follow the over report.
     */
    @Override
    public void destroy() {
        double maxAngle = 0;
        double maxSpeed = 0;
        double maxSlideDistance = 0;
        if(mNAnim != null){
            maxAngle = mNAnim.getMaxAngle();
            maxSpeed = mNAnim.getMaxSpeed();
            maxSlideDistance = mNAnim.getMaxSlideDistance();
        }
        ReportUtil.reportAdOver(mAdItemData, mSourceAppend, maxAngle, maxSpeed, maxSlideDistance);
        release();
        mRewardEndManager.destroy();
        if(mDynamicInfo != null){
            mDynamicInfo.destroy();
        }
    }

    /**
     * Called by the dismiss listeners of the feedback, close and privacy dialogs; clearing
     * mIsDialog first lets resume restart playback.
     */
    public void dialogHide() {
        mIsDialog = false;
        resume();
    }

    public void dialogNewCloseClick() {
        closeVideo();
    }

    /**
     * Called by the show listeners of the same dialogs; mIsDialog then blocks resume until the
     * dialog is dismissed.
     */
    public void dialogShow() {
        mIsDialog = true;
        pause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are stored after dispatching, so they always describe the latest event,
        // including touches that child views consumed.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        mRawX = (int) ev.getRawX();
        mRawY = (int) ev.getRawY();
        return dispatchTouchEvent;
    }

    /**
     * Sends the third-party click with the analysis coordinates and fixed -999 for the other four
     * coordinate arguments, then fills the shared report fields and sends the dynamic click report
     * with the click area and cta.
     */
    public void dynamicReportClickEvent(ShakeData shakeData,Analysis analysis, String reportArea, String cta, int clickType,String url) {
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK,
            analysis.rawX, analysis.rawY, analysis.x,
            analysis.y, -999, -999,
            -999, -999, shakeData, mSourceAppend, analysis.triggerAction);

        analysis.setSourceAppend(mSourceAppend)
            .setClickResponse(mClickResponse)
            .setAdType(mAdReportType)
            .setInterfaceVersion(1);
        ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, reportArea, ParserField.MediaSource.VIVO + "", cta, clickType,url);
    }

    /**
     * When the smart H5 page was opened mid-play (mCompletion false), closing it returns to the
     * video: animation and playback resume, the home layout comes back and the web page is hidden.
     * Otherwise the activity is closed as an end completion and the video removal is reported.
     */
    public void endClose() {
        try {
            if (!mCompletion && mSmartH5) {
                if (mNAnim != null) {
                    mNAnim.resumeAnimation();
                }
                if (mMediaArea != null) {
                    mMediaArea.resume();
                }
                showHome();
                mRewardEndManager.hide();
            } else {
                if (mNAnim != null) {
                    mNAnim.release();
                }
                closeVideo(true);
                ReportUtil.reportVideoRemove(mAdItemData, mSourceAppend);
            }
        } catch (Exception e) {
            VADLog.w(StringDecoder.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 95) + e.getMessage());
        }
    }

    /**
     * Area 503 comes from the interrupt dialog's button: it goes through adClick with dfrom 1 and
     * also grants the reward via handReward. Any other area goes through adEndCardClick with dfrom
     * 2, which that method marks as a button click. Both paths notify onAdClick.
     */
    public void endingBtnClick(int x, int y, int area, ADItemData adItemData, Constants.TriggerAction action) {
        boolean isEndingCardAutoDownload = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);
        //按钮
        if(area == 503){
            adClick(new Analysis().setX(x).setY(y).setScene(4).setDfrom(1).setBtnClickArea(1).setTriggerAction(action).setAutoDownload(isEndingCardAutoDownload), false,area, mJumpListener);
            handReward();
        }//高效点
        else{
            adEndCardClick(new Analysis().setX(x).setY(y).setScene(4).setDfrom(2).setBtnClickArea(2).setTriggerAction(action).setAutoDownload(isEndingCardAutoDownload));
        }

        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Same split as endingBtnClick but keyed on area 505 and using the end-card auto-download
     * rule; the fallback path keeps dfrom 1, so adEndCardClick does not mark it as a button click.
     */
    public void endingClick(int x, int y, int area, ADItemData adItemData, Constants.TriggerAction action) {
        boolean isEndingCardAutoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
        //跳转
        if(area == 505){
            adClick(new Analysis().setAutoDownload(isEndingCardAutoDownload).setScene(4).setDfrom(1).setBtnClickArea(1).setX(x).setY(y).setTriggerAction(action), false,area, mJumpListener);
            handReward();
        }//高效点
        else{
        adEndCardClick(new Analysis().setAutoDownload(isEndingCardAutoDownload).setScene(4).setDfrom(1).setBtnClickArea(1).setX(x).setY(y).setTriggerAction(action));
        }

        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Stops the button animation and marks the ending as shown, then picks the end content.
     * Without render HTML: smart H5 ads show the in-place page, H5-style ads open a web view and
     * close the activity as an end completion, and other ads hide the home layout and show the end
     * card. With render HTML a web view opens and the activity closes as a normal close.
     */
    private void showEnd(ADItemData adItemData) {
        if(mNAnim != null){
            mNAnim.release();
        }
        mIsEndingShown = true;
        String renderHtml = adItemData.getRenderHtml();
        if (TextUtils.isEmpty(renderHtml)) {
            removeVideoView();
            if (mSmartH5) {
                showSmartH5(true, 2);
            } else if(adItemData.isH5Style()){
                openUrlInWebView(true, 2);
                closeVideo(true);
            }else{
                if (mHomeLay != null) {
                    mHomeLay.setVisibility(2);
                }
                mRewardEndManager.showEndCard();
                ReportUtil.reportLandingPage(adItemData, StringDecoder.decode(new byte[]{}, 231), mSourceAppend, "");
            }
        } else {

            removeVideoView();
            CommonHelper.openUrlInWebView(getContext(), adItemData, false, false,
                mBackUrlInfo, mSourceAppend, -1, 1, mRenderType, false,
                "", -1, false);
            closeVideo();
        }
    }

    /**
     * mVideoUrl is reset first so it stays empty when the ad has no video; the first-frame report
     * sends this value. Playback starts only when there is a URL and a media area was bound by
     * renderView.
     */
    private void loadVideo(ADItemData adItemData) {
        Video video = adItemData.getVideo();
        mVideoUrl = "";
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
            MediaArea mediaArea = mMediaArea;
            if (!TextUtils.isEmpty(mVideoUrl) && mediaArea != null) {
                mediaArea.setVideoWidth(video.getWidth());
                mediaArea.setVideoHeight(video.getHeight());
                mediaArea.setPuuid(adItemData.getPositionId());
                mediaArea.setReqId(adItemData.getRequestID());
                mediaArea.setMute(mIsMute);
                mediaArea.setMediaCallback(mMediaCallback);
                mediaArea.prepare();
                mediaArea.start();
            }
        }
    }

    /**
     * Decision table for a close click. When isQuiteVideo is set, a granted reward closes the
     * activity, otherwise playback pauses and the interrupt dialog opens. When it is not set, a
     * granted reward shows the end content, and a missing reward opens the interrupt dialog only
     * after the close threshold or an error. Example: a close tapped at 10% of playback with
     * neither flag set skips straight to the end content.
     */
    private void normalCloseClick() {
        if (isQuiteVideo) {
            if (mIsConfigVerify) {
                closeVideo();
            } else {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
                showInterruptDialog();
            }
        } else {
            if (mIsConfigVerify) {
                release();
                showEnd(mAdItemData);
            } else {
                if (mIsConfigClose || mIsError) {
                    if (mMediaArea != null) {
                        mMediaArea.pause();
                    }
                    showInterruptDialog();
                } else {
                    release();
                    showEnd(mAdItemData);
                }
            }
        }
    }

    /**
     * Back never closes the ad here; it only shows a hint toast.
     */
    @Override
    public void onBackPressed() {
         showBackPressedToast();
    }

    @Override
    public void onClick(ViewBase viewBase, boolean isShaking, String id, int rawX, int rawY, int x, int y) {
        Analysis analysis = new Analysis()
            .setRawX(rawX)
            .setRawY(rawY)
            .setX(x)
            .setY(y)
            .setTriggerAction(Constants.TriggerAction.CLICK);

        dynamicAdClick(null,analysis, id,mButtonUrl,mJumpListener);
    }

    @Override
    public void onShake(ViewBase viewBase, ShakeData shakeData, boolean isSlideAutoTrigger) {
        String clickArea = DynamicStyleUtil.getClickArea(viewBase);
        Analysis analysis = new Analysis()
            .setRawX(-999)
            .setRawY(-999)
            .setX(-999)
            .setY(-999)
            .setTriggerAction(Constants.TriggerAction.SHAKE);

        dynamicAdClick(shakeData,analysis, clickArea,mButtonUrl,mJumpListener);

    }

    @Override
    public void onSlide(ViewBase viewBase, boolean isShaking, String id, int slideDirectionType, double slideDistance, int rawX, int rawY, int x, int y) {
        Analysis analysis = new Analysis()
            .setRawX(rawX)
            .setRawY(rawY)
            .setX(x)
            .setY(y)
            .setTriggerAction(Constants.TriggerAction.SHAKE);

        dynamicAdClick(null,analysis, id,mButtonUrl,mJumpListener);

    }

    /**
     * onAdClick fires before the Activity check, so the listener is told of the click even when
     * the jump and report are skipped. Scene and dfrom are -1 for template clicks, and the jump
     * result is kept in mClickResponse for later reports.
     */
    private void dynamicAdClick(ShakeData shakeData,Analysis analysis, String clickArea, String cta,JumpUtil.JumpListener jumpListener) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        analysis.setScene(-1)
            .setDfrom(-1)
            .setSourceAppend(mSourceAppend)
            .setAdType(mAdReportType)
            .setBackUrlInfo(mBackUrlInfo)
            .setInterfaceVersion(1)
            .setRenderType(mRenderType)
            .setBtnClick(false);

        mClickResponse = JumpUtil.dealClick(context, mAdItemData, analysis,jumpListener);
        dynamicReportClickEvent(shakeData,analysis, clickArea, "", -1,cta);
    }

    private void enableClick() {
        mEnableClick = true;
    }

    /**
     * Pauses both the video and the end manager, because either one may be on screen.
     */
    @Override
    public void pause() {
        if (mMediaArea != null) {
            mMediaArea.pause();
        }
        mRewardEndManager.pause();
    }

    /**
     * Returns false only for an incomplete event. While clicks are disabled the event is consumed
     * with no action. The jump action ends in dynamicAdClick; every other non-empty action is
     * reported as a click first, and the checks after that one still run for it.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }
        if (!mEnableClick) {
            return true;
        }
        String action = eventData.mVB.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;
        VOpenLog.d(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 44) + action
            + StringDecoder2.decode(new byte[]{}, 15) + eventData.mView.getVisibility()
            + StringDecoder.decode(new byte[]{}, 65) + eventData.mVB.decideFinalVisibility());

        if (StringDecoder.decode(new byte[]{}, 79).equals(action)) {
            //跳转

            boolean autoDL = false;
            autoDL = eventData.mVB.isAutoDL();
            String adId = "";
            // The ad id comes from the action parameter JSON; a parse failure is logged and leaves
            // it empty, which still lets the click go through.
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String actionParam = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                    try {
                        JSONObject params = new JSONObject(actionParam);
                        adId = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{113, 77, 83, 116, 122, 113, 88, 107, 108, 118, 79, 83, 10}, 203), params);
                    } catch (Exception e) {
                        VADLog.w(StringDecoder2.decode(new byte[]{}, 36), "" + e.getMessage());
                        adId = "";
                    }
                }
            }
            Analysis analysis = new Analysis().setAutoDownload(autoDL)
                .setRawX(rawX)
                .setRawY(rawY)
                .setX(x)
                .setY(y)
                .setTriggerAction(Constants.TriggerAction.CLICK);

            dynamicAdClick(null, analysis, adId,mButtonUrl,mJumpListener);
        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            //埋点
            boolean autoDL = eventData.mVB.isAutoDL();
            String adId = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject params = new JSONObject(eventData.mVB.getActionParam());
                    adId = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 156), params);
                } catch (Exception e) {
                    VADLog.w(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 190) + e.getMessage());
                    adId = "";
                }
            }

            Analysis analysis = new Analysis().setRawX(rawX)
                    .setRawY(rawY)
                    .setX(x)
                    .setY(y)
                    .setClickResponse(mClickResponse)
                    .setSourceAppend(mSourceAppend)
                    .setAdType(mAdReportType)
                    .setInterfaceVersion(1)
                    .setTriggerAction( Constants.TriggerAction.CLICK);

            ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, adId,
                ParserField.MediaSource.VIVO + "", "", -1,mButtonUrl);
        }
        // Feedback action: the dialog opens only while the indicator is in visibility state 1. dir
        // 1, 2 and 3 map to center, bottom and top, and any other value keeps center; a top offset
        // is also read from the parameter. The early return skips every later action check.
        if (StringDecoder.decode(new byte[]{}, 86).equals(action)) {
            if (mIndicatorNImage != null) {
                if (mIndicatorNImage.getVisibility() == 1) {
                    int gravity = Gravity.CENTER;
                    float top = 0;
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        try {
                            JSONObject params = new JSONObject(eventData.mVB.getActionParam());
                            int dir = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 254), params);
                            switch (dir) {
                                case 1:
                                    gravity = Gravity.CENTER;
                                    break;
                                case 2:
                                    gravity = Gravity.BOTTOM;
                                    break;
                                case 3:
                                    gravity = Gravity.TOP;
                                    break;
                            }
                            top = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 40), params);
                        } catch (Exception e) {
                            VADLog.w(StringDecoder2.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 131) + e.getMessage());
                        }
                    }

                    new FeedBackDialog
                        .Builder(mContext)
                        .setAdItemData(mAdItemData)
                        .setSourceAppend(mSourceAppend)
                        .setShowListener(showListener)
                        .setDismissListener(dismissListener).showFeedback(gravity, top);
                }
            }
            return true;
        }

        if (StringDecoder.decode(new byte[]{}, 164).equals(action)) {
            //开始播放
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase assetsView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 31));
                if (assetsView instanceof MediaArea) {
                    ((MediaArea) assetsView).start();
                }
            }
        } else if (StringDecoder2.decode(new byte[]{}, 6).equals(action)) {
            //暂停播放
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase assetsView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 229));
                if (assetsView instanceof MediaArea) {
                    ((MediaArea) assetsView).pause();
                }
            }
        }

        if (StringDecoder.decode(new byte[]{}, 244).equals(action)) {

            // Mute toggling is skipped while mEnableMuteClick is false; release sets it back to
            // true.
            if (!mEnableMuteClick) {
                return true;
            }
            //静音与取消静音
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase assetsView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 154));
                if (assetsView instanceof MediaArea) {
                    // State 1 is shown while muted and state 2 otherwise, the same mapping
                    // renderView uses for the initial state.
                    mIsMute = !mIsMute;
                    ((MediaArea) assetsView).setMute(mIsMute);
                    ViewBase muteView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 202));
                    if (muteView instanceof NStateImage) {
                        NStateImage muImageView = (NStateImage) muteView;
                        if (mIsMute) {
                            muImageView.showState1Src();
                        } else {
                            muImageView.showState2Src();
                        }
                    }
                }
            }
        } else if (StringDecoder2.decode(new byte[]{}, 243).equals(action)) {
            // Both privacy actions report the dialog click; they differ only in the type passed to
            // showPrivacyDialog, 1 or 0.
            ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
            showPrivacyDialog(1);
        } else if (StringDecoder2.decode(new byte[]{}, 229).equals(action)) {
            ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
            showPrivacyDialog(0);
        } else if (StringDecoder.decode(new byte[]{}, 102).equals(action)) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 192));
            closeClick();
        } else if (StringDecoder2.decode(new byte[]{}, 86).equals(action)) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 92));
            endClose();
        }
        return true;
    }

    /**
     * All three nodes start hidden and are revealed later by the progress and reward logic; the
     * close text gets a default label only when the template leaves it empty.
     */
    private void renderRewardCloseAndCount(ViewBase rootView) {
        ViewBase rewardVideoCloseNText = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 80));
        if (rewardVideoCloseNText instanceof NativeText) {
            rewardVideoCloseNText.setVisibility(2);
            mRewardCloseNText = (NativeText) rewardVideoCloseNText;
            if (com.vivo.advv.TextUtils.isEmpty(mRewardCloseNText.getText())) {
                mRewardCloseNText.setText(StringDecoder.decode(new byte[]{}, 235));
            }
        }

        ViewBase rewardVideoCloseDividerNImage = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 71));
        if (rewardVideoCloseDividerNImage instanceof NativeLine) {
            rewardVideoCloseDividerNImage.setVisibility(2);
            mRewardCloseDividerNImage = (NativeLine) rewardVideoCloseDividerNImage;
        }

        ViewBase rewardVideoCountDownNText = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 112));
        if (rewardVideoCountDownNText instanceof NativeText) {
            rewardVideoCountDownNText.setVisibility(2);
            mRewardCountDownNText = (NativeText) rewardVideoCountDownNText;
        }
    }

    /**
     * With a logo bitmap the tag text is only the description. Without one, the app name is cut to
     * 4 characters when Utils.checkCnString accepts it and to 8 otherwise, then placed before the
     * description. Example: a 10-character name that fails the check keeps its first 8 characters.
     */
    private void renderTagAndDislike(ViewBase rootView,ADItemData adItemData,Context context) {
        ViewBase tagNView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 232));
        if (tagNView != null) {
            ViewBase nText = tagNView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 21));
            if (nText instanceof NativeText) {
                mTagTextNText = (NativeText) nText;
            }
            ViewBase nImageView = tagNView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 129));
            if (nImageView instanceof NativeImage) {
                mTagImage = (NativeImage) nImageView;
            }
        }
        String appName = adItemData.getAdText();
        String appDesc = adItemData.getTag();
        if (appDesc == null) {
            appDesc = "";
        }
        Bitmap logo = MaterialHelper.from().getBitmap(adItemData.getAdLogo());
        String text = "";
        if (logo != null) {
            text = appDesc;
        } else {

            text = appDesc;
            if (!TextUtils.isEmpty(appName)) {

                //拼接应用名与描述

                if (Utils.checkCnString(appName)) {
                    if (appName.length() > 4) {
                        appName = appName.substring(0, 4);
                    }
                } else {
                    if (appName.length() > 8) {
                        appName = appName.substring(0, 8);
                    }
                }
                text = appName + appDesc;
            }
        }

        // renderTag needs mTagImage and mTagTextNText, which the lookups just above assign, so it
        // has to run after them.
        renderTag(text, logo);
        ViewBase indicatorNView = null;
        if (tagNView != null) {
            indicatorNView = tagNView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 104));
        }

        if (indicatorNView instanceof NativeImage) {
            mIndicatorNImage = (NativeImage) indicatorNView;
            // A default indicator drawable is loaded from assets only when the template gives no
            // source.
            if (com.vivo.advv.TextUtils.isEmpty(mIndicatorNImage.getSrc())) {
                ((NativeImage)indicatorNView).setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 34)), true);
            }
        }

        // The end manager gets the same text and logo, so the end card tag matches the video tag.
        mRewardEndManager.renderTag(text, logo);
    }

    /**
     * When FiveElementCheckUtil rejects the ad, all six nodes are hidden. Otherwise only nodes the
     * template left empty are filled from NormalAppInfo, so this branch needs getNormalAppInfo to
     * be non-null whenever the check passes.
     */
    private void renderFiveElement(ViewBase rootView,ADItemData adItemData) {
        ViewBase appNameView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 81));
        ViewBase versionNameView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 138));
        ViewBase sizeView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 144));
        ViewBase privacyNameView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 19));
        ViewBase powerNameView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 239));
        ViewBase developerNameView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 165));
        if (!FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (appNameView != null) {
                appNameView.setVisibility(2);
            }
            if (versionNameView != null) {
                versionNameView.setVisibility(2);
            }
            if (sizeView != null) {
                sizeView.setVisibility(2);
            }
            if (privacyNameView != null) {
                privacyNameView.setVisibility(2);
            }
            if (powerNameView != null) {
                powerNameView.setVisibility(2);
            }
            if (developerNameView != null) {
                developerNameView.setVisibility(2);
            }
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (appNameView instanceof NativeText) {
                NativeText text = (NativeText) appNameView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(normalAppInfo.getName());
                }
            }
            if (versionNameView instanceof NativeText) {
                NativeText text = (NativeText) versionNameView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder.decode(new byte[]{}, 121) + normalAppInfo.getVersionName());
                }
            }
            if (sizeView instanceof NativeText) {
                NativeText text = (NativeText) sizeView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    // The size is divided by 1024 with long integer division before the suffix is
                    // added; for example 5 000 gives 4.
                    text.setText(normalAppInfo.getSize() / 1024L + StringDecoder2.decode(new byte[]{}, 125));
                }
            }

            if (privacyNameView instanceof NativeText) {
                NativeText text = (NativeText) privacyNameView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder2.decode(new byte[]{}, 103));
                }
            }
            if (powerNameView instanceof NativeText) {
                NativeText text = (NativeText) powerNameView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder2.decode(new byte[]{}, 36));
                }
            }
            if (developerNameView instanceof NativeText) {
                NativeText text = (NativeText) developerNameView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(normalAppInfo.getDeveloper());
                }
            }
        }
    }

    /**
     * With app info, the score is clamped to the range 4 to 5: 3.2 shows as 4.0, 4.6 stays, 5.3
     * shows as 5.0. Empty nodes get score and download count text. Without app info, all five
     * rating and count nodes are hidden.
     */
    private void renderRatingAndDownloadNum(ViewBase rootView,ADItemData adItemData,Context context) {
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        ViewBase ratingView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 62));
        ViewBase nScoreView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 255));
        ViewBase nScoreTextView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 128));
        ViewBase nCountView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 46));
        ViewBase nLogoView = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 188));
        if (normalAppInfo != null) {
            float score = 4;
            if (normalAppInfo != null) {
                score = normalAppInfo.getScore();
                if (score < 4) {
                    score = 4;
                }
                if (score > 5) {
                    score = 5;
                }
            } else {
                score = 4;
            }

            if (ratingView instanceof NRating) {
                ((NRating) ratingView).setRating(score);
            }

            if (nScoreView instanceof NativeText) {
                NativeText text = (NativeText) nScoreView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(score + "");
                }
            }

            if (nCountView instanceof NativeText) {
                NativeText text = (NativeText) nCountView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    String downloadCount = normalAppInfo.getDownloadCount();
                    // The download count text is set only when a count exists; otherwise the node
                    // keeps whatever the template had.
                    if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                        text.setText(downloadCount + StringDecoder.decode(new byte[]{}, 86));
                    }
                }
            }
            if (nLogoView instanceof NativeImage) {
                NativeImage logoImageView = (NativeImage) nLogoView;
                if (com.vivo.advv.TextUtils.isEmpty(logoImageView.getSrc())) {
                    Drawable drawable = AssetsTool.getDrawable(context, StringDecoder2.decode(new byte[]{}, 8));
                    logoImageView.setImageDrawable(drawable, true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (nScoreView != null) {
                nScoreView.setVisibility(2);
            }
            if (nScoreTextView != null) {
                nScoreTextView.setVisibility(2);
            }
            if (nCountView != null) {
                nCountView.setVisibility(2);
            }
            if (nLogoView != null) {
                nLogoView.setVisibility(2);
            }
        }
    }

    /**
     * setData passes a null adParam, so from there mVideoPolicy is 0 and mSourceAppend keeps the
     * value setData stored. The end manager is attached to the root before any nodes are read, and
     * the media area is set to loop with stuck switching on.
     */
    private void renderView(ADItemData adItemData, AdParams adParam,Context context) {
        if (adParam != null) {
            mSourceAppend = adParam.getSourceAppend();
        }
        mVideoPolicy = adParam == null ? 0 : adParam.getVideoPolicy();

        DynamicInfo info = mDynamicInfo;
        //取出VirtualView实例 渲染容器View
        View view = info.getDynamicView();
        if (view instanceof IContainer) {
            //取出VirtualView实例
            ViewBase rootView = ((IContainer) view).getVirtualView();
            if (rootView != null) {
                ViewBase homeView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 171));
                mHomeLay = homeView;
                if(mHomeLay != null){
                    mHomeLay.setVisibility(1);
                }
                mRewardEndManager.attach(this,rootView);
                //视频
                ViewBase assetsView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 135));
                if (assetsView instanceof MediaArea) {
                    MediaArea mediaArea = (MediaArea) assetsView;
                    mMediaArea = mediaArea;
                    mMediaArea.setEnableStuckSwitch(true);
                    //设置视频宽高
                    Video video = adItemData.getVideo();
                    if (video != null) {
                        mediaArea.setVideoWidth(video.getWidth());
                        mediaArea.setVideoHeight(video.getHeight());
                    }
                    mediaArea.setPuuid(adItemData.getPositionId());
                    mediaArea.setReqId(adItemData.getRequestID());
                    // With slide-then-click off in the config, the media area stops intercepting
                    // touches.
                    if(!isTriggerClickAfterSlide){
                        mediaArea.setOnTouchListenerIntercept(false);
                    }
                    mediaArea.setNeedLooper(true);
                    mediaArea.setMute(mIsMute);
                }

                //静音
                int materialModel = AdDataUtil.getNativeMaterialMode(adItemData);
                // The mute icon is shown only for material mode 4 and hidden otherwise. If either
                // state source is missing, both fall back to asset names, and the bitmaps are
                // applied only when both load.
                boolean isMuted = materialModel == 4;
                ViewBase muteView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 78));
                if (muteView instanceof NStateImage) {
                    mMuteStateImage = (NStateImage) muteView;
                    if (isMuted) {
                        String state1Src = mMuteStateImage.getState1Src();
                        String state2Src = mMuteStateImage.getState2Src();
                        if (com.vivo.advv.TextUtils.isEmpty(state1Src)
                            || com.vivo.advv.TextUtils.isEmpty(state2Src)) {
                            state1Src = StringDecoder2.decode(new byte[]{}, 4);
                            state2Src = StringDecoder2.decode(new byte[]{}, 241);
                        }
                        Bitmap state1Bitmap = AssetsTool.getBitmap(context, state1Src);
                        Bitmap state2Bitmap = AssetsTool.getBitmap(context, state2Src);
                        if (state1Bitmap != null && state2Bitmap != null) {
                            mMuteStateImage.setStateBitmaps(new Bitmap[]{state1Bitmap, state2Bitmap});
                        }
                        if (mIsMute) {
                            mMuteStateImage.showState1Src();
                        } else {
                            mMuteStateImage.showState2Src();
                        }
                    } else {
                        ((NStateImage) muteView).setVisibility(2);
                    }
                }

                renderTagAndDislike(rootView,adItemData,context);

                renderRewardCloseAndCount(rootView);

                //五要素
                renderFiveElement(rootView,adItemData);

                //评分， 安装数量
                renderRatingAndDownloadNum(rootView,adItemData,context);

                mRewardEndManager.renderRatingAndDownloadNum(context);
                //下载/打开按钮
                ViewBase installView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 13));
                if (installView instanceof NInstall) {
                    mAdBtn = ((NInstall) installView);
                    mAdBtn.setText(adItemData);
                }

                mRewardEndManager.renderAdBtn();
                //按钮动效
                ViewBase buttonNAnim = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 208));
                if (buttonNAnim instanceof NAnim) {
                    mNAnim = (NAnim) buttonNAnim;
                    mButtonUrl = mNAnim.getUrl();
                    mNAnim.setInteractionListener(this);
                    ViewBase targetID = rootView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 59));
                    // This reads mAdItemData, not the adItemData parameter, so setData has to
                    // store the field before calling renderView, which it does.
                    mNAnim.setAnimationRes(mAdItemData, targetID);
                }
            }

            if(mDynamicInfo!= null){
                VafContext vafContext = mDynamicInfo.getVafContext();
                // Event registration, adding the template view and starting the video all depend
                // on the VafContext; without it the view is never added and no video loads.
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    loadVideo(adItemData);
                }
            }
        }
    }

    @Override
    public void initView() {

    }

    /**
     * No bitmap hides the tag image, and empty text keeps the template's text.
     */
    public void renderTag(String text, Bitmap bitmap) {

        if (bitmap != null) {
            if (mTagImage != null) {
                mTagImage.setBitmap(bitmap);
            }
        } else {
            if (mTagImage != null) {
                mTagImage.setVisibility(2);
            }
        }

        if (mTagTextNText != null && !TextUtils.isEmpty(text)) {

            mTagTextNText.setText(text);
        }
    }


    /**
     * Builds shake data from the ad's active button with the analysis angle and speed, sends the
     * third-party click, then fills the shared fields and sends the video click report with type
     * -999.
     */
    public void reportClickEvent(Analysis analysis,boolean isBtn, String appId, int type) {
        ShakeData shakeData = new ShakeData(mAdItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData,
            Constants.AdEventType.CLICK,
            analysis.rawX, analysis.rawY,
            analysis.x, analysis.y, -999, -999,
            -999, -999, shakeData, mSourceAppend, analysis.triggerAction);
        analysis.setClickResponse(mClickResponse)
            .setSourceAppend(mSourceAppend)
            .setAdType(mAdReportType)
            .setInterfaceVersion(1);
        ADItemData adItemData = mAdItemData;
        Map<String, String> extrasMap = new HashMap<>();
        // For types 3, 4, 503 and 505 with click-reward style 1, the first style's
        // triggeringBehavior is read: for 503 and 505 a value of 10 or more is recorded as 10, and
        // for 3 and 4 any positive value is recorded as it is.
        if ((type == 3 || type == 4 || type == 505 || type == 503) && adItemData != null && adItemData.getAdConfig() != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            int clickRewardStyleType = adConfig.getClickRewardStyleType();
            if (clickRewardStyleType == 1) {
                List<RetentionPopWinStyleConfig> styleList = adItemData.getAdConfig().getClickRewardStyleList();
                if (styleList != null && styleList.size() > 0) {
                    RetentionPopWinStyleConfig clickRewardStyleConfig = styleList.get(0);
                    if (clickRewardStyleConfig != null) {
                        int triggeringBehavior = clickRewardStyleConfig.getTriggeringBehavior();
                        if(type == 505 || type == 503){
                            if (triggeringBehavior >= 10) {
                                extrasMap.put(StringDecoder2.decode(new byte[]{}, 179), String.valueOf(10));
                            }
                        } else if(triggeringBehavior > 0){
                            extrasMap.put(StringDecoder2.decode(new byte[]{}, 8), String.valueOf(triggeringBehavior));
                        }
                    }
                }
            }
        }

        // Type 505 records 0 under its key and 503 records 1.
        if(type == 505){
            extrasMap.put(StringDecoder2.decode(new byte[]{}, 121), String.valueOf(0));
        }else if(type == 503){
            extrasMap.put(StringDecoder.decode(new byte[]{}, 90), String.valueOf(1));
        }

        ReportUtil.reportVideoAdClick(mAdItemData, -1, analysis, ParserField.MediaSource.VIVO + "", isBtn, appId, -999);
    }

    /**
     * Only toggles the player's mute state; unlike the template mute action, it does not update
     * the mute icon.
     */
    public void rewardMuteClick() {
        mIsMute = !mIsMute;
        if (mMediaArea != null) {
            mMediaArea.setMute(mIsMute);
        }

    }

    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int landingType) {
        //缓存参数
        mAdItemData = adItemData;
        mBackUrlInfo = backUrlInfo;
        mSourceAppend = sourceAppend;
        mAdReportType = adItemData.getAdReportType();
        mRenderType = renderType;
        mSmartH5 = AdItemDataUtil.isSmartH5(mAdItemData);
        if(adItemData != null){
            if(adItemData.getAdConfig() != null && mContext != null){
                // The retention dialog is used only for click-reward style 1 when the content
                // incentive type is not 1; every other configured ad gets a plain CloseDialog.
                if(adItemData.getAdConfig().getClickRewardStyleType() == 1 && adItemData.getAdConfig().getShowContentIncentiveAdType() != 1){
                    mCloseDialog = new CloseVideoRetainDialog(mContext);
                } else {
                    mCloseDialog = new CloseDialog(mContext);
                }
            }
            if(mCloseDialog != null){
                mCloseDialog.bindData(mAdItemData);
            }
        }
        //禁用点击
        unableClick();

        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
            mClosePercent = adConfig.getPlayPercentCloseBtn();
            mCloseLoad = adConfig.getVideoLoadCloseBtn();
            mIsShowPopWindowConfirm = adConfig.getPlayEndInteraction() == 2;
            mRewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            mH5CloseBtnDelayShowTime = adConfig.getH5CloseBtnDelayShowTime();
            this.isTriggerClickAfterSlide = adConfig.isTriggerClickAfterSlide();
        }
        mRewardEndManager.setData(mAdItemData,sourceAppend,mBackUrlInfo,renderType,landingType);
        //替换五要素和点击等事件
        renderView(adItemData, null,mContext);

        mRewardEndManager.setSmartH5(mSmartH5);
        mRewardEndManager.setInteract(mIsInteract);
        mRewardEndManager.setRewardWebViewCallback(new RewardWebViewCallback() {
            // One flag per callback instance, so the landing page is reported once per setData
            // call however many times the page finishes loading.
            private boolean mReportLandingPage = false;

            @Override
            public void onError() {
                // Records the load failure; showSmartH5 uses mSmartH5LoadError to show the close
                // button at once when the page failed before finishing.
                mIsWebError = true;
                mSmartH5LoadError = true;
            }

            @Override
            public void onFinish(String url) {
                // For interactive ads, a finished load only clears the web error; for other ads it
                // marks the smart H5 page as loaded and sends the landing page report once.
                if(mIsInteract){
                    mIsWebError = false;
                }else {
                    mSmartH5LoadFinished = true;
                    if (!mReportLandingPage) {
                        ReportUtil.reportLandingPage(mAdItemData, StringDecoder2.decode(new byte[]{}, 145), sourceAppend, "");
                        mReportLandingPage = true;
                    }
                }
            }

            @Override
            public void onClick(int clickArea, boolean closePage, Constants.TriggerAction action) {
                // Clicks inside the web page are reported, and passed on to onAdClick, only for
                // interactive ads; other ads ignore them here.
                if(mIsInteract){
                    Analysis analysis = new Analysis()
                            .setRawX(-999)
                            .setRawY(-999)
                            .setX(-999)
                            .setY(-999)
                            .setAngle(0)
                            .setSpeed(0)
                            .setScene(6)
                            .setBtnClickArea(1).setTriggerAction(action);
                    reportClickEvent(analysis, false, "", -1);

                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onProgress() {

            }
        });
        mRewardEndManager.renderWeb();
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        mRewardVideoAdListener = listener;
    }

    /**
     * Picks one of two hint messages depending on whether a close control is visible, and shows
     * nothing once the ending is shown.
     */
    public void showBackPressedToast(){
        if(!mIsEndingShown && getContext() != null){
            showToast(isCloseShown() ? StringDecoder2.decode(new byte[]{}, 192) : StringDecoder.decode(new byte[]{}, 177));
        }
    }

    /**
     * A close control counts as shown when either the video's close text is in visibility state 1
     * or the end manager reports its own close as shown.
     */
    private boolean isCloseShown(){
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() == 1) {
            return true;
        }
        if (mRewardEndManager.isCloseShown()) {
            return true;
        }
        return false;
    }

    /**
     * Reward-granted layout: countdown and divider hidden, close text shown. Each visibility is
     * compared first so a node is only changed when its state differs.
     */
    public void showClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 2) {
            mRewardCountDownNText.setVisibility(2);
        }
        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 2) {
            mRewardCloseDividerNImage.setVisibility(2);
        }
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }
    }

    public void showHome(){
        if(mHomeLay != null){
            mHomeLay.setVisibility(1);
        }
    }

    public void hideHome(){
        if(mHomeLay != null){
            mHomeLay.setVisibility(2);
        }
    }

    /**
     * Listeners are set again on each call, before show, so the current dialog always routes its
     * areas here. 501 closes the activity, 502 resumes playback, 503 and 505 go to the end click
     * handlers, and 504 closes through dialogNewCloseClick.
     */
    public void showInterruptDialog() {
        mCloseDialog.setAreaClickListener(new DialogAreaClickListener() {

            @Override
            public void onAreaClickListener(int clickArea, CoordinateInfo pos, Constants.TriggerAction triggerAction) {
                ADItemData adItemData = DynamicRewardAdView.this.mAdItemData;
                switch (clickArea) {
                    case 501:
                        DynamicRewardAdView.this.closeVideo();
                        break;
                    case 502:
                        DynamicRewardAdView.this.resume();
                        break;
                    case 503:
                        // Area 503 also needs the tap position, because endingBtnClick passes its
                        // coordinates on.
                        if (adItemData != null && pos != null) {
                            DynamicRewardAdView.this.endingBtnClick(pos.getX(), pos.getY(), clickArea, DynamicRewardAdView.this.mAdItemData, triggerAction);
                        }
                        break;
                    case 504:
                        if (adItemData != null) {
                            DynamicRewardAdView.this.dialogNewCloseClick();
                        }
                        break;
                    case 505:
                        if (adItemData != null) {
                            DynamicRewardAdView.this.endingClick(pos.getX(), pos.getY(), clickArea, adItemData, triggerAction);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mCloseDialog.setDismissListener(dismissListener);
        mCloseDialog.setShowListener(showListener);
        mCloseDialog.show();
    }

    public IMediaCallback mMediaCallback = new IMediaCallback() {

        // Makes sure the click re-enable runnable is posted only once, however many near-end
        // progress calls arrive.
        public boolean mRun = false;
        public Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                enableClick();
            }
        };
        @Override
        public void onRenderedFirstFrame() {
            // The first frame is reported once, with the time the media area took to start playing
            // and the video URL stored by loadVideo.
            if (!mIsReportFirstFrame) {
                mIsReportFirstFrame = true;
                long startPlayDuration = (null == mMediaArea) ? 0 : mMediaArea.getStartPlayDuration();
                ReportUtil.reportVideoFirstFrame(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "", startPlayDuration, mVideoUrl);
            }
        }

        @Override
        public void netWorkReceiver(int netWorkConnect) {
            //网络恢复，走断线重连机制
            if (mMediaArea != null && netWorkConnect != 0) {
                if (mHasWindowFocus) {
                    mMediaArea.prepare();
                } else {
                    mIsNeedRePlay = true;
                }
            }
        }

        @Override
        public void onVideoStart() {

            if (mMediaArea != null) {
                mMediaArea.hidePreview();
            }
            if (mMediaListener != null) {
                mMediaListener.onVideoStart();
                mMediaListener.onVideoPlay();
            }
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdShow();
            }
            // A reward time of zero grants the reward as soon as playback starts.
            if (!mIsConfigVerify && mRewardSecond == 0) {
                mIsConfigVerify = true;
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVerify();
                }
                showClose();
            }
            // The start-play report goes out on every start, while the third-party STARTPLAY event
            // is guarded by mIsReport and goes out once.
            ReportUtil.reportVideoStartPlay(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "");

            if (!mIsReport) {
                mIsReport = true;
                ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.STARTPLAY, mSourceAppend);
            }
            showToast();
            // A new exposure poll starts on each video start.
            checkExposureTask();
        }

        @Override
        public void onVideoPrepared() {
            // The countdown length needs the duration, which is known only once the video is
            // prepared; the first display is countdown minus 0, and clicks are enabled from this
            // point.
            calculationCountDown();
            updateReward(mCountDown, 0);
            enableClick();
        }

        @Override
        public void onVideoResume() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoCompletion() {
            cancel();
        }

        @Override
        public void onVideoError(int what, int extra, String extraInfo) {
            // An error unlocks closing: it sets the close and error flags, enables clicks and
            // shows the close text. mIsError also makes resume return early.
            mIsConfigClose = true;
            mIsError = true;
            enableClick();
            showClose();
            if (mMediaListener != null) {
                mMediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(what), extraInfo));
            }
            if (mMediaArea != null) {
                mCurrentPosition = mMediaArea.getLastCurrentPosition();
            }
            // When offline, a replay is scheduled for when the network returns or focus comes
            // back.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                mIsNeedRePlay = true;

            }
            ReportUtil.reportAdShowFailed(mAdItemData, 1, mSourceAppend, mAdReportType);

        }

        @Override
        public void onProgress(long currentPos, long duration) {

            mCurrentPos = currentPos;
            mDuration = duration;

            // Within the last 500 ms clicks are turned off, and the runnable posted once turns
            // them back on 500 ms later. For example, a progress call at 29 600 of 30 000 ms
            // disables clicks until about the video's end.
            if (duration - currentPos <= 500) {
                unableClick();
                if (!mRun) {
                    mRun = true;
                    DynamicRewardAdView.this.postDelayed(mRunnable, 500);
                }
            }

            //当轮询次数达到设置的轮询次数时进行错误或者正常视频判断
            mProgressTime++;
            // Every mCloseLoad calls the position is compared with the last check. Example with
            // mCloseLoad 5: on the 10th call, 12 400 ms against 12 000 ms stored on the 5th is
            // under 1 000 ms apart, so playback counts as stuck, is reported as error 40221 and
            // goes to the end content. Since mLastPostition starts at 0, a first check under 1 000
            // ms also counts as stuck.
            if (mProgressTime % mCloseLoad == 0) {

                if (Math.abs(mLastPostition - currentPos) < 1000) {
                    release();
                    if (mMediaListener != null) {
                        mMediaListener.onVideoError(new VivoAdError(40221, StringDecoder.decode(new byte[]{}, 90)));
                    }
                    if (mMediaArea != null) {
                        mMediaArea.recordStuckTime();
                    }
                    showEnd(mAdItemData);
                    return;
                } else {
                    mLastPostition = currentPos;
                }
            }

            //验证奖励
            if (!mIsConfigVerify) {
                // Integer seconds of playback are compared with the reward time: 29 999 ms gives
                // 29, not yet enough for 30, and 30 000 ms grants the reward.
                if (currentPos / 1000 >= mRewardSecond) {
                    mIsConfigVerify = true;
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onRewardVerify();
                    }
                    showClose();
                }
            }

            //奖励中间读秒
            if (!mIsConfigVerify) {
                // Example: countdown 30 at 12 400 ms shows 30 - 12 = 18.
                updateReward(mCountDown, currentPos / 1000);
            }

            if (!mIsConfigClose) {
                // One second is added before comparing with the threshold. Example: a 30 000 ms
                // video at 80% unlocks closing once the position passes 23 000 ms, since (23 001 +
                // 1 000) / 30 000 > 0.8. With the reward still pending, the countdown and divider
                // are shown along with the close text.
                float percent = currentPos + 1000;
                if (percent / duration > mClosePercent / 100.0F) {
                    mIsConfigClose = true;
                    if (mIsConfigVerify) {
                        showClose();
                    } else {
                        showRewardAndClose();
                    }
                }
            }
        }
    };

    @Override
    public void resume() {
        if (mIsDialog || mIsError) {
            return;
        }
        MediaArea mediaArea = mMediaArea;
        if (mIsNeedRePlay && mediaArea != null) {
            mIsNeedRePlay = false;
            mediaArea.release();
            mediaArea.prepare(mCurrentPosition);
        }
        if(!mRewardEndManager.isEndShown()){
            if (mediaArea != null) {
                mediaArea.resume();
            }
        }else{
            mRewardEndManager.resume();
        }
    }

    /**
     * Sends onAdClose and the close report, then releases and finishes the Activity. endCompletion
     * chooses the report form: a plain close with code 7, or an end close with code 16 and an
     * interrupt percent that depends on completion without error.
     */
    public void closeVideo(boolean endCompletion) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClose();
        }
        int currentPosition = 0;
        // When removeVideoView has already cleared the media area, the reported position is 0
        // here, not the cached mCurrentPos.
        if (mMediaArea == null) {
            currentPosition = 0;
        } else {
            currentPosition = mMediaArea.getCurrentPosition();
        }
        if (!endCompletion) {
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, 1, currentPosition, 7);
        } else {
            String interruptPercent = StringDecoder2.decode(new byte[]{}, 125);
            if (mIsComplete && !mIsError) {
                interruptPercent = StringDecoder2.decode(new byte[]{}, 211);
            }
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, -1, currentPosition, 16, interruptPercent, -1, null);
        }
        release();

        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Can be called more than once: cancel, showEnd's callers, closeVideo and destroy all call it.
     * Exceptions from shutting down the exposure scheduler are swallowed so the rest of teardown
     * is not interrupted.
     */
    public void release() {
        mEnableMuteClick = true;
        cancelToast();
        if (mMediaArea != null) {
            mMediaArea.release();
        }
        try {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * After this, mMediaArea is null and the code that reads positions falls back to the values
     * cached by onProgress.
     */
    public void removeVideoView() {
        if (mMediaArea != null) {
            mMediaArea.release();
            mMediaArea.setVisibility(2);
            mMediaArea = null;
        }
    }

    /**
     * Runs on the exposure scheduler's thread, not the UI thread, and sends the dynamic show
     * report, the third-party SHOW event and the app store broadcast.
     */
    private void reportShowEvent() {
        ReportUtil.dynamicReportAdShow(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "",1,mButtonUrl);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.SHOW, mSourceAppend);

        AppStoreBroadcast.send();
    }

    /**
     * Layout for when closing is allowed but the reward is still pending: countdown, divider and
     * close text are all shown.
     */
    public void showRewardAndClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 1) {
            mRewardCountDownNText.setVisibility(1);
        }

        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
            mRewardCloseDividerNImage.setVisibility(1);
        }

        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }
    }

    /**
     * Playback pauses only when the page is opened mid-play; mCompletion tells endClose which way
     * to leave. With a close delay, the close button starts hidden unless the page failed before
     * finishing, and is shown after the delay; for example, a 3 second delay posts it after 3 000
     * ms.
     */
    private void showSmartH5(boolean isCompletion, int from) {
        try {
            mCompletion = isCompletion;
            if (!isCompletion && mMediaArea != null) {
                mMediaArea.pause();
            }
            if(mNAnim != null){
                mNAnim.pauseAnimation();
            }
            if(mRewardEndManager == null){
                return;
            }
            if (mH5CloseBtnDelayShowTime > 0) {
                if (!mSmartH5LoadFinished && mSmartH5LoadError) {
                    mRewardEndManager.showClose();
                }else{
                    mRewardEndManager.hideClose();
                }
                hideHome();
                mRewardEndManager.showWeb();
                mRewardEndManager.setFrom(from);
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRewardEndManager.showClose();
                    }
                }, mH5CloseBtnDelayShowTime * 1000);
            } else {
                hideHome();
                mRewardEndManager.showWeb();
                mRewardEndManager.setFrom(from);
                mRewardEndManager.showClose();
            }

        } catch (Exception e) {
            VADLog.w(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 17) + e.getMessage());
        }
    }

    public void showToast() {
        if (mCustomToast == null) {
            return;
        }
        mCustomToast.showToast(StringDecoder2.decode(new byte[]{}, 149));
    }

    public void showToast(String str) {
        if (mCustomToast == null) {
            return;
        }
        mCustomToast.showToast(str);
    }

    /**
     * A new dialog is built on each call, and its listener pauses playback while it shows and
     * resumes it when dismissed; nothing happens without ad data.
     */
    private void showPrivacyDialog(int type) {
        if (mAdItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (mDialog != null && onDialogListener != null) {
            mDialog.setDialogListener(onDialogListener);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show(type);
        }
    }


    private void unableClick() {
        mEnableClick = false;
    }

    /**
     * Negative inputs are ignored. The text shows countDown minus currentPos seconds and makes the
     * countdown node visible if it is not already.
     */
    public void updateReward(long countDown, long currentPos) {
        if (countDown < 0 || currentPos < 0) {
            return;
        }
        if (mRewardCountDownNText != null) {
            if (mRewardCountDownNText.getVisibility() != 1) {
                mRewardCountDownNText.setVisibility(1);
            }
            mRewardCountDownNText.setText(StringDecoder.decode(new byte[]{}, 92) + (countDown - currentPos) + StringDecoder2.decode(new byte[]{}, 140));
        }
    }

    /**
     * Shows the close text, and the divider only when the countdown is also visible, so the
     * divider never stands alone.
     */
    public void showJustClose() {
        if (mRewardCloseNText != null) {
            mRewardCloseNText.setVisibility(1);
        }

        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() == 1) {
            if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
                mRewardCloseDividerNImage.setVisibility(1);
            }
        }
    }

    /**
     * Gaining focus runs the replay that netWorkReceiver postponed, and clears the pending flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mHasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            MediaArea mediaArea = mMediaArea;
            if (mIsNeedRePlay && mediaArea != null) {
                mediaArea.prepare();
                mIsNeedRePlay = false;
            }
        }
    }

    /**
     * Privacy dialog hooks: they reuse dialogShow and dialogHide, so playback is paused and
     * resumed as it is for the other dialogs.
     */
    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {


        @Override
        public void dismiss() {
            dialogHide();
        }

        @Override
        public void onShow() {
            dialogShow();
        }
    };
}
