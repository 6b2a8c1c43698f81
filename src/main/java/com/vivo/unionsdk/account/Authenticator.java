/*
 * Runs one verification flow at a time for a calling activity and keeps the data that flow needs.
 * verify stores the callback, activity and app key, reads the plugin identifier and token
 * registered for the activity's package, and copies them with the signature into the shared params
 * map. In dynamic client mode it then starts a RemotePluginConnector with this object as listener,
 * and the launcher starts from onSessionResult. Otherwise the launcher starts at once.
 * notifyVerified and notifyFailed pass the outcome to the callback and clear per-call state.
 * Commands and ability checks go through the remote service in dynamic mode, else through
 * CommandClient.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.remote.RemotePluginConnector;
import com.vivo.unionsdk.remote.Session;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道授权信息持有者。
 */
public class Authenticator implements Session.SessionListener {
    /**
     * Holder idiom: the instance is created only when getInstance first loads this nested class.
     */
    public static class InstanceHolder {
        public static Authenticator INSTANCE = new Authenticator();
    }

    public static Authenticator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * One map reused across every verify and returned as-is by getParams, so callers see later
     * overwrites.
     */
    private HashMap<String, String> params;
    private Activity activity;
    private String signature;
    /**
     * pluginPath and token keep their previous values when the registry has no entry for a new
     * package, because loadPluginInfo only assigns on a hit.
     */
    private String pluginPath;
    private String token;
    private String appKey;
    private AuthenticCallback callback;
    /**
     * Set to true by verify and cleared by a delayed runnable, so only one verify is accepted per
     * second.
     */
    private boolean verifying = false;
    /**
     * The no-argument Handler binds to the current thread's Looper, so the singleton must first be
     * touched on a thread that has one.
     */
    private Handler handler = new Handler();

    /**
     * Non-null only in dynamic mode, from initPlugin until a failing session result or reset;
     * getService reads the remote service through it.
     */
    private RemotePluginConnector plugin;

    public boolean isDynamicClient(){
        return DynamicClientManager.getInstance().isEnabled();
    }

    private Authenticator() {
        params = new HashMap<>();
    }

    private void loadPluginInfo(String pluginPkgName) {
        PluginParams pluginParams = PluginRegistry.getInstance().findModuleByPackage(pluginPkgName);
        if (pluginParams != null) {
            pluginPath = pluginParams.getIdentifier();
            token = pluginParams.getToken();
        }
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 加载插件和执行插件授权流程。
     */
    public void verify(AuthenticCallback callback, Activity activity, String appKey) {
        // 1秒内的重复授权直接忽略
        if (verifying){
            // A rejected call returns without invoking the callback.
            return;
        }
        String message = StringDecoder.decode(new byte[]{}, 4) + activity.getPackageName();
        LOG.d(StringDecoder.decode(new byte[]{}, 92), message);
        // The flag clears 1000 ms after an accepted call whatever the outcome, e.g. accepted at 0
        // s, ignored at 0.5 s, accepted again at 1.2 s even if the first flow is still running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifying = false;
            }
        }, 1000L);
        verifying = true;
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        // Must run before fillParams, which reads pluginPath and token.
        loadPluginInfo(activity.getPackageName());
        fillParams();
        PayReporter.reportParams(this.activity, StringDecoder.decode(new byte[]{}, 195), new String[0]);
        initPlugin(activity);
        // A null plugin means non-dynamic mode; in dynamic mode the launcher waits for
        // onSessionResult instead.
        if (plugin == null) {
            PluginLauncher.create(callback, activity, appKey, signature, pluginPath, token).start();
        }
    }

    private void initPlugin(Context context) {
        if (isDynamicClient()) {
            // The connector is given the installed version code of another package as read by
            // Helpers.
            int versionCode = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 211));
            plugin = new RemotePluginConnector(context, StringDecoder.decode(new byte[]{}, 144), 1, versionCode, this);
            plugin.start();
            CommandClient.getInstance().init(context);
        } else {
            plugin = null;
        }
    }

    private void fillParams() {
        params.put(StringDecoder2.decode(new byte[]{}, 37), signature);
        params.put(StringDecoder2.decode(new byte[]{}, 246), pluginPath);
        params.put(StringDecoder2.decode(new byte[]{}, 109), token);
    }

    /**
     * Clears only per-call references; signature, pluginPath, token, appKey and params survive for
     * the next verify.
     */
    private void reset() {
        activity = null;
        plugin = null;
        callback = null;
        VivoUnionManager.getInstance().clearGameListener();
        VivoUnionManager.getInstance().clearOrderHandler();
    }

    @Override
    public void onSessionResult(int result) {
        // A non-zero result drops the connector so getService returns null afterwards; the
        // launcher still starts in both cases.
        if (result != 0) {
            plugin = null;
        }
        PluginLauncher.create(callback, activity, appKey, signature, pluginPath, token).start();
    }

    public void notifyVerified() {
        LOG.d(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 88));
        if (callback != null) {
            callback.verifyOk();
        }
        PayReporter.reportParams(activity, StringDecoder.decode(new byte[]{}, 208), new String[]{StringDecoder.decode(new byte[]{}, 85)});
        reset();
    }

    public void notifyFailed(int code) {
        String message = StringDecoder.decode(new byte[]{}, 131) + code;
        LOG.d(StringDecoder2.decode(new byte[]{}, 67), message);
        if (callback != null) {
            callback.verifyFailed(code);
        }
        // The failure code is sent as the report's only value.
        PayReporter.reportParams(activity, StringDecoder.decode(new byte[]{}, 4), new String[]{String.valueOf(code)});
        reset();
    }

    /**
     * send command to server
     */
    public void sendCommand(String wxAppId, BaseCommand command) {
        if (isDynamicClient()){
            sendToService(wxAppId, command);
        }else{
            CommandClient.getInstance().sendCommandToServer(wxAppId, command);
        }
    }

    public boolean checkApkAbility2(String wxAppId){
        if (isDynamicClient()){
            return checkAbility(wxAppId);
        }else{
            return CommandClient.getInstance().checkApkAbility(wxAppId);
        }
    }

    /**
     * get extra params
     */
    public Map<String, String> getParams() {
        return params;
    }

    private void sendToService(String wxAppId, BaseCommand command) {
        try {
            if (getService() != null) {
                // Sends nothing when no remote service is bound.
                getService().doCommand(command.getCommandKey(), command.getJsonArg(), wxAppId, 4771);
            }
        } catch (RemoteException e) {
            // The RemoteException is logged and swallowed; the command is not retried.
            LOG.i(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 104), e);
        }
    }

    /**
     * Returns false when no service is bound or the remote call throws.
     */
    private boolean checkAbility(String wxAppId) {
        if (getService() != null) {
            try {
                return getService().checkApkAbility(wxAppId, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private ExecuteServiceAIDL getService() {
        // Null if either the connector or its bound service is missing.
        return plugin != null && plugin.getRemoteService() != null ? plugin.getRemoteService() : null;
    }
}
