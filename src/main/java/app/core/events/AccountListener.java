package app.core.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bootstrap.SdkBootstrap;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import singleton.SingletonBase;
import app.events.AbstractInitializer;
import app.events.AbstractTracker;
import app.events.AdInfo;
import app.events.PreferenceCache;
import app.util.AssetLoader;
import app.util.Logger;
import app.util.MmkvStore;
import app.bridge.TextBridge;
import app.ui.splash.DisplayConfig;
import app.security.crypto.DecryptionKt;
import app.security.crypto.strings.decoder.StringDecoder;

public class AccountListener extends SingletonBase {

    private static final List<String> classNames = new ArrayList<>();
    private static final List<String> extraClassNames = new ArrayList<>();
    private int activeFlag = 0;
    private final List<AbstractTracker> trackers = new ArrayList<>();
    private boolean initialized = false;
    private Application application = null;

    private void registerClasses() {
        for (String className : classNames) {
            registerClass(className);
        }
    }

    private boolean registerClass(String name) {
        if (name == null) {
            return false;
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 189), name);
        try {
            Class<AbstractTracker> trackerClass = AbstractTracker.class;
            Class<?> clazz = Class.forName(name);
            if (trackerClass.isAssignableFrom(clazz)) {
                AbstractTracker tracker = (AbstractTracker) clazz.newInstance();
                if (tracker.init(application)) {
                    trackers.add(tracker);
                }
                return true;
            } else if (AbstractInitializer.class.isAssignableFrom(clazz)) {
                AbstractInitializer initializer = (AbstractInitializer) clazz.newInstance();
                initializer.init(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadClassConfig() {
        classNames.clear();
        extraClassNames.clear();
        if (application == null) {
            return;
        }
        String path = null;
        try {
            TextBridge textBridge = TextBridge.sharedInstance();
            path = textBridge.lookupText(DecryptionKt.decryptWithKey(new byte[]{}, 123));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        String TAG = DecryptionKt.decryptWithKey(new byte[]{}, 190);
        List<String> readCache = null;
        try {
            Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 247) + path);
            readCache = AssetLoader.readCachedAssets(application, path);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        TAG = StringDecoder.decode(new byte[]{}, 216);
        try {
            Logger.logWarn(TAG, StringDecoder.decode(new byte[]{}, 77) + readCache.size());
            for (int i = 0; i < readCache.size(); i++) {
                String content = readCache.get(i);
                Element docElement1 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(content.getBytes())).getDocumentElement();
                if (docElement1 == null) {
                    continue;
                }
                Element node1 = (Element) docElement1.getElementsByTagName(DecryptionKt.decryptWithKey(new byte[]{}, 201)).item(0);
                if (node1 != null) {
                    if (!classNames.contains(node1.getTextContent())) {
                        classNames.add(node1.getTextContent());
                    }
                }

                Element node2 = (Element) docElement1.getElementsByTagName(DecryptionKt.decryptWithKey(new byte[]{}, 70)).item(0);
                if (node2 != null) {
                    if (!extraClassNames.contains(node2.getTextContent())) {
                        extraClassNames.add(node2.getTextContent());
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static AccountListener getInstance() {
        return (AccountListener) SingletonBase.getInstance(AccountListener.class);
    }

    /**
     * 活动的回调方法
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractTracker handler : trackers) {
            handler.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AbstractTracker handler : trackers) {
            handler.onCreate(activity);
        }
        final String loginEventSign = DecryptionKt.decryptWithKey(new byte[]{}, 69);
        Logger.logInfo(loginEventSign, DecryptionKt.decryptWithKey(new byte[]{}, 187));
        AdInfo.obtain().startAll();
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractTracker handler : trackers) {
            handler.onDestroy(activity);
        }
        AdInfo.obtain().onActivity(activity);
    }

    public void activityOnPause(Activity activity) {
        for (AbstractTracker handler : trackers) {
            handler.onPause(activity);
        }
        String TAG = StringDecoder.decode(new byte[]{}, 98);
        String message = StringDecoder.decode(new byte[]{}, 117);
        Logger.logInfo(TAG, message);
        AdInfo.obtain().stopAll();
    }

    public void activityOnResume(Activity activity) {
        for (AbstractTracker handler : trackers) {
            handler.onResume(activity);
        }

        final String LOGIN_EVENT_SIGN = DecryptionKt.decryptWithKey(new byte[]{}, 78);
        final String DEBUG_MESSAGE = DecryptionKt.decryptWithKey(new byte[]{}, 234);
        Logger.logInfo(LOGIN_EVENT_SIGN, DEBUG_MESSAGE);
        AdInfo.obtain().resumeAll();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        final String tag = StringDecoder.decode(new byte[]{}, 64);
        final String messageStrategy = DecryptionKt.decryptWithKey(new byte[]{}, 38);
        Logger.logInfo(tag, messageStrategy);
    }

    /**
     * application的回调方法
     */
    public void applicationOnCreate(Application application) {
        this.application = application;

        loadClassConfig();

        //注册其它类
        for (String className : extraClassNames) {
            registerClass(className);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[]{}, 185));
        builder.append(extraClassNames.size());
        builder.append(DecryptionKt.decryptWithKey(new byte[]{}, 70));
        builder.append(classNames.size());

        Logger.logInfo(StringDecoder.decode(new byte[]{}, 210), builder.toString());
    }

    /**
     * 事件回调
     */
    public void event(String eventSign, String eventMessage) {
        for (AbstractTracker handler : trackers) {
            handler.event(getApplication(), eventSign, eventMessage);
        }
    }

    public void event(String eventSign, HashMap<String, String> dict) {
        if (dict == null) {
            dict = new HashMap<>();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(DecryptionKt.decryptWithKey(new byte[]{}, 245));
        builder.append(eventSign);
        builder.append(DecryptionKt.decryptWithKey(new byte[]{}, 89));
        builder.append(dict.toString());
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 82), builder.toString());

        HashMap<String, String> tb = new HashMap<>();
        try {
            if (dict.size() > 0) {
                tb.putAll(dict);
            }
            for (AbstractTracker handler : trackers) {
                HashMap<String, String> meta = new HashMap<>(tb);
                handler.event(getApplication(), eventSign, meta);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        this.keyBehaviorEvent(eventSign, tb);

        PreferenceCache.getInstance().dispatchEvent(eventSign, tb);
    }

    /**
     * 激活数计算标签
     */
    public int getActiveFlag() {
        try {
            String activeFlag = DisplayConfig.getInstance().getString(StringDecoder.decode(new byte[]{}, 55));
            if (!TextUtils.isEmpty(activeFlag)) {
                int flag = Integer.parseInt(activeFlag);
                AdInfo.obtain().setActiveFlag(flag);
                return flag;
            } else {
                return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 132), 0);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            String TAG = StringDecoder.decode(new byte[]{}, 88);
            String message = TAG + throwable;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 42), message);
        }
        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    public void init() {
        final String LOGIN_EVENT_SIGN = DecryptionKt.decryptWithKey(new byte[]{}, 223);
        final String DEBUG_MESSAGE = StringDecoder.decode(new byte[]{}, 42);
        Logger.logInfo(LOGIN_EVENT_SIGN, DEBUG_MESSAGE);
        //初始化tracker
        if (initialized) {
            return;
        }
        initialized = true;
        SdkBootstrap.initSdk();
        registerClasses();

        AdInfo.obtain().init();
    }

    public boolean isQueryEventTrigger(String eventSign) {
        return PreferenceCache.getInstance().getBoolean(eventSign);
    }

    public void keyBehaviorEvent(String key, HashMap<String, String> meta) {
        if (meta == null) {
            meta = new HashMap<>();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[]{}, 52));
        builder.append(key);
        builder.append(DecryptionKt.decryptWithKey(new byte[]{}, 194));
        builder.append(meta);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 139), builder.toString());
        AdInfo.obtain().event(key, meta);
    }

    public void pay(double amount, double payAmount, int balance) {
        for (AbstractTracker handler : trackers) {
            handler.pay(amount, payAmount, balance);
        }
    }

    public void pay(double amount, String orderNo, int price, double payAmount, int md5) {
        for (AbstractTracker handler : trackers) {
            handler.pay(amount, orderNo, price, payAmount, md5);
        }
    }

    /**
     * 返回广告类型获取页面的展示次数
     */
    public int queryAdTypeDisPlayCount(String adType) {
        return PreferenceCache.getInstance().getInt(adType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return PreferenceCache.getInstance().getIntValue(adType);
    }

    public long queryEventTriggerNewTime(String eventSign) {
        return PreferenceCache.getInstance().getLong(eventSign);
    }

    /**
     * 注册监听的事件
     */
    public void registerMonitorEvent(ArrayList<String> keys) {
        PreferenceCache.getInstance().registerKeys(keys);
    }

    /**
     * 激活等级设置
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        AdInfo.obtain().setActiveFlag(activeFlag);
    }

    /**
     * 设置关注事件监听器
     */
    public void setAppointEventListener(PreferenceCache.AdCallback listener) {
        PreferenceCache.getInstance().registerListener(listener);
    }
}
