/*
 * Connects the ad platform's base adapter to AdManager and keeps static state that the rest of the
 * program can read: whether the app is in the background, the latest interstitial and reward video
 * activities, two on/off switches and several integer settings. applicationOnCreate registers
 * process and activity observers that keep isBackGoud and the activity references up to date. init
 * starts AdManager once per adapter instance. loadAdSource sets up the SDK, reads the switches now
 * and again on a holder event, and reads the integer settings from stored JSON after a delay. The
 * ad calls are passed to AdManager unchanged.
 */
package com.ads.adapter.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.config.ConfigStore;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.ads.sdk.config.manager.ActivityHolder;
import app.ads.sdk.config.manager.ChangeState;
import app.ads.sdk.config.manager.ChangeType;
import app.ads.sdk.config.model.ActivityProvider;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.ads.vivo.manager.AdManager;
import app.ads.interstitial.util.ActivityRefHolder;
import ads.platform.base.AdCallback;
import app.ads.platform.base.AdRequest;
import com.ads.adapter.vivo.BaseAdAdapter;
import ads.platform.base.SettingsStore;
import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.StringDecoder2;

public class VivoAdAdapter extends BaseAdAdapter {

    public static final String adapterName = StringDecoder.decode(new byte[]{}, 103);
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 254);

    /**
     * Both references start null and are set only in onActivityCreated, so readers must check the
     * field and the result of get(). The weak reference stops this class from keeping a finished
     * ad activity in memory.
     */
    public static WeakReference<Activity> rewardActivity;
    public static WeakReference<Activity> plaqueActivity;

    /**
     * This guard is per instance, unlike the static fields, so a second adapter instance would
     * call AdManager.init again.
     */
    public boolean hasInit = false;

    /**
     * These stay 0 until the delayed JSON read in loadAdSource runs, and stay 0 for any key that
     * is missing from the JSON.
     */
    public static int vf_o = 0;
    public static int pf_o = 0;
    public static int pc_o = 0;
    /**
     * Set true on a process ON_PAUSE or when one activity with a given simple name pauses. Only a
     * process ON_RESUME sets it back to false.
     */
    public static boolean isBackGoud = false;
    public static boolean isAcBackOpen = false;
    public static boolean x5Open = false;
    public static boolean x6Open = false;
    public static int x5_rate = 0;
    public static int x6_rate = 0;

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
        // The process lifecycle sends ON_PAUSE a short time after the last activity pauses and
        // ON_RESUME when the first one resumes. All other events are ignored.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) {
                    isBackGoud = false;
                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                    isBackGoud = true;
                }

            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Only creation is tracked. A reference is replaced by the next activity of the
                // same type and is never cleared on destroy, so get() can return an activity that
                // has already finished.
                if (activity instanceof InterstitialVideoActivity) {
                    plaqueActivity = new WeakReference<>(activity);
                } else if (activity instanceof RewardVideoActivity) {
                    Logger.logWarn(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 228));
                    rewardActivity = new WeakReference<>(activity);
                    // ActivityRefHolder receives the same WeakReference object, so it sees the
                    // same activity as rewardActivity.
                    ActivityRefHolder.setActivity(rewardActivity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // This matches on the simple class name instead of instanceof, so any class with
                // that name anywhere in the app sets the flag.
                if (activity.getClass().getSimpleName().equals(StringDecoder.decode(new byte[]{}, 146))){
                    isBackGoud = true;
                    Logger.logWarn(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 59) + isBackGoud);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        // hasInit is set only after AdManager.init returns. If init throws, the flag stays false
        // and the next call tries again.
        if (!hasInit) {
            AdManager.getInstance().init();
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 141));
            hasInit = true;
        }
        // Returns true whether or not this call did the setup.
        return true;
    }

    @Override
    public void loadAdSource(SettingsStore settingsStore) {
        Logger.logWarn(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 49));
        AdManager.getInstance().initSDK(settingsStore);
        // Each switch is true only when the config value equals the given string exactly. Any
        // other value, including the same text in a different case, gives false.
        x5Open = ConfigStore.getJsonValue(StringDecoder2.decode(new byte[]{}, 7)).equals(StringDecoder2.decode(new byte[]{}, 131));
        x6Open = ConfigStore.getJsonValue(StringDecoder2.decode(new byte[]{}, 126)).equals(StringDecoder2.decode(new byte[]{}, 94));
        // re-read the switches once the holder reports the expected change
        ActivityHolder.getInstance().setListener(new ActivityHolder.Listener() {
            @Override
            public void onChanged(ChangeType type, ChangeState state) {
                // Only the adPosId type with the timer state refreshes the switches. The integer
                // settings are not reread here.
                if (type == ChangeType.adPosId && state == ChangeState.timer) {
                    x5Open = ConfigStore.getJsonValue(StringDecoder2.decode(new byte[]{}, 116)).equals(StringDecoder.decode(new byte[]{}, 34));
                    x6Open = ConfigStore.getJsonValue(StringDecoder2.decode(new byte[]{}, 250)).equals(StringDecoder.decode(new byte[]{}, 184));
                    Logger.logWarn(StringDecoder.decode(new byte[]{}, 241), (x5Open ? StringDecoder2.decode(new byte[]{}, 247) : StringDecoder.decode(new byte[]{}, 244)));
                }
            }
        });
        // read the rates and switches from the stored JSON after a delay
        BackgroundExecutor.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityProvider activityProvider = ActivityHolder.getInstance().getAdConfig();
                if (activityProvider != null) {
                    String json = activityProvider.getJsonString();
                    Logger.logWarn(StringDecoder2.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 176) + json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject object;
                        // Malformed JSON makes the JSONObject constructor throw before any field
                        // is assigned, so on a parse failure none of the settings change.
                        try {
                            object = new JSONObject(json);
                            // optInt returns 0 for a missing key and converts numeric strings. For
                            // example, a value of "3" gives x5_rate = 3.
                            x5_rate = object.optInt(StringDecoder2.decode(new byte[]{}, 83));
                            x6_rate = object.optInt(StringDecoder2.decode(new byte[]{}, 14));
                            pf_o = object.optInt(StringDecoder.decode(new byte[]{}, 141));
                            pc_o = object.optInt(StringDecoder.decode(new byte[]{}, 54));
                            vf_o = object.optInt(StringDecoder2.decode(new byte[]{}, 230));
                            Logger.logWarn(StringDecoder2.decode(new byte[]{}, 202),
                                    (pc_o == 1 ? StringDecoder.decode(new byte[]{}, 5) : StringDecoder.decode(new byte[]{}, 250)));
                            Logger.logWarn(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 110) + pf_o);
                            Logger.logWarn(StringDecoder.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{},182) + vf_o);
                            Logger.logWarn(StringDecoder2.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{},188) + x5_rate +  StringDecoder2.decode(new byte[]{},120) + x6_rate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        },7000);
    }

    @Override
    public void openSplash(String positionId, String appId, String code, String type) {
        AdManager.getInstance().openSplash(positionId, appId, code, type);
    }

    public void openSplash(AdRequest request, String splashCode) {
        AdManager.getInstance().openSplash(request, splashCode);
    }

    @Override
    public void loadAD(AdRequest request) {
        AdManager.getInstance().loadAD(request);
    }

    /**
     * Left empty, so calls to checkAD have no effect.
     */
    @Override
    public void checkAD(AdRequest request) {

    }


    @Override
    public void openAD(AdRequest request, AdCallback adCallback) {
        AdManager.getInstance().openAD(request, adCallback);
    }

    @Override
    public void closeAD(AdRequest request) {
        AdManager.getInstance().closeAD(request);
    }

    @Override
    public boolean onBackPressed() {
        // Returns AdManager's answer unchanged, so AdManager decides whether the back press is
        // handled here.
        return AdManager.getInstance().onBackPressed();
    }

    @Override
    public void clearTimeOutAd(AdRequest request) {
        AdManager.getInstance().clearTimeOutAd(request);
    }

    @Override
    public String getName() {
        // The name is built by a fresh StringDecoder call with a different integer argument from
        // the one used for adapterName, so it does not read that field.
        return StringDecoder.decode(new byte[]{}, 94);
    }
}
