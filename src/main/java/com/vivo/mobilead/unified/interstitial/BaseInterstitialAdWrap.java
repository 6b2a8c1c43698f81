/*
 * Drives one interstitial ad from load to close. Loading goes through the base wrapper with a load
 * type, and readiness or failure reaches the interstitial listener. showAd picks a video or image
 * dialog from the loaded item and wires its show, dismiss and feedback events. Exposure, click and
 * close reports follow those events. showVideoAd instead opens a full-screen activity and hands it
 * the listeners keyed by the request id. The dialog reference, close type, click flag and playback
 * position are shared between the callbacks, and reportVideoMonitor reads them to send at most one
 * playback monitoring event.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.util.List;
import java.util.Map;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * Subclasses inherit loading, material handling and showing, and only supply what the base wrapper
 * leaves abstract.
 */
public abstract class BaseInterstitialAdWrap extends BaseAdWrap {
    private static final String TAG = "BaseInterstitialAdWrap";
    /**
     * The two _N limits are the ones the image dialog passes to SubString: 5 for the title and 8
     * for the description.
     */
    private static final int MAX_TITLE_LENGTH_N = 5;
    private static final int MAX_DESC_LENGTH_N = 8;
    private static final int MAX_TITLE_LENGTH = 8;
    private static final int MAX_DESC_LENGTH = 15;

    /**
     * Public and also settable through setInterstitialAdListener; every callback here checks it
     * for null, so no listener means events are silently dropped.
     */
    public UnifiedVivoInterstitialAdListener interstitialListener;
    public MediaListener mediaListener;
    private SimpleAdInfo simpleAdInfo;
    private BaseInterstitialDialog interstitialDialog;
    /**
     * Stays -1 until a load. loadAd(1) is the plain path and loadAd(2) the video path;
     * onMaterialSuccess acts only when this is 1.
     */
    public int loadType = -1;
    /**
     * Sent as the close reason in the close report. It starts at 6 and becomes 14 once a click
     * dismisses the dialog, and nothing here resets it.
     */
    private int closeType = 6;
    /**
     * Latest playback position in milliseconds from onProgress, narrowed to int;
     * reportVideoMonitor turns it into whole seconds.
     */
    private int mCurrentPosition;
    //视频曝光开始时间
    private long mVideoStartTime;
    //是否已经上报过曝光监测
    private boolean monitoringStatus;
    /**
     * Set only when a third-party click event is reported; afterwards reportVideoMonitor never
     * sends its event.
     */
    private boolean mIsClicked;//是否点击

    public Activity activity;

    public BaseInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    /**
     * Builds a fresh SimpleAdInfo from the loaded item. onMaterialSuccess calls it for image
     * loads, and showVideoAdDialog calls it again before building its dialog.
     */
    private void initInfo() {
        simpleAdInfo = new SimpleAdInfo();
        simpleAdInfo.setAppAd(adItemData.isAppAd());
        simpleAdInfo.setRpkAd(adItemData.isRpkAd());
        simpleAdInfo.setAppointmentAd(adItemData.isAppointmentAd());
        simpleAdInfo.setAdStyle(adItemData.getAdStyle());
        simpleAdInfo.setAdTag(adItemData.getTag());
        simpleAdInfo.setAdLogo(adItemData.getAdLogo());
        simpleAdInfo.setAdText(adItemData.getAdText());
        Deeplink deeplink = adItemData.getNormalDeeplink();
        Deeplink rpkDeelink = adItemData.getRpkDeeplink();
        // A deeplink counts as usable only when present and its status is exactly 1; the same rule
        // is applied to the rpk deeplink below.
        simpleAdInfo.setDeeplink(deeplink != null && 1 == deeplink.getStatus());
        simpleAdInfo.setRpkDeeplink(rpkDeelink != null && 1 == rpkDeelink.getStatus());
        simpleAdInfo.setMaterialType(adItemData.getMaterialType());
        // Feedback is offered only when the item has at least one feedback entry.
        simpleAdInfo.setHasFeedback(adItemData.getFeedbacks() != null && adItemData.getFeedbacks().size() > 0);
    }

    private String getFitString(String s, int i) {
        return SubString.getSubString(s, i);
    }

