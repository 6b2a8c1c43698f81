/*
 * Wraps the game analytics SDK so that every event carries the same device and channel attributes,
 * and adds elapsed-time fields to the events it reports. init() sets up the SDK once, records the
 * start time that buildReportParams measures from, and then registers a crash client.
 * logWithDuration, trackEvent and trackPageView build a base map with buildReportParams and hand
 * it to postEvent. postEvent merges that map through buildEventParams again before sending it.
 * reportCrashLog does not go through the SDK; it forwards to AdSdkBridge.buttonRef.
 */
package game.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.autostart.DeviceInfo2;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.crash.report.CrashClient;
import app.ads.sdk.core.common.ActivityHolder;
import app.ads.core.ReportSender;
import app.ads.sdk.support.analytics.AdSdkBridge;
import app.util.DeviceUtils;
import app.ads.sdk.support.util.Logger;
import app.security.crypto.DecryptionKt;
import app.security.crypto.text.decode.StringDecoder;

public class UmengGameAnalytics {

    /**
     * Decoded once, when the class loads.
     */
    public static final String tag =

            StringDecoder.decode(new byte[]{}, 137);
    /**
     * Written only by trackPageView. init declares a local of the same name, so init never sets
     * this field.
     */
    private static String channel = "" ;
    private static boolean isInit = false;
    /**
     * Stays 0 until init runs. buildReportParams measures its elapsed-milliseconds field from this
     * value.
     */
    private static long timeWhenInit = 0 ;

