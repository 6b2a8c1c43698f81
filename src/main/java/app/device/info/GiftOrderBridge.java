package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.plugin.pay.base.PayPluginBase;

import java.util.ArrayList;
import java.util.List;

import app.core.plugin.ActivityPlugin;

/**
 * Runs the pay plugins through the application's lifecycle; plugins that are also
 * {@link ActivityPlugin}s get the activity events too.
 */
public class GiftOrderBridge {
    // The pay plugins of this build, loaded by name.
    static final String[] PLUGIN_CLASSES = {"com.oo.Oo.bootstrap.BootstrapApplication"};

    private static GiftOrderBridge instance;
    private final List<PayPluginBase> plugins = new ArrayList<>();

    private GiftOrderBridge() {
        for (String name : PLUGIN_CLASSES) {
            try {
                plugins.add((PayPluginBase) Class.forName(name).newInstance());
            } catch (Exception e) {
                Log.w("GiftOrderBridge", "pay plugin not loaded: " + name, e);
            }
        }
    }

    public static synchronized GiftOrderBridge getInstance() {
        if (instance == null) {
            instance = new GiftOrderBridge();
        }
        return instance;
    }

    public List<PayPluginBase> getPlugins() {
        return plugins;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        for (PayPluginBase plugin : plugins) {
            plugin.attachBaseContext(application, base);
        }
    }

    public void applicationOnCreate(Application application) {
        for (PayPluginBase plugin : plugins) {
            plugin.onCreate(application);
        }
    }

    public void init(Context context) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.init(context);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onActivityCreated(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onActivityResumed(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onActivityPaused(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onNewIntent(intent);
        }
    }

    private List<ActivityPlugin> activityPlugins() {
        List<ActivityPlugin> list = new ArrayList<>();
        for (PayPluginBase plugin : plugins) {
            if (plugin instanceof ActivityPlugin) {
                list.add((ActivityPlugin) plugin);
            }
        }
        return list;
    }
}