    /**
     * A missing video object only logs and returns, with no listener callback. An empty video URL
     * reports error 40219 to the listener instead.
     */
    private void showVideoAdDialog() {
        Video video = adItemData.getVideo();
        if (video == null) {
            VOpenLog.d(TAG, StringDecoder2.decode(new byte[]{}, 232));
            return;
        }
        if (TextUtils.isEmpty(video.getVideoUrl())) {
            notifyFailed(new AdError(40219,
                    StringDecoder.decode(new byte[]{}, 246), adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
            return;
        }
        initInfo();
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();

        UnifiedInterstitialVideoDialog interstitialVideoDialog = new UnifiedInterstitialVideoDialog(
                activity, adItemData, appInfo, simpleAdInfo, adParams.getSourceAppend(),
                onADWidgetClickListener, iMediaCallback, 1);
        // The dialog is shown before playback starts, so play runs on an already attached dialog.
        showAd(interstitialVideoDialog);
        interstitialVideoDialog.play(adParams.getSourceAppend(), getReportAdType());
    }

    private void showImageAdDialog() {
        // Does nothing but log when there is no item, a dialog is already on screen, or the item
        // has no material, so a second showAd cannot stack dialogs.
        if (adItemData == null
                || (interstitialDialog != null && interstitialDialog.isShowing())
                || adItemData.getAdMaterial() == null) {
            VOpenLog.e(TAG, StringDecoder2.decode(new byte[]{}, 65));
            return;
        }
        AdMaterial adMaterial = adItemData.getAdMaterial();
        boolean noImgae = adItemData.isNoImage();
        String imgUrl = "";
        // Image ads use the first image URL, or "" when the list is empty or null. No-image ads
        // use the icon URL as their main picture.
        if (!noImgae) {
            List<String> imgs = adMaterial.getImageUrls();
            if (imgs != null && !imgs.isEmpty()) {
                imgUrl = adMaterial.getImageUrls().get(0);
            }
        } else {
            //无图的时候由程序取icon信息
            imgUrl = AdItemDataUtil.getIconUrl(adItemData);
        }

        //过滤某个异常数据
        boolean isFiltered = false;
        // URLs with this suffix skip both the bitmap lookup and the missing-bitmap failure, so the
        // dialog is still shown, only with a null bitmap.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(StringDecoder.decode(new byte[]{}, 130))) {
            isFiltered = true;
        }

        Bitmap adImgBitmap = null;
        if(!isFiltered)   {
            adImgBitmap = MaterialHelper.from().getBitmap(imgUrl);
        }
        // An unfiltered URL whose bitmap MaterialHelper cannot return aborts the show with error
        // 40219; an empty URL ends here the same way.
        if (adImgBitmap == null&&!isFiltered) {
            notifyFailed(new AdError(40219,
                    StringDecoder2.decode(new byte[]{}, 79), adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
            return;
        }

        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);

        //过滤某个异常数据
        isFiltered = false;
        // The icon gets its own suffix filter; a filtered icon keeps only its URL and no bitmap.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder2.decode(new byte[]{}, 102))) {
            isFiltered = true;
        }
        // Image ads load the icon bitmap separately. For no-image ads the icon was already loaded
        // as adImgBitmap and is placed in the icon slot below.
        if (!isFiltered && !adItemData.isNoImage()) {
            simpleAdInfo.setAppIconBitmap(
                    MaterialHelper.from().getBitmap(iconUrl));
        }
        simpleAdInfo.setAppIconUrl(iconUrl);
        if (!adItemData.isNoImage()) {
            simpleAdInfo.setAdBitmap(adImgBitmap);
        } else {
            simpleAdInfo.setAppIconBitmap(adImgBitmap);
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        // Title and summary are cut to 5 and 8 by SubString before the dialog sees them.
        simpleAdInfo.setAppTitle(getFitString(adMaterial.getTitle(), MAX_TITLE_LENGTH_N));
        simpleAdInfo.setAppDesc(getFitString(adMaterial.getSummary(), MAX_DESC_LENGTH_N));
        // Android 11 (API 30) and later get InterstitialDialog and older releases get
        // UnifiedInterstitialDialog, with identical constructor arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showAd(new InterstitialDialog(activity, adItemData, appInfo, simpleAdInfo,
                    adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1));
        } else {
            showAd(new UnifiedInterstitialDialog(activity, adItemData, appInfo, simpleAdInfo,
                    adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1));
        }
    }

    /**
     * Stores the dialog first, so the feedback listeners, the click handler and destroy all act on
     * this instance.
     */
    private void showAd(BaseInterstitialDialog dialog) {
        interstitialDialog = dialog;
        // Every dismissal, whether from the user, a click or destroy before its listener is
        // cleared, leads to onAdClose and its close report.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onAdClose();
            }
        });

        dialog.setOnShowListener(new BaseInterstitialDialog.OnShowInterstitialListener() {
            @Override
            public void onShow(DialogInterface dialog, int width, int height, int showX, int showY) {
                // The dialog reports its measured size and screen position, which go straight into
                // the exposure reports.
                onAdExposure(adItemData, width, height, showX, showY);
            }
        });

        // 监听反馈弹框的显示与隐藏，并通知插屏dialog
        dialog.setFeedbackOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(interstitialDialog != null) {
                    interstitialDialog.notifyFeedBackDialogShow(true);
                }
            }
        });

        dialog.setFeedbackOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(interstitialDialog != null) {
                    interstitialDialog.notifyFeedBackDialogShow(false);
                }
            }
        });

        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            dialog.setInterstitialStyle(adConfig.getInterstitialStyle());
        }
        // If the activity is gone or finishing, the dialog is kept but never shown, so no exposure
        // or close callback will follow.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private OnADWidgetItemClickListener onADWidgetClickListener
            = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            // Clicks without analysis data are ignored completely.
            if (analysis == null) {
                return;
            }
            VADLog.d(TAG, StringDecoder2.decode(new byte[]{}, 229) + analysis.x + StringDecoder2.decode(new byte[]{}, 8) + analysis.y
                    + StringDecoder2.decode(new byte[]{}, 76) + analysis.rawX + StringDecoder2.decode(new byte[]{}, 253) + analysis.rawY);


            // 未被点击合规规则拦截时才处理此次点击
            if (!AdClickComplianceUtil.isAreaClickView(analysis, adItemData)
                    && !AdClickComplianceUtil.isInterceptClickView(view, adItemData)) {

                // 判断是否是五要素控件的点击
                boolean isFeedback = view instanceof FiveElementLinearLayoutView
                        && FiveElementCheckUtil.shouldShowElement(adItemData);
                onAdClick(adItemData, view, analysis, isFeedback);

                // 点击后关闭正在显示的广告dialog
                if (interstitialDialog != null && interstitialDialog.isShowing()) {
                    // Set before dismiss so that the close report sent from the dismiss listener
                    // carries 14 rather than the default 6.
                    closeType = 14;
                    interstitialDialog.dismiss();
                }
            }
        }
    };

    /**
     * The -999 values fill the click coordinate slots, which an exposure does not have. The
     * third-party show event goes out before the own show report and the listener callback.
     */
    private void onAdExposure(ADItemData adItemData, int width, int height, int showX, int showY) {
        ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW,
                -999, -999,
                -999, -999,
                width, height, showX, showY, adParams.getSourceAppend(), null);

        ReportUtil.reportAdShow(adItemData, width, height, showX, showY,
                getReportAdType(), adParams.getSourceAppend(), 1);

        if (interstitialListener != null) {
            interstitialListener.onAdShow();
        }

        AppStoreBroadcast.send();
    }

    private void onAdClose() {
        // A monitoring attempt is made on every close. The close report itself is sent only for
        // non-video items.
        reportVideoMonitor(StringDecoder.decode(new byte[]{}, 114));
        if (!isVideoMaterial(adItemData)) {
            ReportUtil.reportAdClosed(adItemData, -1,
                    -1, closeType, getReportAdType(), adParams.getSourceAppend());
        }
        if (interstitialListener != null) {
            interstitialListener.onAdClose();
        }
    }

    private void onAdClick(@NonNull ADItemData adItemData, View v, Analysis analysis, boolean isFeedback) {
        // Registers for app-store notifications before jumping, so a notification caused by this
        // click is routed to appStoreNotifyCallback.
        PartAppStoreNofityHandler.register(this.adItemData, appStoreNotifyCallback);

        // A button click is recorded only when btnClickArea is 1. Auto download is always off for
        // these clicks.
        analysis.setAutoDownload(false)
                .setBtnClick(analysis.btnClickArea == 1)
                .setSourceAppend(adParams.getSourceAppend())
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(1)
                .setRenderType(renderType);

        // The jump result is written into analysis before the click report, so the report carries
        // how the click was answered.
        int clickResponse = JumpUtil.dealClick(activity, adItemData, analysis);
        // Shake data starts from the item's active button and takes the sensor angle and speed
        // measured with this click.
        ShakeData shakeData = new ShakeData(this.adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        analysis.setClickResponse(clickResponse);
        ReportUtil.reportAdClick(adItemData, analysis, shakeData, isFeedback);

        // The ADMarkInfo flag lets the third-party click go out once per item; later clicks still
        // produce the own click report and the listener call.
        if (adItemData.getADMarkInfo() != null && !adItemData.getADMarkInfo().isReportClick()) {
            mIsClicked = true;
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                    analysis.rawX, analysis.rawY,
                    analysis.x, analysis.y, shakeData,
                    -999, -999,
                    -999, -999,
                    adParams.getSourceAppend(), analysis.triggerAction);
            adItemData.getADMarkInfo().setReportClick(true);
        }
        if (interstitialListener != null) {
            interstitialListener.onAdClick();
        }
    }

    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            // Forwards each notification to the handler together with the current item and
            // activity.
            PartAppStoreNofityHandler.handlerJump(data, adItemData, activity);
        }
    };

    private IMediaCallbackImpl iMediaCallback = new IMediaCallbackImpl() {

        @Override
        public void onVideoStart() {
            // Start time of playback, sent later as the start of the monitoring window.
            mVideoStartTime = System.currentTimeMillis();
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            super.onProgress(currentPosition, duration);
            mCurrentPosition = (int) currentPosition;
        }

        @Override
        public void onVideoError(int extra, int what, String msg) {
            // Errors and completion both try the monitoring event, each with its own operation
            // tag.
            reportVideoMonitor(StringDecoder2.decode(new byte[]{}, 213));
        }

        @Override
        public void onVideoCompletion() {
            reportVideoMonitor(StringDecoder2.decode(new byte[]{}, 238));
        }
    };

    private boolean isVideoMaterial(ADItemData adItemData) {
        // Only the presence of a video object decides this; an empty URL still counts as video
        // material.
        return adItemData != null && adItemData.getVideo() != null;
    }

    @Override
    public void loadAd() {
        // Without a type the plain path 1 is used.
        loadAd(1);
    }

    @Override
    public void loadAd(int loadType) {
        loadAdReal(loadType,null);
    }

    public void loadAdReal(int loadType,Map<String, String> extra) {
        this.loadType = loadType;
        // Type 2 passes 42 to the base loader and any other type passes 41, along with -1, true
        // and the optional extra map.
        super.loadAd(loadType, loadType == 2 ?
                42 : 41, -1, true, extra);
    }

    @Override
    public void callbackBidPriceError() {
        if (interstitialListener != null) {
            // Goes only to the listener, with code 402136.
            interstitialListener.onAdFailed(new VivoAdError(402136,
                    StringDecoder2.decode(new byte[]{}, 75)));
        }
    }

    public void loadVideoAd() {
        // Loads with type 2, so onMaterialSuccess ignores the result and readiness comes from the
        // video branch of materialLoad.
        loadAd(2);
    }

    @Override
    public void destroy() {
        // The dismiss and feedback listeners are cleared before dismissing, so destroy sends no
        // close report or callback and no feedback notice.
        if(interstitialDialog != null) {
            interstitialDialog.setFeedbackOnDismissListener(null);
            interstitialDialog.setFeedbackOnShowListener(null);
            interstitialDialog.setOnDismissListener(null);
            interstitialDialog.dismiss();
        }

        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    @Override
    public boolean materialLoad(long materialTimeout) {
        // Video items do not wait for material. With a URL they report ready at once, send the
        // third-party report, download the active view, start fetching and return true.
        if (isVideoMaterial(adItemData)) {
            if (TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                // An empty video URL goes through onFailed, which also informs the listener, and
                // the load returns false.
                onFailed(new AdError(40219,
                        StringDecoder.decode(new byte[]{}, 235), adItemData.getRequestID(),
                        adItemData.getToken(), adItemData.getShowPriority()));
                return false;
            }
            notifySuccess();
            thirdReport();
            downloadActiveView();
            ViewUtils.fetchMaterial(adItemData);
            return true;
        }
        // Non-video items start the fetch and then leave timing and the result to the base class.
        ViewUtils.fetchMaterial(adItemData);
        return super.materialLoad(materialTimeout);
    }

    @Override
    public void onFailed(@NonNull AdError materialError) {
        // The base handling runs first, then the listener receives the same code and message.
        super.onFailed(materialError);
        notifyFailed(materialError);
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        // Only plain loads finish here. For type 2, readiness was already signalled in
        // materialLoad.
        if (loadType == 1) {
            super.onMaterialSuccess(adItemData);
            initInfo();
            notifySuccess();
        }
    }

    public void notifySuccess() {
        // Stamps the ready time and then informs both listeners; onVideoCached fires for image
        // items too.
        setAdReadyTime(System.currentTimeMillis());
        if (this.interstitialListener != null) {
            this.interstitialListener.onAdReady();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    public void notifyFailed(@NonNull AdError error) {
        if (interstitialListener != null) {
            // Copies only the code and message into the public error type.
            interstitialListener.onAdFailed(
                    new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    public void setInterstitialAdListener(UnifiedVivoInterstitialAdListener interstitialAdListener) {
        this.interstitialListener = interstitialAdListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * 展示广告（用于普通和竞价）
     */
    public void showAd() {
        // Nothing happens before a load has produced an item or while a dialog is already showing.
        if (adItemData == null){
            VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 155));
            return;
        }
        if (interstitialDialog != null && interstitialDialog.isShowing()) {
            VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 45));
            return;
        }
        // In bid mode 2 the bid must be positive and no higher than the item price. With price
        // 100, a bid of 120 or 0 fails with 402136, and a bid of 80 is shown.
        if (adItemData.getBidMode() == 2) {
            if (biddingPrice <= 0 || biddingPrice > adItemData.getPrice()) {
                ErrorHelper.interstitialError(interstitialListener, new VivoAdError(
                        402136,
                        StringDecoder2.decode(new byte[]{}, 61)));
                return;
            }
        }

        // The video dialog is chosen whenever a video object exists, otherwise the image dialog.
        if (isVideoMaterial(this.adItemData)) {
            showVideoAdDialog();
        } else {
            showImageAdDialog();
        }
    }

    /**
     * 展示视频广告（用于普通和竞价）
     */
    public void showVideoAd(Activity context) {
        // Unlike showAd, there is no check for an open dialog; only a missing item or a failing
        // bid stops the launch.
        if (adItemData == null) {
            return;
        }
        if (adItemData.getBidMode() == 2) {
            if (biddingPrice <= 0 || biddingPrice > adItemData.getPrice()) {
                ErrorHelper.interstitialError(interstitialListener,
                        new VivoAdError(402136,
                                StringDecoder.decode(new byte[]{}, 7)));
                return;
            }
        }
        String activityId = reqId;
        // The listeners are stored under the request id, which also goes into the intent, so the
        // activity can look up the same callbacks.
        RewardVideoCallbackManager.from().putInterstitialCallBack(activityId, interstitialListener);
        RewardVideoCallbackManager.from().putMediaListener(activityId, mediaListener);
        Intent intent = new Intent(context, InterstitialVideoActivity.class);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 219), adItemData);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 168), adParams.getSourceAppend());
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 30), getReportAdType());
        intent.putExtra(StringDecoder.decode(new byte[]{}, 72), adParams.getBackUrlInfo());
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 63), Utils.getProcessName(context));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 161), activityId);

        // The activity is started from the given context, not from the activity field.
        context.startActivity(intent);
    }

    /**
     * 上报视频监测事件
     */
    private void reportVideoMonitor(String clickOptType) {
        // Playback time is counted as whole seconds plus one. At 4,500 ms this gives 5, which is
        // not above an attribution of 5. At 5,000 ms it gives 6, which is above it, so the event
        // is valid.
        int VIDEO_MONITORING_TIME = mCurrentPosition / 1000;
        boolean valid = false;
        Video video = adItemData.getVideo();
        if (video != null) {
            int videoAttribution = adItemData.getVideo().getVideoAttribution();
            VIDEO_MONITORING_TIME++;
            // An attribution of 0 never makes the event valid.
            valid = VIDEO_MONITORING_TIME > videoAttribution && videoAttribution != 0;
        }
        // Sent at most once, and never after a third-party click has been reported. It carries the
        // seconds, the start time, the current time and the operation tag.
        if (!mIsClicked && valid && !monitoringStatus) {
            monitoringStatus = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                    adParams.getSourceAppend(), 2,
                    String.valueOf(VIDEO_MONITORING_TIME), String.valueOf(mVideoStartTime),
                    String.valueOf(System.currentTimeMillis()), clickOptType, null);
        }
    }

    @Override
    public int getAdType() {
        // Fixed ad type value of 4 returned to the base class.
        return 4;
    }

    @Override
    public String getReportAdType() {
        // One constant string, used as the ad-type tag in every report, in the play call and in
        // the activity extras here.
        return StringDecoder.decode(new byte[]{}, 79);
    }
}
