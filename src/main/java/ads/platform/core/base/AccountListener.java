package ads.platform.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ads.adapter.vivo.BaseAdAdapter;

import ads.platform.base.SettingsStore;
import app.ads.platform.base.AdRequest;
import app.ads.core.ActivityHolder;
import sdk.core.config.manager.ConfigManager;
import sdk.core.config.store.model.ConfigStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ad loader: loads the channel adapters by name, starts their ad sources with the ad settings of the
 * start-up config, and hands them the application's and the game activity's lifecycle; the launcher hands
 * it the deeplink parameters.
 */
public class AccountListener {
    private static final String TAG = "AdLoader";
    // The channel adapters of this build, loaded by name.
    static final String[] ADAPTER_CLASSES = {"com.ads.adapter.vivo.VivoAdAdapter"};
    // The deeplink parameter that asks to hide the ads ("1").
    static final String HIDE_AD_PARAM = "hide_ad";

    private static AccountListener instance;
    private final List<BaseAdAdapter> adapters = new ArrayList<>();
    private final List<BaseAdAdapter> readyAdapters = new ArrayList<>();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean initStarted;
    // null while the start-up config holds no ad settings
    private SettingsStore settingsStore;
    private HashMap<String, String> deeplinkParams = new HashMap<>();

    private AccountListener() {
        for (String name : ADAPTER_CLASSES) {
            try {
                adapters.add((BaseAdAdapter) Class.forName(name).newInstance());
            } catch (Exception | LinkageError e) {
                Log.w(TAG, "ad adapter not loaded: " + name, e);
            }
        }
    }

    public static synchronized AccountListener getLoaderInstance() {
        if (instance == null) {
            instance = new AccountListener();
        }
        return instance;
    }

    public List<BaseAdAdapter> getAdapters() {
        return adapters;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.applicationAttachBaseContext(application, base);
        }
    }

    public void applicationOnCreate(Application application) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.applicationOnCreate(application);
        }
    }

    // Starts the adapters, each with the game's activity (the first one created), then their ad sources.
    public void init() {
        if (!initStarted) {
            initStarted = true;
            ConfigStore config = ConfigManager.getInstance().getConfig();
            SettingsStore settings = new SettingsStore();
            if (config != null && settings.load(config.toString())) {
                settingsStore = settings;
            } else {
                Log.w(TAG, "no ad settings in the start-up config: the ad sources stay idle");
            }
        }
        initAdapters();
    }

    public void activityOnCreate(Activity activity) {
        this.activity = new WeakReference<>(activity);
        ActivityHolder.getInstance().setActivity(activity);
        initAdapters();
    }

    public void activityOnResume(Activity activity) {
        this.activity = new WeakReference<>(activity);
        ActivityHolder.getInstance().setActivity(activity);
        for (BaseAdAdapter adapter : adapters) {
            adapter.onResume();
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.onPause();
        }
    }

    public void handleActivityDestroy(Activity activity) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.onDestroy();
        }
        if (this.activity.get() == activity) {
            this.activity = new WeakReference<>(null);
        }
    }

    // the ad settings of the start-up config, null when it holds none
    public SettingsStore getSettings() {
        return settingsStore;
    }

    // The engine's limits (which SDK serves an ad type): the one channel here serves every type, so they are logged.
    public void dispatchAdState(int adType, int sdkType) {
        Log.i(TAG, "ad type " + adType + " served by " + sdkType);
    }

    // The engine's answer about an ad of the cache (its JSON, or the engine's message when it names no ad): logged.
    public void handleResult(int type, String message, AdRequest request) {
        Log.i(TAG, "engine result " + type + ": " + message);
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = new HashMap<>(params);
    }

    public HashMap<String, String> getDeeplinkParams() {
        return deeplinkParams;
    }

    public int getHideAdFlag() {
        return "1".equals(deeplinkParams.get(HIDE_AD_PARAM)) ? 1 : 0;
    }

    // Adapters that were not ready when they were started get another try.
    public void checkLoadTimeout() {
        initAdapters();
    }

    private void initAdapters() {
        Activity current = activity.get();
        if (!initStarted || current == null) {
            return;
        }
        for (BaseAdAdapter adapter : adapters) {
            if (!readyAdapters.contains(adapter) && adapter.init(current)) {
                readyAdapters.add(adapter);
                if (settingsStore != null) {
                    adapter.loadAdSource(settingsStore);
                }
            }
        }
    }
}
