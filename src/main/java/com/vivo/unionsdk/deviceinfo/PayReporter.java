/*
 * Sends payment and status events to a reporting service. reportPayInfo assembles device
 * identifiers, app and order fields into a map, posts it to Encoder.PAY_REPORT_URL through
 * DataLoader, and turns the parsed reply or load error into a follow-up status event. Status
 * events go through reportParams, which flattens positional values into numbered keys, then
 * through reportWithDefaults, which resolves the caller's plugin module before handing everything
 * to DeviceInfoReporter.reportInfo. The other overloads differ only in which routing arguments
 * they fill.
 */
package com.vivo.unionsdk.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.Encoder;
import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import encrypted.strings.runtime.decode.impl.AltStringDecoder;
import encrypted.strings.runtime.decode.impl.StringDecoder;

public class PayReporter {
    /**
     * Only obtains the DeviceInfoReporter instance for this context and discards the result.
     */
    public static void init(Context context) {
        DeviceInfoReporter.getInstance(context);
    }

    public static void reportEmpty(Context context, String event) {
    }

    /**
     * Does nothing when event is empty or context is null. Otherwise the event goes under one
     * decoded key and each extra value under a shared prefix plus its position, so three values
     * become prefix1, prefix2 and prefix3.
     */
    public static void reportParams(Context context, String event, String... params) {
        if (!TextUtils.isEmpty(event) && context != null) {
            HashMap<String, String> paramsMap = new HashMap();
            String str = StringDecoder.decode(new byte[]{}, 52);
            paramsMap.put(str, event);

            // Parameters are stored under a shared key prefix followed by their 1-based position
            for(int i = 1; i <= params.length; ++i) {
                String keyStr = StringDecoder.decode(new byte[]{}, 240) + i;
                paramsMap.put(keyStr, params[i - 1]);
            }

            reportWithDefaults(paramsMap, context);
        }
    }

    /**
     * The routing values come from the calling package: if PluginRegistry knows no module for it,
     * moduleId and version stay null and are passed on as null. The report is always sent with the
     * flag set to true.
     */
    public static void reportWithDefaults(HashMap<String, String> paramsMap, Context context) {
        String packageName = context.getPackageName();
        PluginParams pluginParams = PluginRegistry.getInstance().findModuleByPackage(packageName);
        String moduleId = null;
        String version = null;
        if (pluginParams != null) {
            moduleId = pluginParams.getIdentifier();
            version = pluginParams.getVersion();
        }

        int routeType = VivoUnionManager.getAppTypeOf(context, packageName);
        reportWithRouteTagFlag(paramsMap, context, routeType, packageName, moduleId, version, true);
    }

    /**
     * Forwards to reportWithRouteFlag with the flag set to true, so reportInfo receives a null for
     * its sixth argument.
     */
    public static void reportWithRoute(HashMap<String, String> paramsMap, Context context, int routeType, String packageName, String version) {
        reportWithRouteFlag(paramsMap, context, routeType, packageName, version, true);
    }

    public static void reportWithRouteAndTag(HashMap<String, String> paramsMap, Context context, int routeType, String packageName, String moduleId, String errorFlag) {
        reportWithRouteTagFlag(paramsMap, context, routeType, packageName, moduleId, errorFlag, true);
    }

    public static void reportWithRouteFlag(HashMap<String, String> paramsMap, Context context, int routeType, String packageName, String moduleId, boolean enabled) {
        DeviceInfoReporter.reportInfo(paramsMap, context, routeType, packageName, moduleId, (String)null, enabled);
    }

    public static void reportWithRouteTagFlag(HashMap<String, String> paramsMap, Context context, int routeType, String packageName, String moduleId, String errorFlag, boolean enabled) {
        DeviceInfoReporter.reportInfo(paramsMap, context, routeType, packageName, moduleId, errorFlag, enabled);
    }

