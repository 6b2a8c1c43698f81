/*
 * Boots the SDK: start sends one route report whose contents depend on PluginConfig's
 * compatibility check, runs a pay-state check when that check fails, and then calls init. init
 * refreshes a cached product flag asynchronously and may trigger a Wi-Fi upload for third-party
 * apps on non-vivo devices. The enabled, retryCount and priority fields are shared singleton
 * state: enabled gates setRetryCount, and priority feeds both the compatibility check and the
 * failure report.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.cache.CacheManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.plugin.install.ReportDispatcher;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class SdkBootstrap {
    private boolean enabled = true;
    /**
     * Sent in the report from start's incompatible branch; it can only change through
     * setRetryCount while enabled is false.
     */
    private int retryCount = 1;
    /**
     * Starts at 1; once it is -1, updateConfig never changes it again, otherwise it takes each new
     * value.
     */
    private int priority = 1;

    public static SdkBootstrap getInstance() {
        return InstanceHolder.instance;
    }

    private void checkVivoProductFlag(final Context context) {
        // The preference key depends on whether this is a vivo device, and the same key stores the
        // computed flag in SwitchConfig.
        final String keyPart1 = Helpers.isVivoMobile() ? StringDecoder2.decode(new byte[]{}, 83) : StringDecoder2.decode(new byte[]{}, 114);
        CacheManager.getInstance().refresh(context.getPackageName(), new CacheManager.Callback2() {
            @Override
            public void onFinished() {
                // Runs after the cache refresh finishes, possibly after init has returned; the
                // flag is true only for a non-empty cached value containing a fixed marker or this
                // device's product name, so an empty value stores false.
                String value = CacheManager.getInstance().getPreference(keyPart1, "");
                boolean supported = !TextUtils.isEmpty(value) && (value.contains(StringDecoder2.decode(new byte[]{}, 202)) || value.contains(Device.getProductName()));
                SwitchConfig.getInstance(context).putBoolean(keyPart1, supported);
            }
        });
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void updateConfig(boolean enabled2, int priority2) {
        this.enabled = enabled2;
        if (this.priority != -1) {
            this.priority = priority2;
        }
    }

    public void init(Context context) {
        if (context == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 244));
            return;
        }
        checkVivoProductFlag(context);
        // autoSync is true only when the cached preference, or its default when the key is
        // missing, equals a fixed marker.
        boolean autoSync = TextUtils.equals(CacheManager.getInstance().getPreference(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 175)), StringDecoder2.decode(new byte[]{}, 243));
        // Minimum API level for the upload, with 23 as the fallback given to stringToInt; with 23
        // on a device running API 22, no upload happens.
        int minVersion = Helpers.stringToInt(CacheManager.getInstance().getPreference(StringDecoder.decode(new byte[]{}, 35), String.valueOf(23)), 23);
        if (Helpers.isThirdApp() && autoSync && Build.VERSION.SDK_INT >= minVersion && !Helpers.isVivoMobile()) {
            ReportDispatcher.uploadIfWifi(context);
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 72) + Helpers.isVivoMobile());
    }

    public void start(Context context) {
        this.enabled = true;
        Context appContext = context.getApplicationContext();
        // Compatible branch: reports with route 1 through the application context and carries the
        // current time in milliseconds.
        if (PluginConfig.getInstance().checkCompatibility(context, this.priority)) {
            HashMap<String, String> h5Params = new HashMap<>();
            h5Params.put(StringDecoder.decode(new byte[]{}, 37), System.currentTimeMillis() + "");
            h5Params.put(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 36));
            h5Params.put(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 245));
            PayReporter.reportWithRoute(h5Params, appContext, 1, appContext.getPackageName(), null);
        } else {
            // Incompatible branch: reports through the caller's context, using the current
            // priority as the route and including retryCount.
            HashMap<String, String> h5Params2 = new HashMap<>();
            h5Params2.put(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 161));
            h5Params2.put(StringDecoder.decode(new byte[]{}, 102), this.retryCount + "");
            PayReporter.reportWithRoute(h5Params2, context, this.priority, context.getPackageName(), null);
        }
        // The compatibility check runs a second time here, and a false result leads to a pay-state
        // check before init.
        if (!PluginConfig.getInstance().checkCompatibility(context, this.priority)) {
            VivoUnionManager.getInstance().checkPayState();
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 141));
        // init runs last, so the product-flag refresh and upload check start only after the report
        // has been sent.
        init(context);
    }

    public void setRetryCount(int retryCount2) {
        // Returns early while enabled is true; because start sets enabled to true, only a later
        // updateConfig(false, ...) lets this call change retryCount.
        if (this.enabled) {
            return;
        }
        this.retryCount = retryCount2;
    }

    public static class InstanceHolder {
        public static final SdkBootstrap instance = new SdkBootstrap();
    }
}
