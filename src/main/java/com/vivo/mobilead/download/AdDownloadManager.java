/*
 * Holds one AdDownload per package name and routes events to it. An install-button click creates
 * or reuses the package's entry and forwards the click. The download library's callbacks are
 * matched back to an entry through the file name made from the package. The package-added receiver
 * fires one-time callbacks kept per package. A lifecycle watch passes every activity resume or
 * pause to all downloads. Callers go through from(), which initializes the download library with
 * the helper's context before handing out the single instance.
 */
package com.vivo.mobilead.download;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadListener;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad apps' downloads, one {@link AdDownload} per package: an install button's click starts, pauses, resumes
 * or installs its app; the download library's events go to the app's download; the package-added broadcast and
 * the host's return to the foreground end the install watch.
 */
public class AdDownloadManager implements DownloadListener {

    /**
     * Eager single instance, so every caller shares the same maps, receiver and flag.
     */
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();
    /**
     * Keyed by package name. The concurrent maps let the click path, the library callbacks, the
     * receiver and the lifecycle watch read and change them without a lock.
     */
    private final Map<String, AdDownload> downloads = new ConcurrentHashMap<>();
    /**
     * At most one pending callback per package: a second put replaces the first, and the receiver
     * removes it when it fires, so each fires at most once.
     */
    private final Map<String, InstallCallback> installCallbacks = new ConcurrentHashMap<>();
    private BroadcastReceiver installReceiver;
    /**
     * Keeps the foreground watch from being registered twice if init gets past its early return
     * again.
     */
    private boolean lifecycleRegistered;

    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }

    public static AdDownloadManager from() {
        // Runs init on every call; once the library reports itself initialized, init returns at
        // once.
        INSTANCE.init(VivoAdHelper.from().getContext());
        return INSTANCE;
    }

    /**
     * Synchronized so two first calls cannot both initialize the library. With a null context
     * nothing is set up, and a later from() tries again.
     */
    private synchronized void init(Context context) {
        if (context == null || DownloadManager.getInstance().isInit()) {
            return;
        }
        // The library is initialized before this manager listens to it. Without an Application as
        // the application context, no foreground watch is registered.
        DownloadManager.getInstance().init(context, DownloadUtil.getDownloadPathPrefix(context));
        DownloadManager.getInstance().addDownloadListener(this);
        AdNotificaitonManager.from().init(context);
        if (context.getApplicationContext() instanceof Application && !lifecycleRegistered) {
            lifecycleRegistered = true;
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ForegroundWatch());
        }
    }

    /** An install button was clicked: its app's download takes the click. */
    public void addDownload(AdInstallView view, ADItemData adItemData) {
        NormalAppInfo appInfo = adItemData == null ? null : adItemData.getNormalAppInfo();
        // Without ad data or a package there is no key to file the download under, so the click is
        // ignored.
        if (appInfo == null || appInfo.getAppPackage() == null) {
            return;
        }
        // Reuses the package's download, so a second button for the same app shares its state and
        // receives its updates through addView.
        AdDownload download = downloads.get(appInfo.getAppPackage());
        if (download == null) {
            download = new AdDownload(adItemData);
            downloads.put(appInfo.getAppPackage(), download);
        }
        download.addView(view);
        download.click(1, 1);
    }

    /**
     * Detaches only the view; the download stays in the map and keeps receiving library events.
     */
    public void removeDownload(String pkgName, AdInstallView view) {
        AdDownload download = pkgName == null ? null : downloads.get(pkgName);
        if (download != null) {
            download.removeView(view);
        }
    }

    /**
     * Drops the whole download; later library events for this package find nothing in find and are
     * ignored.
     */
    public void removeDownload(String pkgName) {
        if (pkgName != null) {
            downloads.remove(pkgName);
        }
    }

    /** 1 not started, 2 paused, 3 downloading, 4 downloaded, 5 failed, 6 installing, 7 installed. */
    public int getDownloadStatus(String pkgName) {
        AdDownload download = pkgName == null ? null : downloads.get(pkgName);
        // An unknown package reads as 1, not started, the same as a download that never began.
        return download == null ? 1 : download.getDownloadStatus();
    }

    /** Listens for added packages, once. */
    public synchronized void registerInstall() {
        Context context = VivoAdHelper.from().getContext();
        // Registers the receiver at most once. With no context it returns early, so a later call
        // can still register.
        if (installReceiver != null || context == null) {
            return;
        }
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                // For a broadcast with data "package:com.example.app", getSchemeSpecificPart gives
                // "com.example.app". Removing the callback makes it one-time, and a package with
                // no callback is ignored.
                InstallCallback callback = data == null ? null : installCallbacks.remove(data.getSchemeSpecificPart());
                if (callback != null) {
                    callback.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");
        context.registerReceiver(installReceiver, filter);
    }

    /** Watches for the install of the package; the install prompt learns of it too. */
    public void addInstallCallback(String pkgName, InstallCallback callback) {
        // The callback only fires after registerInstall has registered the receiver.
        installCallbacks.put(pkgName, callback);
        InstallToastHelper.from().addInstallInfo(pkgName);
    }

    public void removeInstallCallback(String pkgName) {
        installCallbacks.remove(pkgName);
    }

    /**
     * Linear scan comparing each package's derived file name with the library's hint. It returns
     * null when no package matches, such as a download removed from the map.
     */
    private AdDownload find(DownloadInfo info) {
        for (Map.Entry<String, AdDownload> entry : downloads.entrySet()) {
            if (DownloadUtil.getFileName(entry.getKey()).equals(info.getHint())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo info, int status) {
        AdDownload download = find(info);
        if (download != null) {
            // The download's state changes first, then the start is reported.
            download.downloadStatusChanged(status);
            download.reportStartDownload();
        }
    }

    @Override
    public void onDownloadSizeChange(DownloadInfo info, long currentBytes, long totalBytes) {
        AdDownload download = find(info);
        if (download != null) {
            download.downloadSizeChange(currentBytes, totalBytes);
        }
    }

    @Override
    public void onDownloadPaused(DownloadInfo info, int status) {
        AdDownload download = find(info);
        if (download != null) {
            download.downloadPaused(status);
        }
    }

    @Override
    public void onDownloadFailed(DownloadInfo info, int status) {
        AdDownload download = find(info);
        if (download != null) {
            // On failure and on success the report goes out before the state changes, the reverse
            // of the order used for status changes.
            download.reportFailedDownload(status);
            download.downloadFailed(status);
        }
    }

    @Override
    public void onDownloadSucceed(DownloadInfo info, int status) {
        AdDownload download = find(info);
        if (download != null) {
            download.reportSuccessDownload();
            download.downloadSucceed(status);
        }
    }

    /** The host coming back to the foreground: a download done meanwhile installs, an install under watch is checked. */
    private class ForegroundWatch implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Fires on every host activity's resume, not only on a return from the background, so
            // moving between two activities also sends a pause and then toFront.
            for (AdDownload download : downloads.values()) {
                download.toFront();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (AdDownload download : downloads.values()) {
                download.toBackground();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
