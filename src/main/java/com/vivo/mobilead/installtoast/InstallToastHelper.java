/*
 * Shows an install prompt for recently recorded packages while the app is in the foreground.
 * Activity lifecycle callbacks, registered through registerActivity, track the top activity, the
 * foreground state and the current Activity used as context. addInstallInfo records packages; the
 * receiver later calls show, which marks a package and may post a PromptPop to the main thread.
 * Every access to the package map runs on one background HandlerThread, so the map needs no lock.
 * registerActivity must run and an activity must resume before addReceiver or showToast can do
 * anything, because both need mContext.
 */
package com.vivo.mobilead.installtoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.util.PromptPop;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InstallToastHelper {

    private static final String TAG = "InstallToastHelper";

    /**
     * Set to the last resumed activity and never cleared. It supplies the application context for
     * receiver registration and the context for PromptPop.
     */
    private Activity mContext;
    /**
     * Receiver registration count. addReceiver raises it only from 0 and removeReceiver lowers it
     * only from above 0, so it stays 0 or 1.
     */
    private AtomicInteger mInteger = new AtomicInteger(0);
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Background handler. addInstallInfo and show both run their work here, which keeps mAppInfos
     * on one thread.
     */
    private Handler mHandler;
    /**
     * Starts at 0, so the first show always passes the interval check.
     */
    private long mLastShowTime;
    private AppInstallReceiver mReceiver;
    /**
     * Minimum gap between two prompts, in milliseconds.
     */
    private long mIntervalTime = FIVE_MIN;
    private boolean isShow = true;
    private AppStatusListener appStatusListener;

    /**
     * Simple class names of created activities, in creation order. The last entry counts as the
     * top. A name is stored once, so destroying one of two instances of the same class removes the
     * shared entry.
     */
    private final LinkedList<String> activityTasks = new LinkedList<>();

    private boolean isBackground = false;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any resume marks the app as in the foreground.
            isBackground = false;
            if (appStatusListener != null) {
                appStatusListener.onFront();
            }
            AppBackgroundManager.getInstance().toFront();
            AppBackgroundManager.getInstance().setAppForeground(!isBackground);
            mContext = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the top activity counts as going to the background. Because Android
            // pauses the old activity before resuming a newly launched one, launching an activity
            // briefly reports background and then foreground.
            if (isTopActivity(activity)) {
                isBackground = true;
                if (appStatusListener != null) {
                    appStatusListener.onBackground();
                }
                AppBackgroundManager.getInstance().toBackground();
                AppBackgroundManager.getInstance().setAppForeground(!isBackground);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroying any activity dismisses the current prompt, not only the activity that
            // showed it.
            if (mPromptPop != null) {
                mPromptPop.cancel();
                mPromptPop = null;
            }
            removeActivity(activity);
        }
    };

    private PromptPop mPromptPop;
    /**
     * Marked packages installed longer ago than this are removed without a prompt.
     */
    private static final int TEN_MIN = 10 * 60 * 1000;
    private static final int FIVE_MIN = 5 * 60 * 1000;

    /**
     * Insertion-ordered, so show scans the oldest recorded packages first.
     */
    private LinkedHashMap<String, AppInfo> mAppInfos = new LinkedHashMap<>();

    /**
     * All field initializers, including mHandlerThread's, run before this body even though that
     * field appears later, so the thread exists when it is started here.
     */
    private InstallToastHelper() {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * The JVM's class initialization creates INSTANCE once, lazily, on the first call to from(),
     * and does so safely across threads.
     */
    public static class InstallToastHelperHolder {
        private final static InstallToastHelper INSTANCE = new InstallToastHelper();

        private InstallToastHelperHolder() {
        }
    }

    public static InstallToastHelper from() {
        return InstallToastHelperHolder.INSTANCE;
    }

    private HandlerThread mHandlerThread = new HandlerThread(app.security.crypto.StringDecoder2.decode(new byte[]{}, 20));

    /**
     * Records a package with the current time and needToast false. A repeated package keeps its
     * first install time. isShow is checked on the caller's thread, and the empty-name check runs
     * on the handler thread.
     */
    public void addInstallInfo(final String appPackage) {
        if (!isShow) {
            return;
        }
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {

                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }

                AppInfo info = mAppInfos.get(appPackage);
                if (info == null) {
                    info = new AppInfo();
                    info.setAppPackage(appPackage);
                    info.setInstallTime(System.currentTimeMillis());
                    info.setNeedToast(false);
                    mAppInfos.put(appPackage, info);
                }
            }
        });
    }


    public void registerActivity(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Does nothing until an activity has resumed. The count check and increment both run on the
     * handler thread, so two calls cannot register twice. Registering on the application context
     * keeps the receiver alive past the activity.
     */
    public void addReceiver() {
        if (!isShow || mContext == null) {
            return;
        }
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mInteger.get() == 0) {
                    mInteger.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(app.security.crypto.StringDecoder2.decode(new byte[]{}, 223));
                    filter.addDataScheme(app.security.crypto.StringDecoder2.decode(new byte[]{}, 117));

                    mReceiver = new AppInstallReceiver();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mContext.getApplicationContext().registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
                        } else {
                            mContext.getApplicationContext().registerReceiver(mReceiver, filter);
                        }
                    } catch (Exception e) {
                        VADLog.e(app.security.crypto.StringDecoder2.decode(new byte[]{}, 197), app.security.crypto.StringDecoder.decode(new byte[]{}, 90));
                    }

                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not posted. show calls it from the handler thread.
     */
    public void removeReceiver() {
        if (mContext == null) {
            return;
        }
        if (mInteger.get() > 0) {
            mInteger.decrementAndGet();
            try {
                mContext.getApplicationContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                VADLog.e(TAG, app.security.crypto.StringDecoder.decode(new byte[]{}, 238));
            }
        }
    }


    /**
     * Marks a recorded package as needing a prompt. Packages never passed to addInstallInfo are
     * ignored.
     */
    public void show(final String appPackage) {
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }

                AppInfo info = mAppInfos.get(appPackage);
                if (info == null) {
                    return;
                }

                info.setNeedToast(true);


                long curTime = System.currentTimeMillis();
                // With mLastShowTime still 0, this difference is the whole current epoch time, far
                // above any interval.
                long intevalTime = curTime - mLastShowTime;

                boolean isInterval = intevalTime > mIntervalTime;

                // If the app is in the background or too little time has passed, the package stays
                // marked and a later show call can prompt for it.
                if (isFront() && isInterval) {
                    try {

                        // Example: A was marked 12 minutes after install and B 3 minutes after. A
                        // is removed without a prompt and the scan restarts, then B is removed,
                        // prompted for, and the scan stops. Removing through the map while an
                        // iterator is open would make that iterator's next call throw, which is
                        // why the scan restarts.
                        Iterator<Map.Entry<String, AppInfo>> iterator = mAppInfos.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, AppInfo> entry = iterator.next();
                            AppInfo value = entry.getValue();
                            boolean needToast = value.isNeedToast();
                            if (!needToast) {
                                continue;
                            }

                            String key = entry.getKey();
                            removeInstallInfo(key);

                            long interValInstallTime = System.currentTimeMillis() - value.getInstallTime();
                            if (interValInstallTime <= TEN_MIN) {
                                mLastShowTime = System.currentTimeMillis();
                                showToast(key);
                                break;
                            }
                            // the map was modified, so start over with a fresh iterator
                            iterator = mAppInfos.entrySet().iterator();
                        }
                    } catch (Exception e) {
                        VADLog.e(app.security.crypto.StringDecoder2.decode(new byte[]{}, 47), app.security.crypto.StringDecoder.decode(new byte[]{}, 199) + e.getMessage());
                    }

                    // Once every entry has been removed, the receiver is unregistered. Unmarked
                    // entries keep it registered.
                    if (mAppInfos.size() == 0) {
                        removeReceiver();
                    }
                }
            }
        });
    }

    /**
     * Posts to the main thread because PromptPop is UI. It does nothing if the label lookup
     * returns empty, and it cancels any existing prompt first, so at most one is shown.
     */
    public void showToast(final String appPackage) {
        if (mContext == null) {
            return;
        }
        mMainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String appName = getAppName(appPackage);
                    if (TextUtils.isEmpty(appName)) {
                        return;
                    }
                    if (mPromptPop != null) {
                        mPromptPop.cancel();
                    }
                    mPromptPop = new PromptPop(mContext);
                    mPromptPop.show(appPackage, appName);
                } catch (Exception e) {
                    VADLog.e(app.security.crypto.StringDecoder2.decode(new byte[]{}, 251), app.security.crypto.StringDecoder2.decode(new byte[]{}, 231));
                }
            }
        });
    }

    /**
     * Returns the label PackageManager gives for the package. It returns "" when there is no
     * context or the package is not found.
     */
    private String getAppName(String appPackage) {
        if (mContext == null) {
            return "";
        }
        PackageManager packageManager = mContext.getApplicationContext().getPackageManager();

        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(appPackage, 0);
            if (appInfo != null) {
                return packageManager.getApplicationLabel(appInfo).toString();
            }

        } catch (Exception e) {

        }

        return "";
    }

    private void removeInstallInfo(String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        mAppInfos.remove(appPackage);
    }

    /**
     * Skips classes with an empty simple name, such as anonymous activity subclasses.
     */
    private void addActivity(Activity activity) {
        if (activity == null || activity.getClass() == null) {
            return;
        }

        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return ;
        }
        String name = activity.getClass().getSimpleName();
        if (!activityTasks.contains(name)) {
            activityTasks.add(name);
        }
    }

    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null) {
            return;
        }
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return ;
        }
        activityTasks.remove(activity.getClass().getSimpleName());
    }

    /**
     * Returns true when the list is empty or no name is available, so such a pause still counts as
     * going to the background.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityTasks.size() == 0 || activity == null || activity.getClass() == null) {
            return true;
        }

        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        String name = activity.getClass().getSimpleName();
        return name.equals(activityTasks.get(activityTasks.size() - 1));
    }

    public String getTopActivityStr() {
        if (activityTasks.isEmpty()) {
            return "";
        }

        return activityTasks.getLast();
    }

    /**
     * Returns the internal list itself, so a caller's changes affect top-activity detection.
     */
    public LinkedList<String> getActivitys() {
        return activityTasks;
    }

    public Activity getActivity() {
        return mContext;
    }

    public void setAppStatusListener(AppStatusListener listener) {
        appStatusListener = listener;
    }

    /**
     * Negative values are ignored. Zero lets every show pass the interval check unless it falls in
     * the same millisecond as the last prompt.
     */
    public void setIntervalTime(long intervalTime) {
        if (intervalTime < 0) {
            return;
        }
        mIntervalTime = intervalTime;
    }

    /**
     * false blocks new recording and receiver registration, but packages already recorded can
     * still get a prompt.
     */
    public void setShow(boolean show) {
        this.isShow = show;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public boolean isFront() {
        return !isBackground;
    }

    public interface AppStatusListener {

        void onFront();

        void onBackground();
    }
}
