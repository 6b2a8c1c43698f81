/*
 * Keeps a process-wide registry of listeners keyed by callback id, fed by one broadcast receiver
 * that turns app-store intents into AppStoreNotifyData and hands each to the listeners of its id.
 * Callers add listeners with observeAppStoreNotify and then call bindAppStoreNotify, which
 * registers the receiver only for ids that already have listeners. While InstallToastHelper
 * reports the app in the background, the newest data per id is cached and replayed once it returns
 * to the front. Removing the last id or listener unregisters the receiver, clears both maps and
 * drops the singleton.
 */
package com.vivo.mobilead.util.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.crypto.StringDecoder;

public class AppStoreNotifyUtil {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AppStoreNotifyUtil sAppStoreNotifyUtil;
    /**
     * Acts as a 0/1 flag: registerMarketReceiver leaves it at 1 and unRegisterMarketReceiver
     * brings it back to 0.
     */
    private final AtomicInteger mAppStoreReceiverAtomic = new AtomicInteger(0);
    private static final String APPSTORE_ACTION = null;
    /**
     * Keys are callback ids. Each value is a CopyOnWriteArrayList, so dispatch loops can iterate
     * while listeners are added or removed.
     */
    private Map<String, List<AppStoreNotifyCallback>> mStatusCallbackMap = new ConcurrentHashMap<>();
    private AppStoreReceiver mAppStoreReceiver;
    /**
     * Created lazily on the first background delivery. It holds only the latest data per id
     * because put replaces an earlier entry.
     */
    private Map<String, AppStoreNotifyData> mBackgroundNotifyMap;

    private AppStoreNotifyUtil() {
    }

    public static AppStoreNotifyUtil getInstance() {
        if (sAppStoreNotifyUtil == null) {
            synchronized (AppStoreNotifyUtil.class) {
                if (sAppStoreNotifyUtil == null) {
                    sAppStoreNotifyUtil = new AppStoreNotifyUtil();
                }
            }
        }
        return sAppStoreNotifyUtil;
    }

