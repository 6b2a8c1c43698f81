/*
 * Declares the calls a plugin of the analytics hub takes: the application and activity lifecycle
 * steps, page starts and ends, account and player level, named events, currency and item flows,
 * level progress, table uploads, sign-in and sign-out, and first-launch events. Every method
 * returns nothing except init.
 */
package app.ads.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A plugin of the analytics hub ({@link com.talmetec.hub.AnalyticsHub}): it hears every lifecycle step and event.
 */
public interface HubListener {
    void applicationAttachBaseContext(Application application);

    void applicationOnCreate(Application application);

    boolean init(Context context);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onPageStart(String page);

    void onPageEnd(String page);

    void setAccountId(String accountId);

    /**
     * The event overloads differ only in payload: none, one label, an attribute map, or an
     * attribute map with an int value.
     */
    void event(Context context, String eventId);

    void event(Context context, String eventId, String label);

    void event(Context context, String eventId, HashMap<String, String> attributes);

    void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value);

    void bonus(double currencyPayment, int currencyType);

    void bonus(String item, int number, double price, int currencyType);

    void buy(String item, int number, double price);

    void use(String item, int number, double price);

    /**
     * Both pay overloads carry rmb and bonus: one adds a coin amount, the other an item with its
     * count and price.
     */
    void pay(double rmb, double coin, int bonus);

    void pay(double rmb, String item, int number, double price, int bonus);

    void setPlayerLevel(int level);

    void startLevel(String level);

    void finishLevel(String level, String status);

    void failLevel(String level, String cause);

    void realTimeUpload(String tableName, HashMap<String, Object> record);

    void crashUpload(String tableName, HashMap<String, Object> crashRecord);

    void trackCommonParameter(Map<String, Object> attributes);

    void trackCustomParameter(String json);

    void profileSignIn(String tag);

    void profileSignIn(String tag, String id);

    void profileSignOff();

    /**
     * Hands the plugin the GL10 object of the OpenGL ES API.
     */
    void setOpenGLContext(GL10 gl10);

    void setFirstLaunchEvent(Context context, List<String> eventList);
}
