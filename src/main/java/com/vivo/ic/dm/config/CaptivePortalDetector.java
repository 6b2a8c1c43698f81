/*
 * Decides whether the current network really reaches the internet by fetching a probe URL over
 * HTTP and checking the reply. start runs one probe, on a worker thread when called from the main
 * looper and inline otherwise. The probe follows redirects through RedirectState and
 * RedirectSignal, and the outcome is stored in state together with the network key it was measured
 * on. isConnected reuses a stored failure only for an unchanged network key, otherwise it probes
 * again and waits on lock for the result. The two singletons keep separate state, one for each
 * detector type.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

/**
 * DownloadManager的联网验证类
 */
public class CaptivePortalDetector {
    public static final int STATE_IDLE = 0;//空闲状态
    private static final int STATE_RUNNING = 1;//探测中
    private static final int STATE_FAILED = 2;//探测失败
    private static final int STATE_SUCCESS = 3;//探测成功
    private static final int STATE_RESET = 0;
    private static final int MAX_PROBE_ROUNDS = 6;
    private static final int MAX_RETRIES = 3;//最多重试次数
    private static final int TIMEOUT_MS = 6000;//探测连接超时时间
    public static final int MAX_REDIRECTS = 7;//最多头重定向个数
    /**
     * Volatile because the probe thread writes it while callers of isConnected and start read it
     * without holding lock.
     */
    private volatile int state = STATE_IDLE;
    /**
     * Set only by the constructor: 1 for getInstance and 2 for getAlternateInstance. A value of 2
     * lets isProbeAllowed skip the network-type checks.
     */
    private int type;//探测类型
    /**
     * Stays null until the constructor or isProbeAllowed sets it. An empty string means no probe
     * address, and every later probe then returns false without reading the config again.
     */
    public String probeUrl = null;//地址
    /**
     * Guards the final state and networkKey update and carries the wait and notifyAll hand-off
     * between start and isConnected.
     */
    private final Object lock = new Object();
    // 网络key：wifi的SSID或运营商代码
    private String networkKey = null;

    private static CaptivePortalDetector defaultInstance;
    private static CaptivePortalDetector alternateInstance;
    public static final String DEFAULT_VALUE = DecryptionKt.decryptWithKey(new byte[]{}, 57);
    private static final String RESERVED_VALUE = StringDecoder.decode(new byte[]{}, 220);
    private static final String SPARE_VALUE = DecryptionKt.decryptWithKey(new byte[]{}, 154);
    //响应内容匹配规则
    private static final String[] PORTAL_PATTERNS = {};

    /**
     * The probe address is fixed here only when the system property differs from the compared
     * constant. Otherwise probeUrl stays null and is built lazily from ConfigManager in
     * isProbeAllowed.
     */
    private CaptivePortalDetector(int type) {
        this.type = type;
        String systemProperty = getSystemProperty(StringDecoder.decode(new byte[]{}, 189), DecryptionKt.decryptWithKey(new byte[]{}, 127));
        if (!systemProperty.equals(DecryptionKt.decryptWithKey(new byte[]{}, 138))) {
            this.probeUrl = DecryptionKt.decryptWithKey(new byte[]{}, 234);
        }
    }

    /**
     * 主动开启探测
     * @param context
     */
    public void ensureStarted(Context context) {
        // Only an idle detector is started, so a running or already finished detector is left as
        // it is.
        if (state == STATE_IDLE) {
            start(context);
        }
    }

    /**
     * 根据探测结果获取联网状态（主动探测，返回值有意义）
     * @param context
     * @return 联网状态
     */
    public boolean isConnected(Context context) {
        // Before DownloadManager is initialised, the answer is false and no probe is started,
        // because start would also return early.
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        // The key is resolved before probing so it can be compared with the key stored by the last
        // finished probe.
        String resolvedNetworkKey = this.resolveNetworkKey(context);
        //网络key变化或状态不是探测失败时，则重新探测
        if (this.networkKey == null || !this.networkKey.equals(resolvedNetworkKey)
                || state != STATE_FAILED) {
            // A stored failure is kept only when the key matches. A stored success always leads to
            // a fresh probe.
            start(context);
            //阻塞任务，直到返回结果或超时
            synchronized (lock) {
                // When start ran inline on a non-main thread, state is already final here and no
                // wait happens. From the main looper the probe runs elsewhere, so this waits up to
                // 5000 ms for notifyAll.
                if (state != STATE_FAILED && state != STATE_SUCCESS) {
                    try {
                        lock.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // If the wait timed out while the probe is still running, state is still RUNNING and the
        // result is false.
        return state == STATE_SUCCESS;
    }

    /**
     * 获取探测的状态
     * @param context
     */
    private boolean isProbeAllowed(Context context, int detectType) {
        if (probeUrl == null) {//地址不存在
            // With no configured value, the empty string is cached so this lookup is not repeated.
            // A configured value is wrapped between two fixed parts to form the address.
            String probe = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 114), null);
            if (probe == null) {
                probeUrl = "";
            } else {
                probeUrl = DecryptionKt.decryptWithKey(new byte[]{}, 145) + probe +
                        DecryptionKt.decryptWithKey(new byte[]{}, 124);
            }
        }

        if (TextUtils.isEmpty(probeUrl)) {//地址为空
            return false;
        }

        // Type 2 probes on any network, or with none, before the connectivity checks below.
        if (detectType == 2) {
            return runProbe(detectType);
        }

        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(DecryptionKt.decryptWithKey(new byte[]{}, 182));
        final NetworkInfo info = cm.getActiveNetworkInfo();
        // On mobile data, type 1 reports not connected without sending a request.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {//流量
            return false;
        }

        // Type 1 probes only on a connected Wi-Fi network. Any other type or state gives false.
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED
                && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return runProbe(detectType);
        }
        return false;
    }