    /**
     * If the app version cannot be read, the method returns without reporting anything. Any
     * exception raised while reporting is swallowed, so a status report never propagates an error
     * to the payment callbacks.
     */
    private static void sendStatusReport(Context context, boolean success, String e) {
        String event = AltStringDecoder.decode(new byte[]{}, 226);
        String appVer;
        try {
            appVer = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e1) {
            return;
        }
        String status = success ? AltStringDecoder.decode(new byte[]{}, 70)
                : StringDecoder.decode(new byte[]{}, 109);
        try {
            // Array order fixes the numbered keys: version is 1, status 2, the message 3 and the
            // connection type 4.
            String[] keys = new String[]{appVer, status, e, NetworkUnit.getConnectionType(context)};
            reportParams(context, event, keys);
        } catch (Exception e1) {
        }

    }

    public static void reportStatus(Context context, boolean success, String e) {
        sendStatusReport(context, success, e);
    }

    /**
     * Nothing is sent back to the caller. The outcome is only visible as the status event fired
     * from the callback.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo vivoPayInfo) {
        HashMap<String, String> paramsMap = new HashMap();
        // Device identifiers are added first, so any later put with the same key replaces them.
        DeviceInfoReporter.addDeviceIds(paramsMap, context);
        String model = Device.getProductName();
        String product = StringDecoder.decode(new byte[]{}, 36);
        paramsMap.put(product, model);
        String key3 = StringDecoder.decode(new byte[]{}, 153);
        String version = AltStringDecoder.decode(new byte[]{}, 75);
        paramsMap.put(key3, version);
        String key5 = StringDecoder.decode(new byte[]{}, 69);
        String appId = vivoPayInfo.getAppId();
        paramsMap.put(key5, appId);
        // Transaction and order numbers are added only when non-empty, so the request may omit
        // either key.
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            String transNo = vivoPayInfo.getTransNo();
            paramsMap.put(AltStringDecoder.decode(new byte[]{}, 201), transNo);
        }

        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            String cpOrderNo = vivoPayInfo.getCpOrderNo();
            paramsMap.put(AltStringDecoder.decode(new byte[]{}, 21), cpOrderNo);
        }

        String channelId = ChannelInfoManager.getInstance().getChannelInfo();
        String channelKey = StringDecoder.decode(new byte[]{}, 230);
        paramsMap.put(channelKey, channelId);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 59));
        String reportUrl = Encoder.PAY_REPORT_URL;
        // The callback receives the parser's result, which is null when the reply has no JSON
        // body.
        DataLoader.load(reportUrl, paramsMap, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(ParsedData parsedData) {
                // Only a parsed code of exactly 200 counts as success. On success the channel
                // info, not a server message, becomes the third status value.
                if (parsedData != null && parsedData.getCode() == 200) {
                    String channelId = ChannelInfoManager.getInstance().getChannelInfo();
                    PayReporter.reportStatus(context, true, channelId);
                } else {
                    String errorMessage;
                    // A null parse result is reported with an empty message, so failure is still
                    // recorded.
                    if (parsedData == null) {
                        errorMessage = "";
                    } else {
                        errorMessage = (String)parsedData.getMessage();
                    }

                    PayReporter.reportStatus(context, false, errorMessage);
                }

            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // Transport failures are reported the same way as a non-200 reply, using the load
                // error's message.
                PayReporter.reportStatus(context, false, loadError.getMessage());
            }
        }, new DataParser() {
            @Override
            public ParsedData parseData(JSONObject jsonData) throws JSONException {
                // Each field is copied only when its key check passes, so a reply lacking a key
                // leaves that field of ParsedData unset rather than throwing.
                if (jsonData != null) {
                    ParsedData resultData = new ParsedData();
                    String messageKey = StringDecoder.decode(new byte[]{}, 84);
                    if (jsonData.has(messageKey)) {
                        resultData.setMessage(jsonData.getString(StringDecoder.decode(new byte[]{}, 109)));
                    }

                    if (jsonData.has(AltStringDecoder.decode(new byte[]{}, 201))) {
                        resultData.setCode(jsonData.getInt(StringDecoder.decode(new byte[]{}, 199)));
                    }

                    return resultData;
                } else {
                    return null;
                }
            }
        });
    }
}
