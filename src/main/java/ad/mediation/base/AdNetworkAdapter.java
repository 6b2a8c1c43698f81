/*
 * Base class for an ad network adapter. It takes AdRequest objects and routes load, show, close
 * and timeout-clear actions to one of several agent fields, choosing the field by comparing the
 * request's ad name against fixed names. The agent fields are public and are not assigned in this
 * class. Loading depends on the shared baseInitAgent: while it exists and has not started, loadAD
 * reschedules itself every two seconds, and a nonzero delayLoadAdTime defers the dispatch by that
 * many seconds. An ad name that matches no branch is reported through notifyFailed, while a
 * matched name whose agent is null is skipped without any callback.
 */
package ad.mediation.base;

import app.ad.core.configloader.util.LogTool;
import app.configloader.TaskScheduler;
import app.ad.base.BannerAgent;
import app.ad.base.BaseAdHandler;
import app.ad.mediation.base.BaseAgent;
import app.ad.base.InterstitialAgent;
import app.ad.base.MsgAgent;
import app.ad.base.RewardVideoAgent;
import app.ad.base.SplashAgent;
import app.ui.holder.AdTemplateBase;
import app.support.text.codec.bytes.ByteArrayDecoder;
import app.support.text.codec.bytes.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 广告加载封装和实现
 */
public abstract class AdNetworkAdapter {
    /**
     * Delay in seconds; zero means dispatch at once, and any nonzero value (negative included)
     * sends loadAD down the deferred path, where it is multiplied by 1000 to get milliseconds.
     */
    private int delayLoadAdTime = 0;  //配置的延迟加载时间（秒）

    /**
     * Assigned during construction, so an overriding getLogTag runs before the subclass's own
     * fields are initialised and must not read them.
     */
    public String TAG = getLogTag();  //默认使用类名称TAG日志

    /**
     * Its started flag gates both loadAD and loadAdSource; when this field is null the adapter is
     * treated as ready.
     */
    public BaseAdHandler baseInitAgent;           //基础初始化模块

    public InterstitialAgent baseIntersitialAgent; //基础插页模块

    public SplashAgent baseSplashAgent;              //基础开屏模块

    public RewardVideoAgent baseRewardVideoAgent;    //基础视屏奖励模块

    public BannerAgent baseBannerAgent;             //基础Banner

    public MsgAgent baseMsgAgent;                   //基础信息流

    /**
     * @return 渠道名称
     */
    public abstract String getName();

    /**
     * 获取TAG值，为方便调试可以自行覆写此方法,默认使用类名称
     */
    public String getLogTag() {
        return AdNetworkAdapter.class.getSimpleName();
    }


    /**
     * Default reports success without doing anything; adapters override it to set up their
     * network.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * 组件初始化： 外部与context初始化
     */
    public void applicationAttachBaseContext(Application application, Context context) {
    }

    /**
     * 组件初始化生命周期
     */
    public void applicationOnCreate(Application application) {
    }


    /**
     * 检测广告是否正常可用
     */
    public abstract void checkAD(AdRequest adRequest);


    /**
     * 加载广告时被调用；初始化未完成或配置了延迟时，稍后重试
     */
    public void loadAD(final AdRequest adRequest) {
        LogTool.debug(TAG, ByteArrayDecoder.decode(new byte[]{}, 114) + adRequest.getAdName());

        String adName = adRequest.getAdName();
        // A request waits if initialisation exists but has not started, or if a load delay is
        // configured, even when initialisation has already finished.
        boolean waitingInit = (baseInitAgent != null && !baseInitAgent.started) || delayLoadAdTime != 0;
        if (waitingInit) {
            LogTool.debug(TAG, adRequest.getAdId() + ByteArrayDecoder.decode(new byte[]{}, 26) + adRequest.getAdName());
            // Retry interval in milliseconds while initialisation is still pending; there is no
            // retry limit, so the request keeps reposting until started becomes true.
            long delay = 2000;
            Runnable pending = new Runnable() {
                @Override
                public void run() {
                    loadAD(adRequest);
                }
            };
            // Pending initialisation takes priority over the configured delay. For example, with
            // delayLoadAdTime 3 the request first re-enters loadAD every 2000 ms, and once started
            // is true it takes the else branch and waits 3000 ms.
            if (baseInitAgent != null && !baseInitAgent.started) {
                TaskScheduler.postDelayed(pending, delay);
            } else {
                // The multiplication happens in int before widening to long, so 5 seconds gives
                // 5000 ms.
                delay = delayLoadAdTime * 1000;
                // after the configured delay the request goes to its agent, not through the delay again
                pending = new Runnable() {
                    @Override
                    public void run() {
                        dispatchToAgent(adName, adRequest);
                    }
                };
                TaskScheduler.postDelayed(pending, delay);
            }
            return;
        }
        // The request is dispatched at once only when nothing is pending and no delay is set.
        dispatchToAgent(adName, adRequest);
    }



