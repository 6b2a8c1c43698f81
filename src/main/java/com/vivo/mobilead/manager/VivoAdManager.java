/*
 * Starts the ad SDK. init rejects a missing application, config or media id, and a failed
 * integration check, through failed. Otherwise it stores the context and media id in VivoAdHelper
 * and the host's controller in PrivacyHelper, then starts the device values, install toasts and
 * report retries. The video cache and the config request run on a worker thread, while success is
 * posted to the UI thread at once, so the callback does not wait for the config. VivoAdHelper's
 * config status later tells whether the config loaded or failed.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.EntityRequest;
import com.vivo.mobilead.net.RequestConstants;
import com.vivo.mobilead.parser.StrategyParser;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.exceptionself.ExceptionCheckSelf;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;

import java.util.HashMap;

/**
 * The ad SDK's entry: init checks the host's integration, keeps the host's settings, starts the device values and
 * the video cache, resends unsent reports and loads the server's config in the background.
 */
public class VivoAdManager {

    private static final String TAG = "VivoAdManager";
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(final Application application, VAdConfig config, final VInitCallback callback) {
        // Checked before anything is stored, so a rejected call leaves VivoAdHelper as it was,
        // e.g. an empty media id ends with INIT_ERROR.
        if (application == null || config == null || TextUtils.isEmpty(config.getMediaId())) {
            notifyFailed(callback, Error.ClientAdErrorCode.INIT_ERROR, "application, config and media id are required");
            return;
        }
        // Only an IllegalStateException from the check becomes INIT_FAILED with its message; any
        // other exception leaves init.
        try {
            ExceptionCheckSelf.getInstance().init(application);
        } catch (IllegalStateException e) {
            VOpenLog.e(TAG, "integration check failed: " + e.getMessage());
            notifyFailed(callback, Error.ClientAdErrorCode.INIT_FAILED, e.getMessage());
            return;
        }
        // Must run before the worker task is queued, because loadConfig reads the media id back
        // from VivoAdHelper.
        VivoAdHelper.from().init(application, config.getMediaId());
        PrivacyHelper.from().init(config.getCustomController());
        SensitiveParamsHelper.from().init(application);
        InstallToastHelper.from().registerActivity(application);
        ReportManager.getInstance().beginToRetryReporter();
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                VideoProxyManager.from().init(application, 0, 0);
                loadConfig();
            }
        });
        // Posted without waiting for the worker task, so suceess can arrive before the config has
        // loaded or failed.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (callback != null) {
                    callback.suceess();
                }
            }
        });
    }

    /** Loads the server's config for this media; the SDK works with its defaults until it is there. */
    private void loadConfig() {
        // The request carries only the media id, and StrategyParser handles the answer. A
        // DataLoadError from the request or the parsing sets the status to failed.
        HashMap<String, String> params = new HashMap<>();
        params.put("mediaId", VivoAdHelper.from().getAppId());
        try {
            new AdHttpExecutor(new EntityRequest(RequestConstants.METHOD_GET, RequestConstants.getConfigUrl(), params, null,
                    new StrategyParser())).doRequest();
            // Reached only when doRequest throws no DataLoadError. Other exceptions leave the
            // status unchanged.
            VivoAdHelper.from().setConfigStatus(VivoAdHelper.CONFIG_LOADED);
        } catch (DataLoadError e) {
            VADLog.w(TAG, "config not loaded: " + e.getErrorCode() + " " + e.getErrorMsg());
            VivoAdHelper.from().setConfigStatus(VivoAdHelper.CONFIG_FAILED);
        }
    }

    /**
     * Does nothing without a callback. Otherwise it builds the VivoAdError on the UI thread with
     * the given code and message.
     */
    private static void notifyFailed(final VInitCallback callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                callback.failed(new VivoAdError(code, msg));
            }
        });
    }
}
