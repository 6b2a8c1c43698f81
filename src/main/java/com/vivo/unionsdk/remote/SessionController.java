/*
 * Owns one session for an app id and source type and tracks its connection state. connect sets
 * state 2 and calls requestConnect(true). That picks RemotePluginConnector when a package's
 * version code meets the minimum for the source type, else FallbackSession, and starts it with
 * this object as listener. onSessionResult drops the session and activates PluginConfig on any
 * non-zero result. updateState then records the state, tells VivoUnionManager, may show a toast,
 * and reports it.
 */
package com.vivo.unionsdk.remote;

import android.content.Context;
import android.widget.Toast;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;
import com.vivo.unionsdk.Encoder;
import com.vivo.unionsdk.account.PluginConfig;
import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.manifest.SdkStartupChecker;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * 会话控制器，持有具体会话
 */
public class SessionController implements Session.SessionListener {
    private Context context;
    private Session session;
    private String appId;
    private boolean connected = false;
    /**
     * Starts at 1, is 2 while connecting, then takes each session result, or 5 when no connection
     * is required.
     */
    private int state = 1;
    private int sourceType;

    public int getState() {
        return state;
    }

    public Session getSession() {
        return session;
    }

    public void requestConnect(boolean required) {
        LOG.i(StringDecoder.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 40) + required);
        if (required) {
            // The old session is closed before it is replaced.
            if (session != null) {
                session.close();
            }
            int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 73));
            // A negative version code means fallback. Source type 0 needs at least 9, type 2 at
            // least 600, and other types any non-negative code; e.g. type 2 with 450 falls back.
            if (versionCode < 0) {
                connected = false;
            } else {
                if (sourceType == 0 && versionCode < 9) {
                    connected = false;
                } else if (sourceType == 2 && versionCode < 600) {
                    connected = false;
                } else {
                    connected = true;
                }
            }
            // For one host package name, at least 600 is required whatever the source type.
            if (context.getPackageName().equals(StringDecoder.decode(new byte[]{}, 11)) && versionCode < 600) {
                connected = false;
            }
            if (connected) {
                session = new RemotePluginConnector(context, appId, sourceType, versionCode, this);
                SdkStartupChecker.startDynamicCheck(context);
            } else {
                session = new FallbackSession(context, appId, sourceType, this);
                SdkStartupChecker.startDynamicCheck(context);
            }
            session.start();
        } else {
            // The current session is left untouched; only the state changes.
            updateState(5);
        }
    }

    @Override
    public void onSessionResult(int result) {
        if (result != 0) {
            session = null;
            PluginConfig.getInstance().activate();
        }
        updateState(result);
    }

    private void updateState(int result) {
        state = result;
        VivoUnionManager.getInstance().onConnectStateChanged(state);
        // Results 3 and 4 show a toast on non-vivo devices only.
        if (state == 3 || state == 4) {
            if (!Helpers.isVivoMobile()) {
                Toast.makeText(context, Encoder.encode(StringDecoder2.decode(new byte[]{}, 78)), Toast.LENGTH_SHORT).show();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 122));
        params.put(StringDecoder2.decode(new byte[]{}, 102), String.valueOf(state));
        PayReporter.reportWithRoute(params, context, sourceType, context.getPackageName(), null);
    }

    public void connect() {
        // A second connect is ignored while state is 2, until updateState replaces it.
        if (state == 2) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 157));
            return;
        }
        state = 2;
        requestConnect(true);
    }

    public SessionController(Context context, String appId, int sourceType) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.sourceType = sourceType;
    }
}
