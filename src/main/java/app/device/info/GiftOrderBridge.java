package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pay.channel.base.PayHandler;
import com.plugin.pay.base.PayPluginBase;
import com.qq.e.base.IInApp;

import java.util.ArrayList;
import java.util.List;

import app.core.plugin.ActivityPlugin;
import app.ui.splash.DisplayConfig;
import sdk.core.base.util.common.ActivityTracker;
import sdk.core.config.manager.ConfigManager;
import sdk.core.config.store.model.ConfigStore;
import sdk.core.pay.common.PayOrder;

/**
 * Runs the pay plugins through the application's lifecycle; plugins that are also
 * {@link ActivityPlugin}s get the activity events too, and the pay channels ({@link PayHandler}s) are
 * inited with the game's activity and get its events. It is the pay channels' plugin manager: their config,
 * the game's exit hooks, and the orders' results, which go to the game's listener.
 */
public class GiftOrderBridge {
    // The pay plugins of this build, loaded by name.
    static final String[] PLUGIN_CLASSES = {"com.oo.Oo.bootstrap.BootstrapApplication",
            "com.vivo.payadapter.VivoPayAdapter"};

    private static GiftOrderBridge instance;
    private final List<PayPluginBase> plugins = new ArrayList<>();
    private PayListener payListener;
    private Runnable killProcessCallback;
    private Runnable openGamePageCallback;
    private Runnable openExitGameCallback;

    /** The game's side: each order's result, and the items that a channel delivers later (missed orders). */
    public interface PayListener {
        void onPayFinish(PayOrder order);

        void onDeliver(PayOrder order);
    }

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
        for (PayHandler handler : payHandlers()) {
            handler.init(context);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onActivityCreated(activity);
        }
        for (PayHandler handler : payHandlers(activity)) {
            ActivityTracker.attach(activity);
            handler.init(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onActivityResumed(activity);
        }
        for (PayHandler handler : payHandlers(activity)) {
            handler.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onActivityPaused(activity);
        }
        for (PayHandler handler : payHandlers(activity)) {
            handler.onPause(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
        for (PayHandler handler : payHandlers(activity)) {
            handler.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (ActivityPlugin plugin : activityPlugins()) {
            plugin.onNewIntent(intent);
        }
        for (PayHandler handler : payHandlers()) {
            handler.onNewIntent(intent);
        }
    }

    // The pay channel of the given type, to which the game hands its orders.
    public PayHandler getPayHandler(int payType) {
        for (PayHandler handler : payHandlers()) {
            if (handler.getPayType() == payType) {
                return handler;
            }
        }
        return null;
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    // A pay channel's setting: the start-up config's value under the key, else the application's meta-data, else empty.
    public String getConfig(String key) {
        ConfigStore config = ConfigManager.getInstance().getConfig();
        String value = config != null ? config.getString(key, "") : "";
        if (value.isEmpty()) {
            value = DisplayConfig.getInstance().getString(key);
        }
        return value != null ? value : "";
    }

    public void onPayFinish(PayOrder order) {
        Log.d("GiftOrderBridge", "pay finished: " + order.getOrderId() + " code " + order.getResultCode());
        if (payListener != null) {
            payListener.onPayFinish(order);
        }
    }

    public void deliverOrder(PayOrder order) {
        Log.d("GiftOrderBridge", "order delivered: " + order.getPayCode());
        if (payListener != null) {
            payListener.onDeliver(order);
        }
    }

    public void setKillProcessCallback(Runnable callback) {
        killProcessCallback = callback;
    }

    public void setOpenGamePageCallback(Runnable callback) {
        openGamePageCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    // The game asks to leave: the channel's exit page runs if it gave one, else the process ends.
    public void handleExitRequest() {
        Runnable callback = openExitGameCallback != null ? openExitGameCallback : killProcessCallback;
        if (callback != null) {
            callback.run();
        }
    }

    public void onGameExit() {
        Log.d("GiftOrderBridge", "game exit");
    }

    // The pay channels follow the game's activity (the one that carries IInApp), not the pages opened over it.
    private List<PayHandler> payHandlers(Activity activity) {
        return activity instanceof IInApp ? payHandlers() : new ArrayList<PayHandler>();
    }

    private List<PayHandler> payHandlers() {
        List<PayHandler> list = new ArrayList<>();
        for (PayPluginBase plugin : plugins) {
            if (plugin instanceof PayHandler) {
                list.add((PayHandler) plugin);
            }
        }
        return list;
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