    /**
     * The channel and device-id entries are always added; the two optional ids are added only when
     * non-empty. Caller entries are copied last, so a caller key equal to a built-in key replaces
     * the built-in value.
     */
    public static HashMap<String, Object> buildEventParams(Map<String,Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 134), DeviceInfo2.getChannel());

        if (!TextUtils.isEmpty(DeviceInfo2.getFallbackId())){
            map.put(StringDecoder.decode(new byte[]{}, 79), DeviceInfo2.getFallbackId());
        }

        if (!TextUtils.isEmpty(DeviceInfo2.loadStoredAlt())){
            map.put(DecryptionKt.decryptWithKey(new byte[]{}, 195), DeviceInfo2.loadStoredAlt());
        }

        map.put(DecryptionKt.decryptWithKey(new byte[]{}, 157), DeviceInfo2.getDeviceId2());

        if (null != params) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    /**
     * Passing 0 as time makes buildReportParams use the seconds since launch instead.
     */
    public static void logWithDuration(String tag,int time)
    {
        Log.i(DecryptionKt.decryptWithKey(new byte[]{}, 30), DecryptionKt.decryptWithKey(new byte[]{}, 130) + tag);
        postEvent(tag,buildReportParams(tag,time));
    }

    /**
     * Caller params are merged after the base map, so they override the base map's duration fields
     * on equal keys.
     */
    public static void trackEvent(String tag, Map<String, Object> params){
        HashMap<String, Object> map = buildReportParams(tag,0);
        if (null != params)
        {
           map.putAll(params);
        }
        postEvent(tag,map);
    }

    public static void init(Context context) {
        if(isInit) {
            return ;
        }
        // The flag is set before any SDK call, so if a later step throws, init is not retried.
        isInit = true;
        timeWhenInit = System.currentTimeMillis();
        UMGameAgent.init(context);
        String appKey = DeviceUtils.getMetaData(context, DecryptionKt.decryptWithKey(new byte[]{}, 58));
        String channel =  DeviceUtils.getMetaData(context, DecryptionKt.decryptWithKey(new byte[]{}, 76));
        String deviceId = DeviceInfo2.getDeviceId();
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 169) + deviceId);
        // Takes the app key and channel read above from the context's metadata, and the device id
        // as the SDK's own device identifier.
        UMConfigure.init(context,appKey,deviceId,UMConfigure.DEVICE_TYPE_PHONE,channel);
        UMConfigure.setLogEnabled(true);//设置打印日志
        UMConfigure.setProcessEvent(true);//支持多进程打点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);//统计legacy页面

        initCrashSdk();
    }

    public static void postEvent(String tag,Map<String,Object> param)
    {
        Log.i(StringDecoder.decode(new byte[]{}, 117), DecryptionKt.decryptWithKey(new byte[]{}, 226) + tag + StringDecoder.decode(new byte[]{}, 99) + param);
        // If the current holder has no context, the event is dropped without error.
        Context context = ActivityHolder.current().getContext();
        if (context != null) {
            if (null != param)
            {
                // Non-null params get the common attributes merged in again; a null map sends a
                // bare event with no attributes.
                MobclickAgent.onEventObject(context, tag, buildEventParams(param));
            }
            else
            {
                MobclickAgent.onEvent(context, tag);
            }
        }
    }

    /**
     * Builds the same fields as buildEventParams but takes String values; buildReportParams calls
     * it with null to get just the common fields.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String,String> params)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put(DecryptionKt.decryptWithKey(new byte[]{}, 131), DeviceInfo2.getChannel());

        if (!TextUtils.isEmpty(DeviceInfo2.getFallbackId())){
            map.put(DecryptionKt.decryptWithKey(new byte[]{}, 64), DeviceInfo2.getFallbackId());
        }

        if (!TextUtils.isEmpty(DeviceInfo2.loadStoredAlt())){
            map.put(DecryptionKt.decryptWithKey(new byte[]{}, 45), DeviceInfo2.loadStoredAlt());
        }

        map.put(StringDecoder.decode(new byte[]{}, 236), DeviceInfo2.getDeviceId2());

        if (null != params)
        {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    public static void reportCrashLog(String message)
    {
        Log.d(DecryptionKt.decryptWithKey(new byte[]{}, 103),StringDecoder.decode(new byte[]{}, 188) + message);

        // When buttonRef is null, the message is only written to logcat.
        if (null != AdSdkBridge.buttonRef)
        {
            HashMap<String, Object> reportParam = new HashMap<>();
            reportParam.put(StringDecoder.decode(new byte[]{}, 190),message);
            reportParam.put(DecryptionKt.decryptWithKey(new byte[]{}, 226),StringDecoder.decode(new byte[]{}, 110));
            AdSdkBridge.buttonRef.report(StringDecoder.decode(new byte[]{}, 20), reportParam);
        }
    }

    public static void trackPageView(String tag)
    {
        // Only a tag matching the decoded value replaces the static channel with the Wi-Fi SSID;
        // every tag is still posted.
        if (DecryptionKt.decryptWithKey(new byte[]{}, 156).equals(tag))
        {
            channel = DeviceInfo2.getWifiSsid();
        }
        postEvent(tag, buildReportParams(tag,0));
    }

    private static void initCrashSdk()
    {
        try
        {
            CrashClient client = new CrashClient();
            // Looks up the class and its static method by decoded names; invoke gets a null
            // receiver because the method is static.
            Class<?> crashApiClass = Class.forName(StringDecoder.decode(new byte[]{}, 161));
            Method setCrashClientMethod = crashApiClass.getMethod(StringDecoder.decode(new byte[]{}, 109), ICrashClient.class);
            setCrashClientMethod.invoke(null, client);
            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 73),StringDecoder.decode(new byte[]{}, 148));
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 14) + throwable);
        }
    }

    private static HashMap<String,Object> buildReportParams(String tag,int playTime)
    {
        HashMap<String, Object> map = buildCommonParams(null);
        int allTime = (int)(System.currentTimeMillis() - timeWhenInit);
        // Clamped to 0 so that a clock set backwards cannot give a negative duration.
        if (allTime < 0) {allTime = 0;}
        map.put(DecryptionKt.decryptWithKey(new byte[]{}, 88), allTime);
        if (playTime == 0) {
            //未传入时长时，取自启动以来的秒数
            playTime = (int)(System.currentTimeMillis() - ReportSender.getLaunchTime()) / 1000;
        }
        // Durations are capped at 40 seconds. For example, a launch 95000 ms ago gives 95, so the
        // capped keys receive 40 and "40", plus an extra marker entry. A value of 25 goes under
        // the other pair of keys as 25 and "25".
        if (playTime > 40) {
            map.put(DecryptionKt.decryptWithKey(new byte[]{}, 78), 40);
            map.put(DecryptionKt.decryptWithKey(new byte[]{}, 30),""+40);
            map.put(DecryptionKt.decryptWithKey(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 213));
        } else {
            map.put(DecryptionKt.decryptWithKey(new byte[]{}, 51), playTime);
            map.put(DecryptionKt.decryptWithKey(new byte[]{}, 6),""+playTime);
        }

        return map;
    }
}
