/*
 * Obtains a device identifier for the anti-fraud SDK, either from local sources or from a server.
 * A lazily created singleton holds one Settings2 whose sources read the device type string and app
 * key on demand; Settings2.execute or the retry task submits a DeviceIdTask, which posts the
 * device type to the server. The response callback built in the constructor parses the reply,
 * stores the id and notifies the registered server-id callback. getDeviceId answers synchronously
 * instead, trying several sources in turn and prefixing each result with a marker for its source.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.NetworkState;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.context.ErrorReporter;
import com.vivo.mobilead.antifraud.context.NativeMethodSpec;
import com.vivo.mobilead.antifraud.context.NativeSpecManager;
import com.vivo.mobilead.antifraud.context.report.FailureRecorder;
import com.vivo.mobilead.antifraud.context.retry.RetryPolicy;
import com.vivo.mobilead.antifraud.network.NetClient;
import com.vivo.mobilead.antifraud.threads.ThreadManager;
import com.vivo.mobilead.antifraud.threads.ThreadTask;
import com.vivo.mobilead.antifraud.util.HashCodec;
import com.vivo.mobilead.antifraud.util.StringHelper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class DeviceIdProvider {

    /**
     * Error codes passed to the server-id callback's onError: ERROR_FAILED for result codes 0 or
     * 1, ERROR_DENIED for 2 or 3, and ERROR_TIMEOUT for any other final failure and for a valid
     * reply that arrives after the request timed out.
     */
    private static final int ERROR_FAILED = -1;
    private static final int ERROR_TIMEOUT = -3;
    private static final int ERROR_DENIED = -2;
    private static int lastErrorCode = -4;
    private static final String emptyValue = null;
    private Settings2 settings;
    private NetClient.ResponseCallback serverCallback;
    /**
     * Submitted by startRetryTask; it waits for the network before sending through the shared
     * settings.
     */
    private ThreadTask retryTask;
    /**
     * Counts the one-second waits of retryTask and is reset to 0 once the task goes ahead.
     */
    private AtomicInteger retryCount;

    public static DeviceIdProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    private DeviceIdProvider() {
        retryCount = new AtomicInteger(0);
        retryTask = new ThreadTask(true, 1) {
            @Override
            public final void run() {
                try {
                    NativeMethodSpec methodSpec = NativeSpecManager.getInstance().getSpec();
                    // Reschedule itself every second until the check passes or the retry limit is reached.
                    if (methodSpec != null && methodSpec.getMaxRetries() > 0
                            && !NetworkState.isAvailable()
                            && DeviceIdProvider.getRetryCount(DeviceIdProvider.this).incrementAndGet()
                                <= methodSpec.getMaxRetries()) {
                        // With getMaxRetries() of 3 and no network, passes one to three repost
                        // here; on the fourth pass the increment yields 4, the test fails and the
                        // task falls through to send anyway.
                        ThreadManager.getInstance().postDelayedTask(this, 1, 1000L, false);
                        return;
                    }
                    // Reached when the network is available, retries are disabled, there is no
                    // spec or the limit is used up. The counter is cleared for the next
                    // submission, and a DeviceIdTask is submitted only when uploads are enabled.
                    DeviceIdProvider.getRetryCount(DeviceIdProvider.this).set(0);
                    Settings2 settings2 = DeviceIdProvider.getSettings(DeviceIdProvider.this);
                    boolean b = settings2.autoRun;
                    if (VivoAntiFraud.option.isUploadEnabled()) {
                        new DeviceIdTask(settings2, b,
                                settings2.maxRetries, false, 0L, false).submit();
                    }
                } catch (Exception exc) {
                }
            }
        };
        // Handles the reply for every DeviceIdTask posted with the shared settings; state is the
        // request state kept by NetClient.ResponseCallback.
        serverCallback = new NetClient.ResponseCallback<Object>(true, 2) {
            @Override
            public final void onSuccess(String str) {
                try {
                    JSONObject json = new JSONObject(str);
                    // A missing or non-integer code throws, and the catch below drops the reply
                    // without calling any callback.
                    int resultCode = json.getInt(StringDecoder.decode(new byte[0], 141));
                    if (resultCode != 1100) {
                        onFailure("", resultCode);
                        return;
                    }
                    // Checked after the code test, so a late but valid reply is reported as
                    // ERROR_TIMEOUT and never reaches handleResponse.
                    if (state.timedOut) {
                        VivoAntiFraud.getServerIdCallback().onError(ERROR_TIMEOUT);
                        return;
                    }
                    // handleResponse returns false when the data object or the id is missing, and
                    // that is handled like a failed result code.
                    if (!DeviceIdProvider.this.handleResponse(json)) {
                        onFailure("", resultCode);
                    }
                } catch (Exception exc) {
                }
            }

            @Override
            public final boolean onFailure(String str, int resultCode) {
                // For code 1902, when another attempt remains (retryIndex + 1 < maxRetries, e.g.
                // index 0 of 2), the body is rebuilt from a fresh id using only the IMSI bit,
                // before the superclass decides what to do.
                if (resultCode == 1902) {
                    NetClient.RequestState callback = state;
                    if (callback.retryIndex + 1 < callback.maxRetries) {
                        boolean isWantPatchImsi = VivoAntiFraud.option.isWantPatchImsi();
                        String deviceType = DeviceIdStore
                                .getInstance().buildId(isWantPatchImsi ? 1 : 0);
                        state.body = deviceType.getBytes();
                    }
                }
                // When the superclass returns true, the body and request info are recorded and, if
                // a server-id callback is registered, it receives the mapped error code; the
                // superclass result is returned unchanged.
                boolean success = super.onFailure(str, resultCode);
                if (success) {
                    FailureRecorder.getInstance()
                            .record(new String(state.body),
                                    state.requestInfo);
                    int errorCode = ERROR_TIMEOUT;
                    if (resultCode == 0 || resultCode == 1) {
                        errorCode = ERROR_FAILED;
                    } else if (resultCode == 2 || resultCode == 3) {
                        errorCode = ERROR_DENIED;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errorCode);
                    }
                }
                return success;
            }
        };
        // Method references make each DeviceIdTask read the current device type and app key when
        // it runs, not when the settings are built.
        settings = new Settings2(this::getDeviceType, this::getAppKey, true, 1, serverCallback, "");
    }

    /**
     * Used by SingletonHolder; the byte argument is ignored.
     */
    public DeviceIdProvider(byte unused) {
        this();
    }

    /**
     * Holds the inputs for a DeviceIdTask: the two sources are queried on each run, and their
     * results are cached in deviceId and appKey, which the task reads back through the static
     * accessors.
     */
    public static class Settings2 {

        private DeviceTypeSource provider;

        public boolean autoRun;
        private String deviceId;
        private AppKeySource source;
        private String appKey;
        private String tag;
        public int maxRetries;

        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String channel = "";
        private static boolean flagEnabled;
        private static int sdkVersion = -1;

        public NetClient.ResponseCallback<?> callback;
        private static boolean debugEnabled;

        private static String extraInfo = "";

        public interface DeviceTypeSource {
            String getDeviceType();
        }

        public interface AppKeySource {
            String getAppKey();
        }

        public Settings2() {
        }

        public Settings2(DeviceTypeSource deviceTypeSource, AppKeySource appKeySource, boolean autoRun,
                         int maxRetries, NetClient.ResponseCallback<?> callback, String tag) {
            // Both cached values start as emptyValue, which is null, until a DeviceIdTask fills
            // them from the sources.
            deviceId = emptyValue;
            appKey = emptyValue;
            source = null;
            this.callback = null;
            provider = deviceTypeSource;
            source = appKeySource;
            this.autoRun = true;
            this.maxRetries = 1;
            this.callback = callback;
            this.tag = tag;
        }

        public static DeviceTypeSource getProvider(Settings2 settings) {
            return settings.provider;
        }

        public static String setDeviceId(Settings2 settings, String deviceId) {
            settings.deviceId = deviceId;
            return deviceId;
        }

        public static String getAppKey(Settings2 settings) {
            return settings.appKey;
        }

        public static String getDeviceId(Settings2 settings) {
            return settings.deviceId;
        }

        public static AppKeySource getSource(Settings2 settings) {
            return settings.source;
        }

        public static String setAppKey(Settings2 settings, String appKey) {
            settings.appKey = appKey;
            return appKey;
        }

        /**
         * Submits a DeviceIdTask with the current autoRun and maxRetries, but only when uploads
         * are enabled in the options.
         */
        public final void execute() {
            scheduleTask(autoRun);
        }

        private void scheduleTask(boolean runNow) {
            if (VivoAntiFraud.option.isUploadEnabled()) {
                new DeviceIdTask(this, runNow, maxRetries, false, 0L, false)
                        .submit();
            }
        }
    }

    public static Settings2 getSettings(DeviceIdProvider provider) {
        return provider.settings;
    }

    public static AtomicInteger getRetryCount(DeviceIdProvider provider) {
        return provider.retryCount;
    }

    // Returns the id unchanged when it already carries a prefix, otherwise prepends one.
    public static String composeId(String prefix, String id, boolean experiment) {
        // An empty or null id yields emptyValue, which is null.
        if (TextUtils.isEmpty(id)) {
            return emptyValue;
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = StringDecoder.decode(new byte[0], 235);
        }
        // An id that already starts with this marker is returned as it is, and the prefix is
        // ignored.
        if (id.startsWith(StringDecoder2.decode(new byte[0], 15))) {
            return id;
        }
        // A prefix without its own marker gets one of two markers chosen by experiment; a prefix
        // equal to the id is first swapped for a fixed value instead of being prepended to itself.
        if (!prefix.startsWith(StringDecoder.decode(new byte[0], 191))) {
            if (prefix.equals(id)) {
                prefix = StringDecoder2.decode(new byte[0], 136);
            }
            if (experiment) {
                prefix = StringDecoder.decode(new byte[0], 98) + prefix;
            } else {
                prefix = StringDecoder.decode(new byte[0], 60) + prefix;
            }
        }
        return prefix + id;
    }

    /**
     * Each call starts a new thread for DeviceIdRequestRunnable and returns at once.
     */
    public final void requestDeviceId(final VivoAntiFraud.IDeviceIdCallback callback, boolean forceRefresh) {
        new Thread(new DeviceIdRequestRunnable(this, forceRefresh, callback)).start();
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when SingletonHolder is first loaded,
     * and the JVM does that once, so every caller shares one provider.
     */
    public static final class SingletonHolder {

        private static final DeviceIdProvider INSTANCE = new DeviceIdProvider((byte) 0);

        private SingletonHolder() {
        }

        public static DeviceIdProvider getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Reads the id and optional retry settings from the reply's data object. An empty id or any
     * parse error returns false, so the caller treats the reply as a failure.
     */
    public final boolean handleResponse(JSONObject json) {
        boolean success = true;
        String deviceIdStr;
        try {
            JSONObject dataObj = json.getJSONObject(StringHelper
                    .decode(StringDecoder.decode(new byte[0], 181)));
            deviceIdStr = dataObj.optString(StringHelper
                    .decode(StringDecoder2.decode(new byte[0], 126)));
            int retryInterval = dataObj.optInt(StringDecoder.decode(new byte[0], 73), -1);
            int retryCount = dataObj.optInt(StringDecoder.decode(new byte[0], 154), -1);
            // The retry policy changes only when both values are present and non-negative:
            // interval 5 with count 0 updates it, while a missing field defaults to -1 and leaves
            // it as it is.
            if (retryInterval >= 0 && retryCount >= 0) {
                RetryPolicy.getInstance()
                        .update(retryCount, retryInterval);
            }
            if (TextUtils.isEmpty(deviceIdStr)) {
                return false;
            }
        } catch (Exception exc) {
            return false;
        }

        // Once an id is found, errors from here on are swallowed and true is returned.
        // AppContextHolder.deviceId is set only when a server-id callback is registered.
        try {
            DeviceIdCollector.getInstance().writeId(deviceIdStr);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                AppContextHolder.deviceId = deviceIdStr;
                VivoAntiFraud.getServerIdCallback().onSuccess(
                        StringDecoder2.decode(new byte[0], 45) + deviceIdStr);
            }
            // Stops the thread manager's threads after the id has been written, whether or not a
            // callback was notified.
            ThreadManager.quitAllThreads();
        } catch (Exception exc) {
        }
        return success;
    }

    private static void applyServerConfig(JSONObject json) {
        int retryInterval = json.optInt(StringDecoder2.decode(new byte[0], 26), -1);
        int retryCount = json.optInt(StringDecoder2.decode(new byte[0], 183), -1);
        if (retryInterval >= 0 && retryCount >= 0) {
            RetryPolicy.getInstance()
                    .update(retryCount, retryInterval);
        }
    }

    /**
     * Synchronized so that concurrent callers go through the sources in one order. The first two
     * sources share AppContextHolder.deviceId: a non-empty hashed package id is cached there, so
     * later calls return at the first check. The store's cached id is returned without being
     * cached.
     */
    public final synchronized String getDeviceId() {
        String result;
        if (!TextUtils.isEmpty(AppContextHolder.deviceId)) {
            return StringDecoder.decode(new byte[0], 92) + AppContextHolder.deviceId;
        }

        String packageId = DeviceIdCollector.getInstance().getHashedPackageId();
        if (!TextUtils.isEmpty(packageId)) {
            AppContextHolder.deviceId = packageId;
            return StringDecoder2.decode(new byte[0], 184) + AppContextHolder.deviceId;
        }

        DeviceIdStore deviceIdStore = DeviceIdStore.getInstance();
        String storedId = deviceIdStore.getCachedId();
        if (!TextUtils.isEmpty(storedId)) {
            return StringDecoder2.decode(new byte[0], 60) + storedId;
        }

        // Without options, the error report is hashed and returned as the id. If hashing fails,
        // the message and exception text are Base64-encoded instead; flag 0 is Base64.DEFAULT,
        // which wraps lines and appends a newline.
        if (VivoAntiFraud.option == null) {
            String errorMsg = StringHelper.decode(StringDecoder.decode(new byte[0], 124));
            try {
                String errorHash = HashCodec.encode(
                        ErrorReporter.getInstance().reportError(
                                new IllegalAccessException(errorMsg)).getBytes());
                return StringDecoder.decode(new byte[0], 61) + errorHash;
            } catch (Exception exc) {
                result = StringDecoder.decode(new byte[0], 203);
                errorMsg += StringDecoder2.decode(new byte[0], 107);
                errorMsg += exc;
                result += Base64.encodeToString(errorMsg.getBytes(), 0);
                return result;
            }
        }

        // Only this source is hashed here. A hashing failure is itself reported and hashed, and a
        // second failure falls back to Base64 of the exception text.
        boolean patchImsi = VivoAntiFraud.option.isWantPatchImsi();
        String deviceTypeId = DeviceIdStore.getInstance().buildId(patchImsi ? 1 : 0);
        if (!TextUtils.isEmpty(deviceTypeId)) {
            try {
                String compoundId = HashCodec.encode(deviceTypeId.getBytes());
                return StringDecoder2.decode(new byte[0], 201) + compoundId;
            } catch (Exception inner) {
                try {
                    String errorHash = HashCodec.encode(
                            ErrorReporter.getInstance().reportError(inner).getBytes());
                    return StringDecoder2.decode(new byte[0], 179) + errorHash;
                } catch (Exception exc) {
                    result = StringDecoder.decode(new byte[0], 42);
                    result += Base64.encodeToString(exc.toString().getBytes(), 0);
                    return result;
                }
            }
        } else {
            // An empty built id is reported as an IllegalStateException, and the hash of the
            // report is returned in its place.
            try {
                String errorHash = HashCodec.encode(
                        ErrorReporter.getInstance()
                                .reportError(new IllegalStateException()).getBytes());
                return StringDecoder.decode(new byte[0], 240) + errorHash;
            } catch (IOException exc) {
                result = StringDecoder2.decode(new byte[0], 9);
                result += Base64.encodeToString(exc.toString().getBytes(), 0);
                return result;
            }
        }
    }

    /**
     * Requires the options to be set. Builds the call type as a bit mask: 2 when shell use is
     * allowed (also the default when there is no spec) and 1 for IMSI patching. Shell allowed with
     * patching gives 3, neither gives 0.
     */
    public String getDeviceType() {
        NativeMethodSpec methodSpec = NativeSpecManager.getInstance().getSpec();
        boolean allowShell = true;
        if (methodSpec != null) {
            allowShell = methodSpec.isShellAllowed();
        }
        boolean patchImsi = VivoAntiFraud.option.isWantPatchImsi();
        int callType = (allowShell ? 2 : 0) | (patchImsi ? 1 : 0);
        return DeviceIdStore.getInstance().buildId(callType);
    }

    /**
     * Starts the network-wait loop defined in the constructor.
     */
    public final void startRetryTask() {
        retryTask.submit();
    }

    /**
     * Read on every DeviceIdTask run through the AppKeySource reference; requires the options to
     * be set.
     */
    public String getAppKey() {
        return VivoAntiFraud.option.getAppKey();
    }
}
