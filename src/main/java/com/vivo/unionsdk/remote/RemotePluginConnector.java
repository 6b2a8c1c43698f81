/*
 * Connects the client app to a remote plugin service over a bound AIDL interface and passes the
 * plugin's account, payment and command callbacks into the app. startConnect binds after a 100 ms
 * delay and falls back to retryConnect, which may first start the plugin's activity and makes up
 * to three bind attempts before reporting result 3 to the listener. On connection, sdkVersion
 * chooses the registration: below 600 the four legacy callback stubs are registered, otherwise the
 * client stub and a process-death binder. A disconnect sets the bound flag, so the next connection
 * resends a reconnect command, restores login state from the plugin registry and sends any command
 * stored by sendCommand, instead of reporting result 0. Binder callbacks are posted to the main
 * looper before they reach the manager singleton.
 */
package com.vivo.unionsdk.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

public class RemotePluginConnector extends Session {
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; registerClient uses it
     * directly, and any exception there is caught and logged.
     */
    private ExecuteServiceAIDL remoteService;
    /**
     * Bound to the context's main looper, so callbacks that arrive on binder threads reach the
     * manager on the main thread.
     */
    private Handler mainHandler;
    /**
     * Plugin version that chooses the behaviour: below 600 selects legacy registration, and 620 is
     * the limit in supportsNewProtocol.
     */
    private int sdkVersion = 0;
    /**
     * True means the previous connection was lost: onServiceDisconnected sets it and every
     * successful onServiceConnected clears it.
     */
    private boolean bound = false;
    /**
     * Stored by sendCommand and sent and cleared only on a connection made after a disconnect; a
     * second sendCommand replaces an unsent one.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Counts bind attempts in retryConnect and is reset to 0 after a successful bind or after the
     * third failure.
     */
    private int retryCount;

