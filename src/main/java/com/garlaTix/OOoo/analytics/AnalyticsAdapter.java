/*
 * Forwards the app's analytics calls from the AnalyticsBase interface to the Umeng SDK. General
 * events, page views and profile calls go to MobclickAgent, while game economy and level calls go
 * to UMGameAgent. applicationOnCreate pre-initialises Umeng, and init then runs the helper's SDK
 * set-up once, guarded by the inited flag. Activity pause, resume and destroy are forwarded only
 * after init has run, while the other calls are forwarded at once. Pay sources are remapped
 * through convertPayType, and event attributes are copied and may be rewritten before they are
 * sent.
 */
package com.garlaTix.OOoo.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.autostart.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import sdk.core.config.manager.util.MetaDataReader;
import sdk.core.config.manager.util.Logger;
import sdk.core.analytics.AnalyticsBase;
import sdk.shared.common.util.text.StringDecoder;

public class AnalyticsAdapter extends AnalyticsBase {
    public static final String TAG = null;
    /**
     * Set by the first init call and never cleared; it gates the one-time SDK set-up and the
     * activity lifecycle forwarding.
     */
    private boolean inited = false;

    /**
     * Returns a two-slot array holding Umeng's general device id and then the MAC; a slot stays
     * null when the context is null or its lookup throws, because the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] devInfo = new String[2];
        if (context != null) {
            try {
                devInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                devInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return devInfo;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Pre-initialises Umeng with a value MetaDataReader reads for a decoded key and the id
        // from DeviceInfo2; the helper set-up still waits for init.
        UMConfigure.preInit(application, MetaDataReader.read(application, sdk.shared.common.util.text.TextDecoder.decode(new byte[0], 127)), DeviceInfo2.getDeviceId());
    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String item, int number, double price, int source) {
        UMGameAgent.bonus(item, number, price, source);
    }

    @Override
    public void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);
    }

    @Override
    public void event(Context context, String eventId) {
        // Routes through the attribute overload with a null map, so logging and sending happen in
        // one place.
        event(context, eventId, (HashMap) null);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        // The single value is stored under the event id itself, e.g. event(ctx, "x", "5") sends
        // the attributes {x=5}.
        HashMap<String, String> map = new HashMap();
        map.put(eventId, value);
        event(context, eventId, map);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> attribute, int duration) {
        MobclickAgent.onEventValue(context, eventId, attribute, duration);
    }

    @Override
    public void failLevel(String level, String cause) {
        // The cause argument is not forwarded; only the level name reaches UMGameAgent.
        UMGameAgent.failLevel(level);
    }

    @Override
    public void finishLevel(String level, String status) {
        // As in failLevel, the status argument is dropped.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public boolean init(Context context) {
        // Only the first call runs the helper set-up; later calls just return true, so a repeated
        // init looks the same as a first one to the caller.
        if (!this.inited) {
            sdk.core.analytics.support.AnalyticsHelper.initSdk(context);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Before init, this hook and the pause and resume hooks do nothing.
        if (this.inited) {
            MobclickAgent.onKillProcess(activity);
        }
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause(Activity activity) {
        if (this.inited) {
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (this.inited) {
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void pay(double cash, double virtualCoin, int source) {
        // The source code is remapped before Umeng sees it, e.g. source 5 becomes 25 and source
        // 120 becomes 70.
        UMGameAgent.pay(cash, virtualCoin, convertPayType(source));
    }

    @Override
    public void pay(double cash, String item, int number, double price, int source) {
        UMGameAgent.pay(cash, item, number, price, convertPayType(source));
    }

    // Maps 1..29 to 21..49 and 100..149 to 50..99; anything else becomes 1
    private static int convertPayType(int type) {
        int result = 1;
        if (type < 1 || type > 29) {
            if (type < 100 || type >= 150) {
                type = 1;
            } else {
                type += 50 - 100;
            }
        } else {
            type += 20;
        }
        // Every branch above leaves type within 1..99, so this check passes on each path; an
        // unmatched input such as 0 or 150 ends as 1.
        if (type > 0 && type < 100) {
            result = type;
        }
        return result;
    }

    @Override
    public void profileSignIn(String ID) {
        MobclickAgent.onProfileSignIn(ID);
    }

    @Override
    public void profileSignIn(String provider, String ID) {
        MobclickAgent.onProfileSignIn(provider, ID);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setDebugMode(boolean enabled) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void use(String item, int number, double price) {
        UMGameAgent.use(item, number, price);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> attribute) {
        HashMap oriAttributes = sdk.core.analytics.support.AnalyticsHelper.copyAttributes(attribute);
        // Logs the event id and the attributes before any rewrite.
        Logger.info(StringDecoder.decode(new byte[0], 253), sdk.shared.common.util.text.TextDecoder.decode(new byte[0], 231) + eventId + sdk.shared.common.util.text.TextDecoder.decode(new byte[0], 39) + oriAttributes);
        // For this event the string attribute is replaced by a numeric one
        if (TextUtils.equals(eventId, sdk.shared.common.util.text.TextDecoder.decode(new byte[0], 13)) && oriAttributes.containsKey(sdk.shared.common.util.text.TextDecoder.decode(new byte[0], 170))) {
            // A removal happens before parseInt runs, so a non-numeric value throws after it: that
            // attribute is lost, the stack trace is printed and the event is still sent.
            try {
                String value = (String) oriAttributes.get(sdk.shared.common.util.text.TextDecoder.decode(new byte[0], 56));
                oriAttributes.remove(sdk.shared.common.util.text.TextDecoder.decode(new byte[0], 198));
                oriAttributes.put(StringDecoder.decode(new byte[0], 104), Integer.parseInt(value));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An empty attribute map is sent as null rather than as an empty set.
        if (oriAttributes.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, oriAttributes);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }
}
