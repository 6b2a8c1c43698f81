/*
 * Keeps process-wide account state for the SDK: a single lazily created instance takes the
 * application context, package name and app type from the first init, then follows activities
 * through lifecycle callbacks. Each activity class registers one account callback, and
 * dispatchLoginEvent saves a logged-in flag, stores the plugin key and passes the event to every
 * registered callback, reporting login and cancel outcomes. The lifecycle callbacks track which
 * allowed activity is in front, record per-class resumed state for hasResumedActivity, and drop a
 * class's callback when its activity is destroyed. jumpToUrl uses the tracked front activity as
 * the parent for the jump when one exists.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.AppFilter;
import com.vivo.unionsdk.PluginKeyStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class AccountManager {
    private PluginParams loginInfo;
    private Activity activity = null;
    private Context context;
    private boolean resumed;
    /**
     * Keyed by the activity's canonical class name, so a second instance of the same class
     * replaces the earlier callback; the map is created on the first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private String packageName;
    private int appType;
    private static AccountManager instance;
    /**
     * Maps a canonical class name to true after a resume of an allowed class and to false after
     * any pause.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();

    public PluginParams getLoginInfo() {
        return this.loginInfo;
    }

    /**
     * An empty map, or one whose entries are all false after pauses, gives false.
     */
    public boolean hasResumedActivity() {
        return this.activityStates.containsValue(true);
    }

    /**
     * Synchronized so that concurrent first calls create one instance between them.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        // Only the first init takes effect; later calls log a warning and keep the first context,
        // package name and app type.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = vivoConfigInfo.getAppType();
            LOG.i(
                    StringDecoder.decode(new byte[]{}, 247),
                    StringDecoder.decode(new byte[]{}, 66) + this.packageName
                            + StringDecoder.decode(new byte[]{}, 5) + this.appType
            );
            // The cast relies on the application context being the Application object, which is
            // where activity lifecycle callbacks are registered.
            this.registerLifecycleCallbacks((Application) this.context);
        } else {
            LOG.w(
                    StringDecoder2.decode(new byte[]{}, 173),
                    StringDecoder.decode(new byte[]{}, 113));
        }

    }

    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        // A null activity is ignored; a null callback is stored but skipped when events are
        // dispatched.
        if (activity == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new HashMap();
        }

        this.callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
    }

    public void dispatchLoginEvent(int event, PluginParams params, int failedReason) {
        if (this.context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            // The flag is true only for event 0 with params, so a logout (event 2) or a cancel
            // writes false; commit writes it synchronously before any callback runs.
            boolean newLoginState = event == 0 && params != null;
            sharedPreferences.edit().putBoolean(StringDecoder2.decode(new byte[]{}, 17), newLoginState).commit();
        }

        if (params != null) {
            // The plugin key is stored before any callback is told of the event.
            PluginKeyStore.getInstance(this.context).setPluginKey(params.getIdentifier());
        }
        if (this.callbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : this.callbacks.entrySet()) {
                VivoAccountCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }
                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String packageName = entry.getKey();
                    LOG.d(
                            StringDecoder2.decode(new byte[]{}, 19),
                            StringDecoder.decode(new byte[]{}, 20) + packageName
                    );
                }

                LOG.d(
                        StringDecoder.decode(new byte[]{}, 101),
                        StringDecoder2.decode(new byte[]{}, 132) + callback.toString()
                );
                // Event 0 with params means login, 2 means logout with failedReason, and anything
                // else, including 0 with null params, is treated as a cancel.
                if (event == 0 && params != null) {
                    callback.onVivoAccountLogin(params.getOpenId(), params.getAccessToken(), params.getNickName());
                    // The report sits inside the loop, so with three registered callbacks one
                    // login is reported three times.
                    this.reportLoginEvent(event, params.getIdentifier(), params.getAccessToken());
                } else if (event == 2) {
                    callback.onVivoAccountLogout(failedReason);
                } else {
                    callback.onVivoAccountLoginCancel();
                    this.reportLoginEvent(event, null, null);
                }
            }
        }
    }

    /**
     * The value under the login-params key depends on the event: one value for event 0, none for
     * event 2, and another for any other event.
     */
    private void reportLoginEvent(int event, String uid, String token) {
        String loginParams = null;
        if (event == 0) {
            loginParams = StringDecoder2.decode(new byte[]{}, 157);
        } else if (event != 2) {
            loginParams = StringDecoder.decode(new byte[]{}, 115);
        }

        HashMap<String, String> extraMap = new HashMap();
        extraMap.put(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 158));
        extraMap.put(StringDecoder.decode(new byte[]{}, 158), loginParams);
        extraMap.put(StringDecoder2.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 50));
        PayReporter.reportWithRouteAndTag(extraMap, this.context, this.appType, this.packageName, uid, token);
    }

    public void reportAppEvent(String uid) {
        // The single parameter depends only on whether uid is null or empty.
        PayReporter.reportParams(
                this.context,
                StringDecoder.decode(new byte[]{}, 75),
                new String[]{
                        TextUtils.isEmpty(uid) ? StringDecoder.decode(new byte[]{}, 166)
                                : StringDecoder2.decode(new byte[]{}, 127)
                }
        );
    }

    public void jumpToUrl(Activity context, String url, int requestCode) {
        // Only http and https URLs pass URLUtil.isNetworkUrl; anything else returns without
        // jumping.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put(StringDecoder.decode(new byte[]{}, 233), String.valueOf(1001));
        extraMap.put(StringDecoder.decode(new byte[]{}, 85), url);
        extraMap.put(StringDecoder.decode(new byte[]{}, 98), String.valueOf(requestCode));
        // The last allowed resumed activity is the parent when one is tracked; otherwise the
        // caller's activity is used.
        Activity parentActivity = this.activity;
        if (parentActivity == null) {
            parentActivity = context;
        }

        // The invoking package always comes from the caller's activity, even when a tracked
        // activity is the parent.
        String invokePackageName = context.getPackageName();
        JumpUtils.jumpToClientActivity(parentActivity, StringDecoder.decode(new byte[]{}, 76), invokePackageName, extraMap);
    }

    public void setLoginInfo(PluginParams loginInfo) {
        this.loginInfo = loginInfo;
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every lifecycle event except a resume of an allowed class clears resumed.
                AccountManager.this.resumed = false;
            }

            public void onActivityDestroyed(Activity activity) {
                AccountManager.this.resumed = false;
                // The reference is cleared only if the destroyed activity is the tracked one.
                if (AccountManager.this.activity == activity) {
                    AccountManager.this.activity = null;
                }

                if (AccountManager.this.callbacks != null) {
                    // The callback is removed by class name, so destroying one instance drops the
                    // callback for every instance of that class.
                    AccountManager.this.callbacks.remove(activity.getClass().getCanonicalName());
                }

            }

            public void onActivityPaused(Activity activity) {
                AccountManager.this.resumed = false;
                // Pauses are recorded for every class, including those AppFilter rejects.
                AccountManager.this.activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            public void onActivityResumed(Activity activity) {
                // Classes rejected by AppFilter never become the tracked activity and never count
                // as resumed.
                if (AppFilter.isAllowed(activity.getClass().getCanonicalName())) {
                    AccountManager.this.activity = activity;
                    AccountManager.this.resumed = true;
                    AccountManager.this.activityStates.put(activity.getClass().getCanonicalName(), true);
                }

            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                AccountManager.this.resumed = false;
            }

            public void onActivityStarted(Activity activity) {
                AccountManager.this.resumed = false;
            }

            public void onActivityStopped(Activity activity) {
                AccountManager.this.resumed = false;
            }
        });
    }
}
