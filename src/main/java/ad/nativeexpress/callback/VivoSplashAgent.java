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

    private View mAdView;
    private UnifiedVivoSplashAd vivoSplashAd;
    private boolean isFirstTime = true;
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    public void clearTimeOutAd(AdRequest request) {
    }


    /**
     * 加载开屏广告
     */
    public void loadSplash(String layoutResID, AdRequest buttonRef, final AdCallback payHandlers) {
        if (isFirstTime) {
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 25), TextDecoder.decode(new byte[]{}, 52));
            isFirstTime = false;
            long time = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            if (time < 3000 && time > 0) {
                BackgroundExecutor.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logWarn(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 43));
                        fetchSplashAD(ActivityHolder.instance().getActivity(), layoutResID, buttonRef, payHandlers);
                    }
                }, 3000 - time);
                return;
            }
        }
        fetchSplashAD(ActivityHolder.instance().getActivity(), layoutResID, buttonRef, payHandlers);
    }

    /**
     * 获取开屏广告
     */
    private void fetchSplashAD(final Activity activity, String layoutResID, final AdRequest closeViewRef, final AdCallback payHandlers) {
        if (closeViewRef == null || closeViewRef.getId() == -1) {
            View displayView = DisplayConfig.getInstance().createView(activity, DisplayConfig.getInstance().isStatusBarHidden());
            AdManager.getContainer().findView(StringDecoder.decode(new byte[]{}, 108)).addView(displayView, new ViewGroup.LayoutParams(-1, -1));
        }
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 25) + (closeViewRef != null ? closeViewRef.getId() : -1));

        AdParams.Builder adParamsBuild = new AdParams.Builder(layoutResID);
        adParamsBuild.setFetchTimeout(3000);

        boolean orientation = ScreenUtils.isPortrait(activity);
        if (!orientation) {
            adParamsBuild.setSplashOrientation(2);
        } else {
            adParamsBuild.setSplashOrientation(1);
        }
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                Logger.logWarn(TextDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 177));
                if (closeViewRef != null && closeViewRef.getId() != -1) {
                    mAdViewArray.put(closeViewRef.getId(), view);
                    closeViewRef.reportReady();
                    openAd(view, closeViewRef, payHandlers);
                } else {
                    mAdView = view;
                    AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 143), AdRequest.EventType.EVENT_READY, layoutResID);
                    openAd(view, closeViewRef, null);
                }
            }

            @Override
            public void onAdShow() {
                Logger.logWarn(TextDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 117));
                if (closeViewRef != null && closeViewRef.getId() != -1) {
                    closeViewRef.reportShow();
                } else {
                    AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 12), AdRequest.EventType.EVENT_SHOW, layoutResID);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 175) + vivoAdError.getCode() + TextDecoder.decode(new byte[]{}, 77) + vivoAdError.getMsg());
                if (closeViewRef != null && closeViewRef.getId() != -1) {
                    closeViewRef.reportError(TextDecoder.decode(new byte[]{}, 63), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                } else {
                    AdRequest.trackEvent(StringDecoder.decode(new byte[]{}, 30), AdRequest.EventType.EVENT_ERROR, layoutResID);
                }
                closeAd(layoutResID, closeViewRef);
            }

            @Override
            public void onAdClick() {
                Logger.logWarn(TextDecoder.decode(new byte[]{}, 6), TextDecoder.decode(new byte[]{}, 102));
                if (closeViewRef != null && closeViewRef.getId() != -1) {
                    closeViewRef.reportClick();
                } else {
                    AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 203), AdRequest.EventType.EVENT_CLICK, layoutResID);
                }
            }

            @Override
            public void onAdTimeOver() {
                Logger.logWarn(TextDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 10));
                if (closeViewRef != null && closeViewRef.getId() != -1) {
                    closeViewRef.reportDismiss();
                } else {
                    AdRequest.trackEvent(StringDecoder.decode(new byte[]{}, 113), AdRequest.EventType.EVENT_DISMISS, layoutResID);
                    AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 87), AdRequest.EventType.EVENT_CLOSE, layoutResID);
                }
                closeAd(layoutResID, closeViewRef);
            }

            @Override
            public void onAdSkip() {
                Logger.logWarn(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 59));
                if (closeViewRef != null && closeViewRef.getId() != -1) {
                    closeViewRef.reportDismiss();
                } else {
                    AdRequest.trackEvent(StringDecoder.decode(new byte[]{}, 236), AdRequest.EventType.EVENT_DISMISS, layoutResID);
                    AdRequest.trackEvent(StringDecoder.decode(new byte[]{}, 114), AdRequest.EventType.EVENT_CLOSE, layoutResID);
                }
                closeAd(layoutResID, closeViewRef);
            }
        }, adParamsBuild.build());

        vivoSplashAd.loadAd();
    }

    /**
     * 播放开屏广告
     */
    private void openAd(View view, AdRequest closeViewRef, AdCallback payHandlers) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 253) + (closeViewRef != null ? closeViewRef.getId() : -1));
        AdManager.getContainer().findView(TextDecoder.decode(new byte[]{}, 231)).removeAllViews();
        if (closeViewRef != null && payHandlers != null) {
            payHandlers.showAd(view, StringDecoder.decode(new byte[]{}, 82));
        } else {
            if (mAdView != null) {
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
    private void closeAd(String layoutResID, AdRequest closeViewRef) {
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 251), TextDecoder.decode(new byte[]{}, 182));
        if (closeViewRef != null && closeViewRef.getId() != -1) {
            mAdView = mAdViewArray.get(closeViewRef.getId());
            mAdViewArray.remove(closeViewRef.getId());
            closeViewRef.release();
        } else {
            AdRequest.trackEvent(TextDecoder.decode(new byte[]{}, 31), AdRequest.EventType.EVENT_FAIL, layoutResID);
        }

        AdManager.getContainer().findView(TextDecoder.decode(new byte[]{}, 155)).removeAllViews();
        mAdView = null;
    }

    /**
     * 播放开屏广告
     */
    public void openSplash(AdRequest closeViewRef, AdCallback payHandlers) {
        View view = mAdViewArray.get(closeViewRef.getId());
        if (view != null) {
            openAd(view, closeViewRef, payHandlers);
        } else {
            closeViewRef.reportMiss(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 54), "", "");
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
