/*
 * Coordinates a game-side client of a remote union service. init stores the application context,
 * creates a main-looper Handler, a CommandLauncher, a PayProcessor and a SessionController, and
 * connects when SdkBootstrap is enabled. Most public entry points post a Runnable to that handler
 * and check readiness with checkStateBool, where session state 0 means ready. When ready they send
 * a command through CommandClient. When not ready they park the request in pendingAction and its
 * fields and show a progress dialog, and onConnectStateChanged(0) replays it. Results come back
 * through the on* methods, which look up callbacks in maps keyed by order number, agreement number
 * or method name and remove them after use. init must run first, because context, handler and
 * stateManager are null until it does.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.command.OrderHandler;
import com.vivo.sdkplugin.command.VerifyCallback;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.sdkplugin.data.MaskUtils;
import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.CommandLauncher;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.Encoder;
import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.account.state.ActivityStateListener;
import com.vivo.unionsdk.account.state.LoginStateNotifier;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.remote.RemotePluginConnector;
import com.vivo.unionsdk.remote.Session;
import com.vivo.unionsdk.remote.SessionController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.DecryptionKt;

public class VivoUnionManager {
    /**
     * Created lazily by the synchronized getInstance and never replaced afterwards.
     */
    private static VivoUnionManager instance;
    private String packageName;
    /**
     * Shared by every instance through nextTransNo. It starts at 0 and is post-incremented, so the
     * first recharge gets transaction number 0. Past Integer.MAX_VALUE it wraps to negative
     * values.
     */
    private static int transNoCounter;

    /**
     * Set true by initAccountLogin and false when registerMissOrderHandler finds no cashier API.
     * requestLogin and reportOrderNumbers log and return while it is false.
     */
    private boolean initialized;
    /**
     * Read from the config in init. The code branches on 0, 1 and 2, and payWithInfo maps -1 to 1
     * when registering the client.
     */
    private int appType;
    private int payMode;

    /**
     * Source of the connection state. checkStateBool treats getState() == 0 as ready, and 0 or 2
     * as states that need no warning.
     */
    private SessionController stateManager;
    /**
     * One-shot callback: exit stores it, and onExitConfirmed or onExitCancelled fires it once and
     * then nulls it.
     */
    private VivoExitCallback exitCallback;
    private FillRealNameCallback realNameCallback;
    private VivoCommunityCallback communityCallback;
    private VivoPayCallback payCallback;
    /**
     * This field and the activity, payInfo, payCallback and login* fields below hold the arguments
     * of a request parked while not ready, so that onConnectStateChanged(0) can replay it.
     */
    private VivoRechargeInfo rechargeInfo;
    private VivoPayInfo payInfo;
    private Activity activity;
    private String loginAccount;
    private String loginOpenId;
    private String loginAppId;
    private String loginExtra;
    private MissOrderEventHandler missOrderHandler;
    /**
     * Created lazily on the handler thread by addAccountCallback. As a HashSet, adding the same
     * callback object twice keeps a single entry, so each login event reaches it once.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Gate for notifySecretaryMessageCount. Only registerSecretary sets it, after sending its
     * command.
     */
    private boolean secretaryRegistered = false;
    private SecretaryHandler secretaryHandler;
    private Context context;
    private Handler handler;
    private ProgressDialog progressDialog;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private VibrateStatusCallback vibrateStatusCallback;
    /**
     * Decides whether pay, auth and assist actions may start, and which abilities (A, B, C) are
     * available. It also receives resume and reset notifications.
     */
    private PayProcessor assistHelper;
    private CommandLauncher commandLauncher;
    /**
     * Built only in initAccountLogin, with the missOrderHandler current at that moment.
     */
    private MissOrderManager accountHelper;
    /**
     * Set true by init. checkAndShowAssist accepts it as a reason to show the assist view on hosts
     * with version 1500 or above, even when no module is registered.
     */
    private boolean firstLaunch = true;
    private boolean selfCheck = true;
    private SignPayInfo signPayInfo;
    private SignPayResultCallback signPayCallback;
    /**
     * Created once, on the first ready state, and reused on later reconnects.
     */
    private Thread shutdownHook = null;
    /**
     * Pending pay and recharge callbacks. The key is the pay info's callback key or the recharge
     * transaction number. Result handlers remove the entry after dispatch, and retryPendingOrders
     * fails and clears every entry at once.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();

    /**
     * Sign-pay callbacks keyed by agreement number. onSignPayCallback removes each one as it fires
     * it.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    /**
     * Keyed by method name, so a second callVivoUnion with the same method before a result arrives
     * replaces the first callback.
     */
    private Map<String, VivoCallback> vivoCallbacks = new HashMap<>();
    /**
     * -1 means nothing is waiting. Only one request can be parked at a time, so a later unready
     * call overwrites the code and its stored data.
     */
    private int pendingAction = -1; // 0:launch; 1:pay; 2:payMode; 3:recharge; 4:account; 5:signPay; 6:missOrder
    /**
     * Limits to 5 the number of times retryPendingOrders re-shows the assist view for an
     * old-protocol remote plugin.
     */
    private int loginRetryCount;
    private OrderHandler orderHandler;
    private Runnable refreshRunnable;
    private BroadcastReceiver packageReceiver;
    private VerifyCallback gameListener;
    /**
     * Holds x at index 0 and y at index 1. It is filled by setAssistViewPosition, or loaded lazily
     * from ConfigStore in checkAndShowAssist.
     */
    private int[] assistViewLocation;

    /**
     * Private so that only getInstance can create the object. It builds the refresh task and the
     * package broadcast receiver; init registers the receiver later.
     */
    private VivoUnionManager() {
        // Reconnects the session and resets the assist flags. It dereferences stateManager, so it
        // may only run after init.
        refreshRunnable = new Runnable() {
            public void run() {
                stateManager.connect();
                if (assistHelper != null) {
                    assistHelper.resetFlags();
                }
            }
        };
        // When the broadcast's data equals one decoded string and its action matches either of two
        // decoded actions, any queued refresh is removed and a new one is posted 500 ms later. A
        // burst of broadcasts therefore causes a single reconnect, 500 ms after the last one.
        packageReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Uri uri = intent.getData();
                // The data URI's scheme-specific part, or null when the intent carries no data. A
                // null value never equals the compared constant, so such broadcasts are ignored.
                String data = uri != null ? uri.getSchemeSpecificPart() : null;
                String logMessage = DecryptionKt.decryptWithKey(new byte[]{}, 131) + action + StringDecoder.decode(new byte[]{}, 105) + data;
                LOG.i(StringDecoder.decode(new byte[]{}, 68), logMessage);
                // Calling equals on the decoded constant, not on data, keeps a null data value
                // from throwing.
                if (StringDecoder.decode(new byte[]{}, 34).equals(data)) {
                    if (DecryptionKt.decryptWithKey(new byte[]{}, 44).equals(action)) {
                        handler.removeCallbacks(refreshRunnable);
                        handler.postDelayed(refreshRunnable, 500L);
                    } else if (DecryptionKt.decryptWithKey(new byte[]{}, 19).equals(action)) {
                        handler.removeCallbacks(refreshRunnable);
                        handler.postDelayed(refreshRunnable, 500L);
                    }
                }
            }
        };
    }

    /**
     * Uses the application context stored by init, so it must run after that assignment. It
     * filters on two actions and one data scheme.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 92));
        filter.addAction(StringDecoder.decode(new byte[]{}, 66));
        filter.addDataScheme(StringDecoder.decode(new byte[]{}, 18));
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * Sends a single-parameter statistic. It is called only after the pay processor has accepted a
     * pay request.
     */
    private void reportLaunchStat() {
        Context ctx = context;
        String[] params = {StringDecoder.decode(new byte[]{}, 209)};
        PayReporter.reportParams(ctx, DecryptionKt.decryptWithKey(new byte[]{}, 64), params);
    }

    /**
     * The handler must be stored before this runs, because MissOrderManager receives it at
     * construction. The server is told about the miss-order handler before the manager exists.
     */
    private void initAccountLogin() {
        MissOrderHandlerCommand cmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        accountHelper = new MissOrderManager(context, missOrderHandler);
        initialized = true;
    }

    /**
     * Tells the server to register the secretary and marks it registered without waiting for a
     * reply.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand cmd = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        secretaryRegistered = true;
    }

    /**
     * Reacts to LoginStateNotifier states 4, 5, 6 and 7 and ignores all other states.
     * Configuration changes are forwarded to the server only while the session is ready.
     */
    private void registerStateListeners() {
        LoginStateNotifier.getInstance().addListener(new ActivityStateListener() {
            public void onStateChanged(int state) {
                switch (state) {
                    case 4:
                        // A launch in progress is cancelled only for app types 0 and 1, the same
                        // types that relaunch after a delayed logout.
                        if ((appType == 0 || appType == 1) && commandLauncher.isLaunching()) {
                            commandLauncher.cancelLaunch();
                        }
                        // In state 4 the assist view is shown and, for app type 0, the launcher's
                        // service binding is dropped. States 5 and 7 rebind it.
                        checkAndShowAssist(StringDecoder.decode(new byte[]{}, 89));
                        if (appType == 0) {
                            commandLauncher.unbind();
                        }
                        return;
                    case 5:
                        // State 5 hides with a 200 ms delay and state 7 hides immediately. Both go
                        // through hideAssistByTime, which does nothing while the state is 4.
                        hideAssistByTime(200L, StringDecoder.decode(new byte[]{}, 203));
                        if (appType == 0) {
                            commandLauncher.bindService();
                        }
                        return;
                    case 7:
                        hideAssistByTime(0L, StringDecoder.decode(new byte[]{}, 187));
                        if (appType == 0) {
                            commandLauncher.bindService();
                        }
                        return;
                    case 6:
                        // logout only if the state is still 6 after the delay
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (LoginStateNotifier.getInstance().getState() == 6) {
                                    // Reason code 20001 identifies this delayed logout. For app
                                    // types 0 and 1 the launcher then starts again unless it is
                                    // already launching.
                                    requestLogout(20001);
                                    if ((appType == 0 || appType == 1) && !commandLauncher.isLaunching()) {
                                        commandLauncher.launch();
                                    }
                                }
                            }
                        }, 200L);
                        return;
                }
            }
        });

        context.registerComponentCallbacks(new ComponentCallbacks() {
            public void onConfigurationChanged(Configuration newConfig) {
                // checkStateBool(false) only logs, with no toast, when not ready. It throws if
                // context was cleared.
                if (checkStateBool(false)) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ConfigurationChangedCommand());
                }
            }

            public void onLowMemory() {
            }
        });
    }

    /**
     * Fails every outstanding pay callback with code -100, using a result that carries only the
     * map key as its transaction number, and then empties the map. If a callback throws, the catch
     * logs it and the clear is skipped, so the remaining entries stay.
     */
    public void retryPendingOrders() {
        boolean hasActivity = LoginStateNotifier.getInstance().getActivity() != null;
        LOG.i(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 153) + hasActivity);

        try {
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                OrderResultInfo result = new OrderResultInfo.Builder()
                        .transNo(transNo)
                        .build();
                dispatchPayResult(-100, result, callback);
            }
            payCallbacks.clear();

            Session session = stateManager.getSession();
            // The assist view is re-shown only for a remote plugin without the new protocol while
            // an activity is current. Each attempt counts against the 5-attempt limit, so the
            // sixth call skips it.
            if (session instanceof RemotePluginConnector && hasActivity) {
                RemotePluginConnector plugin = (RemotePluginConnector) session;
                if (!plugin.supportsNewProtocol() && loginRetryCount < 5) {
                    loginRetryCount++;
                    LOG.d(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 44));
                    checkAndShowAssist(StringDecoder.decode(new byte[]{}, 224));
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 202) + e);
        }
    }

    /**
     * After this, init can run again, because its guard tests only context. Methods that reach
     * checkStateBool will throw until then, and methods with their own context null check return
     * quietly.
     */
    public void clearContext() {
        context = null;
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized VivoUnionManager getInstance() {
        if (instance == null) {
            instance = new VivoUnionManager();
        }
        return instance;
    }

    /**
     * A second call while context is set only logs a warning. The order matters: context first,
     * then the handler and the collaborators, then the receiver, the session and the listeners,
     * because each later step reads the earlier fields.
     */
    public void init(Context context, String appId, boolean isDebug, VivoConfigInfo config) {
        if (this.context != null) {
            LOG.w(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 139));
            return;
        }

        // Storing the application context, not the caller's context, keeps the singleton from
        // holding an activity.
        this.context = context.getApplicationContext();
        firstLaunch = true;
        PluginConfig.getInstance().init(context, appId, config);
        ConfigStore.getInstance(this.context).saveAppId(appId);
        selfCheck = config.isSelfCheck();
        appType = config.getAppType();
        packageName = this.context.getPackageName();
        LOG.i(DecryptionKt.decryptWithKey(new byte[]{}, 137), DecryptionKt.decryptWithKey(new byte[]{}, 64) + packageName);

        // Tying the handler to the main looper makes every posted runnable, and so every command
        // sent from one, run on the main thread.
        handler = new Handler(this.context.getMainLooper());
        commandLauncher = new CommandLauncher(this.context, appType);
        registerPackageReceiver();
        assistHelper = new PayProcessor(this.context);
        stateManager = new SessionController(this.context, appId, appType);
        // When bootstrap is disabled no connection starts here. onConnectStateChanged then only
        // records the state as a retry count.
        if (SdkBootstrap.getInstance().isEnabled()) {
            stateManager.connect();
        }
        registerStateListeners();
    }

    /**
     * Delegates to payWithCpOrder, so a plain pay also needs a CP order number.
     */
    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithCpOrder(activity, payInfo, callback);
    }

    public void payWithHoldPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // A missing payInfo or agreement number fails with -1. dispatchPayResult still needs a
        // non-null result and callback, so with a null payInfo nothing reaches the caller unless
        // fromOrderResultInfo(null) returns an object.
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        // This flag makes payWithInfo choose jump type 45 with the pay parameters.
        payInfo.setWithHoldPay(true);
        payWithCpOrder(activity, payInfo, callback);
    }

    public void payWithCpOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // The CP order number is required. pushBySdk is then set on the caller's own VivoPayInfo
        // object before the shared pay path runs.
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setPushBySdk(true);
        payWithInfo(activity, payInfo, callback);
    }

    /**
     * The same validation as payWithCpOrder, but the mode is carried into payWithInfoMode and
     * added to the jump parameters.
     */
    public void payWithCpOrderMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payMode) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setPushBySdk(true);
        payWithInfoMode(activity, payInfo, callback, payMode);
    }

    /**
     * Only state 0 is acted on, and only while bootstrap is enabled. That state sets up registries
     * and the command client, announces the launch, restores the login, prepares helpers and then
     * replays any parked request.
     */
    public void onConnectStateChanged(int state) {
        String logMessage = DecryptionKt.decryptWithKey(new byte[]{}, 132) + state +
                StringDecoder.decode(new byte[]{}, 180) + stateManager.getSession() +
                DecryptionKt.decryptWithKey(new byte[]{}, 32) + (context == null ? null : getAppTypeOf(context, context.getPackageName())) +
                DecryptionKt.decryptWithKey(new byte[]{}, 193) + "4771" +
                DecryptionKt.decryptWithKey(new byte[]{}, 13) + StringDecoder.decode(new byte[]{}, 225) +
                DecryptionKt.decryptWithKey(new byte[]{}, 21) + (context == null ? null : context.getPackageName());
        LOG.i(StringDecoder.decode(new byte[]{}, 98), logMessage);

        if (!SdkBootstrap.getInstance().isEnabled()) {
            LOG.i(StringDecoder.decode(new byte[]{}, 37), DecryptionKt.decryptWithKey(new byte[]{}, 21));
            // While bootstrap is disabled, the connection state value is passed on as its retry
            // count.
            SdkBootstrap.getInstance().setRetryCount(state);
        } else {
            switch (state) {
                case 0:
                    // Returns without action when clearContext has run since the connection began.
                    if (context == null) {
                        return;
                    }

                    PluginRegistry.getInstance().init(context);
                    CommandClient.getInstance().init(context);
                    // The invoker must be switched to the current session before any command below
                    // is sent.
                    CommandClient.getInstance().onInvokerChanged(stateManager.getSession());

                    ClientLaunchCommand launchCmd = new ClientLaunchCommand();
                    launchCmd.setParams(ChannelInfoManager.getInstance().getChannelInfo(),
                            Helpers.formatPackageVersion(context));
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), launchCmd);

                    ClientReconnectRemoteCommand reconnectCmd = new ClientReconnectRemoteCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), reconnectCmd);

                    // A login is restored only when a module is registered for this package. A
                    // parent module found under its plugin key is attached too.
                    PluginParams params = PluginRegistry.getInstance().findModuleByPackage(context.getPackageName());
                    if (params != null) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 194) + params.getPackageName());
                        RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
                        restoreCmd.setCommandPrams(params);
                        if (params.hasPluginKey()) {
                            PluginParams parentParams = PluginRegistry.getInstance().getModule(params.getPluginKey());
                            if (parentParams != null) {
                                LOG.d(StringDecoder.decode(new byte[]{}, 73), DecryptionKt.decryptWithKey(new byte[]{}, 241) + parentParams.getPackageName());
                                restoreCmd.addParentParam(parentParams);
                            }
                        }
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCmd);
                    }

                    assistHelper.onResume();
                    PayReporter.init(context);

                    if (appType == 0 || appType == 1) {
                        commandLauncher.prepare();
                    }

                    // Runtime rejects a thread that is already registered with
                    // IllegalArgumentException. The catch below logs it, so repeated reconnects
                    // keep one registered hook.
                    if (shutdownHook == null) {
                        shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                            public void run() {
                                LOG.i(DecryptionKt.decryptWithKey(new byte[]{}, 207), DecryptionKt.decryptWithKey(new byte[]{}, 54));
                                hideAssistViewCmd(packageName, 0L, StringDecoder.decode(new byte[]{}, 99));
                            }
                        });
                    }

                    try {
                        Runtime.getRuntime().addShutdownHook(shutdownHook);
                    } catch (Exception e) {
                        LOG.e(DecryptionKt.decryptWithKey(new byte[]{}, 130), DecryptionKt.decryptWithKey(new byte[]{}, 165), e);
                    }

                    checkAndShowAssist(StringDecoder.decode(new byte[]{}, 6));

                    // resume the action that was requested before the connection was ready
                    if (pendingAction == 0) {
                        // Each branch dismisses the dialog first. pendingAction is not reset here;
                        // the replayed call sets it back to -1 in its own posted runnable once it
                        // finds the session ready.
                        dismissDialog(activity);
                        if (activity != null) {
                            openClientJump(activity);
                        }
                    } else if (pendingAction == 1) {
                        dismissDialog(activity);
                        if (activity != null && payInfo != null && payCallback != null) {
                            // Unlike branches 2, 3 and 4, the stored activity, pay info and
                            // callback are cleared after replay.
                            payWithInfo(activity, payInfo, payCallback);
                            activity = null;
                            payInfo = null;
                            payCallback = null;
                        }
                    } else if (pendingAction == 2) {
                        dismissDialog(activity);
                        if (activity != null && payInfo != null && payCallback != null) {
                            payWithInfoMode(activity, payInfo, payCallback, payMode);
                        }
                    } else if (pendingAction == 3) {
                        dismissDialog(activity);
                        if (activity != null && rechargeInfo != null && payCallback != null) {
                            recharge(activity, rechargeInfo, payCallback);
                        }
                    } else if (pendingAction == 4) {
                        dismissDialog(activity);
                        if (activity != null && loginAccount != null) {
                            // The stored login fields are passed back in the order registerLogin
                            // saved them.
                            registerLogin(activity, loginAccount, loginOpenId, loginAppId, loginExtra);
                        }
                    } else if (pendingAction == 5) {
                        dismissDialog(activity);
                        if (activity != null && signPayInfo != null && signPayCallback != null) {
                            // Like branch 1, the stored sign-pay state is cleared after the replay
                            // is queued.
                            signPay(activity, signPayInfo, signPayCallback);
                            activity = null;
                            signPayInfo = null;
                            signPayCallback = null;
                        }
                    } else if (pendingAction == 6) {
                        // Uses the handler that registerMissOrderHandler stored when it parked
                        // this request.
                        initAccountLogin();
                    }
            }
        }
    }

    /**
     * Runs on the main handler. When the session is not ready, checkSdkReady shows a toast and may
     * trigger a reconnect, but the request is dropped rather than parked. Ability B must be
     * present.
     */
    public void vibrateEffect(int effect) {
        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    if (!assistHelper.hasAbilityB()) {
                        LOG.w(DecryptionKt.decryptWithKey(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 218));
                        return;
                    }

                    GameVibrateCommand cmd = new GameVibrateCommand();
                    cmd.setEffectID(effect);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * The same gate as vibrateEffect: ready state and ability B. It sends a cancel command with no
     * parameters.
     */
    public void cancelVibrate() {
        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    if (!assistHelper.hasAbilityB()) {
                        LOG.w(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 118));
                        return;
                    }

                    CancelVibrateCommand cmd = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * The loginId argument is not forwarded. The call needs initialized, and throws if the manager
     * is missing despite that flag. The order query runs on the main handler, while the report is
     * sent at once on the caller's thread.
     */
    public void requestLogin(String loginId) {
        if (!initialized) {
            LOG.e(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 156));
            return;
        }
        if (accountHelper == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 197));
        }

        postToHandler(new Runnable() {
            public void run() {
                accountHelper.queryOrders();
            }
        });

        PayReporter.reportParams(context, StringDecoder.decode(new byte[]{}, 131));
    }

    public void onLoginAborted(String reason) {
        LOG.i(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 90));
        // State 1 takes the cancel branch of onLoginStateChanged and stores false in the login
        // preference.
        onLoginStateChanged(1, null, -1);
        PayReporter.reportParams(context, StringDecoder.decode(new byte[]{}, 27));
    }

    /**
     * App types 0 and 2 only reset the assist flags. Other types send the logout command when a
     * module is registered or the host version is at least 1500. For example, version 1400 with no
     * module returns silently, while version 1600 sends even without a module.
     */
    public void requestLogout(int reason) {
        if (appType != 0 && appType != 2) {
            if (context == null) {
                return;
            }

            boolean hasModule = PluginRegistry.getInstance().findModuleByPackage(context.getPackageName()) != null;
            LOG.i(StringDecoder.decode(new byte[]{}, 192), DecryptionKt.decryptWithKey(new byte[]{}, 170) + reason + DecryptionKt.decryptWithKey(new byte[]{}, 24) + hasModule);

            int hostVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 236));
            if (!(1500 > hostVersion ? hasModule : true)) {
                return;
            }

            ClientRequestLogoutCommand cmd = new ClientRequestLogoutCommand();
            cmd.setCommandParams(reason);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        } else if (assistHelper != null) {
            assistHelper.resetFlags();
        }
    }

    /**
     * Codes 0 and 1 notify account callbacks of a logout carrying that code; any other code only
     * resets the assist flags. The assist view is hidden in every case.
     */
    public void onLogoutResult(int resultCode) {
        LOG.i(StringDecoder.decode(new byte[]{}, 172), DecryptionKt.decryptWithKey(new byte[]{}, 105) + resultCode);
        switch (resultCode) {
            case 0:
            case 1:
                onLoginStateChanged(2, null, resultCode);
                break;
            default:
                if (assistHelper != null) {
                    assistHelper.resetFlags();
                }
        }

        hideAssistViewCmd(context.getPackageName(), 0L, StringDecoder.decode(new byte[]{}, 252));
    }

    /**
     * Returns null before init.
     */
    public Session getCurrentState() {
        return stateManager == null ? null : stateManager.getSession();
    }

    /**
     * Starts a reconnect unless the session is already in state 0. It does nothing before init.
     */
    public void checkPayState() {
        if (stateManager != null) {
            if (stateManager.getState() == 0) {
                LOG.d(StringDecoder.decode(new byte[]{}, 60), DecryptionKt.decryptWithKey(new byte[]{}, 214));
                return;
            }
            stateManager.connect();
        }
    }

    public Activity getCurrentActivity() {
        return LoginStateNotifier.getInstance().getActivity();
    }

    public void showAssistView() {
        checkAndShowAssist(DecryptionKt.decryptWithKey(new byte[]{}, 5));
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public void onAssistResult(int code, boolean isSuccess) {
        assistHelper.finishWithCode(code, isSuccess);
    }

    public void onSecretaryStatus(boolean secretaryEnabled, boolean realNameVerified, int appVersion) {
        assistHelper.onActivityStatus(secretaryEnabled, realNameVerified, appVersion);
    }

    /**
     * The color value is sent as the command's level. The command needs a ready session and
     * ability A.
     */
    public void showCoolLight(final int color) {
        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    if (!assistHelper.hasAbilityA()) {
                        LOG.w(DecryptionKt.decryptWithKey(new byte[]{}, 91), DecryptionKt.decryptWithKey(new byte[]{}, 245));
                        return;
                    }

                    ShowCoolLightCommand cmd = new ShowCoolLightCommand();
                    cmd.setLevel(color);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Uses checkStateBool(false), so no toast is shown when not ready. It needs ability C and
     * sends with the package name stored by init.
     */
    public void showSecretaryAsync() {
        postToHandler(new Runnable() {
            public void run() {
                if (checkStateBool(false)) {
                    if (!assistHelper.hasAbilityC()) {
                        return;
                    }

                    ShowSecretaryCommand cmd = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(packageName, cmd);
                }
            }
        });
    }

    public void reportSecretaryClosed() {
        // Reason 20002 marks a logout requested after the secretary was closed.
        requestLogout(20002);
    }

    public void hideAssistView() {
        hideAssistViewCmd(context.getPackageName(), 0L, StringDecoder.decode(new byte[]{}, 112));
    }

    /**
     * Logs out with reason 20000 and confirms only when an exit is pending. The assist flags are
     * reset even when no exit is pending.
     */
    public void onExitConfirmed(String source) {
        LOG.d(DecryptionKt.decryptWithKey(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 237) + source);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }

        if (assistHelper != null) {
            assistHelper.resetFlags();
        }
    }

    public void onExitCancelled(String source) {
        LOG.d(DecryptionKt.decryptWithKey(new byte[]{}, 44), DecryptionKt.decryptWithKey(new byte[]{}, 140) + source);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * gameListener and orderHandler each hold a single listener. Binding a new one replaces the
     * old, and clear removes it.
     */
    public void notifyGameListener(int result) {
        if (gameListener != null) {
            gameListener.onResult(result);
        }
    }

    public void bindGameListener(BaseCommand cmd, VerifyCallback listener, String pkg) {
        gameListener = listener;
        Authenticator.getInstance().sendCommand(pkg, cmd);
    }

    public void clearGameListener() {
        gameListener = null;
    }

    /**
     * The handler is stored before Authenticator sends the command, so a reply to that command
     * finds it.
     */
    public void bindOrderHandler(BaseCommand cmd, OrderHandler handler, String pkg) {
        orderHandler = handler;
        Authenticator.getInstance().sendCommand(pkg, cmd);
    }

    public void clearOrderHandler() {
        orderHandler = null;
    }

    public void notifyOrderHandler(VivoPayInfo payInfo) {
        if (orderHandler != null) {
            orderHandler.onOrderInfo(payInfo);
        }
    }

    public void onEmpty(String arg) {
    }

    /**
     * The callback is stored on the main thread. A legacy remote plugin, or a session that is not
     * remote, confirms at once. Otherwise jump type 31 is sent, and onExitConfirmed or
     * onExitCancelled delivers the answer later.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                exitCallback = callback;
                Session session = stateManager.getSession();

                if (session instanceof RemotePluginConnector) {
                    RemotePluginConnector plugin = (RemotePluginConnector) session;
                    if (plugin.isLegacyVersion()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                    } else {
                        JumpCommand cmd = new JumpCommand(activity, 31, null);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    }
                } else {
                    exitCallback.onExitConfirm();
                    exitCallback = null;
                }
            }
        });
    }

    /**
     * Registration is posted, so it happens on the same main thread that later iterates the set in
     * onLoginStateChanged.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<>();
                }
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * The result arrives through onRealNameInfoResult. Host versions 1 to 639 fail at once.
     * Version 0 and versions of 640 or more send the command; for example 600 fails and 640 sends.
     */
    public void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    realNameInfoCallback = callback;
                    int version = Helpers.getAppVersionCode(activity, DecryptionKt.decryptWithKey(new byte[]{}, 197));

                    if (version > 0 && version < 640) {
                        if (realNameInfoCallback != null) {
                            realNameInfoCallback.onGetRealNameInfoFailed();
                            realNameInfoCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand cmd = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    }
                }
            }
        });
    }

    /**
     * Only SECRETARY and FORUM lead anywhere. Other jump types, a null type, or a missing context
     * end the call without effect.
     */
    public void jumpByType(VivoConstants.JumpType jumpType) {
        if (jumpType == null) {
            LOG.e(DecryptionKt.decryptWithKey(new byte[]{}, 171), DecryptionKt.decryptWithKey(new byte[]{}, 187));
            return;
        }

        if (context == null) {
            LOG.e(DecryptionKt.decryptWithKey(new byte[]{}, 18), DecryptionKt.decryptWithKey(new byte[]{}, 74));
            return;
        }

        switch (jumpType) {
            case SECRETARY:
                showSecretaryAsync();
                break;
            case FORUM:
                jumpToForum();
                break;
            default:
                break;
        }

    }

    /**
     * A remote plugin that supports the new protocol answers at once with false and null data. Any
     * other session sends the request, and onCommunityResult2 delivers the answer.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (context == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    communityCallback = callback;
                    Session session = stateManager.getSession();

                    if (session instanceof RemotePluginConnector) {
                        RemotePluginConnector plugin = (RemotePluginConnector) session;
                        if (plugin.supportsNewProtocol()) {
                            communityCallback.onCommunityResult(false, null, null);
                            communityCallback = null;
                        } else {
                            RequestCommunityCommand cmd = new RequestCommunityCommand();
                            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                        }
                    } else {
                        RequestCommunityCommand cmd = new RequestCommunityCommand();
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                    }
                }
            }
        });
    }

    /**
     * One-shot: the stored callback is cleared after it fires, so a second result without a new
     * request is ignored.
     */
    public void onCommunityResult2(boolean isSuccess, String data1, String data2) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(isSuccess, data1, data2);
            communityCallback = null;
        }
    }

    /**
     * When ready it refreshes the channel from the network, and if startAuth accepts it sends jump
     * type 2 with a false flag, the stored channel and, when the switch is on, an extra true flag.
     * When not ready it parks as action 0 and shows the dialog.
     */
    public void openClientJump(final Activity activity) {
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    ChannelInfoManager.getInstance().readChannelFromNet();
                    pendingAction = -1;

                    if (assistHelper.startAuth(activity, appType)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(DecryptionKt.decryptWithKey(new byte[]{}, 243), false + "");
                        String channel = ConfigStore.getInstance(context).getChannel();
                        params.put(StringDecoder.decode(new byte[]{}, 138), channel);

                        if (SwitchConfig.getInstance(activity).isEnabled(activity.getPackageName(), false)) {
                            LOG.i(DecryptionKt.decryptWithKey(new byte[]{}, 254), DecryptionKt.decryptWithKey(new byte[]{}, 208));
                            params.put(StringDecoder.decode(new byte[]{}, 66), true + "");
                        }

                        Context ctx = context;
                        String[] reportParams = {StringDecoder.decode(new byte[]{}, 229)};
                        PayReporter.reportParams(ctx, StringDecoder.decode(new byte[]{}, 241), reportParams);

                        JumpCommand cmd = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    }
                } else {
                    pendingAction = 0;
                    setActivity(activity);
                    showProgressDialog(activity);
                    LOG.i(DecryptionKt.decryptWithKey(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 3));
                }
            }
        });
    }

    /**
     * The route depends on the module and host version. No module with version 1200 leads to the
     * client activity, and no module with version 1600 to jumpTo type 2. A module with version 500
     * leads to the client activity, a module with version 1550 to the indirect command, and a
     * module with version 1000 to the URL jump.
     */
    private void jumpToForum() {
        int hostVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 171));
        final boolean hasModule = PluginRegistry.getInstance().findModuleByPackage(packageName) != null;

        if (!hasModule || hostVersion < 600) {
            if (hasModule || hostVersion < 1500) {
                HashMap<String, String> params = new HashMap<>();
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 79), 26 + "");
                params.put(StringDecoder.decode(new byte[]{}, 6), true + "");
                JumpUtils.jumpToClientActivity(getCurrentActivity(), DecryptionKt.decryptWithKey(new byte[]{}, 38), context.getPackageName(), params);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 183), true + "");
                JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, params);
            }
        } else {
            if (hostVersion < 1540) {
                HashMap<String, String> params = new HashMap<>();
                params.put(DecryptionKt.decryptWithKey(new byte[]{}, 253), DecryptionKt.decryptWithKey(new byte[]{}, 138));
                params.put(StringDecoder.decode(new byte[]{}, 93), DecryptionKt.decryptWithKey(new byte[]{}, 14));
                String jumpUrl = DecryptionKt.decryptWithKey(new byte[]{}, 172);
                // A decoded placeholder inside the decoded URL template is replaced with this
                // app's package name.
                jumpUrl = jumpUrl.replace(DecryptionKt.decryptWithKey(new byte[]{}, 95), packageName);
                JumpUtils.jumpTo(getCurrentActivity(), jumpUrl, packageName, params);
            } else {
                JumpIndirectCommand cmd = new JumpIndirectCommand();
                cmd.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, cmd);
            }
        }
    }

    /**
     * Returns quietly before init. When not ready the report is dropped after the readiness toast.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (context == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    RoleInfoReportCommand cmd = new RoleInfoReportCommand();
                    cmd.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    public String getSdkUid() {
        return SwitchConfig.getInstance(context).getUid();
    }

    /**
     * A null payInfo or activity returns with no callback. On the handler, a ready session has its
     * pay validated and registered, then sends one jump command; an unready session parks as
     * action 1.
     */
    public void payWithInfo(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        if (appType == 2) {
            PluginRegistry.getInstance().setHostVersion(payInfo.getExtUid());
        }

        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    pendingAction = -1;

                    // Pay info with a second number also needs checkPayVersion to pass. When it
                    // fails the runnable returns silently, without a result.
                    if (payInfo.hasSecondNum()) {
                        boolean isVivo = assistHelper.checkPayVersion(activity);
                        if (!isVivo) {
                            return;
                        }
                    }

                    if (assistHelper.startPay(activity, payInfo, callback, appType)) {
                        reportLaunchStat();
                        // The callback is registered before the command is sent, so a fast reply
                        // can find it under the callback key.
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand cmd = null;
                        int hostVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 221));

                        if (payInfo.isWithHoldPay()) {
                            cmd = new JumpCommand(activity, 45, buildPayParams(payInfo));
                        } else if (!TextUtils.isEmpty(payInfo.getExtUid()) || !TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (hostVersion < 1500) {
                                // An app type of -1 is registered as client type 1; any other type
                                // keeps its own value.
                                int clientType = appType == -1 ? 1 : appType;
                                Session session = stateManager.getSession();
                                if (session instanceof RemotePluginConnector) {
                                    RemotePluginConnector plugin = (RemotePluginConnector) session;
                                    plugin.registerClient(clientType);
                                }
                            }
                            // Requests carrying an ext uid or access openid use jump type 3 with
                            // buildPayParams, which may fill uid, extUid and token from the
                            // registered module.
                            cmd = new JumpCommand(activity, 3, buildPayParams(payInfo));
                        } else {
                            if (hostVersion < 1500) {
                                // Hosts older than 1500 get converted units and jump type 27, but
                                // only through a remote plugin session; newer hosts use type 39
                                // with the raw map.
                                payInfo.unitConvert();
                                Session session = stateManager.getSession();
                                if (session instanceof RemotePluginConnector) {
                                    RemotePluginConnector plugin = (RemotePluginConnector) session;
                                    plugin.registerClient(0);
                                    cmd = new JumpCommand(activity, 27, payInfo.toMapParams());
                                }
                            } else {
                                cmd = new JumpCommand(activity, 39, payInfo.toMapParams());
                            }
                        }

                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 1;
                    setActivity(activity);
                    setPayInfo(payInfo);
                    setPayCallback(callback);
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Mirrors payWithInfo, but gates through jumpToCashier and adds the mode to the parameters.
     * Unready calls park as action 2 and keep the mode in payMode.
     */
    public void payWithInfoMode(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int mode) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    pendingAction = -1;
                    boolean hasExtUid = !TextUtils.isEmpty(payInfo.getExtUid());

                    if (payInfo.hasSecondNum()) {
                        boolean isVivo = assistHelper.checkPayVersion(activity);
                        if (!isVivo) {
                            return;
                        }
                    }

                    if (assistHelper.jumpToCashier(activity, payInfo, callback, mode, appType, hasExtUid)) {
                        reportLaunchStat();
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand cmd = null;

                        if (!TextUtils.isEmpty(payInfo.getExtUid()) || !TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            Session session = stateManager.getSession();
                            Map<String, String> params = buildPayParams(payInfo);
                            params.put(StringDecoder.decode(new byte[]{}, 206), mode + "");
                            if (session instanceof RemotePluginConnector) {
                                // Jump type 40 is chosen only for a remote plugin session. For an
                                // ext uid, host version does not change the route.
                                cmd = new JumpCommand(activity, 40, params);
                            }
                        } else {
                            int hostVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 234));
                            if (hostVersion < 1500) {
                                payInfo.unitConvert();
                                Map<String, String> params = payInfo.toMapParams();
                                params.put(StringDecoder.decode(new byte[]{}, 224), mode + "");
                                Session session = stateManager.getSession();
                                if (session instanceof RemotePluginConnector) {
                                    RemotePluginConnector plugin = (RemotePluginConnector) session;
                                    plugin.registerClient(0);
                                    cmd = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                Map<String, String> params = payInfo.toMapParams();
                                params.put(StringDecoder.decode(new byte[]{}, 9), mode + "");
                                cmd = new JumpCommand(activity, 39, params);
                            }
                        }

                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 2;
                    setActivity(activity);
                    setPayInfo(payInfo);
                    setPayCallback(callback);
                    setPayMode(mode);
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * The lookup key is the CP order number when isCpOrder is true, otherwise the transaction
     * number. The callback gets code 0 and is removed.
     */
    public void onOrderResult(OrderResultInfo result, boolean isCpOrder) {
        LOG.d(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 18) + result.toString());
        String key = isCpOrder ? result.getCpOrderNumber() : result.getTransNo();
        dispatchPayResult(0, result, payCallbacks.get(key));
        removeOrderCallback(key);
    }

    /**
     * Always reports code -1, whatever isResultOk holds; that flag only appears in the log.
     */
    public void onOrderResultFlag(OrderResultInfo result, boolean isResultOk, boolean isCpOrder) {
        LOG.d(StringDecoder.decode(new byte[]{}, 84), DecryptionKt.decryptWithKey(new byte[]{}, 176) + result.toString() + DecryptionKt.decryptWithKey(new byte[]{}, 66) + isResultOk);
        String key = isCpOrder ? result.getCpOrderNumber() : result.getTransNo();
        dispatchPayResult(-1, result, payCallbacks.get(key));
        removeOrderCallback(key);
    }

    /**
     * The code defaults to -100. For example "7" gives 7, an empty string keeps -100, and "abc"
     * throws NumberFormatException, which is logged, and keeps -100. The key is removed even when
     * no callback is found.
     */
    public void onOrderResultWithMsg(OrderResultInfo result, String msgCode, boolean isCpOrder) {
        LOG.d(StringDecoder.decode(new byte[]{}, 77), DecryptionKt.decryptWithKey(new byte[]{}, 204) + result.toString() + StringDecoder.decode(new byte[]{}, 145) + msgCode);
        String key = isCpOrder ? result.getCpOrderNumber() : result.getTransNo();
        VivoPayCallback callback = payCallbacks.get(key);

        if (callback != null) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(msgCode)) {
                    code = Integer.valueOf(msgCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(DecryptionKt.decryptWithKey(new byte[]{}, 227), e.toString());
            }
            dispatchPayResult(code, result, callback);
        }

        removeOrderCallback(key);
    }

    private void removeOrderCallback(String key) {
        LOG.d(DecryptionKt.decryptWithKey(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 211) + key);
        payCallbacks.remove(key);
    }

    /**
     * Raw miss-order data goes to the manager only after initAccountLogin has created it.
     */
    public void notifyAccountHelper(String data) {
        if (accountHelper != null) {
            accountHelper.processMissOrders(data);
        }
    }

    /**
     * Both assist commands are sent only when checkStateBool(false) reports state 0.
     */
    private void showAssistViewCmd(String pkg, int x, int y, boolean isFullscreen, String position) {
        if (checkStateBool(false)) {
            ShowAssitViewCommand cmd = new ShowAssitViewCommand();
            cmd.setCommandParams(x, y, isFullscreen, position);
            CommandClient.getInstance().sendCommandToServer(pkg, cmd);
        }
    }

    private void hideAssistViewCmd(String pkg, long delay, String position) {
        if (checkStateBool(false)) {
            HideAssitViewCommand cmd = new HideAssitViewCommand();
            cmd.setCommandParams(delay, position);
            CommandClient.getInstance().sendCommandToServer(pkg, cmd);
        }
    }

    /**
     * Caches the position and persists it, so checkAndShowAssist can reuse it without reloading.
     */
    public void setAssistViewPosition(int x, int y) {
        if (assistViewLocation == null) {
            assistViewLocation = new int[2];
        }

        assistViewLocation[0] = x;
        assistViewLocation[1] = y;
        ConfigStore.getInstance(context).saveViewLocation(x, y);
    }

    /**
     * Unlike most entry points, readiness is checked on the caller's thread and only the send is
     * posted. The parameter packageName shadows the field, so the command and the module use the
     * caller's value.
     */
    public void registerLogin(final Activity activity, final String packageName, final String openId, final String modelIcoUrl, final String displayName) {
        if (context == null) {
            return;
        }

        if (checkSdkReady()) {
            pendingAction = -1;
            // The module is registered locally under this app's package before the login command
            // goes to the server.
            final PluginParams params = new PluginParams();
            params.setPackageName(packageName);
            params.setModuleName(openId);
            params.setImageUrl(modelIcoUrl);
            params.setDisplayName(displayName);
            handler.post(new Runnable() {
                public void run() {
                    PluginRegistry.getInstance().register(context.getPackageName(), params, null);
                    RegisterLoginCommand cmd = new RegisterLoginCommand();
                    cmd.setCommandParams(packageName, openId, modelIcoUrl, displayName);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            });
        } else {
            pendingAction = 4;
            showProgressDialog(activity);
            // The stored values keep the argument order packageName, openId, modelIcoUrl,
            // displayName, matching the replay call in onConnectStateChanged.
            loginAccount = packageName;
            this.activity = activity;
            loginOpenId = openId;
            loginAppId = modelIcoUrl;
            loginExtra = displayName;
        }
    }

    /**
     * A null handler throws. If not ready the handler gets (false, 1). If ready but without
     * ability C it gets (false, 2). Otherwise the secretary is registered and enabling is reported
     * later through onSecretaryEnable.
     */
    public void setSecretaryHandler(Context ctx, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 29));
        }

        secretaryHandler = handler;

        if (checkStateBool(false)) {
            if (!assistHelper.hasAbilityC()) {
                secretaryHandler.onSecretaryEnable(false, 2);
            } else {
                registerSecretary();
            }
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    public void onSecretaryEnable(boolean enabled, int reasonCode) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enabled, reasonCode);
        }
    }

    /**
     * Logs and returns unless registerSecretary has run, which also means a handler was set.
     */
    public void notifySecretaryMessageCount(int count) {
        if (!secretaryRegistered) {
            LOG.e(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 91));
            return;
        }

        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * The callback is stored before checking, so the immediate answers 1 (not ready) and 2 (no
     * ability B) go through onVibrateStatus like a server reply. A newer query replaces an
     * unanswered one.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToHandler(new Runnable() {
            public void run() {
                vibrateStatusCallback = callback;

                if (!checkSdkReady()) {
                    onVibrateStatus(1);
                } else if (!assistHelper.hasAbilityB()) {
                    onVibrateStatus(2);
                } else {
                    QueryVibrateEnableStatusCommand cmd = new QueryVibrateEnableStatusCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    public void onVibrateStatus(int status) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }

    /**
     * The entry is removed even when no callback was stored, so a late duplicate result is
     * ignored.
     */
    public void onCallbackResult(String command, String resultCode, String resultContent) {
        VivoCallback callback = vivoCallbacks.get(command);
        if (callback != null) {
            callback.onCallbackResult(command, resultCode, resultContent);
        }
        vivoCallbacks.remove(command);
    }

    /**
     * A status of -1 is reported as a failure, and any other status as success with the given
     * flag. The callback fires once.
     */
    public void onRealNameInfoResult(boolean success, int status) {
        if (realNameInfoCallback != null) {
            if (status == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(success, status);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * When ready it assigns the next counter value as the transaction number and registers the
     * callback under it. Hosts older than 622 fail at once with -1 and the entry is removed; newer
     * hosts get jump type 13.
     */
    public void recharge(final Activity activity, final VivoRechargeInfo rechargeInfo, final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    pendingAction = -1;
                    rechargeInfo.setTransNo("" + nextTransNo());
                    Map<String, String> params = rechargeInfo.toMapParams();
                    payCallbacks.put(rechargeInfo.getTransNo(), callback);
                    params.put(DecryptionKt.decryptWithKey(new byte[]{}, 103), true + "");
                    int hostVersion = Helpers.getAppVersionCode(activity, DecryptionKt.decryptWithKey(new byte[]{}, 233));

                    if (hostVersion < 622) {
                        OrderResultInfo result;
                        String transNo = rechargeInfo.getTransNo();
                        result = new OrderResultInfo.Builder().transNo(transNo).build();
                        dispatchPayResult(-1, result, payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                    } else {
                        JumpCommand cmd = new JumpCommand(activity, 13, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    }
                } else {
                    pendingAction = 3;
                    setActivity(activity);
                    setRechargeInfo(rechargeInfo);
                    setPayCallback(callback);
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Host version 640 or lower answers at once with a decoded code and empty content. Newer hosts
     * store the callback under the method name and send the command. For example 640 answers at
     * once and 641 sends.
     */
    public void callVivoUnion(final Context ctx, final String method, final String param, final VivoCallback callback) {
        LOG.d(StringDecoder.decode(new byte[]{}, 15), DecryptionKt.decryptWithKey(new byte[]{}, 126) + method);
        if (ctx == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    int hostVersion = Helpers.getAppVersionCode(ctx, StringDecoder.decode(new byte[]{}, 83));
                    if (hostVersion <= 640) {
                        callback.onCallbackResult(method, DecryptionKt.decryptWithKey(new byte[]{}, 47), "");
                        return;
                    }

                    vivoCallbacks.put(method, callback);
                    VivoUnionCommand cmd = new VivoUnionCommand();
                    cmd.setCommandParams(method, param);
                    CommandClient.getInstance().sendCommandToServer(ctx.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Results without an agreement number are dropped. The code parses as in onOrderResultWithMsg,
     * defaulting to -100, and the callback is removed as it fires.
     */
    public void onSignPayCallback(String code, String message, String cpAgreementNo) {
        LOG.d(DecryptionKt.decryptWithKey(new byte[]{}, 121), DecryptionKt.decryptWithKey(new byte[]{}, 151) + code + StringDecoder.decode(new byte[]{}, 53) + message + DecryptionKt.decryptWithKey(new byte[]{}, 152) + cpAgreementNo);

        if (!TextUtils.isEmpty(cpAgreementNo)) {
            int result = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    result = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(DecryptionKt.decryptWithKey(new byte[]{}, 135), e.toString());
            }

            SignPayResultCallback callback = signPayCallbacks.remove(cpAgreementNo);
            if (callback != null) {
                callback.onSignPayResult(result, message);
            }
        }
    }

    /**
     * The dialog field is not cleared, so a later call dismisses the same dialog object again.
     */
    private void dismissDialog(Activity activity) {
        if (activity != null && !activity.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Nothing happens unless both result and callback are non-null. The report sends null, the
     * code and the transaction number.
     */
    public void dispatchPayResult(int resultCode, OrderResultInfo result, VivoPayCallback callback) {
        if (result != null && callback != null) {
            callback.onVivoPayResult(resultCode, result);
            Context ctx = context;
            String[] params = {null, resultCode + "", result.getTransNo()};
            PayReporter.reportParams(ctx, DecryptionKt.decryptWithKey(new byte[]{}, 141), params);
        }
    }

    /**
     * A null callback ends silently, and null info answers -3. A failed check answers -3 and a
     * failed auth version check answers -1. Otherwise the callback is registered by agreement
     * number and jump type 49 is sent.
     */
    public void signPay(Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (signPayInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }

        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (checkSdkReady()) {
                    pendingAction = -1;

                    if (!signPayInfo.check()) {
                        LOG.d(DecryptionKt.decryptWithKey(new byte[]{}, 154), signPayInfo.toString());
                        callback.onSignPayResult(-3, null);
                    } else {
                        boolean isVivo = assistHelper.checkAuthVersion(activity);
                        if (!isVivo) {
                            callback.onSignPayResult(-1, null);
                            return;
                        }

                        signPayCallbacks.put(signPayInfo.getCpAgreementNo(), callback);
                        // An empty uid is filled from the module registered for this package, when
                        // there is one.
                        if (TextUtils.isEmpty(signPayInfo.getUid())) {
                            PluginParams params = PluginRegistry.getInstance().findModuleByPackage(packageName);
                            if (params != null) {
                                signPayInfo.setUid(params.getIdentifier());
                            }
                        }

                        JumpCommand cmd = new JumpCommand(activity, 49, signPayInfo.toMapParams());
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    }
                } else {
                    pendingAction = 5;
                    setActivity(activity);
                    setSignPayInfo(signPayInfo);
                    setSignPayCallback(callback);
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Not synchronized, so concurrent callers can receive the same number.
     */
    public static int nextTransNo() {
        return transNoCounter++;
    }

    private String getCurrentPackageName() {
        return packageName;
    }

    /**
     * This app's own package gets its stored appType. Any other package is looked up through
     * CommandServer.
     */
    public static int getAppTypeOf(Context ctx, String pkg) {
        int appType = 0;
        if (isSelfPackage(ctx)) {
            appType = getInstance().getAppTypeValue();
        } else {
            appType = CommandServer.getInstance(ctx).getAppType(pkg);
        }

        return appType;
    }

    /**
     * Before init, packageName is null and the result is false. checkStateBool relies on this
     * check.
     */
    private static boolean isSelfPackage(Context ctx) {
        String pkg = getInstance().getCurrentPackageName();
        return !TextUtils.isEmpty(pkg) && pkg.equals(ctx.getPackageName());
    }

    private int getAppTypeValue() {
        return appType;
    }

    /**
     * Passing false as loginOk means the account callbacks receive a login event for params.
     */
    public void login(PluginParams params) {
        loginWithResult(params, false, StringDecoder.decode(new byte[]{}, 99));
    }

    /**
     * Sends the login command with the stored app id. When loginOk is false it also runs the state
     * 0 path of onLoginStateChanged and reports errorCode. When it is true only the command is
     * sent.
     */
    public void loginWithResult(final PluginParams params, boolean loginOk, String errorCode) {
        LOG.i(StringDecoder.decode(new byte[]{}, 91), DecryptionKt.decryptWithKey(new byte[]{}, 65) + loginOk);
        if (context == null) {
            return;
        }

        checkAndShowAssist(StringDecoder.decode(new byte[]{}, 16));
        ClientLoginCommand cmd = new ClientLoginCommand();
        cmd.setCommandParams(ConfigStore.getInstance(context).getAppId(), loginOk);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);

        if (!loginOk) {
            onLoginStateChanged(0, params, -1);
            Context ctx = context;
            String[] reportParams = {StringDecoder.decode(new byte[]{}, 167), errorCode};
            PayReporter.reportParams(ctx, DecryptionKt.decryptWithKey(new byte[]{}, 211), reportParams);
        }
    }

    // state: 0 login, 2 logout, anything else login cancelled
    private void onLoginStateChanged(int state, PluginParams params, int code) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Stores true only for a login with params, false for logout or cancel. commit writes
            // synchronously before the callbacks run.
            prefs.edit().putBoolean(DecryptionKt.decryptWithKey(new byte[]{}, 182), state == 0 && params != null).commit();
            if (params != null) {
                ConfigStore.getInstance(context).saveUid(params.getIdentifier());
            }
        }

        // A local copy of the set reference keeps the loop on one set even if the field is
        // reassigned meanwhile.
        HashSet<VivoAccountCallback> callbacks = accountCallbacks;
        if (callbacks != null) {
            for (VivoAccountCallback callback : callbacks) {
                if (callback == null) {
                    continue;
                }

                LOG.d(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 98) + callback.toString());

                if (state == 0) {
                    // The id falls back to the module name when the extra data is empty. The image
                    // URL goes through MaskUtils before it is given to the callback.
                    String openId = params.getExtraData();
                    if (TextUtils.isEmpty(openId)) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 227), DecryptionKt.decryptWithKey(new byte[]{}, 97));
                        openId = params.getModuleName();
                    }
                    callback.onVivoAccountLogin(MaskUtils.mask(params.getResolvedImageUrl()), params.getPackageName(), openId);
                    PayManager.getInstance().applyPluginConfig(params);
                } else if (state == 2) {
                    callback.onVivoAccountLogout(code);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * Without the cashier API it reports, clears initialized and stores no handler. When ready it
     * keeps an existing handler, so later ones are ignored, and initializes at once. When not
     * ready it overwrites the handler and parks as action 6.
     */
    public void registerMissOrderHandler(Context ctx, MissOrderEventHandler handler) {
        if (!assistHelper.supportsCashierApi(ctx)) {
            Context reportCtx = context;
            String[] params = new String[0];
            PayReporter.reportParams(reportCtx, StringDecoder.decode(new byte[]{}, 174), params);
            initialized = false;
            LOG.e(StringDecoder.decode(new byte[]{}, 8), DecryptionKt.decryptWithKey(new byte[]{}, 168));
            return;
        }

        if (context == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 86));
        }
        if (handler == null) {
            throw new RuntimeException(DecryptionKt.decryptWithKey(new byte[]{}, 233));
        }

        if (checkSdkReady()) {
            pendingAction = -1;
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            initAccountLogin();
        } else {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(StringDecoder.decode(new byte[]{}, 232), DecryptionKt.decryptWithKey(new byte[]{}, 146));
        }
    }

    /**
     * An empty or null list, or a missing initialization, only logs. Completion is posted to the
     * main handler, while the join and report run on the caller's thread. For example ["a","b"] is
     * reported as "a", a decoded separator, then "b".
     */
    public void reportOrderNumbers(final List<String> orderNumbers) {
        if (orderNumbers == null || orderNumbers.isEmpty()) {
            LOG.e(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 121));
            return;
        }

        if (!initialized) {
            LOG.e(DecryptionKt.decryptWithKey(new byte[]{}, 138), DecryptionKt.decryptWithKey(new byte[]{}, 115));
            return;
        }
        if (accountHelper == null) {
            throw new RuntimeException(DecryptionKt.decryptWithKey(new byte[]{}, 179));
        }

        postToHandler(new Runnable() {
            public void run() {
                accountHelper.sendCompleteOrder(orderNumbers);
            }
        });

        StringBuilder orderStr = new StringBuilder();
        for (int i = 0; i < orderNumbers.size(); i++) {
            orderStr.append(orderNumbers.get(i));
            if (i < orderNumbers.size() - 1) {
                orderStr.append(StringDecoder.decode(new byte[]{}, 234));
            }
        }

        // The report value depends on whether any of the numbers is one of the manager's known
        // transaction numbers.
        boolean hasVivoOrder = accountHelper.containsAnyTransNo(orderNumbers);
        if (!TextUtils.isEmpty(orderStr.toString())) {
            PayReporter.reportParams(context, StringDecoder.decode(new byte[]{}, 87),
                    hasVivoOrder ? DecryptionKt.decryptWithKey(new byte[]{}, 129) : DecryptionKt.decryptWithKey(new byte[]{}, 37),
                    orderStr.toString());
        }
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(DecryptionKt.decryptWithKey(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 233) + payInfo);
    }

    /**
     * Only acts when a callback is waiting. "true" in any letter case gives status 1. Any other
     * value, or null, gives 2.
     */
    public void onRealNameResult(String isVivoUser, String isRealName) {
        LOG.d(StringDecoder.decode(new byte[]{}, 157), DecryptionKt.decryptWithKey(new byte[]{}, 73) + isVivoUser + DecryptionKt.decryptWithKey(new byte[]{}, 104) + isRealName);
        if (realNameCallback != null) {
            if (isRealName != null) {
                if (Boolean.parseBoolean(isRealName)) {
                    showRealNameStatus(1);
                } else {
                    showRealNameStatus(2);
                }
            } else {
                showRealNameStatus(2);
            }
        }
    }

    /**
     * Reports the status before the callback fires, then clears the callback so the result is
     * delivered once.
     */
    private void showRealNameStatus(int status) {
        Context ctx = context;
        String[] params = {status + ""};
        PayReporter.reportParams(ctx, StringDecoder.decode(new byte[]{}, 178), params);
        realNameCallback.onRealNameStatus(status);
        realNameCallback = null;
    }

    /**
     * Eligible when a module is registered, or when the host version is at least 1500 during a
     * first launch. The view is shown only in notifier state 4. For example, no module with
     * version 1400 only logs, while no module with version 1600 in state 4 shows it.
     */
    private void checkAndShowAssist(String position) {
        LOG.d(DecryptionKt.decryptWithKey(new byte[]{}, 198), DecryptionKt.decryptWithKey(new byte[]{}, 12));

        boolean hasModule = PluginRegistry.getInstance().findModuleByPackage(context.getPackageName()) != null;
        boolean isLegacyVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 48)) < 1500;

        if (hasModule || (!isLegacyVersion && firstLaunch)) {
            if (LoginStateNotifier.getInstance().getState() == 4) {
                if (assistViewLocation == null) {
                    assistViewLocation = ConfigStore.getInstance(context).loadViewLocation();
                }

                Activity target = getCurrentActivity();
                // With no current activity the view is assumed fullscreen.
                boolean isFullscreen = target != null ? Helpers.isFullScreen(target) : true;

                showAssistViewCmd(context.getPackageName(), assistViewLocation[0], assistViewLocation[1], isFullscreen, position);
            }
        } else {
            String logMsg = StringDecoder.decode(new byte[]{}, 38) + hasModule +
                    DecryptionKt.decryptWithKey(new byte[]{}, 9) + isLegacyVersion +
                    DecryptionKt.decryptWithKey(new byte[]{}, 82) + firstLaunch;
            LOG.i(StringDecoder.decode(new byte[]{}, 55), logMsg);
        }
    }

    /**
     * Skips hiding in state 4, the state in which checkAndShowAssist shows the view.
     */
    private void hideAssistByTime(long delay, String position) {
        LOG.d(DecryptionKt.decryptWithKey(new byte[]{}, 82), DecryptionKt.decryptWithKey(new byte[]{}, 28) + position);

        if (LoginStateNotifier.getInstance().getState() != 4) {
            hideAssistViewCmd(context.getPackageName(), delay, position);
        }
    }

    /**
     * App type 1 copies uid, extUid, token and package from the registered module, and uses none
     * of them when there is no module. Type 2 copies extUid into uid. Other types log an error.
     * The package parameter is null except for type 1 with a module.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String pkg = null;
        if (appType == 1) {
            PluginParams params = PluginRegistry.getInstance().findModuleByPackage(packageName);
            if (params != null) {
                pkg = params.getPackageName();
                payInfo.setUid(params.getIdentifier());
                payInfo.setExtUid(params.getPackageName());
                payInfo.setToken(params.getResolvedModuleName());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(StringDecoder.decode(new byte[]{}, 127), DecryptionKt.decryptWithKey(new byte[]{}, 160));
        }

        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 84), pkg);
        return params;
    }

    private void setPayCallback(VivoPayCallback callback) {
        payCallback = callback;
    }

    private void setSignPayCallback(SignPayResultCallback callback) {
        signPayCallback = callback;
    }

    private void setRechargeInfo(VivoRechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    private void setSignPayInfo(SignPayInfo signPayInfo) {
        this.signPayInfo = signPayInfo;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setPayInfo(VivoPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    private void setPayMode(int mode) {
        payMode = mode;
    }

    /**
     * Ignored for a null or finishing activity. Any earlier dialog is dismissed and replaced by
     * one the user cannot cancel. After 3 seconds the current dialog field is dismissed, and a
     * toast appears if the session is still not in state 0.
     */
    private void showProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            dismissDialog(activity);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(Encoder.encode(StringDecoder.decode(new byte[]{}, 222)));

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            handler.postDelayed(new Runnable() {
                public void run() {
                    dismissDialog(activity);
                    if (stateManager != null && stateManager.getState() != 0) {
                        Toast.makeText(context, Encoder.encode(DecryptionKt.decryptWithKey(new byte[]{}, 96)), Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Throws if context is null or this is not the app's own package. States other than 0 and 2
     * log a stack trace, plus a toast when checkDebug is true. States other than 0, 1 and 2 also
     * schedule a reconnect. For example, 2 returns false quietly, 1 warns, and 3 warns and
     * reconnects.
     */
    private boolean checkStateBool(boolean checkDebug) {
        if (context == null) {
            throw new IllegalArgumentException(DecryptionKt.decryptWithKey(new byte[]{}, 173));
        }

        int state = stateManager.getState();
        if (state != 2 && state != 0) {
            if (checkDebug) {
                Toast.makeText(context, Encoder.encode(DecryptionKt.decryptWithKey(new byte[]{}, 233)), Toast.LENGTH_SHORT).show();
            }

            LOG.w(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 150) + state, new Throwable());
        }

        if (!isSelfPackage(context)) {
            throw new IllegalArgumentException(DecryptionKt.decryptWithKey(new byte[]{}, 38));
        }

        if (state != 0 && state != 2 && state != 1) {
            postToHandler(new Runnable() {
                public void run() {
                    LOG.i(DecryptionKt.decryptWithKey(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 254) + state);
                    stateManager.connect();
                }
            });
        }

        return state == 0;
    }

    /**
     * The toasting form of the readiness check used by user-facing actions.
     */
    private boolean checkSdkReady() {
        return checkStateBool(true);
    }

    /**
     * Before init the handler is null and the runnable is dropped without error.
     */
    private void postToHandler(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }
}
