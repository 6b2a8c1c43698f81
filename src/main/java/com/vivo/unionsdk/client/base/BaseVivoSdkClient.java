/*
 * Implements the shared SDK client base: initSdk loads the config map and checks that it runs on
 * the main thread in the configured process. Only in that process does it start the environment,
 * channel, cache and authenticator singletons, then install hooks asynchronously. Login state
 * moves through LoginStateNotifier: 1 once init starts, 2 when the hook task finishes, and 3 then
 * 4 when registerLoginInfo runs at state 2 or below. Subclasses read the isNotMainProcess flag set
 * during init to skip work in secondary processes. Most payment, vibration and command methods are
 * empty here and act only when a subclass overrides them.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkEnvironment;
import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.Authenticator;
import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.account.state.LoginStateNotifier;
import com.vivo.unionsdk.cache.CacheManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public abstract class BaseVivoSdkClient implements ISdkClient {

    /**
     * Set to true by checkProcess when the running process differs from the expected one; nothing
     * shown resets it to false, so once set it stays for the life of this client.
     */
    public boolean isNotMainProcess;

    /**
     * Filled from the init map in initSdk and read again by subclasses, which pass this same
     * instance on to their own managers.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    @Override
    public void onPrivacyAgreed(Context context) {
        // Starts the bootstrap once the user accepts the privacy terms; initSdk separately passes
        // the privacy flag from the config to the same singleton.
        SdkBootstrap.getInstance().start(context);
    }

    @Override
    public String getVersion() {
        return StringDecoder.decode(new byte[]{}, 62);
    }

    // Flags the client when it runs outside the configured process
    private boolean checkProcess(Context context, String str, VivoConfigInfo vivoConfigInfo) {
        // Both checks throw rather than return false: a call off the main thread, or with an empty
        // signature string, fails with IllegalArgumentException before this method changes
        // anything.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 30));
        }
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 128));
        }
        String processName = vivoConfigInfo.getProcessName();
        // With no process name configured, the package name is expected, so package
        // com.example.game running as com.example.game:push fails the comparison below.
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        // An app type of -1 is replaced by 1, and this writes into the caller's config object, not
        // a copy made here.
        if (vivoConfigInfo.getAppType() == -1) {
            vivoConfigInfo.setAppType(1);
        }
        String runningAppProcessName = Helpers.getCurrentProcessNameNew(context);
        String message = StringDecoder.decode(new byte[]{}, 119) + processName
                + StringDecoder.decode(new byte[]{}, 228) + runningAppProcessName;
        LOG.d(StringDecoder.decode(new byte[]{}, 31), message);
        // On a mismatch the flag is set and false returned; initSdk reads the flag rather than
        // this return value.
        if (!processName.equals(runningAppProcessName)) {
            isNotMainProcess = true;
            return false;
        }
        return true;
    }

    @Override
    public void initSdk(Context context, String str, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The map is read here and again at the hooks lookup below, so it must not be null; the
        // map.get call would throw otherwise.
        this.configInfo.fromMap(map);
        this.configInfo.setInitCallback(initCallback);
        // Runs before checkProcess, so the bootstrap gets the app type exactly as it came from the
        // map, before any -1 default is applied.
        SdkBootstrap.getInstance().updateConfig(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        checkProcess(context, str, this.configInfo);
        // Secondary processes stop here, after the config is stored but before any singleton is
        // initialised.
        if (this.isNotMainProcess) {
            return;
        }
        Wave.start();
        SdkEnvironment.init(context);
        ChannelInfoManager.getInstance().init(context);
        CacheManager.getInstance().init(context);
        // Relies on CacheManager.init just above, because it starts a cache refresh.
        updateVivoDeviceFlag(context);
        Authenticator.getInstance().setSignature(str);
        // State 1 marks init in progress; it becomes 2 only inside the task below.
        LoginStateNotifier.getInstance().setState(1);
        // May be null when the key is absent from the map; the value goes to the installer
        // unchanged.
        final String hooks = map.get(StringDecoder2.decode(new byte[]{}, 196));
        com.vivo.unionsdk.dynamic.client.hook.HookInstaller.install(context, hooks, new SafetyTask() {
            // Runs when HookInstaller invokes the task: params are dispatched to the internal
            // client and state set to 2 before the caller's callback, so code in onInitFinished
            // already sees the finished state; sdkInitCallback must be non-null here.
            @Override // com.vivo.unionsdk.utils.SafetyTask
            public void doTask() {
                LOG.d(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 195));
                com.vivo.unionsdk.client.init.InitParamsDispatcher.dispatch(com.vivo.unionsdk.dynamic.client.internal.InternalClient.getInstance(), map);
                LoginStateNotifier.getInstance().setState(2);
                sdkInitCallback.onInitFinished();
            }
        });
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerLoginInfo(Activity activity, String packageName, String openId, String modelIcoUrl, String displayName) {
        // Moves state from 1 or 2 through 3 to 4 in two steps, so listeners see both transitions;
        // calls made at state 3 or above do nothing.
        if (LoginStateNotifier.getInstance().getState() <= 2) {
            LoginStateNotifier.getInstance().setState(3);
            LoginStateNotifier.getInstance().setState(4);
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void gameVibrate(int effect) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void cancelVibrate() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void showCoolLight(int color) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void onCrash(Throwable th) {
        // Every crash passed in goes to the shared reporter with the second argument fixed to
        // true.
        CrashReporter.getInstance().report(th, true);
    }

    @Override
    public void reset() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void getChannelInfo(ChannelInfoCallback channelInfoCallback) {
        ChannelInfoManager.getInstance().requestChannelInfo(channelInfoCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String str) {
        Authenticator.getInstance().verify(authenticCallback, activity, str);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doCall(SdkCall sdkCall) {
        // The factory picks a handler for each call; passing this client lets the handler reach
        // the other client methods.
        CallHandlerFactory.create(sdkCall).handle(this, sdkCall);
    }

    @Override
    public void sendCommand(Context context, String method, String param, VivoCallback vivoCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void jumpGameCenter(Activity activity) {
        // Five fixed entries, two of which carry the caller's package name, are sent to the
        // game-center jump together with the package name again.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 53));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 252), activity.getPackageName());
        hashMap.put(StringDecoder2.decode(new byte[]{}, 172), activity.getPackageName());
        hashMap.put(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 98));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 183));
        JumpUtils.jumpToGameCenter(activity, StringDecoder2.decode(new byte[]{}, 14), activity.getPackageName(), hashMap);
    }

    // Stores whether the cached device list matches this device
    private void updateVivoDeviceFlag(final Context context) {
        // The key depends on whether the device is a vivo phone, and the same key is used both to
        // read the cache and to write the switch.
        final String key = Helpers.isVivoMobile() ? StringDecoder2.decode(new byte[]{}, 176) : StringDecoder.decode(new byte[]{}, 122);
        CacheManager.getInstance().refresh(context.getPackageName(), new CacheManager.Callback2() {
            @Override // com.vivo.unionsdk.cache.CacheManager.Callback2
            public void onFinished() {
                // Runs after the refresh; an empty or missing value gives false, otherwise true
                // only if it holds a fixed marker or this device's product name, so a list
                // containing the product name stores true.
                String preference = CacheManager.getInstance().getPreference(key, "");
                SwitchConfig.getInstance(context).putBoolean(key, !TextUtils.isEmpty(preference)
                        && (preference.contains(StringDecoder2.decode(new byte[]{}, 146))
                        || preference.contains(Device.getProductName())));
            }
        });
    }
}