    private void registerMarketReceiver() {
        // Once the flag is 1, further calls do nothing, so one instance registers the receiver and
        // status listener once.
        if (mAppStoreReceiverAtomic.get() == 1) {
            return;
        }
        mAppStoreReceiverAtomic.incrementAndGet();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 148));
        if (mAppStoreReceiver == null) {
            // The receiver is built once per instance. Since unregistering also drops the
            // singleton, the next instance builds its own.
            mAppStoreReceiver = new AppStoreReceiver(new AppStoreNotifyCallback() {
                @Override
                public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
                    // Data with no callback id is dropped, since it can match no key.
                    if (mStatusCallbackMap != null && appStoreNotifyData != null && !TextUtils.isEmpty(appStoreNotifyData.getStatusCallbackID())) {
                        for (Map.Entry<String, List<AppStoreNotifyCallback>> entry : mStatusCallbackMap.entrySet()) {
                            // Map keys are distinct, so at most one entry matches the id.
                            if (entry != null && appStoreNotifyData.getStatusCallbackID().equals(entry.getKey())) {
                                // In the foreground, each listener of the id is called in the
                                // order it was added.
                                if (!InstallToastHelper.from().isBackground()) {
                                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                                        List<AppStoreNotifyCallback> notifyCallbackList = entry.getValue();
                                        for (AppStoreNotifyCallback notifyCallback : notifyCallbackList) {
                                            if (notifyCallback != null) {
                                                notifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                            }
                                        }
                                    }
                                } else {
                                    // 后台时先缓存，回到前台再分发
                                    if (mBackgroundNotifyMap == null) {
                                        mBackgroundNotifyMap = new ConcurrentHashMap<>();
                                    }
                                    // Background data overwrites earlier data for the same id. For
                                    // example, status 1 then 3 arriving while hidden leaves only 3
                                    // to replay.
                                    mBackgroundNotifyMap.put(appStoreNotifyData.getStatusCallbackID(), appStoreNotifyData);
                                }
                            }
                        }
                    }
                }
            });
        }
        // Without a context nothing is registered, yet the flag already reads 1, so later binds on
        // this instance do not try again.
        if (VivoAdHelper.from().getContext() != null) {
            VivoAdHelper.from().getContext().registerReceiver(mAppStoreReceiver, intentFilter);
        }
        // This replaces any status listener set earlier. Only the move to the front does work
        // here.
        InstallToastHelper.from().setAppStatusListener(new InstallToastHelper.AppStatusListener() {
            @Override
            public void onBackground() {

            }

            @Override
            public void onFront() {
                if (mBackgroundNotifyMap != null) {
                    for (Map.Entry<String, AppStoreNotifyData> entry : mBackgroundNotifyMap.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                            if (mStatusCallbackMap != null && mStatusCallbackMap.get(entry.getKey()) != null && mStatusCallbackMap.get(entry.getKey()).size() > 0) {
                                List<AppStoreNotifyCallback> list = mStatusCallbackMap.get(entry.getKey());
                                for (AppStoreNotifyCallback notifyCallback : list) {
                                    AppStoreNotifyData notifyData = entry.getValue();
                                    String key = entry.getKey();
                                    if (notifyCallback != null && notifyData != null && !TextUtils.isEmpty(key)) {
                                        int status = notifyData.getStatus();
                                        // 补发缓存状态之前的各个状态
                                        switch (status) {
                                            case 1:
                                                notifyCallback.onAppStoreNotifyData(notifyData);
                                                break;
                                            case 2:
                                                notifyCallback.onAppStoreNotifyData(new AppStoreNotifyData(1, notifyData.getStatusCallbackID()));
                                                notifyCallback.onAppStoreNotifyData(notifyData);
                                                break;
                                            case 3:
                                                notifyCallback.onAppStoreNotifyData(new AppStoreNotifyData(1, notifyData.getStatusCallbackID()));
                                                notifyCallback.onAppStoreNotifyData(new AppStoreNotifyData(2, notifyData.getStatusCallbackID()));
                                                notifyCallback.onAppStoreNotifyData(notifyData);
                                                break;
                                        }
                                        // The cached value was read before this removal, so the
                                        // remaining listeners of the same list still receive the
                                        // replay, and repeated removals do nothing. Cached data
                                        // for an id with no listeners stays in the cache.
                                        if (mBackgroundNotifyMap != null) {
                                            mBackgroundNotifyMap.remove(key);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void unRegisterMarketReceiver() {
        // Returns at once when nothing is registered, so repeated calls only unregister once.
        if (mAppStoreReceiverAtomic.get() == 0) {
            return;
        }
        mAppStoreReceiverAtomic.decrementAndGet();
        if (mAppStoreReceiver != null && VivoAdHelper.from().getContext() != null) {
            VivoAdHelper.from().getContext().unregisterReceiver(mAppStoreReceiver);
        }
        if (mBackgroundNotifyMap != null) {
            mBackgroundNotifyMap.clear();
        }
        // The next getInstance builds a fresh instance with empty maps and the flag at 0.
        sAppStoreNotifyUtil = null;
        if (mStatusCallbackMap != null) {
            mStatusCallbackMap.clear();
        }
    }

    /**
     * 初始化appstore返回监听参数
     */
    public void bindAppStoreNotify(String appStoreStatusCallbackId) {
        // Registration happens only if the id already has listeners, so observeAppStoreNotify must
        // be called first.
        if (!TextUtils.isEmpty(appStoreStatusCallbackId) && mStatusCallbackMap != null && mStatusCallbackMap.containsKey(appStoreStatusCallbackId)) {
            registerMarketReceiver();
        }

    }

    public boolean isHaveObserved(String appStoreStatusCallbackId) {
        if (!TextUtils.isEmpty(appStoreStatusCallbackId) && mStatusCallbackMap != null && mStatusCallbackMap.containsKey(appStoreStatusCallbackId)) {
            return true;
        }
        return false;
    }

    /**
     * Matches by reference (==), not by equals, and returns false for an empty id or null
     * callback.
     */
    public boolean isObserve(String appStoreStatusCallbackId, AppStoreNotifyCallback appStoreNotifyCallback) {
        if (TextUtils.isEmpty(appStoreStatusCallbackId) || appStoreNotifyCallback == null || mStatusCallbackMap == null) {
            return false;
        }
        List<AppStoreNotifyCallback> list = mStatusCallbackMap.get(appStoreStatusCallbackId);
        if (list != null && list.size() > 0) {
            for (AppStoreNotifyCallback notifyCallback : list) {
                if (notifyCallback == appStoreNotifyCallback) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No duplicate check, so adding the same callback twice for an id makes it receive every
     * status twice.
     */
    public void observeAppStoreNotify(String appStoreStatusCallbackId, AppStoreNotifyCallback appStoreNotifyCallback) {
        if (!TextUtils.isEmpty(appStoreStatusCallbackId) && appStoreNotifyCallback != null && mStatusCallbackMap != null) {
            if (!mStatusCallbackMap.containsKey(appStoreStatusCallbackId)) {
                List<AppStoreNotifyCallback> appStoreNotifyCallbacks = new CopyOnWriteArrayList<>();
                appStoreNotifyCallbacks.add(appStoreNotifyCallback);
                mStatusCallbackMap.put(appStoreStatusCallbackId, appStoreNotifyCallbacks);
            } else {
                List<AppStoreNotifyCallback> appStoreNotifyCallbacks = mStatusCallbackMap.get(appStoreStatusCallbackId);
                if (appStoreNotifyCallbacks != null) {
                    appStoreNotifyCallbacks.add(appStoreNotifyCallback);
                }
            }
        }
    }

    /**
     * 移除此类型监听
     */
    public void unBindAppStoreNotify(String appStoreStatusCallbackId) {
        // Drops every listener of the id at once. If that leaves no ids, the receiver is
        // unregistered and the instance torn down.
        if (!TextUtils.isEmpty(appStoreStatusCallbackId) && mStatusCallbackMap != null && mStatusCallbackMap.containsKey(appStoreStatusCallbackId)) {
            mStatusCallbackMap.remove(appStoreStatusCallbackId);
            if (mStatusCallbackMap.size() == 0) {
                unRegisterMarketReceiver();
            }
        }
    }

    /**
     * 释放单个监听
     */
    public void unBindAppStoreNotify(AppStoreNotifyCallback appStoreNotifyCallback) {
        // The callback is removed from every id list that holds it, one occurrence per list. Lists
        // left empty lose their id, and the last removal unregisters the receiver.
        if (appStoreNotifyCallback != null && mStatusCallbackMap != null && mStatusCallbackMap.size() > 0) {
            for (Map.Entry<String, List<AppStoreNotifyCallback>> mapEntry : mStatusCallbackMap.entrySet()) {
                if (mapEntry != null) {
                    List<AppStoreNotifyCallback> notifyCallbackList = mapEntry.getValue();
                    if (notifyCallbackList != null && notifyCallbackList.size() > 0) {
                        if (notifyCallbackList.contains(appStoreNotifyCallback)) {
                            notifyCallbackList.remove(appStoreNotifyCallback);
                            if (notifyCallbackList.size() == 0) {
                                mStatusCallbackMap.remove(mapEntry.getKey());
                                if (mStatusCallbackMap.size() == 0) {
                                    unRegisterMarketReceiver();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static nested receiver that forwards only intents whose action equals the decoded string,
     * wrapping each in AppStoreNotifyData for the single callback it was given.
     */
    public static class AppStoreReceiver extends BroadcastReceiver {

        private AppStoreNotifyCallback mAppStoreNotifyCallback;

        public AppStoreReceiver(AppStoreNotifyCallback appStoreNotifyCallback) {
            this.mAppStoreNotifyCallback = appStoreNotifyCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (StringDecoder.decode(new byte[]{}, 216).equals(action)) {
                    if (mAppStoreNotifyCallback != null) {
                        mAppStoreNotifyCallback.onAppStoreNotifyData(new AppStoreNotifyData(intent));
                    }
                }
            }

        }
    }

}
