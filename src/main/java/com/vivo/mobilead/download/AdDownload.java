/*
 * Tracks one ad's app download and install, from a user click through download-manager callbacks
 * to a check that the package really got installed. click() picks start, resume, pause or install
 * from the current mStatus. The download callbacks (status change, size change, pause, fail,
 * succeed) write mStatus and refresh every registered AdInstallView on the UI thread. A failed
 * download is retried after a delay, up to four times. An install is settled by the package
 * callback, by a timeout check, or on toFront(). mStatus, mInstallStatus and the view list are
 * shared between worker threads, the UI thread and these callbacks.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.provider.VIVOFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class AdDownload {

    /**
     * Used by downloadFailed to schedule mRunnable, so each retry waits 15000 ms.
     */
    private final static long INTERVAL = 1000 * 15; // 下载失败后重试间隔
    /**
     * 1000 * 15 * 60 = 900000 ms, i.e. 15 minutes. After that, mInstallRunnable settles the
     * install by checking whether the package is present.
     */
    private final static long INSTALL_TIME = 1000 * 15 * 60; // 监听安装时间
    private final static int NO_INSTALL = 0; // 未安装
    private final static int INSTALLING = 1; // 安装中
    private final static int INSTALLED = 2; // 安装完成
    /**
     * Comes from DownloadManager.start in doStart or from DownloadUtil.queryTask in start().
     * pause, resume and cancel all act on this id.
     */
    private long mDownloadId;
    /**
     * Copy-on-write so UI-thread loops can iterate while other threads add or remove views.
     * Cleared once an install completes or fails, or retries run out.
     */
    private final CopyOnWriteArrayList<AdInstallView> mViews = new CopyOnWriteArrayList<>();
    private String mUrl;
    private String mAppName;
    private String mIconUrl;
    private String mPkgName;
    /**
     * Counted up by mRunnable on each scheduled retry and reset to 0 by cancel().
     */
    private final AtomicInteger mRetryCount = new AtomicInteger(0);
    /**
     * Raw download status. 190 is the value this class treats as not started (see isInit). It is
     * written back to 190 when an install attempt ends or retries run out.
     */
    private int mStatus = 190;
    /**
     * These guards keep repeated taps from queueing duplicate work. downloadStatusChanged clears
     * start, resume and pause, while the install guard is cleared as soon as installApp returns.
     */
    private final AtomicBoolean mAtomicInstall = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicResume = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicPause = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicStart = new AtomicBoolean(false);
    private ADItemData mAdItemData;
    /**
     * One request id per instance, sent with the start, resume, pause and complete reports.
     */
    private String mTaskId;
    private int mInstallStatus = NO_INSTALL;
    /**
     * Click area and popup flag from the last start or resume click, sent with the start and
     * resume reports. Defaults are 9 and 1.
     */
    private int mClickArea = 9;
    private int mPopup = 1;

    /**
     * Each report method below sends at most once per instance, since nothing resets these flags.
     */
    private volatile boolean isReportStart = false; // 上报start
    private volatile boolean isReportFailed = false; // 上报fail
    private volatile boolean isReportSuccess = false; // 上报success

    /**
     * A null data leaves every field at its default, and missing app info leaves url, icon, name
     * and package null.
     */
    public AdDownload(ADItemData data) {
        if (data == null) {
            return;
        }
        this.mAdItemData = data;
        NormalAppInfo normalAppInfo = data.getNormalAppInfo();
        if (normalAppInfo != null) {
            this.mUrl = normalAppInfo.getDownloadUrl();
            this.mIconUrl = normalAppInfo.getIconUrl();
            this.mAppName = normalAppInfo.getName();
            this.mPkgName = normalAppInfo.getAppPackage();
        }
        this.mTaskId = MD5Util.createReqId();
    }

    /**
     * Checks run in order: finished goes to install, paused to resume, running to pause, error
     * only resets the button text, and anything else (including 190) starts. A tap with click area
     * 14 never pauses a running download.
     */
    public void click(int clickArea, int popup) {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            // The install guard is true only while installApp runs, so a click arriving during
            // that call is ignored.
            if (!mAtomicInstall.get()) {
                mAtomicInstall.set(true);
                installApp();
                mAtomicInstall.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            if (!mAtomicResume.get()) {
                mAtomicResume.set(true);
                // The click area is stored before resume() so the resume report carries it.
                mClickArea = clickArea;
                resume();
            }
        } else if (Downloads.Impl.isDownloading(mStatus)) {
            if (clickArea != 14) {
                if (!mAtomicPause.get()) {
                    mAtomicPause.set(true);
                    pause();
                }
            }
        } else if (Downloads.Impl.isStatusError(mStatus)) {
            ThreadUtils.uiExecute(new Runnable() {

                @Override
                public void run() {
                    for (AdInstallView installView : mViews) {
                        installView.setInstallText(StringDecoder2.decode(new byte[]{}, 60));
                    }
                }
            });
        } else {
            if (!mAtomicStart.get()) {
                mAtomicStart.set(true);
                mClickArea = clickArea;
                start();
                mPopup = popup;
            }
        }
    }

    /**
     * Used by the retry runnable. Unlike start(), it skips the queryTask lookup, always creates a
     * new task, and shows no toast.
     */
    public void reStart() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                doStart();
            }
        });
    }

    /**
     * Skipped when the file is verified and the status is success. mStatus is not changed here;
     * downloadPaused or downloadStatusChanged updates it later.
     */
    public void pause() {
        if (!isDownloadSuccess(mStatus)) {
            ThreadUtils.commonExecute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    DownloadManager.getInstance().pause(mDownloadId);
                }
            });
        }
    }

    public void resume() {
        if (!isDownloadSuccess(mStatus)) {
            ThreadUtils.commonExecute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    DownloadManager.getInstance().resume(mDownloadId);
                }
            });
            // The resume report goes out right away, not when the worker call finishes.
            ReportUtil.reportResumeDownload(mAdItemData, mClickArea, mTaskId);
        }
    }

    /**
     * Writes 200 to mStatus, shows the installing text, launches the system installer, then waits
     * for either the package callback or the 15-minute timer. Any exception in the sequence is
     * swallowed.
     */
    public void installApp() {
        try {
            mStatus = 200;
            String filePath = DownloadUtil.getFilePath(VivoAdHelper.from().getContext(), mPkgName);
            ThreadUtils.uiExecute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdInstallView installView : mViews) {
                        installView.setInstallText(StringDecoder2.decode(new byte[]{}, 55));
                    }
                }
            });
            ReportUtil.reportStartInstall(mAdItemData);
            mInstallStatus = INSTALLING;
            // From Android N on, a file URI cannot be handed to another app, so the file is shared
            // through a content provider with a read grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startInstallN(VivoAdHelper.from().getContext(), filePath);
            } else {
                startInstall(VivoAdHelper.from().getContext(), filePath);
            }
            // The receiver and callback are registered before the timer starts. Whichever fires
            // first removes the other.
            AdDownloadManager.from().registerInstall();
            AdDownloadManager.from().addInstallCallback(mPkgName, installCallback);
            startMonitorInstall();
        } catch (Exception ignore) {
        }
    }

    /**
     * Resetting mRetryCount gives a later failure the full four retries again.
     */
    public void cancel() {
        mRetryCount.set(0);
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(mDownloadId);
            }
        });
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdNotificaitonManager.from().cancel();
            }
        });
    }

    /**
     * Maps state to small codes. When finished: installed gives 7, installing 6, not installed 4.
     * Otherwise: error gives 5, paused 2, running (other than 190) 3. Anything else, including
     * 190, gives 1.
     */
    public int getDownloadStatus() {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (mInstallStatus == INSTALLED) {
                return 7;
            }
            if (mInstallStatus == INSTALLING) {
                return 6;
            }
            if (mInstallStatus == NO_INSTALL) {
                return 4;
            }
        } else {
            if (Downloads.Impl.isStatusError(mStatus)) {
                return 5;
            }
            if (Downloads.Impl.isStatusPause(mStatus)) {
                return 2;
            }
            if (mStatus != 190) {
                if (Downloads.Impl.isDownloading(mStatus)) {
                    return 3;
                }
            }
        }
        return 1;
    }

    /**
     * Null and duplicates are ignored, so each view is updated once per event.
     */
    public void addView(AdInstallView view) {
        if (view == null) {
            return;
        }
        if (mViews.contains(view)) {
            return;
        }
        mViews.add(view);
    }

    public void removeView(AdInstallView view) {
        if (view == null) {
            return;
        }
        mViews.remove(view);
    }

    /**
     * A verified finished file that was never installed gets installed now. A pending install is
     * settled at once instead of waiting for the 15-minute timer.
     */
    public void toFront() {
        if (isDownloadSuccess(mStatus) && mInstallStatus == NO_INSTALL) {
            installApp();
        } else if (mInstallStatus == INSTALLING) {
            // Same steps as mInstallRunnable: reset status, drop the timer and callback, then
            // decide by whether the package is present.
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);
            if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    }

    public void toBackground() {
    }

    /**
     * Deletes the downloaded file on a worker thread, drops all views and removes this package
     * from AdDownloadManager, so later events on this instance update no views.
     */
    private void completeInstall() {
        mInstallStatus = INSTALLED;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView installView : mViews) {
                    installView.setInstallText(StringDecoder2.decode(new byte[]{}, 163));
                }
            }
        });
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadUtil.deleteFile(mPkgName);
            }
        });
        ReportUtil.reportCompleteInstall(mAdItemData, 1);
        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Unlike completeInstall, this does not delete the file. mInstallStatus goes back to
     * NO_INSTALL, so isDownloadSuccess and toFront can offer the install again.
     */
    private void failInstall() {
        mInstallStatus = NO_INSTALL;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView installView : mViews) {
                    installView.setInstallText(StringDecoder2.decode(new byte[]{}, 60));
                }
            }
        });
        ReportUtil.reportCompleteInstall(mAdItemData, 0);
        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Builds the manager request from the url, a file name derived from the package, the package
     * name and a fixed value of 3. The returned id replaces mDownloadId, while an exception leaves
     * the previous id in place.
     */
    private void doStart() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder2.decode(new byte[]{}, 69), mUrl);
            contentValues.put(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 165));
            contentValues.put(StringDecoder.decode(new byte[]{}, 198), DownloadUtil.getFileName(mPkgName));
            contentValues.put(StringDecoder.decode(new byte[]{}, 185), 3);
            contentValues.put(StringDecoder2.decode(new byte[]{}, 216), mPkgName);
            mDownloadId = DownloadManager.getInstance().start(contentValues);
        } catch (Exception ignore) {
        }
    }

    /**
     * Install timeout posted by startMonitorInstall. It removes any pending copy of itself, then
     * settles the install by checking whether the package is installed.
     */
    private Runnable mInstallRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);
            if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    };

    /**
     * Called through AdDownloadManager for this package. It counts as installed without a further
     * package check and stops the timeout first.
     */
    private AdDownloadManager.InstallCallback installCallback = new AdDownloadManager.InstallCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            completeInstall();
        }
    };

    public boolean isInit() {
        return mStatus == 190;
    }

    /**
     * Any status other than success or 190 counts, so paused and error states also return true.
     */
    public boolean isDownloading() {
        return !(Downloads.Impl.isStatusSuccess(mStatus) ||
                mStatus == 190);
    }

    /**
     * Clicks are allowed in the initial, paused or finished states, but not while running or in
     * error.
     */
    public boolean enableClick() {
        return mStatus == 190 ||
                Downloads.Impl.isStatusPause(mStatus) ||
                Downloads.Impl.isStatusSuccess(mStatus);
    }

    /**
     * Nothing is shown for an empty name or when the helper has no context yet.
     */
    public void showStartToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        if (!TextUtils.isEmpty(appName) && context != null) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, 220) + appName, Toast.LENGTH_SHORT).show();
        }
    }

    public void showFailToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        if (!TextUtils.isEmpty(appName) && context != null) {
            Toast.makeText(context, appName + StringDecoder2.decode(new byte[]{}, 81), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pre-N path: the installer gets a plain URI built from a fixed prefix and the file path.
     */
    private void startInstall(Context context, String filePath) {
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 74));
        intent.setDataAndType(Uri.parse(StringDecoder2.decode(new byte[]{}, 218) + filePath),
                StringDecoder.decode(new byte[]{}, 113));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The provider authority is the host package name plus a fixed suffix. The read grant lets the
     * installer open the content URI.
     */
    public void startInstallN(Context context, String filePath) {
        Uri uri = VIVOFileProvider.getUriForFile(context,
                context.getPackageName() + StringDecoder.decode(new byte[]{}, 140), new File(filePath));

        Intent install = new Intent(StringDecoder.decode(new byte[]{}, 176));
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(uri, StringDecoder.decode(new byte[]{}, 91));
        context.startActivity(install);
    }

    /**
     * Needs both a file check against the expected size and a success status. With no ad or app
     * info, the check stays false, so this returns false even for a success status.
     */
    public boolean isDownloadSuccess(int taskStatus) {
        boolean isDownloadVerify = false;
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            isDownloadVerify = DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName,
                    mAdItemData.getNormalAppInfo().getSize());
        }
        return isDownloadVerify && Downloads.Impl.isStatusSuccess(taskStatus);
    }

    /**
     * Runs on a worker thread. If queryTask finds a task for this url and package (id not -1), it
     * resumes it and reports status 192 with no toast. Otherwise it starts a new task and shows
     * the start toast on the UI thread.
     */
    public void start() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                mDownloadId = DownloadUtil.queryTask(mUrl, mPkgName);
                if (mDownloadId != -1) {
                    resume();
                    downloadStatusChanged(192);
                } else {
                    doStart();
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            showStartToast(mAppName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Cancels the task and deletes the partial file on the calling thread, then schedules
     * mRunnable after 15 s.
     */
    public void downloadFailed(int statusCode) {
        mStatus = statusCode;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView installView : mViews) {
                    installView.setInstallText(StringDecoder.decode(new byte[]{}, 79));
                }
                AdNotificaitonManager.from().cancel();
            }
        });
        DownloadManager.getInstance().cancel(mDownloadId);
        DownloadUtil.deleteFile(mPkgName);
        ThreadUtils.executeTask(mRunnable, INTERVAL);
    }

    /**
     * Unlike the start, fail and success reports, the pause report has no once-only flag and is
     * sent on every call.
     */
    public void downloadPaused(int statusCode) {
        mStatus = statusCode;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView installView : mViews) {
                    installView.setInstallText(StringDecoder2.decode(new byte[]{}, 48));
                }
            }
        });
        ReportUtil.reportPauseDownload(mAdItemData, mTaskId);
    }

    /**
     * Views whose text already equals one fixed label keep it, and all others get the downloading
     * label. Percent uses integer division: 25 of 200 bytes gives 2500 / 200 = 12. A zero or
     * negative total skips the notification so nothing divides by zero.
     */
    public void downloadSizeChange(final long downloadSize, final long totalSize) {
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView installView : mViews) {
                    if (!StringDecoder2.decode(new byte[]{}, 91).equals(installView.getText().toString())) {
                        installView.setInstallText(StringDecoder2.decode(new byte[]{}, 87));
                    }
                }
                if (totalSize <= 0) {
                    return;
                }
                long percent = (downloadSize * 100 / totalSize);
                AdNotificaitonManager.from().showNotification(percent, mIconUrl);
            }
        });
    }

    /**
     * Any status change clears all three click guards so the next tap is handled. Status 192 and
     * paused statuses also refresh the view text; other statuses only update mStatus.
     */
    public void downloadStatusChanged(int status) {
        final int finalStatus = status;
        mAtomicStart.set(false);
        mAtomicResume.set(false);
        mAtomicPause.set(false);
        mStatus = finalStatus;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (finalStatus == 192) {
                    for (AdInstallView installView : mViews) {
                        installView.setInstallText(StringDecoder.decode(new byte[]{}, 132));
                    }
                } else if (Downloads.Impl.isStatusPause(mStatus)) {
                    for (AdInstallView installView : mViews) {
                        installView.setInstallText(StringDecoder.decode(new byte[]{}, 90));
                    }
                }
            }
        });
    }

    /**
     * The file is checked against the expected size first. A mismatch goes to downloadFailed with
     * 495, which also starts the retry delay. Without ad data or app info, the check is skipped
     * and the file counts as good.
     */
    public void downloadSucceed(int status) {
        boolean isDownload = true;
        if (mAdItemData != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                isDownload = DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName,
                        normalAppInfo.getSize());
            }
        }
        if (!isDownload) {
            downloadFailed(495);
            return;
        }
        DownloadUtil.removeOldTask();
        mStatus = status;
        // Install starts only while the host app is in the foreground. Otherwise toFront() starts
        // it later, because the status is success and mInstallStatus is still NO_INSTALL.
        if (AppBackgroundManager.getInstance().isAppOnForeground()) {
            installApp();
        }
        // cancel() also resets the retry count and removes the progress notification, besides
        // cancelling the manager task by id.
        cancel();
    }

    /**
     * Posted on the UI thread. mInstallRunnable, installCallback and toFront all remove it.
     */
    private void startMonitorInstall() {
        ThreadUtils.uiExecute(mInstallRunnable, INSTALL_TIME);
    }

    /**
     * Sends the click area and popup recorded at click time. Repeat calls do nothing.
     */
    public void reportStartDownload() {
        if (isReportStart) {
            return;
        }
        isReportStart = true;
        ReportUtil.reportStartDownload(mAdItemData, mClickArea, mPopup, mTaskId);
    }

    /**
     * Completion report with result 0 and the failing code. reportSuccessDownload sends 1 and -1
     * instead.
     */
    public void reportFailedDownload(int statusCode) {
        if (isReportFailed) {
            return;
        }
        isReportFailed = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 0, statusCode, mTaskId);
    }

    public void reportSuccessDownload() {
        if (isReportSuccess) {
            return;
        }
        isReportSuccess = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 1, -1, mTaskId);
    }

    /**
     * Runs 1 to 4 call reStart. If every restarted task also fails, the fifth run shows the
     * failure text and toast and resets status to 190. It then cancels, which puts the count back
     * to 0, and drops the views and the manager's entry.
     */
    private SafeRunnable mRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (mRetryCount.incrementAndGet() <= 4) {
                reStart();
            } else {
                ThreadUtils.uiExecute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdInstallView installView : mViews) {
                            installView.setInstallText(StringDecoder.decode(new byte[]{}, 136));
                        }
                        showFailToast(mAppName);
                    }
                });
                mStatus = 190;
                cancel();
                mViews.clear();
                AdDownloadManager.from().removeDownload(mPkgName);
            }
        }
    };
}