    public RemotePluginConnector(Context context, String appKey, int clientType, int sdkVersion, SessionListener listener) {
        super(context, appKey, clientType, listener);
        this.sdkVersion = sdkVersion;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface turns the raw binder into a proxy on which the registration calls below
            // are made.
            remoteService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // plugin versions below 600 use the legacy callback registration
                if (sdkVersion < 600) {
                    remoteService.registerCallBack(context.getPackageName(),
                            accountCallBack,
                            payCallBack,
                            context.getResources().getConfiguration().orientation,
                            singlePayCallBack);
                } else {
                    // The client stub is how the service later delivers commands, through
                    // doCommandCallback.
                    remoteService.registerClient(clientCallBack, context.getPackageName(), appKey, clientType, 4771);
                    remoteService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // A failed registration starts a new bind cycle and returns early, so bound keeps
                // its value and neither the listener nor the restore steps run.
                LOG.e(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 78) + launchedApp + StringDecoder2.decode(new byte[]{}, 3) + retryCount);
                retryConnect();
                e.printStackTrace();
                return;
            }
            LOG.i(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 10) + bound);
            // after a disconnect the previous login state and pending command are restored
            if (!bound) {
                // First connection: success code 0 goes to the listener.
                listener.onSessionResult(0);
            } else {
                // Reconnect order is the reconnect command, then the login restore, then the
                // pending command, so the server knows about the client again before state is
                // replayed.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());

                // Restoring only happens when the registry holds params for this package, for
                // example the ones loginResult registers.
                PluginParams plugin = PluginRegistry.getInstance().findModuleByPackage(context.getPackageName());
                if (plugin != null) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 254) + plugin.getPackageName());
                    RestoreLoginStateCommand restoreLoginCmd = new RestoreLoginStateCommand();
                    restoreLoginCmd.setCommandPrams(plugin);
                    // For a plugin with a key, the parent module found by module name is added to
                    // the same restore command.
                    if (plugin.hasPluginKey()) {
                        PluginParams parentPlugin = PluginRegistry.getInstance().getModule(plugin.getModuleName());
                        if (parentPlugin != null) {
                            LOG.d(StringDecoder2.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 198) + parentPlugin.getPackageName());
                            restoreLoginCmd.addParentParam(parentPlugin);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginCmd);
                }
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }

            // Cleared so that only the first connection after a disconnect takes the restore path.
            bound = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 83) + name);
            remoteService = null;
            bound = true;
            // Orders still waiting for a result are retried right after the link drops.
            VivoUnionManager.getInstance().retryPendingOrders();
        }
    };

    private IClient clientCallBack = new IClient.Stub() {

        @Override
        public void doCommandCallback(int command, String message) {
            // Every server command is forwarded with its id and message to CommandClient, with the
            // flag set to true.
            CommandClient.getInstance().onReceiveServerCommand(command, message, true);
        }
    };

    /**
     * Legacy account callbacks, registered only when sdkVersion is below 600.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginCancel() {
            LOG.i(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 73));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    VivoUnionManager.getInstance().onLoginAborted(StringDecoder2.decode(new byte[]{}, 142));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 75));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    VivoUnionManager.getInstance().onLoginAborted(StringDecoder.decode(new byte[]{}, 16));
                }
            });
        }

        @Override
        public void loginResult(final String loginId, final String loginToken, final String loginExtra) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 213));
            // Login values are built on the binder thread. They are registered under the app's own
            // package on the main thread, so a later reconnect can restore them.
            final PluginParams plugin = new PluginParams();
            plugin.setLoginId(loginId);
            plugin.setLoginToken(loginToken);
            plugin.setLoginExtra(loginExtra);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(context.getPackageName(), plugin, null);
                    VivoUnionManager.getInstance().login(plugin);
                }
            });
        }
    };

    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        // appOrderNum and reserved are ignored. Results go to onOrderResult on success, to
        // onOrderResultFlag when msg equals one fixed string, and otherwise to
        // onOrderResultWithMsg with the message.
        @Override
        public void payResult(final String transNo, final boolean isSuccess, final String msg, String appOrderNum, String reserved) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 83) + transNo + StringDecoder2.decode(new byte[]{}, 111) + msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (isSuccess) {
                        VivoUnionManager.getInstance().onOrderResult(info, false);
                    } else if (StringDecoder2.decode(new byte[]{}, 95).equals(msg)) {
                        VivoUnionManager.getInstance().onOrderResultFlag(info, false, false);
                    } else {
                        VivoUnionManager.getInstance().onOrderResultWithMsg(info, msg, false);
                    }
                }
            });
        }

        @Override
        public void rechargeResult(final String transNo, final boolean isSuccess, final String msg, String appOrderNum, String reserved) {
            LOG.i(StringDecoder.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 39) + msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        // Recharge results carry no order info, so null replaces the
                        // OrderResultInfo in all three branches.
                        VivoUnionManager.getInstance().onOrderResult(null, false);
                    } else if (StringDecoder2.decode(new byte[]{}, 136).equals(msg)) {
                        VivoUnionManager.getInstance().onOrderResultFlag(null, false, false);
                    } else {
                        VivoUnionManager.getInstance().onOrderResultWithMsg(null, msg, false);
                    }
                }
            });
        }
    };


    /**
     * Single-payment results follow the same three-way routing as payResult above, keyed on the
     * transaction number.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean isSuccess, final String msg, String appOrderNum, String reserved) {
            LOG.i(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 60) + transNo + StringDecoder2.decode(new byte[]{}, 92) + msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (isSuccess) {
                        VivoUnionManager.getInstance().onOrderResult(info, false);
                    } else if (StringDecoder2.decode(new byte[]{}, 84).equals(msg)) {
                        VivoUnionManager.getInstance().onOrderResultFlag(info, false, false);
                    } else {
                        VivoUnionManager.getInstance().onOrderResultWithMsg(info, msg, false);
                    }
                }
            });
        }
    };

    /**
     * An explicit component is set. BIND_AUTO_CREATE creates the service if needed, and the return
     * value only says whether the bind request was accepted; the connection itself arrives later
     * in onServiceConnected.
     */
    private boolean bindRemoteService() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 142));
        intent.setPackage(StringDecoder.decode(new byte[]{}, 200));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 204)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Set only after startActivity succeeds, so each retry cycle starts the plugin activity at
     * most once.
     */
    private boolean launchedApp = false;

    /**
     * If startActivity throws, the error is logged and launchedApp stays false, so the next
     * retryConnect tries the launch again.
     */
    private void launchApp() {
        try {
            Intent intent = new Intent();
            ComponentName cm = new ComponentName(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 63));
            intent.setComponent(cm);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            launchedApp = true;
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 148));
        }
    }

    /**
     * Launches the plugin app if needed and retries binding up to three times.
     */
    private void retryConnect() {
        // Trace from retryCount 0 with every bind failing: 1 then recurse, 2 then recurse, 3
        // stops. The counters reset and the listener gets 3, all synchronously with no delay
        // between attempts.
        if (!launchedApp) {
            launchApp();
        }

        retryCount++;

        if (bindRemoteService()) {
            // A bind request was accepted, so the cycle state resets; a later failure starts a
            // fresh count.
            launchedApp = false;
            retryCount = 0;
        } else if (retryCount < 3) {
            //retry
            retryConnect();
        } else {
            launchedApp = false;
            retryCount = 0;
            if (listener != null) {
                listener.onSessionResult(3);
            }
        }
    }


    public boolean supportsNewProtocol() {
        // True for every version below 620, including the legacy ones below 600.
        return sdkVersion < 620;
    }

    @Override
    public void startConnect() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // When the helper check fails, the plugin activity is started up front rather than only
        // after a failed bind.
        if (!Helpers.isVivoMobile()) {
            launchApp();
        }

        // The first bind is delayed 100 ms on the main thread; a refused bind falls back to
        // retryConnect only while retryCount is below 3.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isBound = bindRemoteService();
                LOG.i(StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 151) + sdkVersion + StringDecoder2.decode(new byte[]{}, 118) + isBound);
                if (!isBound && retryCount < 3) {
                    retryConnect();
                }
            }
        }, 100L);
    }


    public int getServiceVersion() {
        return sdkVersion;
    }

    public ExecuteServiceAIDL getRemoteService() {
        return remoteService;
    }

    /**
     * Same threshold that onServiceConnected uses to choose legacy callback registration.
     */
    public boolean isLegacyVersion() {
        return sdkVersion < 600;
    }

    public void sendCommand(BaseCommand baseCmd) {
        LOG.i(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 92) + baseCmd);
        // The command is kept rather than sent directly. It goes out only if the resulting
        // connection takes the after-disconnect path, and otherwise stays stored.
        pendingCommand = baseCmd;
        retryConnect();
    }

    public void registerClient(int clientType) {
        try {
            // The new client type is stored before the call, so it is kept even if the
            // re-registration fails.
            this.clientType = clientType;
            remoteService.registerClient(clientCallBack, context.getPackageName(), appKey,
                    clientType, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 5),
                    StringDecoder.decode(new byte[]{}, 216) + e);
        }
    }

}
