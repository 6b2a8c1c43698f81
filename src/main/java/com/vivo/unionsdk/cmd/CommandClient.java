/*
 * A process-wide singleton that sends commands to the service app and dispatches the commands that
 * come back. sendCommandToServer calls the remote service's doCommand when the session is a
 * RemotePluginConnector with a live service. Otherwise, or when that call throws, it hands the
 * command to the connector's sendCommand. Incoming commands are matched by code to the registered
 * Callbacks and run on the main thread. init and onInvokerChanged supply the context and session;
 * until a session is set, every outgoing command is dropped.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.command.PayInfoCallback;
import com.vivo.sdkplugin.command.ResultCallback;
import com.vivo.unionsdk.remote.RemotePluginConnector;
import com.vivo.unionsdk.remote.Session;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONException;

/** Sends commands to the service app over the current session, and takes the service's commands back. */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();
    private Context context;
    private Session invoker;
    /**
     * Keyed by each Callback's code; registering a second Callback with the same code replaces the
     * first.
     */
    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CommandClient() {
        // Only these two callbacks are registered, so commands with any other code are ignored.
        register(new ResultCallback());
        register(new PayInfoCallback());
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onInvokerChanged(Session session) {
        invoker = session;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        // instanceof is also false for null, so a send before onInvokerChanged only logs and drops
        // the command.
        if (!(invoker instanceof RemotePluginConnector)) {
            LOG.w(TAG, "no service session, dropped " + command);
            return;
        }
        RemotePluginConnector connector = (RemotePluginConnector) invoker;
        ExecuteServiceAIDL service = connector.getRemoteService();
        // With no live service, the connector's sendCommand takes the command instead.
        if (service == null) {
            connector.sendCommand(command);
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (Exception e) {
            LOG.e(TAG, "send failed " + command, e);
            connector.sendCommand(command);
        }
    }

    public boolean checkApkAbility(String ability) {
        if (!(invoker instanceof RemotePluginConnector)) {
            return false;
        }
        ExecuteServiceAIDL service = ((RemotePluginConnector) invoker).getRemoteService();
        try {
            // A missing service or any exception counts as the ability being absent.
            return service != null && service.checkApkAbility(ability, null, null);
        } catch (Exception e) {
            return false;
        }
    }

    // runs the Callback of the service's command, with the command's parameters, on the main thread
    public void onReceiveServerCommand(int command, final String message, final boolean fromService) {
        LOG.i(TAG, "service command " + command + ": " + message + (context == null ? " before init" : ""));
        // Codes with no Callback are dropped after the log line above.
        final Callback callback = callbacks.get(command);
        if (callback == null) {
            return;
        }
        // Posting keeps Callback.exec on the main thread, whichever thread delivered the command.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // context is null if init was never called, and it is passed on unchanged.
                    callback.exec(context, message, fromService);
                } catch (JSONException e) {
                    LOG.e(TAG, "bad command " + message, e);
                }
            }
        });
    }

    private void register(Callback callback) {
        callbacks.put(callback.getCode(), callback);
    }
}
