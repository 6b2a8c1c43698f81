/*
 * Forwards game analytics to the Umeng SDK. init sets up UmengGameAnalytics, and the two pay
 * overloads hand purchase figures unchanged to UMGameAgent. The three-argument event method copies
 * the caller's parameters, adds device and channel identifiers from DeviceInfo2, and reports one
 * or two Umeng events whose names depend on whether the event name matched one of six listed
 * names. The lifecycle callbacks and the one- and two-argument event overloads have empty bodies,
 * so calls to them report nothing.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.autostart.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.util.Logger;
import app.events.AbstractTracker;
import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;
import game.analytics.umeng.UmengGameAnalytics;

public class AnalyticsEventReporter extends AbstractTracker {

    @SuppressWarnings("unused")
    private static final String placeholder = null;

    public AnalyticsEventReporter() {
    }

    @Override
    public boolean init(Context context) {
        // Returns true whatever happens; an exception thrown by UmengGameAnalytics.init is not
        // caught here and reaches the caller.
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 22),
                StringDecoder2.decodeString(new byte[]{}, 3));
        UmengGameAnalytics.init(context);
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void pay(double cash, double coin, int source) {

        // The arguments go to UMGameAgent.pay as given, with no checks or conversion.
        UMGameAgent.pay(cash, coin, source);
    }

    //游戏内购买物品
    @Override
    public void pay(double cash, String goodsName, int goodsCount, double goodsPriceInCoin,
                    int paySource) {
        UMGameAgent.pay(cash, goodsName, goodsCount, goodsPriceInCoin, paySource);
    }


    /**
     * This overload and the next one have empty bodies, so events sent through them are not
     * reported.
     */
    @Override
    public void event(Context context, String eventID) {

    }

    @Override
    public void event(Context context, String eventID, String label) {

    }

    @Override
    public void event(Context context, String event, HashMap<String, String> paramMap) {
        // Neither event nor paramMap is checked, so a null for either throws NullPointerException
        // at event.equals or paramMap.keySet.
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 129),
                StringDecoder2.decodeString(new byte[]{}, 183) + event);
        String value;
        HashMap<String, Object> params = new HashMap<>();

        // Map known event names to a category value; unknown events get none
        if(event.equals(StringDecoder2.decodeString(new byte[]{}, 77))){
            value = StringDecoder2.decodeString(new byte[]{}, 106);
        }else if(event.equals(StringDecoder.decode(new byte[]{}, 90))){
            value = StringDecoder2.decodeString(new byte[]{}, 160);
        }else if(event.equals(StringDecoder.decode(new byte[]{}, 233))){
            value = StringDecoder2.decodeString(new byte[]{}, 82);
        }else if(event.equals(StringDecoder.decode(new byte[]{}, 154))){
            value = StringDecoder2.decodeString(new byte[]{}, 84);
        }else if(event.equals(StringDecoder.decode(new byte[]{}, 11))){
            value = StringDecoder2.decodeString(new byte[]{}, 150);
        }else if(event.equals(StringDecoder2.decodeString(new byte[]{}, 64))){
            value = StringDecoder2.decodeString(new byte[]{}, 178);
        }else{
            // An empty value makes the method skip the composed names below and report the event
            // under its own name.
            value = "";
        }
        // Every entry is copied except the one whose key equals the skipped string.
        for (String key : paramMap.keySet()) {
            if (StringDecoder.decode(new byte[]{}, 140).equals(key)) {
                continue;
            }
            String val = paramMap.get(key);
            // Numeric parameters are sent as integers when they parse
            if (key.contains(StringDecoder2.decodeString(new byte[]{}, 75)) && !TextUtils.isEmpty(val)) {
                try {
                    // For example "42" is stored as Integer 42, while "4.2", "abc" or a number
                    // beyond int range throws and is stored as the original string.
                    params.put(key, Integer.valueOf(val));
                } catch (Exception e) {
                    params.put(key, val);
                }
            } else {
                params.put(key, val);
            }
        }

        // These entries are added after the caller's, so they replace any caller entry under the
        // same key.
        params.put(StringDecoder2.decodeString(new byte[]{}, 179), DeviceInfo2.getDeviceId2());
        params.put(StringDecoder.decode(new byte[]{}, 216), DeviceInfo2.getChannel());

        params.put(StringDecoder2.decodeString(new byte[]{}, 153), DeviceInfo2.getDeviceHashId());

        // Optional identifiers are added only when non-empty; each getter is called twice, so the
        // stored value comes from the second call.
        if (!TextUtils.isEmpty(DeviceInfo2.getFallbackId())) {
            params.put(StringDecoder.decode(new byte[]{}, 184), DeviceInfo2.getFallbackId());
        }

        if (!TextUtils.isEmpty(DeviceInfo2.loadStoredAlt())) {
            params.put(StringDecoder2.decodeString(new byte[]{}, 189), DeviceInfo2.loadStoredAlt());
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decodeString(new byte[]{}, 50) + event + StringDecoder.decode(new byte[]{}, 74) + value + StringDecoder.decode(new byte[]{}, 213) + params.toString());

        // Only this result is sent to Umeng; params itself is only logged.
        HashMap paramsNew = UmengGameAnalytics.buildEventParams(params);
        if (value.length() > 0) {
            // For three of the matched names, an extra event is sent whose name joins a prefix,
            // the paramMap value under one key, a separator and the category value; a missing key
            // makes get return null, and the name then contains "null".
            if (event.equals(StringDecoder.decode(new byte[]{}, 125))
                    || event.equals(StringDecoder2.decodeString(new byte[]{}, 98))
                    || event.equals(StringDecoder.decode(new byte[]{}, 89))) {
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 228) + paramMap.get(StringDecoder2.decodeString(new byte[]{}, 237))
                        + StringDecoder2.decodeString(new byte[]{}, 81) + value, paramsNew);
            }

            // The title part of the name is taken from paramMap unless the category value contains
            // the given substring, in which case a fixed title is used.
            String title = paramMap.get(StringDecoder2.decodeString(new byte[]{}, 7));
            if (value.contains(StringDecoder.decode(new byte[]{}, 240))) {
                title = StringDecoder.decode(new byte[]{}, 51);
            }

            // Every matched event reaches this call, so the three names above produce two reports
            // each and the other matched names one.
            MobclickAgent.onEventObject(context, StringDecoder2.decodeString(new byte[]{}, 238)
                    + paramMap.get(StringDecoder2.decodeString(new byte[]{}, 66)) + StringDecoder2.decodeString(new byte[]{}, 180) + title + StringDecoder.decode(new byte[]{}, 151) + value, paramsNew);
        } else {
            // Unmatched events are reported once, under the caller's event name.
            MobclickAgent.onEventObject(context, event, paramsNew);

        }
    }

}
