/*
 * Drives the authorization, payment and cashier flows by comparing an installed package's version
 * code against fixed thresholds, then either cancelling, telling the caller to go on by itself,
 * sending jump command 25 to the server, or opening a client activity page. startAuth, startPay
 * and jumpToCashier each clear the per-request fields first and then record the flow type,
 * activity, pay info, callback and request code that later steps read. Outcomes arrive through
 * finishWithCode, onActivityStatus and onResume, which route to dispatchResult to replay the
 * recorded flow through VivoUnionManager or to reportFailure to call back a failure, and both then
 * clear the state. The authInProgress and payInProgress flags make a repeated start return early
 * until resetFlags or a failure clears them.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cache.CacheManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.remote.RemotePluginConnector;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

/**
 * 授权与支付流程处理器
 */
public class PayProcessor {
    /**
     * Holds the application context taken in the constructor, so the processor keeps no reference
     * to the context it was built with.
     */
    private final Context appContext;
    /** 当前流程类型：0 授权，1 支付，2 收银台 */
    private int payType = -1;
    /** 游戏传入的参数 */
    private VivoPayInfo payInfo;
    /** 支付回调 */
    private VivoPayCallback payCallback;
    /** 收银台流程传入的requestCode */
    private int pendingCode = -1;
    /**
     * Activity of the pending flow. It is null after resetState, and while it is null
     * finishWithCode and dispatchResult only log and return.
     */
    private Activity currentActivity;
    /**
     * Set by startPay; while true startPay returns true at once. Cleared only by resetFlags or by
     * a type 1 failure in reportFailure.
     */
    private boolean payInProgress = false;
    /** 是否正在执行授权操作 */
    private boolean authInProgress = false;

    /**
     * Set when onActivityStatus reports the app in the foreground, so the next onResume replays
     * the recorded flow; each start method and onResume clear it.
     */
    private boolean resumePending = false;

