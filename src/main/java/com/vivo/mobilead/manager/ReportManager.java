/*
 * Sends ad-event report requests on a shared thread pool. Each request URL gets device, app and
 * event query parameters, is encrypted unless the entry is a third-party report, and is sent over
 * HTTP. A failed send updates a retry count in the database and is resent at most once at once.
 * Later passes of beginToRetryReporter reload unsent entries after a ten-second delay, report how
 * many there are and resubmit up to 100 of them. When a context exists and the connection type
 * reads 0, that pass instead registers a network-change receiver. Encryption failures are reported
 * on their own through sendCipherFailure, which builds a plain query string and sends it once
 * without retry.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.ReporterUrlConnection;
import com.vivo.mobilead.receiver.ReporterNetChangerReceiver;
import com.vivo.mobilead.sp.CrashSpManager;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.SecBoxCipherHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

/**
 * Singleton reached only through getInstance, because the constructor is private, so all callers
 * share one pool, one receiver field and one retry flag.
 */
public class ReportManager {
    /**日志输出使用 */
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 22);
    /**
     * Zero-length array used only as a monitor, so the database scan and the flag update inside
     * the delayed retry task run one at a time.
     */
    private static final byte[] RETRY_LOCK = new byte[0];

    /**
     * Runs every report and cipher-failure task; it is typed as Executor, so only execute is used
     * on it.
     */
    private Executor mThreadPoolExecutor;
    private ThreadFactory mThreadFactory;
    /**
     * Kept so that registration happens at most once and unRegisterReporterNetworkChangeListener
     * can remove the same instance; it is null while nothing is registered.
     */
    private ReporterNetChangerReceiver mReporterNetChangerReceiver;

    /**
     * Set to true when a retry pass starts. Nothing in this class sets it back to false, so each
     * process gets at most one resubmission pass from beginToRetryReporter.
     */
    private Boolean mRetryReport = false;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one, clamped to the range 2 to 4: 8 cores give min(7, 4) = 4, and 2 cores
     * give max(2, 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Because the constructor enables core-thread timeout, every idle thread, core ones included,
     * exits after 30 seconds.
     */
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * The nested holder is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once even when several threads call at the same time.
     */
    public static class ReportManagerHolder {
        private static final ReportManager INSTANCE = new ReportManager();

        private ReportManagerHolder() {
        }
    }

    public static ReportManager getInstance() {
        return ReportManagerHolder.INSTANCE;
    }

    private ReportManager() {
        // Names each pool thread with a fixed decoded prefix plus a counter that starts at 1, so
        // threads are numbered 1, 2, 3 in the order they are created.
        mThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);
            public Thread newThread(Runnable r) {
                return new Thread(r, StringDecoder.decode(new byte[]{}, 218) + mCount.getAndIncrement());
            }
        };

        // With an unbounded LinkedBlockingQueue, tasks wait in the queue once the core threads are
        // busy instead of being rejected for lack of capacity.
        ThreadPoolExecutor tempThreadExecutor
                = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), mThreadFactory);
        // Lets an idle pool shrink to zero threads instead of keeping its core threads alive for
        // the life of the process.
        tempThreadExecutor.allowCoreThreadTimeOut(true);
        this.mThreadPoolExecutor = tempThreadExecutor;
    }

    /**
     * 发送上传请求
     *
     * @param reportData 封装上传数据的对象
     */
    public void sendRequest(final ReportData reportData) {
        // Hands the send to a pool thread so the caller never blocks on network I/O. An exception
        // thrown by execute itself is caught and only logged, and the report is then dropped.
        try {
            this.mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    sendReportRequest(reportData);
                }
            });
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 219) + e.getMessage());
        }
    }

    /**
     * 上报加密失败信息
     *
     * @param context 上下文
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    public void sendCipherFailure(final Context context, final String errCode, final String errMsg) {
        // Builds a standalone diagnostic URL from the encryption error code and message, device
        // and system details, the fixed values 6110 and 3, and the cipher SDK's version, name,
        // library hash and library length. It then makes one unencrypted request, with no database
        // entry and no retry.
        try {
            this.mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    String  url = ReportData.address(StringDecoder.decode(new byte[]{}, 25));
                    // Any exception while building or sending is swallowed, so reporting a cipher
                    // failure can never raise a second failure into the pool thread.
                    try {
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 251));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 139), String.valueOf(errCode));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 165), String.valueOf(errMsg));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 21), SystemUtils.getProductName());
                        // The context may be null here, because the Throwable overload passes
                        // whatever the ad helper holds, so the system-version parameter is simply
                        // left out in that case.
                        if (context != null) {
                            url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 141), CommonParamUtils.getInstance(context).getSysVersion());
                        }
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 233), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 56), String.valueOf(6110));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 192), String.valueOf(3));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 95), String.valueOf(SecBoxCipher.getSdkVersion()));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 88), String.valueOf(SecBoxCipher.getSdkName()));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 51), String.valueOf(SecBoxCipherHelper.getSoHash()));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 69), String.valueOf(SecBoxCipherHelper.getSoLength()));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 211));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 188), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 169), String.valueOf(DeviceInfo.getPkgName()));

                        new ReporterUrlConnection().doRequestReport(url);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 228) + e.getMessage());
        }
    }

    /**
     * 上报数据库中未成功上报的条目信息
     *
     * @param itemCount 条目数量
     * @param reportDataList 接口数据队列
     */
    private void reportDbExceptionCount(int itemCount, List<ReportData> reportDataList) {
        // Gathers each pending entry's cfrom value, logging each entry on the way, and joins the
        // values with a separator. It then wraps the result, the given count and a fixed type
        // value in a new ReportData built by ReportData.buildUrl.
        List<String> cfroms = new ArrayList<>();
        for (ReportData data : reportDataList) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 245) + data.toString());
            String cfrom = data.getCfrom();
            VADLog.e(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 155) + cfrom);
            cfroms.add(cfrom);
        }

        StringBuilder cfromsBuffer = new StringBuilder();
        for (int i = 0; i < cfroms.size(); ++i) {
            // Only the second and later elements get a leading separator, so entries a, b, c
            // become a, separator, b, separator, c, with nothing at either end.
            if (i < cfroms.size() && i > 0) {
                cfromsBuffer.append(StringDecoder2.decode(new byte[]{}, 177));
            }
            cfromsBuffer.append(cfroms.get(i));
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 249),
                StringDecoder2.decode(new byte[]{}, 85));
        params.put(StringDecoder.decode(new byte[]{}, 101), String.valueOf(itemCount));
        params.put(StringDecoder2.decode(new byte[]{}, 244), cfromsBuffer.toString());

        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 109), params), StringDecoder2.decode(new byte[]{}, 127));

        // The summary goes through the normal sendRequest path, so it gets the common parameters,
        // encryption and retry handling like any other report.
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * 重试上报数据库中未成功上报的数据
     */
    public void beginToRetryReporter() {
        // Quick exit when a pass has already started. The flag is checked again under the lock,
        // because two calls can both get past this line before either delayed task runs.
        if (mRetryReport) {
            return;
        }

        // In this branch no pass is scheduled: the network-change receiver is registered and the
        // method returns, so the retry flag stays false and a later call can still start a pass.
        if ((VivoAdHelper.from().getContext() != null) &&
                (PrivacyHelper.from().getVivoConnectType() == 0)) {
            VADLog.w(StringDecoder2.decode(new byte[]{}, 197),
                    new StringBuilder(StringDecoder2.decode(new byte[]{}, 65))
                            .toString());
            registerReporterNetworkChangeListener();
            return;
        }

        // 延时 10s 执行
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                synchronized (RETRY_LOCK) {
                    // A null or empty list is only logged at info level and leaves the flag
                    // untouched.
                    List<ReportData> list = DBManager.getInstance().getUnSuccReporterRequests();
                    if ((list != null) && (list.size() > 0)) {
                        VADLog.w(StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 224) + list.size());

                        // Second check inside the lock, so that only the first of several queued
                        // tasks sets the flag and resubmits entries.
                        if (mRetryReport) {
                            VADLog.d(StringDecoder.decode(new byte[]{}, 69),
                                    new StringBuilder(StringDecoder2.decode(new byte[]{}, 51)).toString());
                            return;
                        }
                        mRetryReport = true;

                        // The summary carries the full number of stored entries while the resend
                        // loop below is capped. For example, 250 stored entries give a count of
                        // 250, but only entries 0 to 99 are resubmitted.
                        reportDbExceptionCount(list.size(), list);

                        // 最多上报 100 条
                        int count = list.size();
                        if (list.size() > 100) {
                            count = 100;
                        }
                        for (int i = 0; i < count; i++) {
                            ReportData reportData = list.get(i);
                            // Each entry goes back to the pool on its own through sendRequest, so
                            // the resubmitted entries are sent concurrently on the pool threads.
                            ReportManager.this.sendRequest(reportData);
                        }
                    } else {
                        VADLog.i(StringDecoder.decode(new byte[]{}, 166),
                                new StringBuilder(StringDecoder2.decode(new byte[]{}, 87)).toString());
                    }
                }
            }
        }, 10000L);
    }

    /**
     * 更新条目的重试次数，重试次数为0时重新上报
     *
     * @param data 封装接口存储所需数据的 ReporterData 对象
     */
    private void retrySendRequest(final ReportData data) {
        // A null entry is ignored. The database retry count is updated before the in-memory value
        // is read.
        if (data == null) {
            return;
        }
        DBManager.getInstance().updateRetryTimes(data);

        // Only an entry whose retry count still reads 0 is resent at once, with the count set to
        // 1. Any other entry stays in the database for a later beginToRetryReporter pass.
        if (data.getRetryTimes() == 0) {
            data.setRetryTimes(1);
            VADLog.d(StringDecoder.decode(new byte[]{}, 59),
                    new StringBuilder(StringDecoder2.decode(new byte[]{}, 74)).toString());
            this.sendRequest(data);
        }
    }

    /**
     *
     * 接口url相关参数拼接
     *
     * @param reportData 上报数据对象
     * @param url 接口url
     * @return 拼接后的url
     */
    public String bigDataCommonParams(ReportData reportData, String url){

            // Appends much the same parameter set as the non-third-party branch of
            // sendReportRequest and returns the URL without encrypting or sending it. Differences:
            // the oaid and vaid values come from FPSetting, and the fixed parameter, create time,
            // process id and top-activity values are not added. Both reportData and url must be
            // non-null, because these first appends sit outside the try.
            String  url2 = url;

            if (!TextUtils.isEmpty(reportData.getAdCoop())) {

                url2 = appendQueryParam(url2, StringDecoder2.decode(new byte[]{}, 226), reportData.getAdCoop());
            }

            if(!TextUtils.isEmpty(reportData.getResultDetails())){
                url2 = appendQueryParam(url2, StringDecoder2.decode(new byte[]{}, 62), reportData.getResultDetails());
            }

            // An exception in any later append is printed, and the URL built up to that point is
            // returned, so a failure partway through gives a shorter parameter list instead of an
            // error.
            try{
                    url2 = appendQueryParam(url2, StringDecoder2.decode(new byte[]{}, 152), String.valueOf(reportData.getReqID()));

                    url2 = appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 7), String.valueOf(reportData.getPosID()));

                    url2 = appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 158), SystemUtils.getProductName());

                    url2 = appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 89), String.valueOf(System.currentTimeMillis()));

                    url2 = appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 225), String.valueOf(PrivacyHelper.from().getVivoConnectType()));

                    url2 = appendQueryParam(url2, StringDecoder2.decode(new byte[]{}, 96), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));

                    url2 = appendQueryParam(url2, StringDecoder2.decode(new byte[]{}, 241), String.valueOf(6110));

                    url2 = appendQueryParam(url2, StringDecoder2.decode(new byte[]{}, 9), String.valueOf(3));

                    // When the IMEI is empty or equals a fixed decoded placeholder, the IMEI
                    // generated by FPSetting is sent instead.
                    String imei = PrivacyHelper.from().getVivoImei();
                    if(TextUtils.isEmpty(imei) || StringDecoder2.decode(new byte[]{}, 59).equals(imei)){
                        imei = FPSetting.getInstance().getGenerateIMEI();
                    }
                    url2 = appendQueryParam(url2, StringDecoder2.decode(new byte[]{}, 33), imei);

                    url2 = appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 229), Uri.encode(String.valueOf(Build.MANUFACTURER)));

                    url2 = appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 91), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));

                    url2= appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 124), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));

                    url2 = appendQueryParam(url2, StringDecoder2.decode(new byte[]{}, 122), reportData.getSourceAppend());

                    url2 = appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 228), FPSetting.getInstance().getOaid());

                    url2 = appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 129), FPSetting.getInstance().getVaid());

                    // The page source is appended only when it is non-empty and differs from a
                    // fixed decoded value.
                    if (!TextUtils.isEmpty(reportData.getPageSrc())&& !StringDecoder.decode(new byte[]{}, 176).equals(reportData.getPageSrc())) {
                        url2 = appendQueryParam(url2, StringDecoder.decode(new byte[]{}, 191), reportData.getPageSrc());
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
        return url2;
    }

    /**
     * 添加数据
     *
     * @param url 接口url
     * @param key 参数名
     * @param value 参数值
     * @return 拼接好的接口url
     */
    public static String appendQueryParam(String url, String key, String value) {
        // Chooses one of two joiner strings depending on whether the URL already contains a
        // decoded marker. It then appends the key, a delimiter and the value encoded by
        // HttpUtils.paramsEncode. The key is added as given, and a null url throws at contains.
        if (url.contains(StringDecoder2.decode(new byte[]{}, 83))) {
            url = new StringBuilder().append(url).append(StringDecoder.decode(new byte[]{}, 67)).append(key)
                    .append(StringDecoder2.decode(new byte[]{}, 147)).append(HttpUtils.paramsEncode(value)).toString();
        } else {
            url = new StringBuilder().append(url).append(StringDecoder.decode(new byte[]{}, 170)).append(key)
                    .append(StringDecoder2.decode(new byte[]{}, 38)).append(HttpUtils.paramsEncode(value)).toString();
        }

        return url;
    }

    /**
     * 添加请求数量
     *
     * @param url 接口url
     * @param times 请求次数
     * @return 拼接后的url
     */
    private String appendRequestTimes(String url, int times) {
        // Adds the retry count as a query parameter only when the URL does not already contain a
        // decoded key string; otherwise the URL is returned unchanged. A second marker check picks
        // the joiner. Callers pass only counts greater than 0.
        if (!url.contains(StringDecoder.decode(new byte[]{}, 188))) {
            if (url.contains(StringDecoder.decode(new byte[]{}, 242))) {
                url = new StringBuilder().append(url).append(StringDecoder.decode(new byte[]{}, 194)).append(StringDecoder.decode(new byte[]{}, 252))
                        .append(StringDecoder.decode(new byte[]{}, 6)).append(times).toString();
            } else {
                url = new StringBuilder().append(url).append(StringDecoder.decode(new byte[]{}, 247)).append(StringDecoder.decode(new byte[]{}, 188))
                        .append(StringDecoder2.decode(new byte[]{}, 254)).append(times).toString();
            }
        }

        return url;
    }

    /**
     * 将url中的占位符替换为ip
     *
     * @param url 接口url
     * @param createTime 条目创建时间
     * @return 替换后的url
     */
    public static String defineReplace(String url, long createTime) {
        // When the URL contains a decoded marker, a decoded token in it is replaced by the IP
        // value from the privacy helper.
        if(url.contains(StringDecoder2.decode(new byte[]{}, 145))){
            url = url.replace(StringDecoder2.decode(new byte[]{}, 226),
                    PrivacyHelper.from().getVivoIp());
        }

        return url;
    }

    /**
     * 注册网络状态变化监听
     */
    private void registerReporterNetworkChangeListener() {
        // The null check keeps registration to one receiver, and the filter matches a single
        // decoded action.
        if (this.mReporterNetChangerReceiver == null) {
            this.mReporterNetChangerReceiver = new ReporterNetChangerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 10));
            try {
                // From API 26 the overload that takes a flags argument is used, passing
                // RECEIVER_EXPORTED; older levels use the two-argument form. A failure to register
                // is only printed.
                if (Build.VERSION.SDK_INT >= 26) {
                    VivoAdHelper.from().getContext().registerReceiver(this.mReporterNetChangerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    VivoAdHelper.from().getContext().registerReceiver(this.mReporterNetChangerReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**上报加密失败
     * @param e 加密异常*/
    public void sendCipherFailure(Throwable e){
        // A null throwable sends nothing. The error code is filled in only for a
        // SecBoxCipherException and is empty otherwise.
        if(e == null){
            return;
        }
        String errorCode = "";
        if(e instanceof SecBoxCipherException){
            errorCode = errorCode + ((SecBoxCipherException) e).getErrorCode();
        }
        String errorMsg = e.getMessage();
        if(!TextUtils.isEmpty(errorMsg)){
            // Messages longer than 108 characters are cut to their first 108, so a 200-character
            // message sends characters 0 to 107. A null or empty message becomes an empty string.
            if(errorMsg.length() > 108){
                errorMsg = errorMsg.substring(0, 108);
            }
        }else {
            errorMsg = "";
        }
        ReportManager.getInstance().sendCipherFailure(VivoAdHelper.from().getContext(), errorCode, errorMsg);
    }


    /**
     * 取消监听网络变化
     */
    public void unRegisterReporterNetworkChangeListener() {
        // Exceptions from unregisterReceiver are printed, and the field is cleared anyway, so a
        // later register call creates and registers a fresh receiver.
        if (this.mReporterNetChangerReceiver != null) {
            try {
                VivoAdHelper.from().getContext().unregisterReceiver(this.mReporterNetChangerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mReporterNetChangerReceiver = null;
        }
    }

    /**
     * 上报
     *
     * @param reportData 封装需上报数据的 ReportData 对象
     */
    private void sendReportRequest(ReportData reportData) {
        // A null entry, or one with a null or empty URL, is dropped without touching the database.
        if (reportData == null) {
            return;
        }
        String url = reportData.getUrl();
        // 防止 null
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // When a context exists and NetUtils.isConnectNull returns true, nothing is sent, retried
        // or deleted, so the stored entry waits for a later pass. With no context at all, sending
        // goes ahead.
        if ((VivoAdHelper.from().getContext()== null)||(!NetUtils.isConnectNull(VivoAdHelper.from().getContext()))){
            // The retry count is added only on resends, so first attempts carry no such parameter.
            if (reportData.getRetryTimes() > 0) {
                url = appendRequestTimes(url, reportData.getRetryTimes());
            }

            // Entries flagged as third-party reports (value 1) skip both the common parameters and
            // encryption. They are sent as stored, after placeholder replacement.
            if(reportData.getIsThirdReport() != 1){
                if (!TextUtils.isEmpty(reportData.getAdCoop())) {
                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 196), reportData.getAdCoop());
                }

                if(!TextUtils.isEmpty(reportData.getResultDetails())){
                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 144), reportData.getResultDetails());
                }

                // An exception in any append stops the rest of the parameters, but sending
                // continues with the partial URL.
                try {
                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 9), String.valueOf(reportData.getReqID()));

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 202), String.valueOf(reportData.getPosID()));

                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 1), SystemUtils.getProductName());

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 51), String.valueOf(System.currentTimeMillis()));

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 100), String.valueOf(PrivacyHelper.from().getVivoConnectType()));

                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 241), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));

                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 59), String.valueOf(6110));

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 110), String.valueOf(3));

                    String imei = PrivacyHelper.from().getVivoImei();
                    if(TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{}, 190).equals(imei)){
                        imei = FPSetting.getInstance().getGenerateIMEI();
                    }

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 57), imei);

                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 145), Uri.encode(String.valueOf(Build.MANUFACTURER)));

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 224), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));

                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 0), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 111), reportData.getSourceAppend());

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 29));

                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 158), String.valueOf(reportData.getCreateTime()));

                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 99), String.valueOf(android.os.Process.myPid()));

                    url = appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 198), InstallToastHelper.from().getTopActivityStr());

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 202), PrivacyHelper.from().getVivoOaid());

                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 194), PrivacyHelper.from().getVivoVaid());

                    if (!TextUtils.isEmpty(reportData.getPageSrc())&& !StringDecoder.decode(new byte[]{}, 145).equals(reportData.getPageSrc())) {
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{}, 168), reportData.getPageSrc());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Placeholder substitution runs after the parameters are added. When a second decoded
            // marker is present, a decoded token is then replaced by the bidding price.
            url = defineReplace(url, reportData.getCreateTime());
            if(url.contains(StringDecoder2.decode(new byte[]{}, 111))){
                url = url.replace(StringDecoder.decode(new byte[]{}, 253),
                        String.valueOf(reportData.getBiddingPrice()));
            }

            // Level-1 entries get the channel substituted, but only for SHOW or CLICK events, only
            // when the marker is present and only when the channel is non-empty. Every level-1
            // entry then passes through HttpUtils.processUrl, whatever its event type.
            if(reportData.getLevel() == 1){
                String channel = FPSetting.getInstance().getChannel();
                boolean isReplace = reportData.getReportType() == Constants.AdEventType.SHOW || reportData.getReportType() == Constants.AdEventType.CLICK;
                if(isReplace){
                    if (url.contains(StringDecoder2.decode(new byte[]{}, 179))) {
                        if (!TextUtils.isEmpty(channel)) {
                            url = url.replace(StringDecoder2.decode(new byte[]{}, 3), channel);
                        }
                    }
                }
                url = HttpUtils.processUrl(url);
            }

            boolean encrypt = false;
            if(reportData.getIsThirdReport() != 1){
                // The plain URL is logged only in debug builds, before encryption.
                if (BuildConfig.DEBUG) {
                    VADLog.w(StringDecoder.decode(new byte[]{}, 94),
                            StringDecoder2.decode(new byte[]{}, 114) + url);
                }

                // A fresh random key is generated for each request. On any Throwable the failure
                // is reported through sendCipherFailure, which sends its own request on the pool,
                // and the URL is blanked before the retry path below.
                SecBoxCipher vivoCipher = SecBoxCipher.getInstance();
                try {
                    byte[] key = vivoCipher.generateAdvRandomKey();
                    url = vivoCipher.toSecurityUrl(url, key);
                    encrypt = true;
                } catch (Throwable e) {
                    ReportManager.getInstance().sendCipherFailure(e);
                    VOpenLog.w(StringDecoder2.decode(new byte[]{}, 234),
                            new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 11)).append((Object) e.getMessage()).toString());
                    url = "";
                }

                // 加密失败时不上报，进入重试
                if (!encrypt) {
                    retrySendRequest(reportData);
                    return;
                }
            }

            VADLog.d(StringDecoder2.decode(new byte[]{}, 109),
                    new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 56))
                            .append(url).toString());

            // The flag is the success result of the HTTP request and decides between retry and
            // deletion.
            boolean flag = new ReporterUrlConnection().doRequestReport(url);

            VADLog.d(StringDecoder.decode(new byte[]{}, 170),
                    new StringBuilder().append(StringDecoder.decode(new byte[]{}, 49)).append(flag).append(StringDecoder.decode(new byte[]{}, 219)).append(reportData.getRowID())
                            .append(StringDecoder2.decode(new byte[]{}, 151)).append(reportData.getRetryTimes()).toString());

            // Failure with fewer than 5 retries goes to retrySendRequest. Success, or failure at 5
            // or more, deletes the entry and the stored error info. For example, a failure with
            // count 4 is retried, while one with count 5 is dropped for good.
            if (!flag && reportData.getRetryTimes() < 5) {
                retrySendRequest(reportData);
            } else {
                DBManager.getInstance().deleteReportData(reportData);
                CrashSpManager.getInstance().deleteErrorInfo();
            }
        }
    }
}
