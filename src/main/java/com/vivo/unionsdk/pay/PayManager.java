/*
 * Runs one payment session at a time for the whole process through a lazily created singleton.
 * startPay or startPayWithType resets the session and merges the pay info, order config, app
 * version and test flag into a parameter map. That map is appended to a base URL, which the system
 * property "unionsdk.pay.url" can override, and the page is opened through
 * AccountManager.jumpToUrl. onPayResult records an outcome, and onPayFinished hands it, or a -1
 * result if none arrived, to the caller's callback, reports it and resets the session. The order
 * config and test mode outlive each session; only release clears the config.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.sign.WebCookieUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class PayManager {
    private static PayManager sInstance;
    private VivoPayCallback mCallback;
    /**
     * Number of upcoming finish events to swallow. resumePay raises it by one and onPayFinished
     * lowers it by one.
     */
    private int mFinishCount;
    private PayConfig mOrderConfig;
    private VivoPayInfo mPayInfo;
    private String mPayUrl;
    private boolean mPaying;
    private OrderResultInfo mResultInfo;
    private boolean mTestMode;

    /**
     * The static synchronized method and the inner block both lock PayManager.class, so the nested
     * lock is reentrant and only one instance is ever created.
     */
    public static synchronized PayManager getInstance() {
        PayManager payManager;
        synchronized (PayManager.class) {
            if (sInstance == null) {
                sInstance = new PayManager();
            }
            payManager = sInstance;
        }
        return payManager;
    }

    /**
     * Clears per-payment state only. mCallback, mOrderConfig and mTestMode are kept, so a later
     * payment reuses the order config and test flag.
     */
    private void init() {
        this.mPaying = false;
        this.mResultInfo = null;
        this.mPayUrl = null;
        this.mPayInfo = null;
        this.mFinishCount = 0;
    }

    public boolean isPaying() {
        return this.mPaying;
    }

    public void release() {
        init();
        this.mOrderConfig = null;
    }

    private void reportStart(Context context) {
        PayReporter.reportParams(context, StringDecoder.decode(new byte[0], 161), new String[]{StringDecoder.decode(new byte[0], 84)});
    }

    /**
     * Replaces any earlier config. If the reader returns null, addOrderConfigParams adds no config
     * entries.
     */
    public void parseOrderConfig(String orderConfig) {
        this.mOrderConfig = WebCookieUtils.readAccountInfo(orderConfig);
    }

    /**
     * A null argument is ignored and the earlier config stays. Otherwise the package name fills
     * both of the first two PayConfig arguments, and the same params also become the account login
     * info.
     */
    public void applyPluginConfig(PluginParams params) {
        if (params == null) {
            return;
        }
        this.mOrderConfig = new PayConfig(params.getPackageName(), params.getPackageName(), params.getModuleName());
        AccountManager.getInstance().setLoginInfo(params);
    }

    /**
     * payInfo must be non-null because it is dereferenced at once. Entries put after toMapParams
     * replace any entries with the same key that it produced.
     */
    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        init();
        this.mCallback = callback;
        this.mPayInfo = payInfo;
        PayReporter.reportPayInfo(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[0], 103), StringDecoder.decode(new byte[0], 243));
        String orderAmount = this.mPayInfo.getOrderAmount();
        params.put(StringDecoder.decode(new byte[0], 47), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(StringDecoder2.decode(new byte[0], 179), productDesc);
        params.put(StringDecoder2.decode(new byte[0], 45), StringDecoder.decode(new byte[0], 141));
        // Exactly one of two fixed entries is added, chosen by whether the pay info carries a
        // transaction number.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decode(new byte[0], 165), StringDecoder2.decode(new byte[0], 196));
        } else {
            params.put(StringDecoder.decode(new byte[0], 216), StringDecoder2.decode(new byte[0], 14));
        }
        addOrderConfigParams(params);
        String versionName = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder2.decode(new byte[0], 247), versionName);
        params.put(StringDecoder.decode(new byte[0], 99), StringDecoder.decode(new byte[0], 22));
        params.put(StringDecoder.decode(new byte[0], 194), this.mTestMode ? StringDecoder2.decode(new byte[0], 217) : StringDecoder.decode(new byte[0], 42));
        // A missing extra map, or one without the checked key, adds nothing. Otherwise the value
        // read from the map is put as is, even if null.
        Map<String, String> extraMap = payInfo.getExtraMap();
        if (extraMap != null && extraMap.containsKey(StringDecoder.decode(new byte[0], 47))) {
            String jsonStr = extraMap.get(StringDecoder2.decode(new byte[0], 110));
            params.put(StringDecoder.decode(new byte[0], 57), jsonStr);
        }
        // The system property, when set, replaces the built-in base URL for this call only.
        this.mPayUrl = UrlHelpers.appendParams(System.getProperty("unionsdk.pay.url", StringDecoder2.decode(new byte[0], 47)), params);
        // Set before the page opens, so isPaying reports true while the pay page is shown.
        this.mPaying = true;
        AccountManager.getInstance().jumpToUrl(activity, this.mPayUrl, 1);
        reportStart(activity.getApplicationContext());
    }

    /**
     * Does nothing when params or the order config is null. Config values are put unchanged, so a
     * null module name, package name or key becomes a null map value.
     */
    private void addOrderConfigParams(Map<String, String> params) {
        PayConfig config;
        if (params != null && (config = this.mOrderConfig) != null) {
            String moduleName = config.getModuleName();
            params.put(StringDecoder2.decode(new byte[0], 156), moduleName);
            String packageName = this.mOrderConfig.getPackageName();
            params.put(StringDecoder.decode(new byte[0], 136), packageName);
            String pluginKey = this.mOrderConfig.getPluginKey();
            params.put(StringDecoder.decode(new byte[0], 206), pluginKey);
        }
    }

    /**
     * Builds the same kind of URL as startPay, but it also adds payType as a decimal string (3
     * becomes "3") and does not read the extra map.
     */
    public void startPayWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        init();
        this.mCallback = callback;
        this.mPayInfo = payInfo;
        PayReporter.reportPayInfo(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder2.decode(new byte[0], 79), StringDecoder2.decode(new byte[0], 124));
        String type = String.valueOf(payType);
        params.put(StringDecoder.decode(new byte[0], 173), type);
        String orderAmount = this.mPayInfo.getOrderAmount();
        params.put(StringDecoder.decode(new byte[0], 22), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(StringDecoder.decode(new byte[0], 66), productDesc);
        params.put(StringDecoder2.decode(new byte[0], 56), StringDecoder2.decode(new byte[0], 255));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder2.decode(new byte[0], 239), StringDecoder2.decode(new byte[0], 84));
        } else {
            params.put(StringDecoder2.decode(new byte[0], 132), StringDecoder2.decode(new byte[0], 0));
        }
        addOrderConfigParams(params);
        String versionName = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder2.decode(new byte[0], 0), versionName);
        params.put(StringDecoder2.decode(new byte[0], 146), StringDecoder.decode(new byte[0], 253));
        params.put(StringDecoder2.decode(new byte[0], 139), this.mTestMode ? StringDecoder.decode(new byte[0], 230) : StringDecoder2.decode(new byte[0], 14));
        this.mPayUrl = UrlHelpers.appendParams(System.getProperty("unionsdk.pay.url", StringDecoder.decode(new byte[0], 231)), params);
        this.mPaying = true;
        AccountManager.getInstance().jumpToUrl(activity, this.mPayUrl, 1);
        reportStart(activity.getApplicationContext());
    }

    /**
     * Works only between a start and its finish, while the URL and pay info are set. Each reopen
     * expects one extra finish event. For example, after one start and two resumes the count is 2,
     * so the first two onPayFinished calls return early and the third delivers the result.
     */
    public void resumePay(Activity activity) {
        if (!TextUtils.isEmpty(this.mPayUrl) && this.mPayInfo != null) {
            this.mFinishCount++;
            AccountManager.getInstance().jumpToUrl(activity, this.mPayUrl, 1);
        }
    }

    /**
     * Ignored unless a payment and callback are set. Only stores the outcome and does not notify
     * the callback. The price comes from the pay info, not from the page, and a later call
     * overwrites an earlier result.
     */
    public void onPayResult(int resultCode, String cpOrderNumber, String transNo) {
        if (this.mPayInfo != null && this.mCallback != null) {
            String resultStr = StringDecoder2.decode(new byte[0], 120) + resultCode
                    + StringDecoder2.decode(new byte[0], 76) + cpOrderNumber
                    + StringDecoder2.decode(new byte[0], 216) + transNo;
            LOG.d(StringDecoder2.decode(new byte[0], 251), resultStr);
            this.mResultInfo = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNumber).productPrice(this.mPayInfo.getOrderAmount()).resultCode(resultCode).build();
        }
    }

    /**
     * Needs a started payment, because mPayInfo and mCallback are dereferenced without checks once
     * no skips remain. A second call after the reset in init() would reach them as null.
     */
    public void onPayFinished(Context context) {
        // Each resumed pay page produces one extra finish event that is skipped here
        int i = this.mFinishCount;
        if (i > 0) {
            this.mFinishCount = i - 1;
            return;
        }
        // No recorded result means the page closed without reporting one, so a -1 result is built
        // from the order's own numbers.
        if (this.mResultInfo == null) {
            this.mResultInfo = new OrderResultInfo.Builder().transNo(this.mPayInfo.getTransNo()).cpOrderNumber(this.mPayInfo.getCpOrderNo()).productPrice(this.mPayInfo.getOrderAmount()).resultCode(-1).build();
        }
        this.mCallback.onVivoPayResult(this.mResultInfo.getResultCode(), this.mResultInfo);
        // The report uses the pay info's transaction number, not the one in the recorded result.
        reportResult(context, this.mResultInfo.getResultCode(), this.mPayInfo.getTransNo());
        String info = StringDecoder2.decode(new byte[0], 85) + this.mResultInfo.getResultCode()
                + StringDecoder.decode(new byte[0], 144) + this.mResultInfo.getTransNo();
        LOG.d(StringDecoder2.decode(new byte[0], 147), info);
        // Runs last so the fields read above are still set. It clears mPayInfo, so a late
        // onPayResult is ignored until the next start.
        init();
    }

    /**
     * The result code is sent as its decimal string form next to the transaction number.
     */
    private void reportResult(Context context, int resultCode, String transNo) {
        PayReporter.reportParams(context, StringDecoder2.decode(new byte[0], 117), new String[]{StringDecoder.decode(new byte[0], 169), resultCode + "", transNo});
    }

    /**
     * Persists across payments because init() leaves it alone. It is read only when a pay URL is
     * built.
     */
    public void setTestMode(boolean testMode) {
        this.mTestMode = testMode;
    }
}
