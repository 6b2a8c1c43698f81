/*
 * Starts the shell's services in two phases and then passes lifecycle calls on to them.
 * initBaseContext sets up the display config, the preferences, this package's context holder and
 * the start-up config, fills the static services list from the registries and passes
 * attachBaseContext on. initApplication needs that list to be filled first: it runs a create pass
 * and then an init pass, reports INIT DONE through AdSdkManager and registers ActivityForwarder.
 * Each dispatch tests instanceof, so an object that implements several service types gets each
 * type's call, in the order AdLifecycleService, ActivityHolder, AppLifecycleCallbacks.
 */
package app.ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.platform.common.util.lifecycle.hooks.AdLifecycleService;
import app.core.base.registry.provider.StringDecoder2;
import app.core.plugin.PluginService;
import app.sdk.core.api.registry.ServiceMapProvider;
import app.task.callback.ActivityHolder;
import app.task.callback.AppLifecycleCallbacks;
import app.ui.splash.DisplayConfig;
import app.util.PreferenceUtil;
import sdk.core.config.manager.ConfigManager;
import sdk.core.config.manager.util.InitGate;

/**
 * The shell's start-up: reads the service registries and hands every service the
 * application's and the activities' lifecycle.
 */
public final class AdInfo {
    private static final String TAG = "AdInfo";
    // The registries that list the services, read by name.
    static final String[] REGISTRIES = {"com.evvalin.ServiceRegistry", "com.seltalor.ProviderRegistry"};
    /**
     * Every dispatch loop reads this list, so each dispatch does nothing until initBaseContext has
     * filled it.
     */
    private static final List<Object> services = new ArrayList<>();

    private AdInfo() {
    }

    public static void initBaseContext(Application application, Context base) {
        DisplayConfig.getInstance().init(base);
        PreferenceUtil.init(base);
        // The fully named ActivityHolder here is this package's context holder, while the
        // unqualified ActivityHolder in the casts is the imported app.task.callback type, a
        // different class.
        app.ads.core.ActivityHolder.getInstance().setContext(application);
        ConfigManager.getInstance().load(base);
        // loadServices clears the list first, so a second call replaces the services instead of
        // adding them twice.
        loadServices();
        for (Object service : services) {
            if (service instanceof AdLifecycleService) {
                ((AdLifecycleService) service).onAttachBaseContext(application, base);
            }
            if (service instanceof ActivityHolder) {
                ((ActivityHolder) service).onApplicationAttachBaseContext(application, base);
            }
            if (service instanceof AppLifecycleCallbacks) {
                ((AppLifecycleCallbacks) service).onApplicationAttachBaseContext(application, base);
            }
        }
    }

    public static void initApplication(Application application) {
        // In a process that the gate turns away, neither AdSdkManager nor the forwarder is
        // registered, so the services get base-context calls but no create, init or activity
        // calls.
        if (!InitGate.canInit(application)) {
            Log.i(TAG, "not the main process: services stay idle");
            return;
        }
        AdSdkManager.getInstance().init(application);
        for (Object service : services) {
            if (service instanceof AdLifecycleService) {
                ((AdLifecycleService) service).onApplicationCreate(application);
            }
            if (service instanceof ActivityHolder) {
                ((ActivityHolder) service).onApplicationCreated(application);
            }
            if (service instanceof AppLifecycleCallbacks) {
                ((AppLifecycleCallbacks) service).onApplicationCreate(application);
            }
        }
        // This is a separate second loop, so every service has had its create call before any
        // service gets its init call.
        for (Object service : services) {
            if (service instanceof AdLifecycleService) {
                ((AdLifecycleService) service).onInit(application);
            }
            if (service instanceof ActivityHolder) {
                ((ActivityHolder) service).initTracking(application);
                ((ActivityHolder) service).warmUp();
            }
            if (service instanceof AppLifecycleCallbacks) {
                ((AppLifecycleCallbacks) service).onInit(application);
                ((AppLifecycleCallbacks) service).onAppInit();
            }
            if (service instanceof PluginService) {
                ((PluginService) service).init();
            }
        }
        // Listeners added to AdSdkManager hear INIT DONE only after the whole init pass returns,
        // and a listener added later never hears it.
        AdSdkManager.getInstance().update(UpdateType.INIT, UpdateState.DONE);
        // the game's config may carry notices: they show over the activity in front
        if (ConfigManager.getInstance().getConfig() != null) {
            app.sdk.notice.dialog.popup.StringDecoder2.getInstance().showNext(ConfigManager.getInstance().getConfig().toString());
        }
        // The forwarder is registered last, so no activity callback reaches the services before
        // their init pass.
        application.registerActivityLifecycleCallbacks(new ActivityForwarder());
    }

