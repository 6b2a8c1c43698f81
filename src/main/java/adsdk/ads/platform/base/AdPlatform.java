/*
 * Base class for one ad platform adapter that routes ad requests to per-format agents. Each
 * AdInfo's type string is compared against decoded constants, and loadAD, openAD, closeAD and
 * clearTimeOutAd forward the request to the matching agent field. A null agent makes the call a
 * silent no-op, and an unmatched type calls adInfo.reportError. loadAD can defer work on
 * BackgroundExecutor while the init agent is not yet initialized or a load delay is set.
 * Subclasses must implement getName and checkAD, assign the agents they support, and may override
 * the no-op lifecycle hooks.
 */
package adsdk.ads.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.util.BackgroundExecutor;
import app.util.Logger;
import adsdk.ads.platform.agent.AdPlatformMsg;
import adsdk.ads.platform.agent.BannerAgent;
import adsdk.ads.platform.agent.InitAgent;
import adsdk.ads.platform.agent.InterstitialAgent;
import adsdk.ads.platform.agent.MsgAgent;
import adsdk.ads.platform.agent.RewardVideoAgent;
import adsdk.ads.platform.agent.SplashAgent;
import app.ad.ui.view.NativeAdWrapper;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public abstract class AdPlatform {
    /**
     * Set during field initialization through the overridable getLogTag, so a subclass override
     * runs before that subclass's own fields are assigned and must not read them.
     */
    public String TAG = getLogTag();

    /**
     * Every agent may stay null; each routing branch checks its agent and skips the call when it
     * is absent.
     */
    public BannerAgent baseBannerAgent;
    public InterstitialAgent baseIntersitialAgent;
    public SplashAgent baseSplashAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public InitAgent baseInitAgent;
    public MsgAgent baseMsgAgent;


    /**
     * The default returns null, so a platform gives no native ad unless a subclass overrides this.
     */
    public NativeAdWrapper getNativeAd(AdInfo adInfo) {
        return null;
    }

    /**
     * Delay in seconds applied before dispatching a load; 0 means dispatch at once, and loadAD
     * multiplies it by 1000 to get milliseconds.
     */
    private int delayLoadAdTime = 0;

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public String getLogTag() {
        return AdPlatform.class.getSimpleName();
    }

    /**
     * The default reports success without doing any work.
     */
    public boolean init(Activity activity) {
        return true;
    }



    public abstract String getName();

    public void loadAndShowAD(AdInfo adInfo) {

    }

    public void loadAD(AdInfo adInfo) {
        Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 122) + adInfo.getType());
        // Declared final so the anonymous Runnable below can capture it.
        final String type = adInfo.getType();

        // Because && binds tighter than ||, loading is deferred when an init agent exists but is
        // not initialized, or when any nonzero delay is set; with no init agent, only the delay
        // decides.
        if (baseInitAgent != null && !baseInitAgent.isInitialized
                || delayLoadAdTime != 0) {
            Logger.logInfo(TAG,
                    adInfo.getDesc() + StringDecoder.decode(new byte[]{}, 119) + adInfo.getType());
            // 源没初始化或设置了延迟时间，延迟调用加载
            Runnable runnable = null;
            long delay = 0L;
            // The uninitialized case wins over the delay and re-enters loadAD instead of dispatch,
            // so the init check repeats every 2000 ms. For example, with init finishing at 3 s and
            // a delay of 5, the retries run at 2 s and 4 s, and the 4 s retry schedules dispatch
            // for 9 s.
            if (baseInitAgent != null && !baseInitAgent.isInitialized) {
                delay = 2000;// 没初始化，延迟两秒调用
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadAD(adInfo);
                    }
                };
            } else {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        dispatch(type, adInfo);
                    }
                };
                // The multiplication is done in int before widening to long; a delay of 3 gives
                // 3000 ms.
                delay = delayLoadAdTime * 1000;// 延迟调用
            }

            // The return stops dispatch from also running immediately after scheduling.
            BackgroundExecutor.executeDelayed(runnable, delay);
            return;
        }
        dispatch(type, adInfo);
    }

    /**
     * The branches are tested in order and the first match wins; the action depends on the type,
     * such as load, prepare, show, close or clearTimeout, and two of the constants share the same
     * message-agent branch.
     */
    private void dispatch(String type, AdInfo adInfo) {
        if (type.equals(StringDecoder.decode(new byte[]{}, 235))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.close(adInfo);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 130))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.clearTimeout(adInfo);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 194))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.load(adInfo);
            }
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 152))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.load(adInfo);
            }
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 187))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.load(adInfo);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 226))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.prepare(adInfo);
            }
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 69))
                || type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 38))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.clearTimeout(adInfo);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 70))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.clearTimeout(adInfo);
            }
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 27))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.show(adInfo);
            }
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 248))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.prepare(adInfo);
            }
        } else {
            // Reached only when no constant matches; the first argument is always an empty string.
            adInfo.reportError("", StringDecoder.decode(new byte[]{}, 240));
        }
    }

    /**
     * This works only when an init agent exists and has not finished initializing; otherwise it
     * returns without loading anything.
     */
    public void loadAdSource(final ActivityProvider activityProvider) {
        if (baseInitAgent == null || baseInitAgent.isInitialized) {
            return;
        }

        // The callback overrides nothing, so any InitAgent.AdCallback defaults apply.
        baseInitAgent.loadSource(activityProvider, new InitAgent.AdCallback() {// 加载源
        }
        );
    }

    /**
     * Only the banner and splash agents receive the listener; the other branches ignore it.
     */
    public void openAD(AdInfo adInfo, final AdListener listener) {
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 107) + adInfo.getType());
        String type = adInfo.getType();

        if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 199))) {
            // 该类型不做处理
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 35))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.open(adInfo, listener);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 174))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.show(adInfo);
            }
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 47))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.open(adInfo, listener);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 219))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.open(adInfo);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 91))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.open(adInfo);
            }
        } else {
            adInfo.reportError("", DecryptionKt.decryptWithKey(new byte[]{}, 97));
        }
    }

    /**
     * Each platform must define how an ad is checked.
     */
    public abstract void checkAD(AdInfo adInfo);

    /**
     * The type is resolved to one AdPlatformMsg (the agent for that format), and its handle method
     * gets the ad's data. A missing agent returns silently, while an unmatched type reports an
     * error and returns.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 226) + adInfo.getType());
        String type = adInfo.getType();
        AdPlatformMsg msg = null;

        if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 133))
                || type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 153))
                || type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 87))
                || type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 73))
                || type.equals(StringDecoder.decode(new byte[]{}, 116))
                || type.equals(StringDecoder.decode(new byte[]{}, 70))
                || type.equals(StringDecoder.decode(new byte[]{}, 44))
                || type.equals(StringDecoder.decode(new byte[]{}, 162))) {
            if (baseMsgAgent == null) {
                return;
            }
            msg = baseMsgAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 125))) {
            if (baseBannerAgent == null) {
                return;
            }
            msg = baseBannerAgent;
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 74))
                || type.equals(StringDecoder.decode(new byte[]{}, 158))) {
            if (baseIntersitialAgent == null) {
                return;
            }
            msg = baseIntersitialAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 57))) {
            if (baseSplashAgent == null) {
                return;
            }
            msg = baseSplashAgent;
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 223))) {
            if (baseRewardVideoAgent == null) {
                return;
            }
            msg = baseRewardVideoAgent;
        } else {
            adInfo.reportError("", DecryptionKt.decryptWithKey(new byte[]{}, 153));
            return;
        }
        // msg cannot be null here, because every branch above either assigns it or returns.
        msg.handle(adInfo.getData());
    }

    /**
     * Same routing pattern as openAD: an absent agent is skipped, and an unmatched type reports an
     * error.
     */
    public void closeAD(AdInfo adInfo) {
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 123) + adInfo.getType());
        String type = adInfo.getType();

        if (type.equals(StringDecoder.decode(new byte[]{}, 102))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.close(adInfo);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 161))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.close(adInfo);
            }
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 195))) {
            if (baseSplashAgent != null) {
                // The splash agent's close takes no AdInfo, unlike the other agents.
                baseSplashAgent.close();
            }
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 128))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.close(adInfo);
            }
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 170))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.clearTimeout(adInfo);
            }
        } else {
            adInfo.reportError("", StringDecoder.decode(new byte[]{}, 56));
        }
    }

    /**
     * Hook for application startup; the default does nothing.
     */
    public void applicationOnCreate(Application application) {
    }

    /**
     * Hook called with the base context before the application is created; the default does
     * nothing.
     */
    public void applicationAttachBaseContext(Application application, Context base) {

    }

    public void openSplash(String type, String flag, String appId, String idArray) {
        if (baseSplashAgent != null) {
            // The init agent is handed to the splash agent before show, so the splash code can
            // reach the platform's init state.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.show(type, flag, appId, idArray);
        } else {
            Logger.logWarn(TAG, StringDecoder.decode(new byte[]{}, 36));
        }
    }


    /**
     * The default returns false; platforms that handle the back key override it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Lifecycle hooks from here down do nothing by default and are meant to be overridden.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