    private boolean runProbe(int detectType) {//状态探测
        // One RedirectState per probe, so the redirect count and current URL carry across loop
        // iterations but never across probes.
        RedirectState redirectState = new RedirectState();
        redirectState.originalUrl = redirectState.currentUrl = probeUrl;

        boolean allow = false;
        HttpURLConnection urlConnection = null;
        int retry = 0;
        boolean isOk = false;
        boolean isFinish = false;

        // retry counts redirects and timeouts together. Example: two redirects then one timeout
        // make retry 3, which ends the loop in the timeout branch.
        while (!isFinish && retry < 10) {
            try {
                // A null connection from the factory ends the probe as false at once, and the
                // finally still runs.
                urlConnection = openConnection(redirectState.currentUrl, detectType);
                if (urlConnection == null) {
                    return false;
                }
                // A normal return ends the loop. Only RedirectSignal or a timeout makes it run
                // again with the updated currentUrl.
                isOk = handleResponse(redirectState, urlConnection);
                isFinish = true;
            } catch (RedirectSignal e) {
                VLog.i(DecryptionKt.decryptWithKey(new byte[]{}, 3), DecryptionKt.decryptWithKey(new byte[]{}, 157) + retry);
                retry++;
            } catch (SocketTimeoutException e) {
                VLog.i(StringDecoder.decode(new byte[]{}, 84), DecryptionKt.decryptWithKey(new byte[]{}, 101) + retry);
                retry++;
                // After the third timeout counted by retry, the probe is given up as false.
                if (retry >= MAX_RETRIES) {
                    isFinish = true;
                    isOk = false;
                }
            } catch (Exception e) {
                VLog.i(StringDecoder.decode(new byte[]{}, 231), DecryptionKt.decryptWithKey(new byte[]{}, 46) + e);
                e.printStackTrace();
                // Any other failure, such as a malformed URL, ends the probe as false without
                // retrying.
                isFinish = true;
                isOk = false;
            } finally {
                // Each attempt disconnects its connection before the next URL is opened.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        allow = isOk;
        VLog.i(DecryptionKt.decryptWithKey(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 14) + allow + StringDecoder.decode(new byte[]{}, 177) + type);
        return allow;
    }

    private HttpURLConnection openConnection(String url, int detectType) throws IOException {

        // The detector type is passed to the factory along with the URL, and no proxy argument is
        // given.
        final HttpURLConnection urlConnection = (HttpURLConnection)
                ConnectionFactory.getInstance().openConnection(new URL(url), null, detectType);
        if (urlConnection == null) {
            return null;
        }
        // Connect and read each have their own 6000 ms limit, so one attempt can take longer than
        // the 5000 ms that isConnected waits.
        urlConnection.setConnectTimeout(TIMEOUT_MS);
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 87), DecryptionKt.decryptWithKey(new byte[]{}, 206));
        urlConnection.setRequestProperty(DecryptionKt.decryptWithKey(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 43));

        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        return urlConnection;
    }

