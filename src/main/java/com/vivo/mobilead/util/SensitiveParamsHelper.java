/*
 * Gathers device and network values for ad requests (IMEI, MAC, IP, Android ID, OAID, VAID, user
 * agent, carrier, Mncmcc and location) into one shared SensitiveParams object held by a lazily
 * created singleton. Public getters return the cached value. When it is empty, they either call
 * the matching private init method on the caller's thread or post a message to a background
 * handler thread that runs it. Each init method has its own attempt counter and lock, so a value
 * is looked up at most three times, or once for IP and location. After that, an empty value stays
 * empty.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.SensitiveParams;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.crypto.strings.cipher.StringDecoder;
import app.security.crypto.strings.cipher.StringDecoder2;

public class SensitiveParamsHelper {

    /**
     * Per-parameter attempt counters; each init method checks its counter before locking and
     * increments it inside the lock, which caps the number of real lookups.
     */
    private final AtomicInteger mMacAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mIpAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mAndroidIdAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mLocationAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mIdAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mUaAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mImeiAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mMncmccAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mCarrierAtomicInteger = new AtomicInteger(0);
    /**
     * Empty arrays used only as per-parameter monitors, so lookups of different parameters never
     * block one another.
     */
    private final byte[] mMacByte = new byte[0];
    private final byte[] mIpByte = new byte[0];
    private final byte[] mAndroidIdByte = new byte[0];
    private final byte[] mLocationByte = new byte[0];
    private final byte[] mIdByte = new byte[0];
    private final byte[] mUaByte = new byte[0];
    private final byte[] mImeiByte = new byte[0];
    private final byte[] mMncmccByte = new byte[0];
    private final byte[] mCarrierByte = new byte[0];
    /**
     * Shared cache written by the init methods under their own locks, from the handler thread or
     * caller threads, and read by the getters without locking.
     */
    private SensitiveParams mSensitiveParams = new SensitiveParams();

    /**
     * 敏感参数获取限制次数
     */
    private static final int MAX_GET_COUNT = 3;

    /**
     * Attempt cap used by initIp and initLocation, which get a single try instead of
     * MAX_GET_COUNT.
     */
    private static final int MIN_GET_COUNT = 1;

    /**
     * Android Q is the cutoff: IMEI, carrier and Mncmcc are looked up only below it, and their
     * getters return an empty string at or above it.
     */
    private static final int ANDROID_Q =  Build.VERSION_CODES.Q;

    /**
     * Context 变量，用于获取TM卡的信息和imei信息
     */
    private Context mContext = VivoAdHelper.from().getContext();

    /**
     * Runs lookups on a dedicated HandlerThread so callers such as getOaid and getUa can return
     * right away.
     */
    private Handler mHandler;

    public static final int DEFAULT_INT = -1;

    /**
     * Returns the single instance, which is created when the holder class is first initialised.
     */
    public static SensitiveParamsHelper from() {
        return SensitiveParamsHelperHolder.INSTANCE;
    }

    /**
     * Starts the background thread and binds the handler to its looper; any exception during setup
     * is swallowed, leaving mHandler unset.
     */
    private SensitiveParamsHelper() {
        try {
            HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 235));
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @RequiresApi(api = android.os.Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    // Message 1 runs every lookup in turn, 3 refreshes the OAID group and 7 the
                    // user agent; other codes do nothing.
                    switch (msg.what) {
                        case 1:
                            initImei();
                            initMac();
                            initIp();
                            initCarrier();
                            initMncmcc();
                            initLocation();
                            initAndroidId();
                            initId();
                            initUa();
                            break;
                        case 3:
                            initId();
                            break;
                        case 7:
                            initUa();
                            break;
                        default:
                            break;
                    }
                    // Returning false lets Handler fall through to its own handleMessage, which
                    // does nothing here.
                    return false;
                }
            });
        } catch (Exception ignore) {

        }
    }

    /**
     * Holder idiom: INSTANCE is built by JVM class initialisation the first time from() touches
     * this class.
     */
    public static class SensitiveParamsHelperHolder {
        private static final SensitiveParamsHelper INSTANCE = new SensitiveParamsHelper();

        private SensitiveParamsHelperHolder() {
        }
    }

    /**
     * Copies OAID, VAID and OAID status from IdUtil, and asks IdUtil to update when the OAID is
     * still empty so a later attempt may find it.
     */
    private void initId() {
        if (mContext != null && mIdAtomicInteger.get() < MAX_GET_COUNT) {
            synchronized (mIdByte) {
                // Double check: get() above skips the lock cheaply, and incrementAndGet here
                // rejects late threads; with the counter at 2, two racing threads make it 3 (runs)
                // then 4 (skips), and later calls fail the outer check.
                if (mIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setOaid(IdUtil.from().getOaid());
                    SensitiveParamsHelper.this.mSensitiveParams.setVaid(IdUtil.from().getVaid());
                    SensitiveParamsHelper.this.mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());

                    if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                        IdUtil.from().update(mContext);
                    }
                }
            }
        }
    }

    /**
     * 仅兼容android6.0以上系统
     */
    private void initImei() {
        if (Build.VERSION.SDK_INT < ANDROID_Q) {
            // Runs only on API M up to below Q, with a context, while attempts remain, and when a
            // decoded permission check does not return -1 (PERMISSION_DENIED).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mImeiAtomicInteger.get() < MAX_GET_COUNT && mContext != null && mContext.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 146)) != -1) {
                synchronized (mImeiByte) {
                    if (mImeiAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                        mSensitiveParams.setImei(SystemUtils.getImei(mContext));
                    }
                }
            }
        }

    }

    /**
     * Asks MacUtil for the MAC, up to three attempts whenever a context is set.
     */
    private void initMac() {
        if (mMacAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mMacByte) {
                if (mMacAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setMac(MacUtil.getMac(mContext));
                }
            }
        }
    }

    private void initLocation() {
        // A single attempt, made only when either of two decoded permissions is granted; it
        // initialises the location helper before reading its location string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mLocationAtomicInteger.get() < MIN_GET_COUNT && mContext != null && (mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 105)) == PackageManager.PERMISSION_GRANTED || mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 125)) == PackageManager.PERMISSION_GRANTED)) {
            synchronized (mLocationByte) {
                if (mLocationAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    ADSDKLocationHelper.getInstance().init(mContext);
                    mSensitiveParams.setLocation(ADSDKLocationHelper.getInstance().getLocationInfo());
                }
            }
        }
    }

    /**
     * 获取IP
     */
    private void initIp() {
        // One attempt only, so a failed or empty scan is never retried by getIp.
        if (mIpAtomicInteger.get() < MIN_GET_COUNT) {
            synchronized (mIpByte) {
                if (mIpAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    try {
                        final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                        while (networkInterfaces.hasMoreElements()) {
                            final NetworkInterface networkInterface = networkInterfaces.nextElement();
                            final Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                            while (addresses.hasMoreElements()) {
                                final InetAddress address = addresses.nextElement();
                                // Keeps IPv4 addresses only and skips one address equal to a
                                // decoded string.
                                if (!(address instanceof Inet6Address) && address != null) {
                                    String ip = address.getHostAddress();
                                    if (!StringDecoder.decode(new byte[]{}, 207).equals(ip)) {
                                        mSensitiveParams.setIp(address.getHostAddress());
                                        // This break leaves only the address loop; the interface
                                        // loop continues, so the stored IP ends up as the first
                                        // match on the last interface that has one.
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    /**
     * Same version, attempt and permission gating as initImei, then the value is derived from the
     * subscriber ID.
     */
    private void initMncmcc() {
        if (Build.VERSION.SDK_INT < ANDROID_Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mMncmccAtomicInteger.get() < MAX_GET_COUNT && mContext != null && mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 221)) != -1) {
                synchronized (mMncmccByte) {
                    if (mMncmccAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                        try {
                            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(StringDecoder.decode(new byte[]{}, 243));
                            String imsi = tm.getSubscriberId();
                            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                                // Takes the first three characters, a decoded separator and the
                                // next two; for subscriber ID "123456789" that gives "123", the
                                // separator, then "45". IDs shorter than five characters leave the
                                // value unset.
                                mSensitiveParams.setMncmcc(imsi.substring(0, 3) + StringDecoder.decode(new byte[]{}, 168) + imsi.substring(3, 5));
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the subscriber ID prefix to a decoded carrier label, with the same gating as
     * initMncmcc.
     */
    private void initCarrier() {
        if (Build.VERSION.SDK_INT < ANDROID_Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mCarrierAtomicInteger.get() < MAX_GET_COUNT && mContext != null && mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 108)) != -1) {
                synchronized (mCarrierByte) {
                    if (mCarrierAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                        // Stays empty when no prefix matches, and that empty string is still
                        // stored, so getCarrier retries until the three attempts are used.
                        String sub = "";
                        try {
                            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(StringDecoder.decode(new byte[]{}, 125));
                            String imsi = null;
                            if (tm != null) {
                                imsi = tm.getSubscriberId();
                            }
                            // A missing or empty subscriber ID gets its own decoded label rather
                            // than an empty string.
                            if (TextUtils.isEmpty(imsi)) {
                                sub = StringDecoder2.decode(new byte[]{}, 214);
                            } else if (imsi.startsWith(StringDecoder2.decode(new byte[]{}, 148)) || imsi.startsWith(StringDecoder2.decode(new byte[]{}, 179))) {
                                sub = StringDecoder2.decode(new byte[]{}, 91);
                            } else if (imsi.startsWith(StringDecoder.decode(new byte[]{}, 181))) {
                                sub = StringDecoder.decode(new byte[]{}, 162);
                            } else if (imsi.startsWith(StringDecoder.decode(new byte[]{}, 22))) {
                                sub = StringDecoder2.decode(new byte[]{}, 235);
                            }
                            mSensitiveParams.setCarrier(sub);
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads a decoded key from Settings.System through the context's content resolver, up to three
     * attempts.
     */
    private void initAndroidId() {
        if (mContext != null && mAndroidIdAtomicInteger.get() < MAX_GET_COUNT) {
            synchronized (mAndroidIdByte) {
                if (mAndroidIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setAndroidId(Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(new byte[]{}, 173)));
                }
            }
        }
    }

    /**
     * Stores WebSettings' default user agent, up to three attempts; called from the handler thread
     * for message 7.
     */
    private void initUa() {
        if (mUaAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mUaByte) {
                if (mUaAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setUa(WebSettings.getDefaultUserAgent(mContext));
                }
            }
        }
    }

    /**
     * Returns true when the value still needs fetching, that is, when it is empty or equals a
     * decoded string; getImei acts on true by calling initImei.
     */
    private boolean isValidImei(String imei) {
        return TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{}, 79).equals(imei);
    }

    /**
     * 传入App的context
     */
    public void init(Context context) {
        // A null argument keeps the current context, but IdUtil.init below still receives the
        // null.
        if (context != null) {
            this.mContext = context;
        }

        IdUtil.from().init(context);
    }

    /**
     * 获取Imei
     *
     * @return imei，如果获取失败则为空字符串
     */
    public String getImei() {
        // On Q and above the IMEI is never read, and an empty string is returned.
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String imei = mSensitiveParams.getImei();
        if (isValidImei(imei)) {
            initImei();
        } else {
            // Writes the same value back unchanged; only the empty branch does real work.
            mSensitiveParams.setImei(imei);
        }

        return mSensitiveParams.getImei() == null ? "" : mSensitiveParams.getImei();
    }

    /**
     * 获取IP
     */
    public String getIp() {
        // initIp runs on the caller's thread, so the first call may block while interfaces are
        // listed.
        if (TextUtils.isEmpty(mSensitiveParams.getIp())) {
            initIp();
        }
        return mSensitiveParams.getIp() == null ? "" : mSensitiveParams.getIp();
    }

    /**
     * 获取mac
     *
     * @return 手机的mac地址，如果获取失败时为空字符串
     */
    public String getMac() {
        String mac = mSensitiveParams.getMac();
        if (TextUtils.isEmpty(mac)) {
            initMac();
        } else {
            // Writes the same value back unchanged.
            mSensitiveParams.setMac(mac);
        }

        return mSensitiveParams.getMac() == null ? "" : mSensitiveParams.getMac();
    }

    /**
     * 获取Android ID
     *
     * @return androidId
     */
    public String getAndroidId() {
        String android = mSensitiveParams.getAndroidId();
        if (TextUtils.isEmpty(android)) {
            initAndroidId();
        } else {
            mSensitiveParams.setAndroidId(android);
        }

        return mSensitiveParams.getAndroidId() == null ? "" : mSensitiveParams.getAndroidId();
    }

    /**
     * 获取oaid
     *
     * @return oaid
     */
    public String getOaid() {
        // The OAID group is read from IdUtil synchronously first, and a background retry is posted
        // only if the OAID is still empty afterwards.
        String oaid = mSensitiveParams.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            mSensitiveParams.setOaid(IdUtil.from().getOaid());
            SensitiveParamsHelper.this.mSensitiveParams.setVaid(IdUtil.from().getVaid());
            SensitiveParamsHelper.this.mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());

            if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                // The posted message runs initId on the handler thread, so this call still returns
                // empty and a later call may see the value.
                mHandler.sendEmptyMessage(3);
            }
        }else {
            mSensitiveParams.setOaid(oaid);
        }

        return mSensitiveParams.getOaid() == null ? "" : mSensitiveParams.getOaid();
    }

    /**
     * 获取vaid
     *
     * @return vaid
     */
    public String getVaid() {
        // Returns only the cached value with no lookup; it is filled by getOaid or initId.
        return mSensitiveParams.getVaid() == null ? "" : mSensitiveParams.getVaid();
    }

    /**
     * 获取oaid状态
     *
     * @return oaid请求状态
     */
    public int getOaidStatus() {
        // Returns the status last copied from IdUtil with no lookup.
        return mSensitiveParams.getOaidStatus();
    }

    /**
     * 获取UA
     *
     * @return ua
     */
    public String getUa() {
        String ua = mSensitiveParams.getUa();
        if (TextUtils.isEmpty(ua)) {
            // The lookup is posted to the handler thread, so the first call returns an empty
            // string and the user agent appears on a later call.
            mHandler.sendEmptyMessage(7);
        } else {
            mSensitiveParams.setUa(ua);
        }
        return mSensitiveParams.getUa() == null ? "" : mSensitiveParams.getUa();
    }

    /**
     * 获取运营商信息
     *
     * @return 运营商
     */
    public String getCarrier() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String carrier = mSensitiveParams.getCarrier();
        if (TextUtils.isEmpty(carrier)) {
            initCarrier();
        } else {
            mSensitiveParams.setCarrier(carrier);
        }

        return mSensitiveParams.getCarrier() == null ? "" : mSensitiveParams.getCarrier();
    }

    /**
     * 获取Mncmcc信息
     *
     * @return mncmcc信息
     */
    public String getMncmcc() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String mncmcc = mSensitiveParams.getMncmcc();
        if (TextUtils.isEmpty(mncmcc)) {
            initMncmcc();
        } else {
            mSensitiveParams.setMncmcc(mncmcc);
        }

        return mSensitiveParams.getMncmcc() == null ? "" : mSensitiveParams.getMncmcc();
    }

    /**
     * 获取定位信息
     *
     * @return 定位信息
     */
    public String getLocationInfo() {
        // Because initLocation allows a single attempt, an empty result here stays empty for the
        // life of the instance.
        if (TextUtils.isEmpty(mSensitiveParams.getLocation())) {
            initLocation();
        }
        return mSensitiveParams.getLocation() == null ? "" : mSensitiveParams.getLocation();
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    public int getConnectType() {
        // Reports 0 when no context is set; otherwise NetUtils decides the value.
        int connectTypeInt = 0;
        if (mContext != null) {
            connectTypeInt = NetUtils.getNetType(mContext);
        }

        return connectTypeInt;
    }
}