    /**
     * 加载并展示广告，默认不做处理
     */
    public void loadAndShowAD(final AdRequest adRequest) {
        //non-implementation
    }


    /**
     * 初始化模块尚未启动时，加载广告源
     */
    public void loadAdSource(final AdTask adTask) {
        // The task is executed only while the init agent exists and has not started. Otherwise,
        // including when there is no init agent, the call does nothing.
        if (baseInitAgent != null && !baseInitAgent.started) {
            // The callback is an empty anonymous implementation, so the outcome of execute is not
            // reported back here.
            baseInitAgent.execute(adTask, new BaseAdHandler.Callback() {});
        }
    }

    /**
     * 路由广告行为到对应的Agent
     */
    private void dispatchToAgent(String adName, AdRequest adRequest) {

        // Names are compared with equals on adName, so getAdName must not return null. The message
        // agent serves several names, each through a different load method.
        if (adName.equals(StringDecoder.decode(new byte[]{}, 157))) {
            if (baseMsgAgent != null) baseMsgAgent.loadExpressAd(adRequest);
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 218))) {
            if (baseBannerAgent != null) baseBannerAgent.loadAd(adRequest);
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 112))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.loadAd(adRequest);
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 251))) {
            if (baseSplashAgent != null) baseSplashAgent.loadAd(adRequest);
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 94))) {
            if (baseMsgAgent != null) baseMsgAgent.loadFeedAd(adRequest);
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 50))) {
            if (baseMsgAgent != null) baseMsgAgent.loadStreamAd(adRequest);
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 164))
                || adName.equals(ByteArrayDecoder.decode(new byte[]{}, 24))) {
            if (baseMsgAgent != null) baseMsgAgent.loadAd(adRequest);
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 162))) {
            if (baseRewardVideoAgent != null) baseRewardVideoAgent.loadAd(adRequest);
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 36))) {
            if (baseMsgAgent != null) baseMsgAgent.loadVideoAd(adRequest);
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 139))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.loadFullScreenAd(adRequest);
        } else {
            // Only an unrecognised name produces a failure; a recognised name with a null agent
            // returns without notifying the request.
            adRequest.notifyFailed("", StringDecoder.decode(new byte[]{}, 4));
        }
    }


    /**
     * 超时没加载成功，广告类型，告知已经超时
     */
    public void clearTimeOutAd(AdRequest adRequest) {
        LogTool.debug(TAG, ByteArrayDecoder.decode(new byte[]{}, 61) + adRequest.getAdName());

        String adName = adRequest.getAdName();
        // Every agent field is assigned to this BaseAgent variable, so one clearTimeOut call at
        // the end serves all branches.
        BaseAgent agent;
        if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 229))
                || adName.equals(StringDecoder.decode(new byte[]{}, 166))) {
            agent = baseMsgAgent;
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 169))) {
            agent = baseBannerAgent;
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 171))) {
            agent = baseIntersitialAgent;
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 230))) {
            agent = baseSplashAgent;
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 181))
                || adName.equals(ByteArrayDecoder.decode(new byte[]{}, 58))
                || adName.equals(StringDecoder.decode(new byte[]{}, 105))) {
            agent = baseMsgAgent;
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 0))) {
            agent = baseRewardVideoAgent;
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 231))) {
            agent = baseMsgAgent;
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 43))) {
            agent = baseIntersitialAgent;
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 183))
                || adName.equals(ByteArrayDecoder.decode(new byte[]{}, 169))) {
            agent = baseMsgAgent;
        } else {
            adRequest.notifyFailed("", ByteArrayDecoder.decode(new byte[]{}, 168));
            return;
        }
        // A missing agent ends the call quietly, unlike an unknown name, which is reported as
        // failed.
        if (agent == null) {
            return;
        }
        // Timeouts are cleared per request instance, not per ad name, so other requests of the
        // same type keep their timers.
        agent.clearTimeOut(adRequest.getInstanceId());
    }

    /**
     * 关闭广告时被调用
     */
    public void closeAD(AdRequest adRequest) {
        LogTool.debug(TAG, StringDecoder.decode(new byte[]{}, 195) + adRequest.getAdName());
        String adName = adRequest.getAdName();

        // Only five names are handled here. Closing the splash agent needs no request, and the
        // interstitial agent has separate close methods for its regular and full-screen forms.
        if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 26))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.closeAd(adRequest);
            }
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 75))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeFullScreenAd(adRequest);
            }
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 203))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.closeAd();
            }
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 237))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeAd(adRequest);
            }
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 215))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.closeAd(adRequest);
            }
        } else {
            adRequest.notifyFailed("", ByteArrayDecoder.decode(new byte[]{}, 19));
        }
    }

    /***
     * 展示广告时被调用
     */
    public void openAD(AdRequest adRequest, AdConfig config) {
        LogTool.debug(TAG, StringDecoder.decode(new byte[]{}, 132) + adRequest.getAdName());

        String adName = adRequest.getAdName();
        // This name is recognised but intentionally does nothing, so it neither shows an ad nor
        // reports failure.
        if (adName.equals(StringDecoder.decode(new byte[]{}, 24))) {
            // 此类型无需展示处理
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 166))) {
            // The field is read once into a local, so the null check and the showAd call see the
            // same reference.
            BannerAgent baseBannerAgent = this.baseBannerAgent;
            if (baseBannerAgent != null) {
                baseBannerAgent.showAd(adRequest, config);
            }
        } else if (adName.equals(StringDecoder.decode(new byte[]{}, 173))) {
            final InterstitialAgent baseIntersitialAgent = this.baseIntersitialAgent;
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.showAd(adRequest);
            }
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 126))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.showAd(adRequest, config);
            }
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 74))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.showAd(adRequest);
            }
        } else if (adName.equals(ByteArrayDecoder.decode(new byte[]{}, 67))) {
            final InterstitialAgent baseIntersitialAgent1 = this.baseIntersitialAgent;
            if (baseIntersitialAgent1 != null) {
                baseIntersitialAgent1.showFullScreenAd(adRequest);
            }
        } else {
            adRequest.notifyFailed("", ByteArrayDecoder.decode(new byte[]{}, 210));
        }
    }

    /**
     * 启动开屏广告时被调用
     */
    public void openSplash(String splashCloseTime, String splashWaitFilled, String splashRotaTime, String splashClickType) {
        if (baseSplashAgent != null) {
            // The splash agent gets the shared init agent before opening, so it can refer to the
            // same initialisation state that gates loadAD.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(splashCloseTime, splashWaitFilled, splashRotaTime, splashClickType);
        } else LogTool.warn(TAG, StringDecoder.decode(new byte[]{}, 32));
    }

    /**
     * onResume,在这里做必要的事情
     */
    public void onResume() {

    }


    /**
     * onPause,在这里做必要的事情
     */
    public void onPause() {

    }

    /**
     * onDestroy,在这里做必要的事情
     */
    public void onDestroy() {

    }

    /**
     * 处理onBackPressed
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 直接获取原生广告内容
     */
    public AdTemplateBase getNativeAd(AdRequest adRequest) {
        return null;
    }

    /**
     * Returns the configured delay in seconds, not milliseconds.
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Takes effect for later loadAD calls. A request whose dispatch is already scheduled keeps the
     * delay it was scheduled with.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