    /**
     * Returns true only when the body matches a pattern or the TLS peer cannot be verified.
     * Redirect codes leave this method through RedirectSignal, and every other status gives false.
     */
    private boolean handleResponse(RedirectState redirectState, HttpURLConnection urlConnection) throws RedirectSignal {
        boolean happen = false;
        InputStream in = null;
        BufferedReader reader = null;
        int statusCode = -1;

        try {
            statusCode = urlConnection.getResponseCode();

            VLog.d(DecryptionKt.decryptWithKey(new byte[]{}, 69), DecryptionKt.decryptWithKey(new byte[]{}, 31) + statusCode);
            if (statusCode == HttpURLConnection.HTTP_NO_CONTENT
                    || statusCode == HttpURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in,
                        StringDecoder.decode(new byte[]{}, 150)));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Lines are joined without their line breaks, so a pattern cannot rely on a
                // newline between lines.
                while (null != ((line = reader.readLine()))) {
                    sb.append(line);
                }
                String respHtml = sb.toString();
                VLog.d(StringDecoder.decode(new byte[]{}, 74), DecryptionKt.decryptWithKey(new byte[]{}, 238) + respHtml);
                if (!TextUtils.isEmpty(respHtml)) {
                    Matcher matcher = null;
                    // Patterns are tried in order and compiled case-insensitively on each call.
                    // The first one that finds a match stops the scan.
                    for (String pattern : PORTAL_PATTERNS) {
                        matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(respHtml);
                        if (matcher.find()) {
                            happen = true;
                            break;
                        }
                    }
                    // matcher is non-null whenever the list had at least one pattern, and group()
                    // is the text of the first match.
                    if (matcher != null && happen == true) {
                        VLog.d(StringDecoder.decode(new byte[]{}, 23), DecryptionKt.decryptWithKey(new byte[]{}, 143) + matcher.group());
                    }
                }
            } else if (statusCode == HttpURLConnection.HTTP_MOVED_PERM
                    || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || statusCode == 303 // HTTP_SEE_OTHER
                    || statusCode == 307) { // HTTP_TEMP_REDIRECT
                // Returns normally when the redirect limit is reached or the target is unusable.
                // The caller then gets false.
                handleRedirect(redirectState, urlConnection, statusCode);
            }
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecoder.decode(new byte[]{}, 175), DecryptionKt.decryptWithKey(new byte[]{}, 170) + e);
            // An unverified TLS peer counts as a positive result, like a pattern match.
            happen = true;
        } catch (IOException e) {
            // Other I/O errors give false here instead of reaching runProbe's retry logic, so this
            // catch already covers read timeouts raised after the request.
            VLog.i(StringDecoder.decode(new byte[]{}, 76), DecryptionKt.decryptWithKey(new byte[]{}, 16) + e);
            e.printStackTrace();
        } finally {
            // Both the stream and its wrapping reader are closed, and each close failure is only
            // logged.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return happen;
    }

    private void handleRedirect(RedirectState redirectState, HttpURLConnection urlConnection, int responseCode) throws RedirectSignal {
        String newUrl = null;
        VLog.i(StringDecoder.decode(new byte[]{}, 205), DecryptionKt.decryptWithKey(new byte[]{}, 133) + responseCode);
        // Example: with MAX_REDIRECTS 7, the eighth redirect response returns here without
        // throwing, so the probe finishes false.
        if (redirectState.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        // A missing or empty value for this header also ends redirect handling without a signal.
        newUrl = urlConnection.getHeaderField(DecryptionKt.decryptWithKey(new byte[]{}, 194));
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        VLog.d(DecryptionKt.decryptWithKey(new byte[]{}, 75), DecryptionKt.decryptWithKey(new byte[]{}, 123) + newUrl);

        try {
            // The target is resolved against the original URL, not the current one. For example, a
            // relative /a/b keeps the original scheme and host.
            URI curr = new URI(redirectState.originalUrl);
            URI next = new URI(newUrl);
            newUrl = curr.resolve(next).toString();
        } catch (URISyntaxException e) {
            VLog.d(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 66) + newUrl + DecryptionKt.decryptWithKey(new byte[]{}, 113) + redirectState.originalUrl);
            return;
        }
        // The count and URL are updated before throwing, so runProbe's next attempt opens the new
        // address.
        redirectState.redirectCount++;
        redirectState.currentUrl = newUrl;
        throw new RedirectSignal();
    }

    /**
     * Used only to carry control back to runProbe's loop. The private constructor means only this
     * class can raise it.
     */
    public static class RedirectSignal extends Throwable {
        private RedirectSignal() {
        }
    }

    /**
     * Mutable holder shared by runProbe and handleRedirect for the duration of one probe.
     */
    public static class RedirectState {
        public int redirectCount;//所有的重定向
        public String currentUrl;
        public String originalUrl;

        private RedirectState() {
        }
    }

    //系统配置
    private static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            // Looks the property up by reflection through a static method, so the invoke target is
            // null.
            Class<?> c = Class.forName(DecryptionKt.decryptWithKey(new byte[]{}, 33));
            Method get = c.getMethod(DecryptionKt.decryptWithKey(new byte[]{}, 5), String.class);
            value = (String) (get.invoke(null, key));
        } catch (Throwable e) {
            e.printStackTrace();
            value = defaultValue;
        }

        // A null or empty property value also yields the default.
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    //联网探测
    public void start(Context context) {

        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        // A probe already in progress is not duplicated, and the caller relies on that probe's
        // later notifyAll.
        if (state == STATE_RUNNING) {
            VLog.i(DecryptionKt.decryptWithKey(new byte[]{}, 207), DecryptionKt.decryptWithKey(new byte[]{}, 99) + type);
            return;
        }

        //设置状态、执行探测，探测结束后更新状态与网络key
        state = STATE_RUNNING;
        // The key is stored after probing, so it reflects the network present when the probe
        // finished.
        Runnable networkChecker = new Runnable() {
            @Override
            public void run() {
                boolean isAllow = isProbeAllowed(context, type);
                // state and networkKey change together under lock, so a waiter woken by notifyAll
                // sees both.
                synchronized (lock) {
                    state = isAllow ? STATE_SUCCESS : STATE_FAILED;
                    networkKey = resolveNetworkKey(context);
                    VLog.i(StringDecoder.decode(new byte[]{}, 9), DecryptionKt.decryptWithKey(new byte[]{}, 207) + networkKey
                            + StringDecoder.decode(new byte[]{}, 107) + state);
                    lock.notifyAll();
                }
            }
        };

        //主线程中调用时在其他线程中执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Off the main thread, the probe runs synchronously and start returns only after state
            // is final.
            ThreadManager.getInstance().post2(networkChecker,
                    StringDecoder.decode(new byte[]{}, 189));
        } else {
            networkChecker.run();
        }
    }

    /**
     * Prefers the Wi-Fi SSID. Without one it uses the carrier code, which may be "0" or null.
     */
    private String resolveNetworkKey(Context context) {
        String result = null;
        String ssid = getWifiSsid(context);
        if (!TextUtils.isEmpty(ssid)) {
            result = ssid;
        } else {
            String carrierOperator = getCarrierCode(context);
            result = carrierOperator;
        }
        return result;
    }

    /**
     * Double-checked lazy creation of the type 1 detector, synchronised on the class.
     */
    public static CaptivePortalDetector getInstance() {
        if (null == defaultInstance) {
            synchronized (CaptivePortalDetector.class) {
                if (null == defaultInstance) {
                    defaultInstance = new CaptivePortalDetector(1);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Same pattern for the type 2 detector, which keeps its own state, key and probe address.
     */
    public static CaptivePortalDetector getAlternateInstance() {
        if (null == alternateInstance) {
            synchronized (CaptivePortalDetector.class) {
                if (null == alternateInstance) {
                    alternateInstance = new CaptivePortalDetector(2);
                }
            }
        }
        return alternateInstance;
    }

    /**
     * Returns null for a null context, no service, no active network, a non-Wi-Fi network or no
     * connection info.
     */
    private String getWifiSsid(Context context) {
        String result = null;
        if (null == context) {
            return result;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(DecryptionKt.decryptWithKey(new byte[]{}, 163));
            if (null == cm) {
                return result;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // The SSID is read only when the active network is Wi-Fi. Other networks leave the
            // result null.
            if (null != info && ConnectivityManager.TYPE_WIFI == info.getType()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(DecryptionKt.decryptWithKey(new byte[]{}, 229));
                if (null == wifiManager) {
                    return result;
                }
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (null == wifiInfo) {
                    return result;
                }
                result = wifiInfo.getSSID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 使用运营商区分卡
     * */
    private String getCarrierCode(Context context) {
        // Returns null for a null context or an unexpected exception. Returns "0" when there is no
        // telephony service or the operator code has fewer than 5 characters.
        String result = null;
        try {
            if (null == context) {
                return result;
            }
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(DecryptionKt.decryptWithKey(new byte[]{97, 65, 66, 118, 65, 87, 81, 61, 10}, 24));
            if (null == telManager) {
                return "0";
            }

            String imsi = telManager.getSimOperator();
            if (null == imsi || imsi.length() < 5) {
                result = "0";
            } else {
                StringBuilder sb = new StringBuilder();
                try {
                    // Scans at most the first 6 characters, skipping leading non-digits and
                    // stopping at the first non-digit after a digit. Example: "4600A1" gives
                    // "4600" and " 46002x" gives "46002".
                    for (int i = 0, length = imsi.length(), len = length > 6 ? 6 : length; i < len; i++) {
                        char item = imsi.charAt(i);
                        if (Character.isDigit(item)) {
                            sb.append(item);
                        } else if (sb.length() > 0) {
                            break;
                        }
                    }
                    result = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "0";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
