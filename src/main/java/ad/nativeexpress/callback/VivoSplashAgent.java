/*
 * Loads and shows vivo splash ads through the vivo SDK, with two modes chosen by the AdRequest: a
 * tracked request with an id other than -1, or no request (null or id -1). loadSplash may delay
 * the first fetch; fetchSplashAD then builds the SDK ad, whose listener drives openAd on ready and
 * closeAd on failure, time-over or skip. In request mode, ready views are kept in mAdViewArray by
 * request id so openSplash can show them later, and events go through the request's report
 * methods. Without a request, the view is held in mAdView and events go through
 * AdRequest.trackEvent with the posId.
 */
package ad.nativeexpress.callback;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ads.platform.base.AdCallback;
import app.ads.platform.base.AdRequest;
import adlib.ads.api.base.AdManager;
import app.ads.interstitial.util.VivoAdInitializer;
import app.ads.core.ActivityHolder;
import app.ui.splash.DisplayConfig;
import app.util.BackgroundExecutor;
import app.util.Logger;
import adlib.ads.core.util.screen.ScreenUtils;
import app.security.crypto.StringDecoder;
import adlib.common.lang.codec.text.TextDecoder;

/**
 * vivo 开屏
 */
public class VivoSplashAgent {
    private static final String TAG = null;