    /**
     * Returns the live list, not a copy, so a caller sees any later reload.
     */
    public static List<Object> getServices() {
        return services;
    }

    // The activity results and new intents reach the services through the activity that gets them.
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Object service : services) {
            if (service instanceof AppLifecycleCallbacks) {
                ((AppLifecycleCallbacks) service).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public static void onNewIntent(Intent intent) {
        for (Object service : services) {
            if (service instanceof AppLifecycleCallbacks) {
                ((AppLifecycleCallbacks) service).onActivityNewIntent(intent);
            }
        }
    }

    private static void loadServices() {
        services.clear();
        for (String name : REGISTRIES) {
            HashMap<Class, SparseArray<Object>> map;
            try {
                Object registry = Class.forName(name).newInstance();
                // A registry that is a ServiceMapProvider gives its service map, and any other
                // object is cast to StringDecoder2.
                map = registry instanceof ServiceMapProvider ? ((ServiceMapProvider) registry).getServiceMap()
                        : ((StringDecoder2) registry).getProviderRegistry();
            } catch (Exception | LinkageError e) {
                Log.w(TAG, "registry not read: " + name, e);
                continue;
            }
            // Services are appended in REGISTRIES order. Within one registry the classes come in
            // HashMap order, which is unspecified, and each SparseArray yields its entries by
            // ascending key, so entries keyed 5 and 2 are added as 2 then 5.
            for (SparseArray<Object> implementations : map.values()) {
                for (int i = 0; i < implementations.size(); i++) {
                    services.add(implementations.valueAt(i));
                }
            }
        }
    }

    private static final class ActivityForwarder implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (Object service : services) {
                if (service instanceof AdLifecycleService) {
                    ((AdLifecycleService) service).onActivityCreate(activity);
                }
                if (service instanceof ActivityHolder) {
                    ((ActivityHolder) service).onActivityCreated(activity);
                }
                if (service instanceof AppLifecycleCallbacks) {
                    ((AppLifecycleCallbacks) service).onActivityCreate(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (Object service : services) {
                if (service instanceof AdLifecycleService) {
                    ((AdLifecycleService) service).onActivityResume(activity);
                }
                if (service instanceof ActivityHolder) {
                    ((ActivityHolder) service).onActivityResumed(activity);
                }
                if (service instanceof AppLifecycleCallbacks) {
                    ((AppLifecycleCallbacks) service).onActivityResume(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Object service : services) {
                if (service instanceof AdLifecycleService) {
                    ((AdLifecycleService) service).onActivityPause(activity);
                }
                if (service instanceof ActivityHolder) {
                    ((ActivityHolder) service).onActivityPaused(activity);
                }
                if (service instanceof AppLifecycleCallbacks) {
                    ((AppLifecycleCallbacks) service).onActivityPause(activity);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A destroy reaches AdLifecycleService and ActivityHolder services only, and
            // AppLifecycleCallbacks services get no destroy call here.
            for (Object service : services) {
                if (service instanceof AdLifecycleService) {
                    ((AdLifecycleService) service).onActivityDestroy(activity);
                }
                if (service instanceof ActivityHolder) {
                    ((ActivityHolder) service).onActivityDestroyed(activity);
                }
            }
        }

        /**
         * The started, stopped and saved-state callbacks are not forwarded to any service.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
