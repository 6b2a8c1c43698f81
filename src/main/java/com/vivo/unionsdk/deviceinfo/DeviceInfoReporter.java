/*
 * Builds a map of device, app and plugin details and sends it with DataLoader to a report endpoint
 * chosen by the type argument. reportInfo calls fillParams, which resolves the plugin identifier
 * and version, writes the device, time, version and package fields, and then calls addDeviceIds.
 * addDeviceIds can stop early depending on the deviceId already in the map; otherwise it adds
 * identifier fields. A lazily created singleton holds the application context, a background
 * Handler thread and the cached uuid that every report reuses.
 */
package com.vivo.unionsdk.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.identifier.ExtendedIdInfo;
import com.vivo.unionsdk.identifier.IdPreferences;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class DeviceInfoReporter {

    /**
     * Created on first use by getInstance under the class lock, and shared by every later report.
     */
    private static DeviceInfoReporter instance;

    private Context mContext;
    /**
     * Bound to the looper of the thread started in the constructor, so work posted through
     * getHandler runs off the caller's thread.
     */
    private Handler mHandler;
    /**
     * Empty until getUuid first resolves it, then reused for the life of the process.
     */
    private String uuid;

    // deviceId 为这些值时不添加设备标识
    private static final List<String> blockedValues = new ArrayList<String>() {
        {
            // Matched with List.contains, so a deviceId is blocked only when it equals an entry
            // exactly, case included.
            add(StringDecoder2.decode(new byte[]{}, 71));
            add(StringDecoder.decode(new byte[]{}, 252));
            add(StringDecoder2.decode(new byte[]{}, 20));
            add(StringDecoder2.decode(new byte[]{}, 97));
            add(StringDecoder2.decode(new byte[]{}, 71));
            add(StringDecoder2.decode(new byte[]{}, 143));
            add(StringDecoder.decode(new byte[]{}, 168));
            add(StringDecoder.decode(new byte[]{}, 107));
            add(StringDecoder.decode(new byte[]{}, 153));
            add(StringDecoder2.decode(new byte[]{}, 186));
            add(StringDecoder.decode(new byte[]{}, 236));
            add(StringDecoder.decode(new byte[]{}, 46));
        }
    };

    private DeviceInfoReporter(Context context) {
        mContext = context;
        // The thread is started before getLooper is read, because the Handler below needs the
        // looper of a running thread.
        HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 205));
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public static synchronized DeviceInfoReporter getInstance(Context context) {
        if (instance == null) {
            // The context must be non-null. Only the first caller's context is kept, so arguments
            // from later calls are ignored.
            instance = new DeviceInfoReporter(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 上报统计参数，type 为 0 与非 0 时上报地址不同
     */
    public static void reportInfo(HashMap<String, String> map, Context context, int type, String packageName, String pluginIdentifier, String packageVersion, boolean needChannel) {
        // A null map is replaced so the report still carries the generated fields.
        if (map == null) {
            map = new HashMap<>();
        }
        fillParams(map, context, type, packageName, pluginIdentifier, packageVersion, needChannel);
        String URL;
        // Both branches read the same system property, so setting it overrides the endpoint for
        // every type. Only the fallback differs between type 0 and any other value.
        if (type == 0) {
            URL = System.getProperty("unionsdk.report.url", StringDecoder2.decode(new byte[]{}, 246));
        } else {
            URL = System.getProperty("unionsdk.report.url", StringDecoder.decode(new byte[]{}, 170));
        }
        // The map is sent only after fillParams and addDeviceIds have added their fields to it.
        DataLoader.load(URL, map, null, null);
    }

    public String getUuid() {
        // Lookup order is the cached field, then the value SwitchConfig stored, then a new random
        // UUID that is saved. Later calls in any process therefore reuse the same id.
        if (TextUtils.isEmpty(uuid)) {
            uuid = SwitchConfig.getInstance(mContext).getUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                SwitchConfig.getInstance(mContext).saveUuid(uuid);
            }
        }
        return uuid;
    }

    private static void fillParams(HashMap<String, String> map, Context context, int type, String packageName, String pluginIdentifier, String packageVersion, boolean needChannel) {
        if (map == null) {
            map = new HashMap<>();
        }

        String currentVersion = "";
        // An identifier that is null or empty is derived from the registry. A plugin found for
        // packageName supplies both the identifier and the version. Otherwise the host version
        // stands in as the identifier and the passed packageVersion is kept.
        if (pluginIdentifier == null || "".equals(pluginIdentifier)) {
            // 如果插件标识为空 系统判断当前的packageName是否有对应的插件
            PluginParams params = PluginRegistry.getInstance().findModuleByPackage(packageName);

            if (params != null) {
                pluginIdentifier = params.getIdentifier();
                // This overwrites the packageVersion argument, so a caller's value is lost
                // whenever a matching plugin exists.
                packageVersion = params.getVersion();
            } else  {
                currentVersion = PluginRegistry.getInstance().getHostVersion();
                pluginIdentifier = currentVersion;
            }
        }

        // 设备型号
        String osName = Device.getProductName();
        map.put(StringDecoder.decode(new byte[]{}, 149), osName);

        // uuid
        String uuid = DeviceInfoReporter.getInstance(context).getUuid();
        map.put(StringDecoder.decode(new byte[]{}, 238), uuid);

        // 客户端时间戳
        String clientTs = String.valueOf(System.currentTimeMillis());
        map.put(StringDecoder2.decode(new byte[]{}, 140), clientTs);

        // 客户端时间，可读时间
        String clientTime = StringDecoder.decode(new byte[]{}, 19);
        // The readable time is Date.toString in the device's default zone. On a failure only a log
        // line is written and the field is left out.
        try {
            map.put(clientTime, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            String exceptionNullStr = e.toString();
            LOG.i(StringDecoder2.decode(new byte[]{}, 116), exceptionNullStr);
        }

        // 包版本
        String appVersion = Helpers.formatPackageVersion(context);
        map.put(StringDecoder.decode(new byte[]{}, 126), appVersion);

        // The numeric type is sent as text; for example, type 2 becomes "2".
        String other = String.valueOf(type);
        map.put(StringDecoder.decode(new byte[]{}, 147), other);

        // 包名
        map.put(StringDecoder2.decode(new byte[]{}, 226), packageName);

        map.put(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 242));

        // 插件标识
        map.put(StringDecoder.decode(new byte[]{}, 120), pluginIdentifier);

        map.put(StringDecoder.decode(new byte[]{}, 7), packageVersion);

        // This field is added only while the bootstrap reports itself enabled. The appended ""
        // turns the version code into a String.
        if (SdkBootstrap.getInstance().isEnabled()) {
            String value = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 18)) + "";
            map.put(StringDecoder.decode(new byte[]{}, 242), value);
        }

        // 系统版本号
        String osVName = String.valueOf(Build.VERSION.SDK_INT);
        map.put(StringDecoder2.decode(new byte[]{}, 233), osVName);

        // This is string concatenation, so a null version from DynamicClientManager becomes the
        // text "null" after the prefix.
        String sdkVersion = StringDecoder.decode(new byte[]{}, 72) + DynamicClientManager.getInstance().getVersion();
        map.put(StringDecoder2.decode(new byte[]{}, 30), sdkVersion);

        // channelInfo
        if (needChannel) {
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            map.put(StringDecoder2.decode(new byte[]{}, 146), channelInfo);
        }

        // This runs last so it can read fields already in the map. When it returns early, the
        // fields set above are still sent.
        addDeviceIds(map, context);
    }

    /**
     * 添加设备标识
     *
     * @param map 需要添加字段的对象
     */
    public static void addDeviceIds(HashMap<String, String> map, Context context) {
        // The deviceId comes from the map as the caller passed it, because nothing above writes
        // under this key.
        String deviceId = map.get(StringDecoder2.decode(new byte[]{}, 96));
        // A null or empty deviceId skips this block check.
        if (!TextUtils.isEmpty(deviceId) && blockedValues.contains(deviceId)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 38));
            return;
        }

        String dynamicCode = map.get(StringDecoder.decode(new byte[]{}, 123));
        // TextUtils.equals is null-safe. The report stops here only when deviceId is one of these
        // two values and there is no dynamic code.
        if ((TextUtils.equals(deviceId, StringDecoder2.decode(new byte[]{}, 120)) || TextUtils.equals(deviceId, StringDecoder2.decode(new byte[]{}, 244)))
                && TextUtils.isEmpty(dynamicCode)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 92));
            return;
        }

        int sdkDeviceVersion = Build.VERSION.SDK_INT;
        // Identifier lookup runs only on API 28 (P) and later.
        if (sdkDeviceVersion >= Build.VERSION_CODES.P) {
            IdInfo Info = Device.getDeviceAvalidIds(context);
            if (Info != null) {
                String vaId = Info.getVaid();
                map.put(StringDecoder.decode(new byte[]{}, 183), vaId);
                String oaid = "";
                // Only the extended info type carries the extra id; a plain IdInfo leaves oaid
                // empty.
                if (Info instanceof ExtendedIdInfo) {
                    oaid = ((ExtendedIdInfo) Info).getExtraId();
                }

                // A missing extra id falls back to the value stored in IdPreferences, with "" as
                // the default.
                if (TextUtils.isEmpty(oaid)) {
                    oaid = new IdPreferences(context).getString(StringDecoder2.decode(new byte[]{}, 73), "");
                }
                map.put(StringDecoder.decode(new byte[]{}, 82), oaid);

            } else {
                // With no id info, empty strings are written for these two fields.
                map.put(StringDecoder2.decode(new byte[]{}, 130), "");
                map.put(StringDecoder.decode(new byte[]{}, 116), "");
            }
        }
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // This stays false when the preference was never set, so IMEI is sent only after
            // something stored true.
            boolean sendDeviceIds = preferences.getBoolean(StringDecoder2.decode(new byte[]{}, 57), false);
            // Below API 29 (Q). On API 28 both the id lookup above and this IMEI field can run,
            // while on 29 and later only the id lookup does.
            if (sendDeviceIds && sdkDeviceVersion < Build.VERSION_CODES.Q) {
                String imei = Device.getImei(context);
                map.put(StringDecoder2.decode(new byte[]{}, 7), imei);
            }
        }
    }
}
