/*
 * Keeps one process-wide channel string for the app and answers callers who ask whether that
 * channel is hit on the server. init either restores a stored channel and state from SwitchConfig
 * or starts a read from the installed package, and that read reports back through onReadResult.
 * onReadResult stores the result, forwards it in a command and queries the server if callers are
 * already waiting. requestChannelInfo queues callbacks, and notifyCallbacks hands one value to
 * every queued callback on the main thread, then empties the queue. readComplete links the two
 * paths: requests made before the first read result are only queued and get answered once that
 * result arrives.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import textprotect.runtime.support.decode.internal.StringDecoder;
import textprotect.runtime.support.decode.internal.StringDecoder2;

public class ChannelInfoManager implements ChannelInfoCallback {
    /**
     * Server answer states: 0 until the server has answered or after a failed query, 1 when the
     * server says not hit (this one is saved in SwitchConfig so later requests skip the network),
     * 2 when hit.
     */
    private static final int STATE_HIT_CHANNEL = 2;
    private static final int STATE_NOT_HIT_CHANNEL = 1;
    private static final int STATE_UNKNOWN = 0;

    private Context appContext;
    private String channelInfo;
    /**
     * readComplete is set once a read result has been accepted, and onReadResult ignores any
     * result that arrives while it is set; loading stops readChannelFromNet from starting a second
     * network read.
     */
    private AtomicBoolean readComplete = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    private int channelState = STATE_UNKNOWN;
    private String cachedChannel = null;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A Vector, so each add, get and clear locks on its own even though callers and the
     * main-thread delivery touch the list from different threads.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();

    private ChannelInfoManager() {
    }

    public static class InstanceHolder {
        private static final ChannelInfoManager instance = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return instance;
        }
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * Must run before the other methods, because appContext is only set here and the server query
     * and command sending call appContext.getPackageName().
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();

        SwitchConfig config = SwitchConfig.getInstance(appContext);
        channelInfo = config.getChannelInfo();
        // An empty stored channel means a read on a worker thread, with the result arriving in
        // onReadResult; a stored channel counts as a finished read and brings back the saved
        // state, so a stored not-hit answer skips the server.
        if (TextUtils.isEmpty(channelInfo)) {
            ChannelReadHelper.readChannelAsync(appContext, this);
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 164));
            readComplete.set(true);
            channelState = SwitchConfig.getInstance(appContext).getChannelState();
        }
    }

    /**
     * Runs only when no channel is known, init has run and no network read is in progress;
     * readComplete is cleared first so onReadResult accepts the network result.
     */
    public void readChannelFromNet() {
        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }
        if (appContext == null) {
            return;
        }
        if (loading.get()) {
            return;
        }
        readComplete.set(false);
        loading.set(true);
        NetChannelReader.getChannelInfo(appContext, appContext.getPackageName(), this);
    }

    @Override
    public void onReadResult(String channelInfo) {
        LOG.d(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 203) + callbacks.size());
        // The first accepted result wins, and later results are dropped until readChannelFromNet
        // clears the flag again.
        if (readComplete.get()) {
            LOG.d(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 111));
            return;
        }
        readComplete.set(true);
        this.channelInfo = channelInfo;
        // Saved so that the next init takes the stored branch and skips the package read.
        SwitchConfig.getInstance(appContext).setChannelInfo(channelInfo);
        sendChannelInfoToServer();
        // The server is only asked when some caller is waiting; otherwise the query waits for the
        // next requestChannelInfo.
        if (callbacks.size() > 0) {
            queryChannelFromServer();
        }
    }

    /**
     * Before the first read result, the callback is only queued. After it, a stored not-hit state
     * answers straight from the known channel without network, and any other state queries the
     * server again on each request.
     */
    public void requestChannelInfo(ChannelInfoCallback callback) {
        callbacks.add(callback);
        if (readComplete.get()) {
            if (channelState == STATE_NOT_HIT_CHANNEL) {
                // The argument does not matter here: notifyCallbacks replaces it with channelInfo
                // whenever the state is not hit.
                notifyCallbacks(cachedChannel);
            } else {
                queryChannelFromServer();
            }
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 121));
        }
    }

    private void queryChannelFromServer() {
        // With no channel there is nothing to query, so waiting callers get null, which
        // notifyCallbacks turns into "".
        if (TextUtils.isEmpty(channelInfo)) {
            notifyCallbacks(null);
        } else {
            ChannelInfoRequester.postChannelRequest(appContext.getPackageName(), channelInfo, new ChannelQueryCallback() {
                @Override
                public void onResult(int code, String channelInfo) {
                    // Code 0 means hit, and 1 means not hit and is saved; any other code, such as
                    // -1 or -2 from ChannelInfoRequester, resets the state to unknown and is
                    // reported with the code. In every case the channel returned by the server is
                    // passed on.
                    switch (code) {
                        default:
                            channelState = STATE_UNKNOWN;
                            PayReporter.reportParams(appContext, StringDecoder2.decode(new byte[]{}, 175), new String[]{String.valueOf(code)});
                            break;
                        case 0:
                            channelState = STATE_HIT_CHANNEL;
                            break;
                        case 1:
                            channelState = STATE_NOT_HIT_CHANNEL;
                            SwitchConfig.getInstance(appContext).setChannelState(channelState);
                            break;
                    }
                    notifyCallbacks(channelInfo);
                }
            });
        }
    }

    private void sendChannelInfoToServer() {
        // The channel is forwarded only when it is non-empty and DynamicClientManager is not
        // initialized.
        if (!TextUtils.isEmpty(channelInfo) && !DynamicClientManager.getInstance().isInitialized()) {
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
            LOG.d(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 205) + channelInfo);
        }
    }

    private void notifyCallbacks(final String channelInfo) {
        if (callbacks.size() == 0) {
            return;
        }
        // Posted to the main looper, so callbacks run on the UI thread whichever thread produced
        // the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String tmp = channelInfo;
                if (tmp == null) {
                    tmp = "";
                }
                // When not hit, callers get the local channel rather than the server's string; for
                // example, code 1 with message "x" still delivers the stored channel.
                if (channelState == STATE_NOT_HIT_CHANNEL) {
                    tmp = getChannelInfo();
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(tmp);
                }
                // Cleared after delivery so each queued callback is answered once and later
                // requests start a fresh queue.
                callbacks.clear();
                LOG.d(StringDecoder2.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 121) + tmp);
            }
        });
    }

    /**
     * Receives 0 for hit, 1 for not hit, and -1 or -2 for failures, as mapped by
     * ChannelInfoRequester.
     */
    public interface ChannelQueryCallback {
        void onResult(int code, String channel);
    }
}
