/*
 * Runs one device-id upload. It refreshes the cached device type and app key from the Settings2
 * sources, builds a ServerRequest from the app key and the configured URL and timeout, and posts
 * the device type bytes; the settings' callback handles the reply.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider.Settings2;
import com.vivo.mobilead.antifraud.network.NetClient;
import com.vivo.mobilead.antifraud.network.ServerRequest;
import com.vivo.mobilead.antifraud.threads.ThreadTask;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public final class DeviceIdTask extends ThreadTask {

    private Settings2 settings;

    /**
     * flag1 and flag2 are passed to ThreadTask; settings is kept for run.
     */
    public DeviceIdTask(Settings2 settings, boolean flag1, int flag2, boolean flag3, long timeout, boolean flag4) {
        super(flag1, flag2, false, 0L, false);
        this.settings = settings;
    }

    @Override
    public final void run() {
        try {
            // The sources are queried on every run, so a resubmitted task sends current values;
            // with a null source the previously cached value is used, which starts as null.
            if (Settings2.getProvider(settings) != null)
                Settings2.setDeviceId(settings,
                        Settings2.getProvider(settings).getDeviceType());
            if (Settings2.getSource(settings) != null)
                Settings2.setAppKey(settings, Settings2.getSource(settings).getAppKey());
            ServerRequest request = ServerRequest.create(Settings2.getAppKey(settings), VivoAntiFraud.option.getRequestUrl(),
                    VivoAntiFraud.option.getRequestTimeout());
            // A null device id throws here, and the catch ends the run without contacting the
            // server or the callback.
            boolean containsMarker = Settings2.getDeviceId(settings).contains(StringDecoder.decode(new byte[0], 208));
            new NetClient()
                    .setRequest(request)
                    .post(Settings2.getDeviceId(settings).getBytes(StringDecoder2.decode(new byte[0], 30)), containsMarker,
                            null,
                            settings.callback);
        } catch (Exception exc) {
        }
    }
}