    public PayProcessor(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Clears the per-request fields but keeps the in-progress flags unless the version code is
     * zero or negative, so a started flow keeps blocking new starts across this reset.
     */
    private void resetState() {
        payType = -1;
        payInfo = null;
        payCallback = null;
        pendingCode = -1;
        currentActivity = null;
        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[]{}, 14));
        if (appVersionCode <= 0) {
            // 重置授权状态，当重置状态后可接收新的授权请求
            resetFlags();
        }
    }

    /**
     * 判断是否是600以前的vivo老版本
     *
     * @return false:不是vivo老版本，true:vivo老版本
     */
    private boolean isLegacyVivoVersion() {
        // A negative version code counts as not legacy; otherwise the result is true only below
        // 600 on a device where isVivoMobile holds, e.g. 550 gives true and startAuth returns true
        // without recording anything.
        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 31));
        if (appVersionCode < 0) {
            return false;
        }
        if (appVersionCode < 600 && Helpers.isVivoMobile()) {
            return true;
        } else {
            return false;
        }
    }

    public void resetFlags() {
        authInProgress = false;
        payInProgress = false;
    }

    /**
     * Sends jump command 25 with no extra payload to the server under the activity's package name;
     * both start methods use it for versions of 600 and up.
     */
    private void sendJumpCommand(Activity activity) {
        JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    /**
     * Replays the recorded flow by payType: 0 re-opens the client jump, 1 repeats pay, 2 repeats
     * the cashier call with pendingCode; -1 does nothing. Because resetState runs afterwards, a
     * second call finds a null activity and returns after logging.
     */
    private void dispatchResult() {
        LOG.i(StringDecoder2.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 73) + payType);
        if (currentActivity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 120));
            return;
        }
        switch (payType) {
            case 0:
                VivoUnionManager.getInstance().openClientJump(currentActivity);
                break;
            case 1:
                VivoUnionManager.getInstance().pay(currentActivity, payInfo, payCallback);
                break;
            case 2:
                // 拉起收银台
                VivoUnionManager.getInstance().payWithInfoMode(currentActivity, payInfo, payCallback, pendingCode);
                break;
            default:
                break;
        }
        resetState();
    }

    /**
     * Returns true when the caller should continue itself (already in progress, legacy version, or
     * version below 600 after the checks) and false when the flow was cancelled or handed to the
     * server.
     */
    public boolean startAuth(Activity activity, int authType) {
        String msg = StringDecoder2.decode(new byte[]{}, 123) + authType + StringDecoder2.decode(new byte[]{}, 43) + activity;
        LOG.i(StringDecoder.decode(new byte[]{}, 41), msg);
        resetState();
        resumePending = false;
        if (authInProgress) {
            return true;
        }
        if (isLegacyVivoVersion()) {
            return true;
        }

        authInProgress = true;
        payType = 0;
        currentActivity = activity;

        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 151));

        String cachedVersionStr = CacheManager.getInstance().getPreference(StringDecoder.decode(new byte[]{}, 243), "");
        boolean versionCheckEnabled = Boolean.parseBoolean(CacheManager.getInstance().getPreference(StringDecoder2.decode(new byte[]{}, 68), ""));
        // Stays -1 when the cached preference is empty or not an integer, so the cached-version
        // test below can then never match a non-negative version.
        int cachedVersion = -1;
        if (!TextUtils.isEmpty(cachedVersionStr)) {
            try {
                cachedVersion = Integer.parseInt(cachedVersionStr);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 62), e);
            }
        }

        // Any match cancels the flow, e.g. authType 2 at version 500, or version 700 off-device
        // with a cached 800 and the check flag enabled. finishWithCode(0, true) then opens the
        // client page when the activity is still alive.
        if (appVersionCode < 0 ||
                (authType == 0 && appVersionCode < 9)
                || (authType == 2 && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < cachedVersion && versionCheckEnabled)
        ) {
            // 统一返回取消
            finishWithCode(0, true);
            LOG.i(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 137));
            return false;
        }
        // Below 600 the caller continues with true; from 600 on the server is asked to jump and
        // false is returned, leaving completion to onActivityStatus or finishWithCode.
        if (appVersionCode < 600) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 139));
            return true;
        } else if (appVersionCode >= 600) { // 600及以上通过服务拉起
            LOG.i(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 226));
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * 授权流程的版本检查，版本过低时返回取消
     *
     * @return 版本是否正确
     */
    public boolean checkAuthVersion(Activity activity) {
        // Cancels through finishWithCode when the version read via the given activity is below
        // 3370, e.g. 3000 returns false and 3370 returns true.
        currentActivity = activity;
        int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[]{}, 4));
        if (appVersionCode < 3370) {
            finishWithCode(0, true);
            return false;
        }
        return true;
    }

    /**
     * Asks CommandClient whether the installed apk reports the named ability; hasAbilityB and
     * hasAbilityC do the same with other ability names.
     */
    public boolean hasAbilityA() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 106))) {
            return true;
        }
        return false;
    }

    public boolean hasAbilityB() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 67))) {
            return true;
        }
        return false;
    }

    public boolean hasAbilityC() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 64))) {
            return true;
        }
        return false;
    }

    /**
     * Replays only when a foreground status set resumePending; the flag is cleared either way so a
     * later resume does not replay again.
     */
    public void onResume() {
        String msg = StringDecoder2.decode(new byte[]{}, 49) + payType + StringDecoder2.decode(new byte[]{}, 10) + resumePending;
        LOG.i(StringDecoder2.decode(new byte[]{}, 201), msg);
        if (resumePending) {
            dispatchResult();
        }
        resumePending = false;
    }

    /**
     * Returns true when the caller should continue itself and false when the flow was cancelled or
     * handed to the server, mirroring startAuth.
     */
    public boolean startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payMode) {
        resetState();
        resumePending = false;
        if (payInProgress) {
            return true;
        }
        // A true result here returns before payInProgress is set, e.g. payMode 0 at version 300 on
        // a device where isVivoMobile holds.
        if (isPayModeAllowed(payMode)) {
            return true;
        }
        payInProgress = true;
        this.payType = 1;
        this.currentActivity = activity;
        this.payInfo = payInfo;
        this.payCallback = payCallback;

        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[]{}, 68));

        String cachedVersionStr = CacheManager.getInstance().getPreference(StringDecoder.decode(new byte[]{}, 56), "");
        boolean versionCheckEnabled = Boolean.parseBoolean(CacheManager.getInstance().
                getPreference(StringDecoder.decode(new byte[]{}, 45), ""));
        int cachedVersion = -1;
        if (!TextUtils.isEmpty(cachedVersionStr)) {
            try {
                cachedVersion = Integer.parseInt(cachedVersionStr);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 200), e);
            }
        }

        // The order-number and withhold checks come first: a non-empty cpOrderNo at version 1500
        // cancels, withhold pay at 2000 cancels, while 2200 with both passes on to the general
        // checks.
        if (payInfo != null && ((!TextUtils.isEmpty(payInfo.getCpOrderNo())
                && appVersionCode < 1800)
                || (payInfo.isWithHoldPay() && appVersionCode < 2110))) {
            finishWithCode(0, true);
        } else if (appVersionCode < 0 ||
                (payMode == 0 && appVersionCode < 9)
                || (payMode == 2 && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < cachedVersion && versionCheckEnabled)
        ) {
            // 统一返回取消
            finishWithCode(0, true);
            LOG.i(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 177));
        } else if (appVersionCode < 600) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 178));
            return true;
        } else if (appVersionCode >= 600) { // 600及以上通过服务拉起
            LOG.i(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 179));
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * 支付流程的版本检查，版本过低时返回取消
     *
     * @return 版本是否正确
     */
    public boolean checkPayVersion(Activity activity) {
        // Same pattern as checkAuthVersion with a threshold of 4200, e.g. 4100 cancels and returns
        // false.
        currentActivity = activity;
        int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 95));
        if (appVersionCode < 4200) {
            finishWithCode(0, true);
            return false;
        }
        return true;
    }

    /**
     * With a live activity and code 0 or 101, opens a client page whose URL carries the value 26
     * and the isCanceled flag; otherwise a cancel goes to reportFailure and anything else replays
     * the flow. For example (0, true) opens the page while (5, true) reports failure.
     */
    public void finishWithCode(int resultCode, boolean isCanceled) {
        if (currentActivity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 192));
            return;
        }
        boolean isFinishing = currentActivity.isFinishing();
        String msg = StringDecoder2.decode(new byte[]{}, 186) + resultCode + StringDecoder2.decode(new byte[]{}, 109) + isCanceled +
                StringDecoder2.decode(new byte[]{}, 220) + payType + StringDecoder2.decode(new byte[]{}, 216) + isFinishing;
        LOG.i(StringDecoder2.decode(new byte[]{}, 167), msg);

        if (!isFinishing && (resultCode == 0 || resultCode == 101)) {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 0), String.valueOf(26));
            map.put(StringDecoder2.decode(new byte[]{}, 30), String.valueOf(isCanceled));
            String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 189), map);
            JumpUtils.jumpToClientActivity(currentActivity, url, appContext.getPackageName(), null);
        } else {
            if (isCanceled) {
                reportFailure();
            } else {
                dispatchResult();
            }
        }
    }

    /**
     * In the background a successful ability check replays the flow and a failed one reports
     * failure and records the time. In the foreground the flow is replayed at once only when the
     * current state is a RemotePluginConnector, and resumePending is set in every foreground case;
     * a replay on resume after that finds a cleared activity and only logs.
     */
    public void onActivityStatus(boolean appForeground, boolean capAbilitySucc, int actionType) {
        String msg = StringDecoder.decode(new byte[]{}, 34)
                + appForeground + StringDecoder2.decode(new byte[]{}, 31) + capAbilitySucc + StringDecoder.decode(new byte[]{}, 100) + actionType;
        LOG.i(StringDecoder2.decode(new byte[]{}, 185), msg);
        if (!appForeground) {
            if (capAbilitySucc) {
                dispatchResult();
            } else {
                reportFailure();
            }
            // 记录能力校验失败的时间
            if (!capAbilitySucc) {
                // Stored as milliseconds since the epoch from System.currentTimeMillis.
                SdkSettings.getInstance(appContext).setAbilityCheckFailTime(System.currentTimeMillis());
            }
        } else {
            if (VivoUnionManager.getInstance().getCurrentState() instanceof RemotePluginConnector) {
                dispatchResult();
            }
            resumePending = true;
        }
    }

    /**
     * Any one condition selects the cashier page: version 1600 with an order number, below 21,
     * below 600 off-device, or below 1500 when the platform shows the pay list. E.g. version 2000
     * off-device without order number or pay list returns true and records nothing.
     */
    public boolean jumpToCashier(Activity activity, VivoPayInfo payInfo,
                                 VivoPayCallback payCallback, int requestCode,
                                 int version, boolean platformShowPayList) {
        resetState();
        resumePending = false;
        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[]{}, 182));
        String msg = StringDecoder.decode(new byte[]{}, 46) + appVersionCode;
        LOG.i(StringDecoder.decode(new byte[]{}, 211), msg);
        boolean shouldJumpToCashierActivity = false; // 是否需要跳转到收银台
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())
                && appVersionCode < 1800) {
            shouldJumpToCashierActivity = true;
        }
        if (appVersionCode < 21) {
            shouldJumpToCashierActivity = true;
        }
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            shouldJumpToCashierActivity = true;
        }
        if (platformShowPayList && appVersionCode < 1500) {
            shouldJumpToCashierActivity = true;
        }
        // The page is opened from the manager's current activity, while currentActivity keeps the
        // activity passed in for the later replay; with no current activity the method returns
        // true even when a jump was chosen.
        Activity cashierActivity = VivoUnionManager.getInstance().getCurrentActivity();
        if (shouldJumpToCashierActivity && cashierActivity != null) {
            this.payType = 2;
            this.currentActivity = activity;
            this.payInfo = payInfo;
            this.payCallback = payCallback;
            this.pendingCode = requestCode;
            HashMap<String, String> map = new HashMap<>();
            String type = String.valueOf(26);
            map.put(StringDecoder.decode(new byte[]{}, 151), type);
            String mandatoryReturn = String.valueOf(true);
            map.put(StringDecoder2.decode(new byte[]{}, 17), mandatoryReturn);
            String url = UrlHelpers.appendParams(StringDecoder2.decode(new byte[]{}, 181), map);
            JumpUtils.jumpToClientActivity(cashierActivity, url, appContext.getPackageName(), null);
            return false;
        } else {
            msg = StringDecoder.decode(new byte[]{}, 179) + shouldJumpToCashierActivity + StringDecoder.decode(new byte[]{}, 236) + cashierActivity;
            LOG.w(StringDecoder.decode(new byte[]{}, 141), msg);
            return true;
        }
    }

    /**
     * True from version 5320 upward, read through the given context rather than the stored one.
     */
    public boolean supportsCashierApi(Context context) {
        int appVersionCode = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 109));
        return appVersionCode >= 5320;
    }

    /**
     * True only for payMode 0 with a version from 9 to 599 on a device where isVivoMobile holds; a
     * negative version gives false.
     */
    private boolean isPayModeAllowed(int payMode) {
        int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 50));
        if (appVersionCode < 0) {
            return false;
        }

        return payMode == 0 && appVersionCode < 600 && appVersionCode >= 9
                && Helpers.isVivoMobile();
    }

    /**
     * 按当前流程类型回调失败结果
     */
    private void reportFailure() {
        // Each type calls back failure (abort for auth, result code -1 for pay and cashier) and
        // shows a toast; only types 0 and 1 clear their in-progress flag, since jumpToCashier sets
        // none. State is then reset, so a repeat call has payType -1 and does nothing.
        switch (payType) {
            case 0:
                VivoUnionManager.getInstance().onLoginAborted(StringDecoder.decode(new byte[]{}, 254));
                authInProgress = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 189), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                VivoUnionManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(appContext, StringDecoder2.decode(new byte[]{}, 143), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                VivoUnionManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo),
                        payCallback);
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 6), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        resetState();
    }
}
