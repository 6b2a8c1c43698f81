/*
 * Builds the SDK client asynchronously: requestClient starts resolution on a worker thread and a
 * five-second timeout on the UI thread, and whichever reaches the stored callback first hands over
 * its client and clears the callback, so the other path skips delivery. Resolution tries a plugin
 * client when the cached configuration allows it, and falls back to the built-in default client
 * when it does not or when the plugin path yields nothing. Both creation paths overwrite
 * degradeClient as a side effect, so getDegradeClient returns the result of the most recent
 * creation.
 */
package com.vivo.unionsdk.client.load;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.CacheManager;
import com.vivo.unionsdk.client.plugin.PluginManager;
import com.vivo.unionsdk.plugin.info.PluginRegistry;
import com.vivo.unionsdk.plugin.info.ReportRecord;
import com.vivo.unionsdk.plugin.install.ReportDispatcher;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * desc   : 客户端加载
 */
public class ClientLoader {

    public interface ClientCallback {
        void onClientReady(ISdkClient client, int reason);
    }

    /**
     * Pending receiver of the client; set to null after delivery so the timeout task and the
     * worker do not both deliver.
     */
    private ClientCallback callback;
    /**
     * Degrade client from the last policy used; null until one of the creation paths has run.
     */
    private ISdkClient degradeClient;

    /**
     * 请求一个客户端
     *
     * @param context 上下文
     * @param callback  客户端加载回调
     * @param type  客户端类型
     */
    public void requestClient(final Context context, ClientCallback callback, final int type) {
        this.callback = callback;

        // Timeout fallback: after 5000 ms on the UI thread it delivers a default client with
        // reason 3 if nothing has been delivered yet.
        final SafetyTask uiTask = new SafetyTask() {
            @Override
            public void doTask() {
                if (ClientLoader.this.callback != null) {
                    ClientLoader.this.callback.onClientReady(createDefaultClient(context, type), 3);
                    ClientLoader.this.callback = null;
                }
            }
        };
        ThreadUtils.runOnUiThread(5000, uiTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                resolveClient(context, type);
                // The timeout is removed only after resolveClient returns; if resolution takes
                // longer than 5000 ms the timeout has already delivered and resolveClient finds
                // callback null.
                ThreadUtils.removeFromUiThread(uiTask);
            }
        });
    }

    /**
     * 获取一个降级用的客户端
     *
     * @return client.
     */
    public ISdkClient getDegradeClient() {
        return degradeClient;
    }

    /**
     * 解析一个客户端实例
     */
    private void resolveClient(final Context context, int type) {
        ISdkClient client = null;
        // Reason codes: 0 when createClientSafely returned a client (its default fallback after an
        // exception included), 2 when a plugin record existed but no client came back, 1 when the
        // plugin path was not tried or had no record; the timeout uses 3.
        int reason = 1;
        // 1、是否是第三方应用，配置是否允许
        // 2、查询可用版本，没有则分发默认客户端
        // 3、用可用版本初始化客户端。
        // 4、失败则上报，并分发默认客户端
        boolean deploy = TextUtils.equals(CacheManager.getInstance().getPreference(StringDecoder2.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{-98}, 175)), StringDecoder2.decode(new byte[]{}, 24));
        // The plugin path needs a third-party app, the cached deploy switch equal to the decoded
        // value, and an SDK level at least the cached minimum, which is read with 23 as its
        // default.
        int compatibleAndroidVersion = Helpers.stringToInt(CacheManager.getInstance().getPreference(StringDecoder.decode(new byte[]{}, 91), String.valueOf(23)), 23);
        if (Helpers.isThirdApp() && deploy &&
                Build.VERSION.SDK_INT >= compatibleAndroidVersion) {
            if (!Helpers.isVivoMobile()) {
                ReportDispatcher.uploadIfWifi(context);
            }
            // Without a record there is no plugin to load; reason stays 1 and the default client
            // is built below.
            ReportRecord report = PluginRegistry.getInstance(context).getRecord();
            if (report != null) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 126) + report.reportId);
                client = createClientSafely(context, report, type);
                reason = client == null ? 2 : 0;
                // The outcome is reported with the record's id whether or not a client was built.
                StabilityReporter.report(context, reason, report.reportId, 1);
            }
        }
        // Covers every path that produced no client: checks not met, no record, or a null from the
        // plugin path.
        if (client == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 66));
            client = createDefaultClient(context, type);
        }
        // Skipped when the timeout already delivered; the client built here is then dropped,
        // although degradeClient was still overwritten.
        if (callback != null) {
            callback.onClientReady(client, reason);
            callback = null;
        }
    }

    /**
     * Any Throwable from installing, loading or instantiating the plugin policy falls back to the
     * default client, so null comes back only when installPlugin fails or the plugin policy's
     * createClient returns null.
     */
    private ISdkClient createClientSafely(Context context, ReportRecord report, int type) {
        try {
            return createPluginClient(context, report, type);
        } catch (Throwable e) {
            // report the error and fall back to the default client
            CrashReporter.getInstance().report(e, false);
            return createDefaultClient(context, type);
        }
    }

    /**
     * 创建一个带特定插件版本的客户端
     */
    private ISdkClient createPluginClient(Context context, ReportRecord report, int type) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!PluginManager.installPlugin(context, report)) {
            return null;
        }
        ClassLoader loader = PluginManager.loadPlugin(context, report);

        // The policy class is looked up by a decoded name through the plugin's class loader
        // without initializing it, then created through its no-argument constructor and cast to
        // IClientPolicy.
        Class<?> policyClazz = Class.forName(StringDecoder.decode(new byte[]{}, 107), false, loader);
        IClientPolicy policy = (IClientPolicy) policyClazz.newInstance();

        // degradeClient is assigned before createClient runs; if createClient throws, the default
        // path in createClientSafely replaces it.
        degradeClient = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activities = SdkManager.getInstance().collectActivities(context);
        return policy.createClient(context, StringDecoder.decode(new byte[]{}, 252), activities, type);
    }

    /**
     * 创建默认客户端
     */
    private ISdkClient createDefaultClient(Context context,int type) {
        // Same steps as the plugin path but with the bundled ClientPolicyImpl, so no install or
        // reflective loading is involved.
        IClientPolicy policy = new ClientPolicyImpl();

        degradeClient = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activities = SdkManager.getInstance().collectActivities(context);
        return policy.createClient(context, StringDecoder2.decode(new byte[]{}, 135), activities,type);
    }
}
