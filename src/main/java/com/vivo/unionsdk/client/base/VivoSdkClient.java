/*
 * Concrete client that keeps the base class's init checks and routes nearly every account,
 * payment, vibration, jump and command call straight to the VivoUnionManager singleton. initSdk
 * must run the base init first, because that call sets isNotMainProcess, which then decides
 * whether VivoUnionManager is initialised with this client's config. The miss-order handler
 * registration is guarded by the same flag, while the other calls are forwarded in any process.
 * Several methods that are empty in the base class are overridden here with real forwarding.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.security.crypto.strings.decode.StringDecoder2;

public class VivoSdkClient extends BaseVivoSdkClient {
    @Override
    public void initSdk(Context context, String str, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // Must come first: the base call fills configInfo and sets isNotMainProcess, and both are
        // read right after it.
        super.initSdk(context, str, map, sdkInitCallback, initCallback);
        if (this.isNotMainProcess) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 18));
            return;
        }
        // Receives the signature string, a fixed false flag and the config object already filled
        // by the base init.
        VivoUnionManager.getInstance().init(context, str, false, this.configInfo);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        VivoUnionManager.getInstance().setSecretaryHandler(context, secretaryHandler);
    }

    @Override
    public void queryOrderResult(String str) {
        // Forwards the string to the manager's requestLogin; no order lookup happens in this
        // class.
        VivoUnionManager.getInstance().requestLogin(str);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        VivoUnionManager.getInstance().addAccountCallback(activity, vivoAccountCallback);
    }

    @Override
    public void login(Activity activity) {
        VivoUnionManager.getInstance().openClientJump(activity);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback vivoExitCallback) {
        VivoUnionManager.getInstance().exit(activity, vivoExitCallback);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        VivoUnionManager.getInstance().queryRealNameInfo(activity, vivoRealNameInfoCallback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String packageName, String openId, String modelIcoUrl, String displayName) {
        // Does not call the base version, so the LoginStateNotifier moves to 3 and 4 from
        // BaseVivoSdkClient are not made on this path.
        VivoUnionManager.getInstance().registerLogin(activity, packageName, openId, modelIcoUrl, displayName);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // Skipped in secondary processes, where initSdk returned before initialising
        // VivoUnionManager.
        if (!this.isNotMainProcess) {
            VivoUnionManager.getInstance().registerMissOrderHandler(context, missOrderEventHandler);
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public PluginParams getUserInfo(String packageName) {
        // Looks up plugin parameters by package name; whatever the registry returns, including no
        // match, is passed back as is.
        return PluginRegistry.getInstance().findModuleByPackage(packageName);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        VivoUnionManager.getInstance().pay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        VivoUnionManager.getInstance().recharge(activity, vivoRechargeInfo, vivoPayCallback);
    }

    @Override
    public void reportOrderComplete(List<String> list, boolean z) {
        // Only the list is forwarded; the boolean argument is not passed on.
        VivoUnionManager.getInstance().reportOrderNumbers(list);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        VivoUnionManager.getInstance().payWithCpOrder(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        // The int mode is passed to the manager unchanged.
        VivoUnionManager.getInstance().payWithCpOrderMode(activity, vivoPayInfo, vivoPayCallback, i);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        // Replaces the base class's empty version, so withhold payments take effect only through
        // this subclass.
        VivoUnionManager.getInstance().payWithHoldPay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        VivoUnionManager.getInstance().requestCommunity(vivoCommunityCallback);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        VivoUnionManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void gameVibrate(int effect) {
        VivoUnionManager.getInstance().vibrateEffect(effect);
    }

    @Override
    public void cancelVibrate() {
        VivoUnionManager.getInstance().cancelVibrate();
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        VivoUnionManager.getInstance().queryVibrateStatus(vibrateStatusCallback);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
        VivoUnionManager.getInstance().signPay(activity, signPayInfo, signPayResultCallback);
    }

    @Override
    public void showCoolLight(int color) {
        VivoUnionManager.getInstance().showCoolLight(color);
    }

    @Override
    public void reset() {
        // Clears the manager's context; the base version of reset does nothing.
        VivoUnionManager.getInstance().clearContext();
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // The jump type is handed to the manager, which picks the target.
        VivoUnionManager.getInstance().jumpByType(jumpType);
    }

    @Override
    public void sendCommand(Context context, String method, String param, VivoCallback vivoCallback) {
        // Method name and parameter are passed through as strings; the base version of this call
        // does nothing.
        VivoUnionManager.getInstance().callVivoUnion(context, method, param, vivoCallback);
    }
}
