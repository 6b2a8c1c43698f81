/*
 * Loads a single floating-icon ad, shows it in a FloatIconPopupWindow over an Activity, and keeps
 * replacing it with newly loaded ads on a timer until it is closed or destroyed. loadAd goes
 * through the base class, and the icon fetched in materialLoad ends in onMaterialSuccess or
 * onMaterialFailed. The first result goes to the app listener, while results during a refresh
 * either swap the icon via refreshIcon or schedule another attempt via loop. Exposure of a shown
 * icon reports the show, reports the previous ad's close and schedules the next refresh.
 * lastCloseTime and isShowing are static, so every instance shares them.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.unified.base.view.FloatIconPopupWindow;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.security.crypto.DecryptionKt;
import app.security.crypto.text.codec.StringDecoder;

/**
 * @desc : 浮标广告
 */
public class BaseFloatIconAdWrap extends BaseAdWrap {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 21);
    /**
     * 最短的刷新间隔，单位秒
     */
    public static final int MIN_MONITOR_INTERVAL = 5;

    /**
     * App listener for ready, show, click, close and failure events; direct calls on it are
     * guarded by null checks, while error paths hand it to ErrorHelper.
     */
    private final UnifiedVivoFloatIconAdListener floaticonListener;

    /**
     * 浮标图地址
     */
    private String iconUrl;

    /**
     * Ad that was on screen before currentItemData; onMaterialSuccess moves it here so its close
     * can be reported with type 11 once the new ad is exposed.
     */
    private ADItemData lastItemData;
    /**
     * 当前广告数据
     */
    private ADItemData currentItemData;
    /**
     * 刷新时间间隔
     */
    private int currentInterval = 5;

    /**
     * 上次关闭时间
     */
    private static volatile long lastCloseTime;
    /**
     * 正在展现
     */
    private static volatile boolean isShowing;
    /**
     * 显示NEGATIVE框 开关 true
     * 关闭开关 false
     */
    private boolean showFeedback = false;

    /**
     * False during the first load, so failures reach the listener; refreshRunnable sets it true so
     * later results refresh the icon or retry silently, and onDestory resets it.
     */
    private boolean isRefresh = false;

    /**
     * Set by onDestory; after that, load results, showAd and scheduled refreshes all return early.
     */
    private boolean destroy = false;

    /**
     * Created by showAd and cleared in onDestory; refreshRunnable checks its focus to decide
     * whether to refresh.
     */
    private FloatIconPopupWindow popupWindow;


    /**
     * Forwards app-store notifications to PartAppStoreNofityHandler.handlerJump only when the wrap
     * was created with an Activity context; with any other context the notification is ignored.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData res) {
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(res, adItemData, (Activity) context);
            }
        }
    };


    public BaseFloatIconAdWrap(Context context, AdParams adParams, UnifiedVivoFloatIconAdListener floaticonListener) {
        super(context, adParams);
        this.floaticonListener = floaticonListener;
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 212);
    }

    @Override
    public void loadAd() {
        // Delegates to the base overload with fixed arguments; refreshRunnable also calls this for
        // every refresh.
        loadAd(1, 3);
    }

    @Override
    public boolean materialLoad(long maxLoadTime) {
        adItemData.getADMarkInfo().setRenderType(3);
        //解析广告图片
        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        // An ad without an icon URL fails with 40219 and returns false without fetching anything.
        if (TextUtils.isEmpty(iconUrl)) {
            onFailed(new AdError(40219, StringDecoder.decode(new byte[]{}, 21),
                    reqId, adItemData.getToken(), adItemData.getShowPriority()));
            return false;
        }

        // Kept in the field because showAd and refreshIcon look the bitmap up by this URL.
        this.iconUrl = iconUrl;
        //读取是否从本地
        adItemData.setFromCache(MaterialHelper.from().isMaterialDownload(this.iconUrl));

        //缓存广告标识 logo图
        ViewUtils.fetchADMarkLogo(adItemData, null);

        // The fetch is asynchronous: true is returned at once and the outcome arrives later
        // through onMaterialFailed or onMaterialSuccess, bounded by maxLoadTime.
        ViewUtils.fetchImage(adItemData, this.iconUrl, maxLoadTime,
                new RequestTaskUtil.ADMarkLogoLoadListener() {
                    @Override
                    public void onFail(AdError error) {
                        onMaterialFailed(error);
                    }

                    @Override
                    public void onSuccess() {
                        onMaterialSuccess(adItemData);
                    }
                });
        return true;
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        // The base handling runs even after destroy; only the float-icon follow-up is skipped.
        super.onFailed(error);
        if (destroy) {
            return;
        }

        // On the first load the error goes to the app; during a refresh the current icon stays up
        // and another attempt is scheduled after currentInterval seconds.
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        } else {
            loop();
        }

    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        super.onMaterialSuccess(adItemData);
        if (destroy) {
            return;
        }
        // The ad on screen becomes lastItemData so its close can be reported on the next exposure;
        // the interval then comes from the new ad's config.
        lastItemData = currentItemData;
        currentItemData = adItemData;
        //当前展示的广告间隔时间(s)
        this.currentInterval = currentItemData.getAdConfig().getIconRequestInterval();

        // A refresh swaps the image in the existing popup and returns, so the ready time and
        // onAdReady belong to the first load only.
        if (isRefresh) {
            refreshIcon();
            return;
        }
        this.currentItemData.setAdReadyTime(System.currentTimeMillis());
        if (null != floaticonListener) {
            floaticonListener.onAdReady();
        }
    }

    @Override
    public void onMaterialFailed(@NonNull AdError error) {
        super.onMaterialFailed(error);
        if (destroy) {
            return;
        }
        // Same split as onFailed: first-load failures go to the app, refresh failures just
        // reschedule.
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        } else {
            loop();
        }
    }

    public void showAd(Activity activity) {
        // The -1, -1 pair is passed straight through as the popup position.
        showAd(activity, -1, -1);
    }

    public void showAd(Activity activity, int x, int y) {
        // These guards return with no callback: missing or finishing activity, no loaded ad,
        // destroyed wrap, an icon already showing from any instance (isShowing is static), or no
        // icon URL.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (currentItemData == null || destroy) {
            return;
        }
        if (isShowing) {
            return;
        }

        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        Bitmap iconBitmap = null;
        boolean isGif = false;
        // isGif is set when iconUrl ends with the decoded suffix; GIF icons skip the cached bitmap
        // and are loaded as bytes or a file below.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 252))) {
            isGif = true;
        }
        if (!isGif) {
            iconBitmap = MaterialHelper.from().getBitmap(iconUrl);
        }

        // A non-GIF icon whose bitmap is not held by MaterialHelper fails with 40219.
        if (iconBitmap == null && !isGif) {
            ErrorHelper.floaticonError(floaticonListener,
                    new VivoAdError(40219, StringDecoder.decode(new byte[]{}, 209)));
            return;
        }

        long showIntervalTime = FPSetting.getInstance().getIconShowInterval();
        // Elapsed whole seconds since the last close must reach the configured interval. Example:
        // closed 59.9 s ago with interval 60 gives 59 < 60, so the show is refused with 402125; at
        // 60.0 s it proceeds.
        if ((System.currentTimeMillis() - lastCloseTime) / 1000 < showIntervalTime) {
            ErrorHelper.floaticonError(floaticonListener,
                    new VivoAdError(402125, StringDecoder.decode(new byte[]{}, 131)));
            return;
        }

        // x and y go straight to the popup; the three listeners wire close, click and exposure
        // back into this wrap.
        popupWindow = new FloatIconPopupWindow(activity, x, y);
        // Final copies so the anonymous loader callback can capture them; in the GIF branch the
        // bitmap stays null.
        final Bitmap fianliconBitmap = iconBitmap;
        final boolean fianlisGif = isGif;
        if (!fianlisGif) {
            popupWindow.showFloatIcon(currentItemData, fianliconBitmap, null, null,
                    closeListener, onADWidgetClickListener, exposureListener);
        } else {
            // GIF data loads asynchronously and the popup is shown through runOnUIThread, so it is
            // displayed on the main thread whatever thread the loader reports on.
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, byte[] gifByte, File gifFile) {
                    super.onSuccess(url, gifByte, gifFile);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            popupWindow.showFloatIcon(currentItemData, fianliconBitmap, gifByte, gifFile,
                                    closeListener, onADWidgetClickListener, exposureListener);
                        }
                    });
                }

                @Override
                public void onFail(com.vivo.mobilead.model.VivoAdError error) {
                    super.onFail(error);
                    // A GIF load failure is reported with 40219 and no popup is shown.
                    ErrorHelper.floaticonError(floaticonListener,
                            new VivoAdError(40219, StringDecoder.decode(new byte[]{}, 190)));
                }
            });
        }

    }

    @Override
    public void callbackBidPriceError() {
    }

    @Override
    public void destroy() {
        // The flag makes this a no-op after closeAd, which has already reported close type 10;
        // otherwise the current ad's close is reported as type 12 before teardown.
        if (!destroy) {
            reportClose(currentItemData, 12);
            onDestory();
        }
    }

    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            // Set on every exposure and cleared only in onDestory, which lets showAd block a
            // second icon.
            isShowing = true;
            // Skipped once currentItemData's mark info records the show as reported. Order inside:
            // lastItemData goes through part2Global, the callback is registered, the show is
            // reported, the previous ad's close is reported as type 11, then the next refresh is
            // scheduled.
            if (!currentItemData.getADMarkInfo().isReportShow()) {

                PartAppStoreNofityHandler.part2Global(lastItemData);
                //注册监听 应用内代下载广商通回调
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);

                onAdExposure(currentItemData);
                //上报上一条广告结束
                reportClose(lastItemData, 11);
                loop();
            }
        }
    };

    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View widgetView, Analysis analysis) {
            // Clicks before an ad is loaded or without analysis are ignored; otherwise the click
            // is marked as a button click before reporting.
            if (null == currentItemData) {
                return;
            }
            if (analysis == null) {
                return;
            }
            analysis.setBtnClick(true);
            //上报点击
            onAdClick(currentItemData, analysis);
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With feedback options the dialog opens first and the ad closes only after feedback
            // is chosen, so dismissing the dialog keeps the icon; without options the close is
            // immediate.
            if (currentItemData.getFeedbacks() != null && currentItemData.getFeedbacks().size() > 0) {
                //弹出负反馈
                new FeedBackDialog.Builder(context)
                        .setSourceAppend(adParams.getSourceAppend())
                        .setAdItemData(currentItemData)
                        .setDismissListener(dismissListener)
                        .setShowListener(showListener)
                        .setFeedbackListener(new FeedBackDialog.FeedbackListener() {
                            @Override
                            public void onFeedback(String data) {
                                closeAd(currentItemData);
                            }
                        })
                        .showFeedback();
            } else {
                closeAd(currentItemData);
            }
        }
    };

    /**
     * The dismiss and show listeners toggle showFeedback so refreshRunnable does not swap the ad
     * while the feedback dialog is open.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showFeedback = false;
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            showFeedback = true;
        }
    };

    private void loop() {
        // Removing first keeps at most one pending refresh. currentInterval is in seconds, so an
        // interval of 5 posts with a 5000 ms delay.
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(refreshRunnable, currentInterval * 1000);
    }

    private Runnable refreshRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // A refresh posted before destroy can still run; it logs and stops without
            // rescheduling.
            if (destroy) {
                VADLog.d(DecryptionKt.decryptWithKey(new byte[]{}, 97), DecryptionKt.decryptWithKey(new byte[]{}, 9));
                return;
            }
            // 获取焦点成功 并且 没有处于显示负反馈状态
            if (null != popupWindow && popupWindow.hasFocus() && !showFeedback) {
                isRefresh = true;
                loadAd();
            } else {
                currentInterval = MIN_MONITOR_INTERVAL;
                loop();
            }
        }
    };

    private void closeAd(final ADItemData adData) {
        // Since lastCloseTime is static, this timestamp gates showAd for every instance.
        lastCloseTime = System.currentTimeMillis();
        //关闭浮标，全局回调
        if (null != floaticonListener) {
            floaticonListener.onAdClose();
        }

        // Close type 10 is reported before teardown, so a later destroy() finds destroy set and
        // reports nothing more.
        reportClose(adData, 10);
        onDestory();
    }

    /**
     * Dismisses the popup if it is showing, sets destroy, clears the refresh and showing state,
     * cancels any pending refresh and passes adItemData to part2Global.
     */
    private void onDestory() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.forceDismiss();
        }
        destroy = true;
        popupWindow = null;
        isRefresh = false;
        isShowing = false;
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    public void onAdClick(ADItemData data, final Analysis analysis) {
        // Registers the app-store callback before handling the jump so notifications following
        // this click reach appStoreNotifyCallback.
        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);

        analysis.setSourceAppend(adParams.getSourceAppend())
                .setAutoDownload(false)
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(0).setRenderType(renderType);

        // JumpUtil handles the click even without a listener; its response code is stored in
        // analysis and reported only when both listener and data are present.
        int response = JumpUtil.dealClick(context, data, analysis);
        if (floaticonListener != null && data != null) {
            analysis.setClickResponse(response);
            //分析上报
            ReportUtil.reportAdClick(data, analysis);

            //第三方点击事件上报
            ReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.CLICK,
                    analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                    -999, -999, -999, -999,
                    adParams.getSourceAppend(), analysis.triggerAction);
            //全局回调
            floaticonListener.onAdClick();
        }
    }

    public void onAdExposure(ADItemData data) {
        if (floaticonListener != null && data != null) {
            // Bounds stay 0 when there is no popup, so the reports still go out with an empty
            // rectangle.
            int x1 = 0;
            int y1 = 0;
            int x2 = 0;
            int y2 = 0;

            if (null != popupWindow) {
                Rect bounds = popupWindow.getBounds();
                x1 = bounds.left;
                y1 = bounds.top;
                x2 = bounds.right;
                y2 = bounds.bottom;
            }

            //全局回调
            if (!data.getADMarkInfo().isReportShow()) {
                // onAdShow fires only while the ad is not yet marked as show-reported; the SDK and
                // third-party show reports below are sent either way.
                floaticonListener.onAdShow();
            }
            //上报sdk系统show
            ReportUtil.reportAdShow(data, x1, y1, x2, y2, getReportAdType(), adParams.getSourceAppend(), 0);

            //第三方展现上报
            ReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.SHOW, -999, -999, -999, -999,
                    x1, y1, x2, y2, adParams.getSourceAppend(), null);

            //发送应用内事件
            AppStoreBroadcast.send();
        }
    }

    /**
     * 广告关闭上报，每条广告只上报一次
     */
    private void reportClose(final ADItemData data, final int closeType) {
        // Each ad reports its close at most once because the flag is set before reporting; null
        // data or mark info is skipped, which covers lastItemData being null on the first
        // exposure.
        if (null == data || null == data.getADMarkInfo() || data.getADMarkInfo().isReportClose()) {
            return;
        }
        data.getADMarkInfo().setReportClose(true);

        ReportUtil.reportAdClosed(data, adParams.getSourceAppend(), getReportAdType(), -1, -1, closeType);
    }

    /**
     * 图片重新设置刷新
     */
    private void refreshIcon() {
        // Without a popup nothing changes. Non-GIF icons reuse the bitmap cached by materialLoad
        // and skip the refresh if it is missing; GIF icons are loaded asynchronously and applied
        // on the main thread.
        if (null != popupWindow) {
            boolean isGif = false;
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(DecryptionKt.decryptWithKey(new byte[]{}, 230))) {
                isGif = true;
            }
            if (!isGif) {
                Bitmap bitmap = MaterialHelper.from().getBitmap(this.iconUrl);
                if (null != bitmap) {
                    popupWindow.refreshFloatIcon(currentItemData, bitmap, null, null);
                }
            } else {
                VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, byte[] gifByte, File gifFile) {
                        super.onSuccess(url, gifByte, gifFile);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                popupWindow.refreshFloatIcon(currentItemData, null, gifByte, gifFile);
                            }
                        });
                    }
                });
            }
        }
    }
}
