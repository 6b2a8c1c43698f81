/*
 * Routes ad requests to per-format agents held by a lazily created singleton, picking the agent by
 * comparing the request's type string against values from StringDecoder.decode or
 * DecryptionKt.decryptWithKey. init() must run first: it builds the seven agents, hooks the
 * application's activity lifecycle so the held activity's resume, pause and destroy reach the
 * agents, and registers the SDK init callback. Until the SDK reports init success, loadAD parks
 * requests in adParamMap and the splash entry points park one request in splashParam. The init
 * callback replays both and then empties them.
 */
package app.ads.vivo.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.util.Logger;
import app.ads.core.ActivityHolder;
import ads.platform.base.AdCallback;
import app.ads.platform.base.AdRequest;
import ads.platform.base.SettingsStore;
import app.ads.interstitial.util.VivoAdInitializer;
import ad.nativeexpress.callback.FloatIconAdManager;
import ad.nativeexpress.callback.VivoNativeAdManager;
import ad.nativeexpress.callback.VivoSplashAgent;
import app.security.crypto.DecryptionKt;
import app.security.crypto.text.decode.StringDecoder;

public class AdManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdManager mInstance;
    private BannerAdManager mVivoAgent; //横幅
    private VivoNativeAdManager mVivoNativeAgent; //信息流
    private VivoNativeMsgAgent mVivoNativeMAgent; //开屏
    private FloatIconAdManager mVivoIconAgent; //图标
    private VivoSplashAgent mVivoSplashAgent; //开屏
    private InterstitialAdManager mVivoPlaqueAgent; //插屏
    private RewardAdManager mVivoVideoAgent; //视频
    /**
     * Holds at most one pending splash request; a second splash call before init success replaces
     * the first.
     */
    private AdRequest splashParam;
    private final int RESUME = 1;
    //第一次打开开屏广告
    private boolean isFirstSplash = true;
    /**
     * Pending non-splash requests keyed by getKey(), so a later request with the same key
     * overwrites the earlier one and only the latest per key is replayed.
     */
    private Map<String, AdRequest> adParamMap = new HashMap<>();
    /**
     * Prefix for the log messages below.
     */
    public static String TAG = StringDecoder.decode(new byte[]{}, 248);

    public static AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    /**
     * Forwards the same request to all seven agents, so every field must be set by init()
     * beforehand or this throws NullPointerException.
     */
    public void clearTimeOutAd(AdRequest param) {
        mVivoAgent.clearTimeOutAd(param);
        mVivoSplashAgent.clearTimeOutAd(param);
        mVivoNativeAgent.clearTimeOutAd(param);
        mVivoNativeMAgent.clearTimeOutAd(param);
        mVivoIconAgent.clearTimeOutAd(param);
        mVivoPlaqueAgent.clearTimeOutAd(param);
        mVivoVideoAgent.clearTimeOutAd(param);
    }

    /**
     * Dispatches on the request type; a type matching no branch does nothing, and a null type
     * throws from equals. Two different type strings both end in the interstitial agent's closeAd.
     */
    public void closeAD(AdRequest param) {
        String type = param.getType();
        Log.i(StringDecoder.decode(new byte[]{}, 39), TAG
                + StringDecoder.decode(new byte[]{}, 50) + type + StringDecoder.decode(new byte[]{}, 238) + param.describe());
        if (type.equals(StringDecoder.decode(new byte[]{}, 87))) {
            mVivoAgent.closeBanner(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 250))) {
            mVivoPlaqueAgent.closeAd(param);
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 207))) {
            mVivoVideoAgent.closeVideo(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 107))) {
            mVivoPlaqueAgent.closeAd(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 166))) {
            mVivoIconAgent.closeIconAd(param);
        }
    }

    /**
     * Always returns true. Each call builds fresh agents, replacing any earlier ones, and
     * registers one more lifecycle callback and a new init callback.
     */
    public boolean init() {
        mVivoAgent = new BannerAdManager();
        mVivoNativeAgent = new VivoNativeAdManager();
        mVivoNativeMAgent = new VivoNativeMsgAgent();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new VivoSplashAgent();
        mVivoPlaqueAgent = new InterstitialAdManager();
        mVivoVideoAgent = new RewardAdManager();

        // Only events for the activity currently held by ActivityHolder are forwarded; events from
        // any other activity are ignored.
        ActivityHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (ActivityHolder.getInstance().getActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (ActivityHolder.getInstance().getActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (ActivityHolder.getInstance().getActivity() == activity) {
                    onDestroy();
                }
            }
        });

        // Runs when the SDK finishes initializing and flushes the requests that arrived too early.
        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                // The parked splash is loaded before the cached ads and cleared afterwards, so a
                // later success call does not show it again.
                if (splashParam != null) {
                    loadSplash(splashParam);
                    splashParam = null;
                }

                // check has advertisement need loading
                for (Map.Entry<String, AdRequest> entry : adParamMap.entrySet()) {
                    AdRequest param = entry.getValue();
                    if (param != null) {
                        loadAD(param);
                    }
                }
                // Cleared after the loop rather than inside it, so the map is not changed while
                // its entries are being iterated.
                adParamMap.clear();
            }
        });


        return true;
    }

    /**
     * Starts SDK init only if it has not already succeeded; the app id comes from
     * setting.getSetting().
     */
    public void initSDK(SettingsStore setting) {
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            String appId = setting.getSetting();
            VivoAdInitializer.getInstance().init(ActivityHolder.getInstance().getApplication(), appId);
        }
    }

    public void loadAD(AdRequest param) {
        if (param == null) {
            return;
        }
        // Before init success the request is only cached; the init callback later replays it
        // through this method.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            //缓存广告具体信息，等初始化完成加载
            Log.i(DecryptionKt.decryptWithKey(new byte[]{}, 66), TAG
                    + StringDecoder.decode(new byte[]{}, 94) + param.getType());
            adParamMap.put(param.getKey(), param);
            return;
        }
        String type = param.getType();
        Log.i(StringDecoder.decode(new byte[]{}, 234), TAG
                + StringDecoder.decode(new byte[]{}, 45) + type);
        // This type is handled on the request itself, prepareRequest then resetRequest, and no
        // agent is called.
        if (type.equals(StringDecoder.decode(new byte[]{}, 114))) {
            param.prepareRequest();
            param.resetRequest();
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 164))) {
            mVivoAgent.loadBanner(param);
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 225))) {
            // Two type strings load through the native message agent.
            mVivoNativeMAgent.loadMsg(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 21))) {
            mVivoNativeMAgent.loadMsg(param);
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 106))) {
            mVivoVideoAgent.loadVideo(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 40))) {
            // Two type strings reach loadInterstitial, and three further ones reach the native
            // agent's loadAD.
            mVivoPlaqueAgent.loadInterstitial(param);
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 143))) {
            mVivoNativeAgent.loadAD(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 138))) {
            mVivoPlaqueAgent.loadInterstitial(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 118))) {
            mVivoNativeAgent.loadAD(param);
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 171))) {
            mVivoNativeAgent.loadAD(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 132))) {
            mVivoIconAgent.loadIconAD(param);
        }
    }

    /**
     * The result is whatever the video agent returns; no other agent sees the back press.
     */
    public boolean onBackPressed() {
        return mVivoVideoAgent.onBackPressed();
    }

    /**
     * Only the native and icon agents get destroy notifications.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Four agents are paused: video, splash, native and native message. The banner, icon and
     * interstitial agents are not notified.
     */
    public void onPause() {
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 15), TAG + DecryptionKt.decryptWithKey(new byte[]{}, 6));

        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * Mirrors onPause and resumes the same four agents.
     */
    public void onResume() {
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 195), TAG + StringDecoder.decode(new byte[]{}, 234));

        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * Unlike loadAD, this does not check init state and passes the caller's callback through to
     * the agent. A type matching no branch does nothing.
     */
    public void openAD(AdRequest param, AdCallback callback) {
        String type = param.getType();
        Log.i(DecryptionKt.decryptWithKey(new byte[]{}, 91), TAG
                + StringDecoder.decode(new byte[]{}, 230) + type + StringDecoder.decode(new byte[]{}, 143) + param.describe());
        if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 147))) {
            // The splash agent is also given the request key as its first argument.
            mVivoSplashAgent.loadSplash(param.getKey(), param, callback);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 206))) {
            mVivoNativeMAgent.openSplash(param, callback);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 91))) {
            mVivoAgent.openBanner(param, callback);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 152))) {
            mVivoPlaqueAgent.openInterstitial(param, callback);
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 23))) {
            mVivoPlaqueAgent.openInterstitial(param, callback);
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 206))) {
            mVivoVideoAgent.openVideo(param, callback);
        } else if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 88))) {
            mVivoIconAgent.openIconAd(param, callback);
        }
    }

    /**
     * Before init success the request is parked with one extra value added, and init is started
     * with the request's own app id. The init callback then loads it through loadSplash, which
     * passes no callback.
     */
    public void openSplash(AdRequest param,String key) {
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            splashParam = param;
            splashParam.putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 47));
            VivoAdInitializer.getInstance().init(ActivityHolder.getInstance().getApplication(), param.getAppId());
        } else {
            loadSplash(param);
        }
    }

    // a splash request of the engine: the splash agent takes a splash, the native message agent the rest
    private void loadSplash(AdRequest param) {
        // TextUtils.equals tolerates a null type, which therefore goes to the native message
        // agent.
        if (TextUtils.equals(param.getType(),
                DecryptionKt.decryptWithKey(new byte[]{}, 172))) {
            mVivoSplashAgent.loadSplash(param.getKey(), param, null);
        } else {
            mVivoNativeMAgent.loadMsg(param);
        }
    }

    /**
     * Builds a request map from the four arguments plus two fixed entries, then either parks it
     * until init succeeds or loads it now.
     */
    public void openSplash(String key,String appId,String code, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 197), key);
        params.put(StringDecoder.decode(new byte[]{}, 214), appId);
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 73), code);
        params.put(StringDecoder.decode(new byte[]{}, 121), type);
        params.put(StringDecoder.decode(new byte[]{}, 82), DecryptionKt.decryptWithKey(new byte[]{}, 56));
        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 16));
        AdRequest param = new AdRequest(params);
        // Starts init with the given appId and returns. The init callback later loads the parked
        // request through loadSplash, not through the branch below.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            splashParam = param;
            VivoAdInitializer.getInstance().init(ActivityHolder.getInstance().getApplication(), appId);
            return ;
        }

        // A null type throws here, unlike in loadSplash.
        if (type.equals(DecryptionKt.decryptWithKey(new byte[]{}, 138))) {
            mVivoSplashAgent.loadSplash(key, param, null);
        } else {
            // Creates the native message agent if init() has not run yet, so this path can load a
            // splash without init().
            if (mVivoNativeMAgent == null) {
                mVivoNativeMAgent = new VivoNativeMsgAgent();
            }
            mVivoNativeMAgent.loadMsg(param);
        }
    }

}
