/*
 * Holds the SDK init arguments and a flag that activate turns on. init must come first, because
 * activate passes the stored context, app key and config to SdkManager and reports with that
 * context. resolveFlag and checkCompatibility combine the device type, a local switch and a server
 * flag with that enabled flag.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;
import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class PluginConfig {
    public static class InstanceHolder {
        public static PluginConfig INSTANCE = new PluginConfig();
    }

    public static PluginConfig getInstance() {
        return PluginConfig.InstanceHolder.INSTANCE;
    }

    private boolean enabled = false;
    private Context context;
    private String appKey;
    private VivoConfigInfo configInfo;

    private PluginConfig() {

    }

    public void init(Context context, String appKey, VivoConfigInfo configInfo) {
        // The application context is kept so no activity is held by the singleton.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    public void activate() {
        enabled = true;
        LOG.d(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 115));
        SdkManager.getInstance().initWithConfig(context, appKey, configInfo);
        HashMap<String,String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 236),StringDecoder.decode(new byte[]{}, 224));
        PayReporter.reportWithRoute(params,context, 1,context.getPackageName(),null);
    }

    public boolean resolveFlag(boolean origin) {
        // Parses as (isVivoMobile || origin) ? origin : enabled: on vivo devices origin is
        // returned; elsewhere true stays true and false becomes enabled, so only activate can turn
        // false into true.
        return Helpers.isVivoMobile() || origin ? origin : enabled;
    }

    public boolean checkCompatibility(Context context, int serverFlag) {
        boolean localSwitch;
        if (Helpers.isVivoMobile()) {
            localSwitch = SwitchConfig.getInstance(context).isOn(StringDecoder.decode(new byte[]{}, 199));
        } else {
            // The local switch reads inverted on non-vivo devices.
            localSwitch = !SwitchConfig.getInstance(context).isOn(StringDecoder2.decode(new byte[]{}, 199));
        }

        String message = StringDecoder.decode(new byte[]{}, 85) + Helpers.isVivoMobile() + StringDecoder2.decode(new byte[]{}, 76) + localSwitch;
        LOG.d(StringDecoder.decode(new byte[]{}, 209), message);

        boolean mergedStatus;
        // A server flag of 2 forces false, yet on a non-vivo device after activate resolveFlag
        // still returns true.
        if (serverFlag == 2){
            mergedStatus = false;
        }else{
            mergedStatus = localSwitch;
        }
        return getInstance().resolveFlag(mergedStatus);
    }
}
