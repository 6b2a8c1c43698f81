/*
 * Fans analytics calls out to a list of HubListener plugins, found at start-up in cached asset
 * entries that are each an XML document naming a class to load by reflection.
 * applicationAttachBaseContext is the only path that fills the list, so calls made before it reach
 * no plugin; every other method loops over the list in registration order. Level calls, event
 * calls and init also pass a key, with optional attributes, to reportKeyEvent, which forwards to
 * AccountListener once it has checked that the class can be obtained.
 */
package com.talmetec.hub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.autostart.DeviceInfo2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import singleton.SingletonBase;
import app.core.events.AccountListener;
import app.bridge.TextBridge;
import app.security.crypto.strings.codec.StringDecrypter;
import app.security.crypto.strings.codec.StringDecoder;
import app.util.AppInitializer;
import app.util.AssetLoader;
import app.util.MmkvStore;
import app.ads.plugin.HubListener;

public class AnalyticsHub extends SingletonBase {

    // 用户自定义插件
    private final List<HubListener> iPlugins = new ArrayList<>();
    /**
     * Three-state cache for reportKeyEvent: -1 means AccountListener has not been probed yet, 0
     * means the probe threw, 1 means it succeeded and key events are forwarded.
     */
    private int accountListenerFlag = -1;
    /**
     * Guards init so plugin init and its start-up events run only once per hub instance.
     */
    private boolean isInited = false;

