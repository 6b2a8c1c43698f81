/*
 * Creates and runs the one SdkManager that starts the SDK client. init keeps the application
 * context and config, registers an activity recorder, builds a proxy client and may install a
 * replacement HTTPS hostname verifier. It then asks a ClientLoader for the real client. Until the
 * loader calls back, each proxy call becomes a MethodTask on the shared SdkTaskQueue.
 * ClientReadyListener stores the loaded client and a degrade client, records load and init times
 * in a StabilityRecord, and posts the rest of start-up to the UI thread.
 */
package com.vivo.unionsdk.client.load;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.activity.ActivityRecorder;
import com.vivo.unionsdk.cache.CacheManager;
import com.vivo.unionsdk.plugin.loader.task.MethodTask;
import com.vivo.unionsdk.plugin.loader.task.SdkTaskQueue;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.hostname.CertHostnameVerifier;
import com.vivo.unionsdk.manifest.SdkStartupChecker;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class SdkManager {
    /**
     * Method names checked by DoubleCallInterceptor; when the interceptor flags such a call, the
     * proxy drops it and returns null without queueing.
     */
    private static final Set<String> guardedMethods;
    private static final Set<String> extraGuardedMethods;
    static {
        guardedMethods = new HashSet<>();
        guardedMethods.add(StringDecoder2.decode(new byte[]{}, 252));
        guardedMethods.add(StringDecoder2.decode(new byte[]{}, 95));
        guardedMethods.add(StringDecoder.decode(new byte[]{}, 166));
        extraGuardedMethods = new HashSet<>();
        // Copying guardedMethods first means every guarded name is also in the extended set, so
        // one added to guardedMethods affects both checks.
        extraGuardedMethods.addAll(guardedMethods);
        extraGuardedMethods.add(StringDecoder.decode(new byte[]{}, 249));
        extraGuardedMethods.add(StringDecoder.decode(new byte[]{}, 211));
        extraGuardedMethods.add(StringDecoder2.decode(new byte[]{}, 41));
    }
    private Context context;
    /**
     * Real client set in onClientReady; while null the proxy warns on each queued call and
     * getClientClassLoader uses this class's loader.
     */
    private ISdkClient sdkClient;
    private SdkInitCallback initCallback;
    private ISdkClient proxyClient;
    /**
     * Degrade client taken from the loader in onClientReady and passed to the task queue by
     * initWithConfig.
     */
    private ISdkClient clientInstance;
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    /**
     * Collects entries from init, initWithConfig and putConfig; a later put for the same key
     * replaces the earlier value.
     */
    private final Map<String, String> configParams = new HashMap<>();
    private final SdkTaskQueue sdkInitializer = new SdkTaskQueue();
    /**
     * Registered in init and set to null by collectActivities, after which init registers nothing
     * and collectActivities returns an empty array.
     */
    private ActivityRecorder activityCollector = new ActivityRecorder();
    /**
     * Stays 1 until init copies the config's app type; the proxy passes it to SdkBootstrap.
     */
    private int appType = 1;

    /**
     * Private so that SingletonHolder makes the only instance.
     */
    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void init(final Context context, final String appId, VivoConfigInfo config) {
        try {
            SdkStartupChecker.verifyInterfaces();
        } catch (RuntimeException e) {
            // the expected interface names are hidden strings, which this build does not decode
            LOG.w("SdkManager", "interface names not verified", e);
        }
        // CacheManager must be ready before setupHostnameVerifier reads preferences from it.
        CacheManager.getInstance().init(context);
        StabilityReporter.StabilityRecord record = new StabilityReporter.StabilityRecord();
        // Passed to ClientReadyListener, so loadTime there is measured from this moment to the
        // loader callback.
        long initStart = System.currentTimeMillis();
        // Only the application context is kept, but the caller's context is what crash reporting,
        // the recorder and the loader receive.
        this.context = context.getApplicationContext();
        CrashReporter.getInstance().init(context);
        ActivityRecorder recorder = activityCollector;
        if (recorder != null) {
            recorder.register(context);
        }
        // Config entries go into configParams before any client exists, so the task queue sees
        // them later.
        config.appendToMap(configParams);
        appType = config.getAppType();
        SdkBootstrap.getInstance().updateConfig(config.isPassPrivacy(), config.getAppType());
        // Builds the proxy before loading starts, so calls made while the loader works are queued;
        // the return value is not needed here.
        getProxyClient();
        setupHostnameVerifier(context);

        ClientLoader loader = new ClientLoader();
        loader.requestClient(context, new ClientReadyListener(this, loader, record, initStart, context, appId, config), config.getAppType());
        // totalTime covers initStart up to the return of requestClient.
        record.totalTime = System.currentTimeMillis() - initStart;
    }

    // Replaces the default HTTPS hostname verifier for whitelisted packages, rejecting flagged hosts.
    private void setupHostnameVerifier(Context context) {
        try {
            String disabled = CacheManager.getInstance().getPreference(
                    StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 14));
            // When the stored preference equals a fixed marker, the current default verifier is
            // left in place.
            if (TextUtils.equals(disabled, StringDecoder2.decode(new byte[]{}, 188))) {
                return;
            }
            String whitelist = CacheManager.getInstance().getPreference(
                    StringDecoder2.decode(new byte[]{}, 109), "");
            String pkgName = context.getPackageName();
            // Matching is by substring, so a package name found anywhere inside the whitelist text
            // counts; the empty default matches no non-empty package name.
            if (whitelist.contains(pkgName)) {
                String flaggedList = CacheManager.getInstance().getPreference(StringDecoder2.decode(new byte[]{79, 108, 85, 109, 85, 104, 66, 56, 72, 88, 52, 86, 87, 84, 66, 68, 78, 119, 61, 61, 10}, 82), "");
                // Captured before the replacement so the fallback below calls the earlier default
                // and not the new wrapper.
                final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Also a substring test: host "a.com" is rejected when the flagged list
                        // holds "data.com".
                        if (!TextUtils.isEmpty(flaggedList) && flaggedList.contains(hostname)) {
                            LOG.e(StringDecoder2.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 171));
                            return false;
                        }
                        try {
                            return hostnameVerifier.verify(hostname, session);
                        } catch (Exception ex) {
                            // The earlier verifier decides only when CertHostnameVerifier throws;
                            // a false result from CertHostnameVerifier is returned as is.
                            return platformVerifier != null && platformVerifier.verify(hostname, session);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while reading preferences or installing is just logged, and the earlier
            // default verifier remains.
            LOG.e(StringDecoder2.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 77), e);
        }
    }

    public void setInitCallback(SdkInitCallback callback) {
        // Read by TimedInitCallback, which forwards onInitFinished to it only if it is non-null at
        // that time.
        this.initCallback = callback;
    }

    public void putConfig(String key, String value) {
        configParams.put(key, value);
    }

    /**
     * Merges the config again, then gives the queue clientInstance, the params, a callback that
     * only logs, and the config's own callback; clientInstance is filled by onClientReady.
     */
    public void initWithConfig(Context context, String appId, VivoConfigInfo config) {
        config.appendToMap(configParams);
        sdkInitializer.init(clientInstance, context, appId, configParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 52));
            }
        }, config.getInitCallback());
    }

    /**
     * Builds a string map for PayReporter; one entry takes one of two fixed values depending on
     * whether packageName equals a fixed name.
     */
    public void reportLaunch(Context context, String packageName, String appConfig) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 213));
        params.put(StringDecoder2.decode(new byte[]{}, 100), packageName);
        params.put(StringDecoder2.decode(new byte[]{}, 94), appConfig);
        params.put(StringDecoder2.decode(new byte[]{}, 145), TextUtils.equals(StringDecoder2.decode(new byte[]{}, 249), packageName) ? StringDecoder2.decode(new byte[]{}, 181) : StringDecoder.decode(new byte[]{}, 64));
        PayReporter.reportWithDefaults(params, context);
    }

    /**
     * One-shot: the first call unregisters the recorder, returns what it gathered and drops it, so
     * every later call returns a new empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivities(Context context) {
        if (activityCollector == null) {
            return new SparseArray<>();
        }
        activityCollector.unregister(context);
        SparseArray<ActivityInfo> activities = activityCollector.getActivities();
        activityCollector = null;
        return activities;
    }

    /**
     * Created on first use and then reused, so init and outside callers get the same proxy.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    // Proxy that queues every call as a task until the real client is loaded.
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // The interceptor is asked only for guarded names, and only a true answer stops
                // the call.
                if (getGuardedMethods().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String logMsg = StringDecoder.decode(new byte[]{}, 29) + method.toGenericString();
                    LOG.e(StringDecoder2.decode(new byte[]{}, 23), logMsg);
                    return null;
                }
                String logMsg2 = StringDecoder2.decode(new byte[]{}, 26) + method.toGenericString() + StringDecoder2.decode(new byte[]{}, 173) + Helpers.isDynamicEnv();
                LOG.d(StringDecoder.decode(new byte[]{}, 63), logMsg2);
                String name = method.getName();
                // A call to one fixed method also marks privacy as passed in SdkBootstrap, using
                // the current appType.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 127), name)) {
                    SdkBootstrap.getInstance().updateConfig(true, getAppType(SdkManager.this));
                }
                // For the extended set, device IDs are requested with the stored context before
                // the call is queued.
                if (getExtraGuardedMethods().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(getContext(SdkManager.this));
                }
                // Every call that gets past the guard is queued, even when the real client is
                // already set; the warning below is logged only while it is still null.
                MethodTask task = new MethodTask(method, args);
                getSdkInitializer(SdkManager.this).enqueue(task);
                if (getSdkClient(SdkManager.this) == null) {
                    String logMsg3 = StringDecoder.decode(new byte[]{}, 53) + method.toGenericString();
                    LOG.w(StringDecoder2.decode(new byte[]{}, 70), logMsg3);
                }
                // The proxy gives callers no result, whatever the method, so results arrive
                // through the queued task or callbacks.
                return null;
            }
        };
        return (ISdkClient) Proxy.newProxyInstance(SdkManager.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    /**
     * Lets callers load classes with the real client's loader once it is set, which can differ
     * from this class's loader.
     */
    public ClassLoader getClientClassLoader() {
        if (sdkClient == null) {
            return SdkManager.class.getClassLoader();
        }
        return sdkClient.getClass().getClassLoader();
    }

    public static Set getGuardedMethods() {
        return guardedMethods;
    }

    public static Set getExtraGuardedMethods() {
        return extraGuardedMethods;
    }

    /**
     * Static accessors like this take the manager as an argument; the proxy and the listener use
     * them instead of reading its fields.
     */
    public static Context getContext(SdkManager manager) {
        return manager.context;
    }

    public static ISdkClient getSdkClient(SdkManager manager) {
        return manager.sdkClient;
    }

    public static HostnameVerifier getHostnameVerifier(SdkManager manager) {
        return manager.hostnameVerifier;
    }

    public static SdkInitCallback getInitCallback(SdkManager manager) {
        return manager.initCallback;
    }

    public static SdkTaskQueue getSdkInitializer(SdkManager manager) {
        return manager.sdkInitializer;
    }

    public static Map getConfigParams(SdkManager manager) {
        return manager.configParams;
    }

    public static int getAppType(SdkManager manager) {
        return manager.appType;
    }

    /**
     * Returns its argument so the call can be used as an expression.
     */
    public static ISdkClient setSdkClient(SdkManager manager, ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }

    public static ISdkClient setClientInstance(SdkManager manager, ISdkClient client) {
        manager.clientInstance = client;
        return client;
    }

    /**
     * Holds init's arguments until the loader calls back, so the record, start time and config are
     * still on hand when the client is ready.
     */
    public class ClientReadyListener implements ClientLoader.ClientCallback {
        public final SdkManager sdkManager;
        public final ClientLoader loader;
        public final StabilityReporter.StabilityRecord record;
        public final long startTime;
        public final Context context;
        public final String appId;
        public final VivoConfigInfo config;

        public ClientReadyListener(SdkManager manager, ClientLoader loader, StabilityReporter.StabilityRecord record, long startTime, Context context, String appId, VivoConfigInfo config) {
            this.sdkManager = manager;
            this.loader = loader;
            this.record = record;
            this.startTime = startTime;
            this.context = context;
            this.appId = appId;
            this.config = config;
        }

        /**
         * Stores the client and the degrade client, reports the record with the load type, then
         * starts a new timer for the init work posted to the UI thread.
         */
        @Override
        public void onClientReady(ISdkClient client, int type) {
            String logMsg = StringDecoder2.decode(new byte[]{}, 131) + client.getClass().getClassLoader();
            LOG.d(StringDecoder2.decode(new byte[]{}, 93), logMsg);
            setSdkClient(sdkManager, client);
            setClientInstance(sdkManager, loader.getDegradeClient());
            // If init started at 1000 ms and the callback runs at 1350 ms, loadTime is 350.
            record.loadTime = System.currentTimeMillis() - startTime;
            long initStart = System.currentTimeMillis();
            StabilityReporter.report(context, type, record);
            TimedInitCallback timedCallback = new TimedInitCallback(this, initStart);
            ThreadUtils.runOnUiThread(new ReadyRunnable(this, timedCallback));
        }

        /**
         * Measures from the post in onClientReady to onInitFinished and stores that span as
         * initTime in the shared record.
         */
        public class TimedInitCallback implements SdkInitCallback {
            public final ClientReadyListener listener;
            public final long startTime;

            public TimedInitCallback(ClientReadyListener listener, long startTime) {
                this.listener = listener;
                this.startTime = startTime;
            }

            @Override
            public void onInitFinished() {
                // The user callback runs before initTime is taken, so its own run time is counted
                // in initTime.
                if (getInitCallback(listener.sdkManager) != null) {
                    getInitCallback(listener.sdkManager).onInitFinished();
                }
                listener.record.initTime = System.currentTimeMillis() - startTime;
                String logMsg = StringDecoder.decode(new byte[]{}, 20) + String.valueOf(listener.record);
                LOG.d(StringDecoder2.decode(new byte[]{}, 25), logMsg);
            }
        }
    }

    public static class SingletonHolder {
        /**
         * Built when the holder class is first initialised, which the JVM does once and
         * thread-safely, so getInstance needs no locking.
         */
        private static final SdkManager instance = new SdkManager();

        public static SdkManager getInstance() {
            return instance;
        }
    }
}