    /**
     * View shown in no-request mode; set in onAdReady, added to the container by openAd and
     * cleared by closeAd.
     */
    private View mAdView;
    /**
     * Replaced by each fetchSplashAD call, so only the latest load is referenced here.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Lets the init-time delay in loadSplash run only on the first call to this instance.
     */
    private boolean isFirstTime = true;
    /**
     * Ready ad views keyed by request id; an entry is added in onAdReady and removed in closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    public void clearTimeOutAd(AdRequest request) {
    }


    /**
     * 加载开屏广告
     */
    public void loadSplash(String posId, AdRequest request, final AdCallback callback) {
        // The flag is cleared before the elapsed-time check, so later calls fetch at once even if
        // this first one was delayed.
        if (isFirstTime) {
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 25), TextDecoder.decode(new byte[]{}, 52));
            isFirstTime = false;
            long time = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // A fetch within 3000 ms of SDK init is pushed back to 3000 ms after init: for
            // example, init 1200 ms ago gives a delay of 3000 - 1200 = 1800 ms. Elapsed time of
            // zero or less, or of 3000 ms or more, fetches now.
            if (time < 3000 && time > 0) {
                BackgroundExecutor.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logWarn(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 43));
                        fetchSplashAD(ActivityHolder.instance().getActivity(), posId, request, callback);
                    }
                }, 3000 - time);
                return;
            }
        }
        fetchSplashAD(ActivityHolder.instance().getActivity(), posId, request, callback);
    }

    /**
     * 获取开屏广告
     */
    private void fetchSplashAD(final Activity activity, String posId, final AdRequest request, final AdCallback callback) {
        // In no-request mode a full-screen display view is put into the container first;
        // LayoutParams(-1, -1) means match parent on both axes. openAd removes it when the ad is
        // ready.
        if (request == null || request.getId() == -1) {
            View displayView = DisplayConfig.getInstance().createView(activity, DisplayConfig.getInstance().isStatusBarHidden());
            AdManager.getContainer().findView(StringDecoder.decode(new byte[]{}, 108)).addView(displayView, new ViewGroup.LayoutParams(-1, -1));
        }
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 25) + (request != null ? request.getId() : -1));

        AdParams.Builder adParamsBuild = new AdParams.Builder(posId);
        // The SDK is given 3000 ms to fetch before it reports a failure.
        adParamsBuild.setFetchTimeout(3000);

        boolean portrait = ScreenUtils.isPortrait(activity);
        // Orientation 2 is passed when the screen is not portrait and 1 when it is, following the
        // activity's current orientation.
        if (!portrait) {
            adParamsBuild.setSplashOrientation(2);
        } else {
            adParamsBuild.setSplashOrientation(1);
        }
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                Logger.logWarn(TextDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 177));
                // In request mode the view is stored before openAd so that a later openSplash with
                // the same id can still find it.
                if (request != null && request.getId() != -1) {
                    mAdViewArray.put(request.getId(), view);
                    request.reportReady();
                    openAd(view, request, callback);
                } else {
                    mAdView = view;
                    AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 143), AdRequest.EventType.EVENT_READY, posId);
                    // A null callback sends openAd down its mAdView branch, which is why mAdView
                    // is set just before this call.
                    openAd(view, request, null);
                }
            }

            @Override
            public void onAdShow() {
                Logger.logWarn(TextDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 117));
                if (request != null && request.getId() != -1) {
                    request.reportShow();
                } else {
                    AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 12), AdRequest.EventType.EVENT_SHOW, posId);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 175) + vivoAdError.getCode() + TextDecoder.decode(new byte[]{}, 77) + vivoAdError.getMsg());
                // Every listener event uses the same test: request mode reports on the request,
                // and no-request mode tracks an event by posId.
                if (request != null && request.getId() != -1) {
                    request.reportError(TextDecoder.decode(new byte[]{}, 63), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                } else {
                    AdRequest.trackEvent(StringDecoder.decode(new byte[]{}, 30), AdRequest.EventType.EVENT_ERROR, posId);
                }
                // A failed load is closed right away, which clears the container and, in request
                // mode, releases the request.
                closeAd(posId, request);
            }

            @Override
            public void onAdClick() {
                Logger.logWarn(TextDecoder.decode(new byte[]{}, 6), TextDecoder.decode(new byte[]{}, 102));
                if (request != null && request.getId() != -1) {
                    request.reportClick();
                } else {
                    AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 203), AdRequest.EventType.EVENT_CLICK, posId);
                }
            }

            @Override
            public void onAdTimeOver() {
                Logger.logWarn(TextDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 10));
                if (request != null && request.getId() != -1) {
                    request.reportDismiss();
                } else {
                    AdRequest.trackEvent(StringDecoder.decode(new byte[]{}, 113), AdRequest.EventType.EVENT_DISMISS, posId);
                    AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 87), AdRequest.EventType.EVENT_CLOSE, posId);
                }
                closeAd(posId, request);
            }

            @Override
            public void onAdSkip() {
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 59));
                if (request != null && request.getId() != -1) {
                    request.reportDismiss();
                } else {
                    AdRequest.trackEvent(StringDecoder.decode(new byte[]{}, 236), AdRequest.EventType.EVENT_DISMISS, posId);
                    AdRequest.trackEvent(StringDecoder.decode(new byte[]{}, 114), AdRequest.EventType.EVENT_CLOSE, posId);
                }
                closeAd(posId, request);
            }
        }, adParamsBuild.build());

        vivoSplashAd.loadAd();
    }

    /**
     * 播放开屏广告
     */
    private void openAd(View view, AdRequest request, AdCallback callback) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 253) + (request != null ? request.getId() : -1));
        // The container is emptied before showing, which removes the display view added in
        // fetchSplashAD.
        AdManager.getContainer().findView(TextDecoder.decode(new byte[]{}, 231)).removeAllViews();
        // The ad view is passed to the callback only when both request and callback are present;
        // otherwise the held mAdView, if there is one, is added full screen to the container.
        if (request != null && callback != null) {
            callback.showAd(view, StringDecoder.decode(new byte[]{}, 82));
        } else {
            if (mAdView != null) {
                // An exception from adding the view is caught and printed, so showing the ad
                // cannot throw out of the SDK listener.
                try {
                    AdManager.getContainer().findView(TextDecoder.decode(new byte[]{}, 62)).addView(mAdView, new ViewGroup.LayoutParams(-1, -1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.logInfo(TextDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 134));
            }
        }
    }

    /**
     * 关闭开屏广告
     */
    private void closeAd(String posId, AdRequest request) {
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 251), TextDecoder.decode(new byte[]{}, 182));
        // In request mode the stored view is removed and the request released; in no-request mode
        // an EVENT_FAIL is tracked on every close, including a normal time-over or skip.
        if (request != null && request.getId() != -1) {
            mAdView = mAdViewArray.get(request.getId());
            mAdViewArray.remove(request.getId());
            request.release();
        } else {
            AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 31), AdRequest.EventType.EVENT_FAIL, posId);
        }

        // The container is cleared and mAdView reset in both modes, so a later no-request show
        // starts from nothing.
        AdManager.getContainer().findView(TextDecoder.decode(new byte[]{}, 155)).removeAllViews();
        mAdView = null;
    }

    /**
     * 播放开屏广告
     */
    public void openSplash(AdRequest request, AdCallback callback) {
        // request must not be null here, because getId is called on it directly.
        View view = mAdViewArray.get(request.getId());
        if (view != null) {
            openAd(view, request, callback);
        } else {
            // Without a ready view for this id (never loaded, failed, or already closed), a miss
            // is reported instead of showing.
            request.reportMiss(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 54), "", "");
        }
    }

    /**
     * Empty; pause and resume events leave the splash ad untouched.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