    /**
     * Returns the instance SingletonBase keeps for AnalyticsHub.class, cast back from the base
     * type.
     */
    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) SingletonBase.getInstance(AnalyticsHub.class);
    }

    /**
     * Gathers distinct plugin class names from the cached asset entries, then registers them in
     * first-seen order.
     */
    private void loadPluginConfig(Context context) {
        // 读取插件
        List<String> iPluginIdStrings = new ArrayList<>();
        try {
            List<String> pluginConfigStrings = AssetLoader.readCachedAssets(context, TextBridge.sharedInstance().lookupText(StringDecoder.decode(new byte[]{}, 135)));
            // A null or empty asset list returns before registration, leaving iPlugins as it was.
            if (pluginConfigStrings == null || pluginConfigStrings.size() == 0) {
                return;
            }
            for (String pluginConfig : pluginConfigStrings) {
                // A new factory and builder are made for each entry, and the entry is parsed as a
                // standalone document from its default-charset bytes.
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document root = documentBuilder.parse(new ByteArrayInputStream(pluginConfig.getBytes()));
                Element pluginElement = root.getDocumentElement();
                if (pluginElement != null) {
                    // Only the first element with the decoded tag name is read, and its text is
                    // used as a class name for loading.
                    Element pluginIdElement = (Element) pluginElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 206)).item(0);
                    if (pluginIdElement != null) {
                        // Duplicate names are dropped, so entries naming A, B, A yield the list
                        // [A, B] and one instance each.
                        if (!iPluginIdStrings.contains(pluginIdElement.getTextContent())) {
                            iPluginIdStrings.add(pluginIdElement.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IO or parse error ends the loop over entries, but the names already gathered are
            // still registered by the loop below, which sits outside the try.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String iPluginId : iPluginIdStrings) {
            registerPlugin(iPluginId, context);
        }
    }

    /**
     * Loads the named class with the hub's own class loader and builds it with its no-argument
     * constructor; load or construction exceptions are swallowed, so a bad name just yields no
     * plugin.
     */
    private void registerPlugin(String pluginId, Context context) {
        if (pluginId == null) {
            return;
        }
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<HubListener> pluginClass = HubListener.class;
            Class<?> myClass = classLoader.loadClass(pluginId);
            // The type check guards the cast below, so a class that does not implement HubListener
            // is never instantiated.
            if (pluginClass.isAssignableFrom(myClass)) {
                HubListener plugin = (HubListener) myClass.newInstance();
                // No duplicate check is made here; uniqueness comes only from loadPluginConfig.
                iPlugins.add(plugin);
            }
        } catch (Exception e) {
            // plugins that cannot be loaded are skipped
        }
    }

    //AnalyticsHub System Api
    public void activityOnCreate(Activity a) {
        // Plugins are called in registration order with no catch, so an exception from one
        // propagates to the caller and skips the plugins after it; most forwarders below behave
        // the same way.
        for (HubListener plugin : iPlugins) {
            plugin.onCreate(a);
        }
    }

    public void activityOnPause(Activity a) {
        for (HubListener plugin : iPlugins) {
            plugin.onPause(a);
        }
    }

    public void activityOnResume(Activity a) {
        for (HubListener plugin : iPlugins) {
            plugin.onResume(a);
        }
    }

    public void activityOnDestroy(Activity a) {
        for (HubListener plugin : iPlugins) {
            plugin.onDestroy(a);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (HubListener plugin : iPlugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // Each call appends the loaded plugins to iPlugins without clearing it, and the new
        // plugins receive this callback straight after loading.
        loadPluginConfig(application);
        for (HubListener plugin : iPlugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (HubListener plugin : iPlugins) {
            plugin.applicationOnCreate(application);
        }
    }

    //AnalyticsHub 用户部分BI 操作过程统计API
    public void onPageStart(String page) {
        for (HubListener plugin : iPlugins) {
            plugin.onPageStart(page);
        }

    }

    public void onPageEnd(String page) {
        for (HubListener plugin : iPlugins) {
            plugin.onPageEnd(page);
        }
    }

    public void setAccountId(String accountId) {
        for (HubListener plugin : iPlugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value) {
        for (HubListener plugin : iPlugins) {
            plugin.eventValue(context, eventId, attributes, value);
        }
    }

    public void bonus(double currencyPayment, int currencyType) {
        for (HubListener plugin : iPlugins) {
            plugin.bonus(currencyPayment, currencyType);
        }
    }

    public void bonus(String item, int number, double price, int currencyType) {
        for (HubListener plugin : iPlugins) {
            plugin.bonus(item, number, price, currencyType);
        }
    }

    public void buy(String item, int number, double price) {
        for (HubListener plugin : iPlugins) {
            plugin.buy(item, number, price);
        }
    }

    public void use(String item, int number, double price) {
        for (HubListener plugin : iPlugins) {
            plugin.use(item, number, price);
        }
    }

    public void pay(double rmb, double coin, int bonus) {
        for (HubListener plugin : iPlugins) {
            plugin.pay(rmb, coin, bonus);
        }
    }

    public void pay(double rmb, String item, int number, double price, int bonus) {
        for (HubListener plugin : iPlugins) {
            plugin.pay(rmb, item, number, price, bonus);
        }
    }

    public void setPlayerLevel(int level) {
        for (HubListener plugin : iPlugins) {
            plugin.setPlayerLevel(level);
        }
        // Besides the plugins, the level is appended to a decoded prefix and sent to
        // reportKeyEvent with no attributes; the three level methods below do the same with their
        // own prefixes, leaving status and cause out of the key.
        reportKeyEvent(StringDecoder.decode(new byte[]{}, 149) + level, null);
    }

    public void startLevel(String level) {
        for (HubListener plugin : iPlugins) {
            plugin.startLevel(level);
        }
        reportKeyEvent(StringDecrypter.decode(new byte[]{}, 206) + level, null);
    }

    public void finishLevel(String level, String status) {
        for (HubListener plugin : iPlugins) {
            plugin.finishLevel(level, status);
        }
        reportKeyEvent(StringDecoder.decode(new byte[]{}, 168) + level, null);
    }

    public void failLevel(String level, String cause) {
        for (HubListener plugin : iPlugins) {
            plugin.failLevel(level, cause);
        }
        reportKeyEvent(StringDecrypter.decode(new byte[]{}, 82) + level, null);
    }

    public void realTimeUpload(String tableName, HashMap<String, Object> record) {
        // A throwing plugin is caught and logged here, but the try wraps the whole loop, so the
        // plugins after it still miss the record.
        try {
            for (HubListener plugin : iPlugins) {
                plugin.realTimeUpload(tableName, record);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Same catch scope as realTimeUpload: one failure ends delivery for the rest.
     */
    public void crashUpload(String tableName, HashMap<String, Object> crashRecord) {
        try {
            for (HubListener plugin : iPlugins) {
                plugin.crashUpload(tableName, crashRecord);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void event(Context mContext, String eventId, String label) {
        // A null label falls back to the two-argument overload, which may attach timing attributes
        // of its own.
        if (label == null) {
            event(mContext, eventId);
            return;
        }
        for (HubListener plugin : iPlugins) {
            plugin.event(mContext, eventId, label);
        }
        // The key event gets a one-entry map pairing the id with the label, so id X with label Y
        // sends {X=Y}.
        HashMap<String, String> map = new HashMap<String, String>(1);
        map.put(eventId, label);
        reportKeyEvent(eventId, map);
    }

    public void event(Context mContext, String eventId) {
        // Ids with a decoded prefix are sent on to the attribute overload with launch timing
        // attached, instead of reaching the plugins directly.
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder.decode(new byte[]{}, 146))) {
            HashMap<String, String> map = new HashMap<String, String>();
            int elapsedSeconds = AppInitializer.getInstance().getSecondsSinceLaunch();
            // At 55 seconds one key records 40 and a flag entry is added; at 12 seconds a
            // different key records 12; the key put after the branch carries the raw value, 55 or
            // 12.
            if (elapsedSeconds > 40) {
                map.put(StringDecoder.decode(new byte[]{}, 222), "" + 40);
                map.put(StringDecoder.decode(new byte[]{}, 154), StringDecrypter.decode(new byte[]{}, 87));
            } else {
                map.put(StringDecoder.decode(new byte[]{}, 62), "" + elapsedSeconds);
            }
            map.put(StringDecoder.decode(new byte[]{}, 224), "" + elapsedSeconds);
            event(mContext, eventId, map);
            return;
        }
        for (HubListener plugin : iPlugins) {
            plugin.event(mContext, eventId);
        }
        // Plain events reach reportKeyEvent with null attributes.
        reportKeyEvent(eventId, null);
    }

    public void event(Context mContext, String eventId, HashMap<String, String> attributes) {
        try {
            // Each plugin and reportKeyEvent get their own copy, so none can change what the
            // others or the caller see; a null map makes this copy throw, which the catch logs,
            // and nothing is sent.
            attributes = new HashMap<String, String>(attributes);
            for (HubListener plugin : iPlugins) {
                plugin.event(mContext, eventId, new HashMap<String, String>(attributes));
            }
            reportKeyEvent(eventId, new HashMap<String, String>(attributes));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void limitedEvent(Context context, String eventId, HashMap<String, String> attributes) {
        // Unlike event, this fills the caller's map in place with four device readings and sends
        // that same map to every plugin, with no call to reportKeyEvent.
        if (attributes == null) {
            attributes = new HashMap<String, String>();
        }
        // Numeric readings become strings by concatenation with an empty string.
        String wifiSsid = DeviceInfo2.getWifiSsid();
        attributes.put(StringDecoder.decode(new byte[]{}, 111), wifiSsid);
        String musicVolume = DeviceInfo2.getMusicVolume() + "";
        attributes.put(StringDecrypter.decode(new byte[]{}, 48), musicVolume);
        String batteryLevel2 = DeviceInfo2.getBatteryLevel2() + "";
        attributes.put(StringDecrypter.decode(new byte[]{}, 84), batteryLevel2);
        String batteryLevel = DeviceInfo2.getBatteryLevel() + "";
        attributes.put(StringDecrypter.decode(new byte[]{}, 16), batteryLevel);
        for (HubListener plugin : iPlugins) {
            plugin.event(context, eventId, attributes);
        }
    }

    public void init(Context mContext) {
        // The flag is set before plugins run, so an exception from a plugin still leaves init
        // marked as done.
        if (isInited) {
            return;
        }
        isInited = true;
        for (HubListener plugin : iPlugins) {
            plugin.init(mContext);
        }
        // sent only while the stored flag is still unset
        if (MmkvStore.getInt(StringDecrypter.decode(new byte[]{}, 150), 0) == 0) {
            // When the stored int read above is 0, an int is stored as 1 and then a decoded event
            // id is sent through event.
            MmkvStore.putInt(StringDecrypter.decode(new byte[]{}, 248), 1);
            event(mContext, StringDecoder.decode(new byte[]{}, 65));
        }
        // This decoded event is sent each time init runs past the isInited guard.
        event(mContext, StringDecrypter.decode(new byte[]{}, 198));
    }

    public void trackCommonParameter(Map<String, Object> attributes) {
        for (HubListener plugin : iPlugins) {
            plugin.trackCommonParameter(attributes);
        }
    }

    public void trackCustomParameter(String json) {
        for (HubListener plugin : iPlugins) {
            plugin.trackCustomParameter(json);
        }
    }

    public void profileSignIn(String tag) {
        for (HubListener plugin : iPlugins) {
            plugin.profileSignIn(tag);
        }
    }

    public void profileSignIn(String tag, String id) {
        for (HubListener plugin : iPlugins) {
            plugin.profileSignIn(tag, id);
        }
    }

    public void profileSignOff() {
        for (HubListener plugin : iPlugins) {
            plugin.profileSignOff();
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (HubListener plugin : iPlugins) {
            plugin.setOpenGLContext(gl10);
        }
    }

    public void setFirstLaunchEvent(Context mContext, List<String> eventList) {
        for (HubListener plugin : iPlugins) {
            plugin.setFirstLaunchEvent(mContext, eventList);
        }
    }

    public void reportKeyEvent(String key, HashMap<String, String> attributes) {
        // The probe runs once: the flag drops to 0 before the call, so a throwing getInstance
        // leaves it at 0 and later calls skip forwarding without retrying.
        if (accountListenerFlag == -1) {
            accountListenerFlag = 0;
            try {
                AccountListener.getInstance();
                accountListenerFlag = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (accountListenerFlag == 1) {
            // Reached only after a successful probe; the instance is fetched again on each call
            // rather than cached.
            AccountListener.getInstance().keyBehaviorEvent(key, attributes);
        }
    }
}
