/*
 * Declares the calls the SDK client must answer: init and privacy, login and account, several pay
 * flows, real-name, order results, role reports, vibration and lighting, community and jumps, plus
 * a generic command path and an SdkCall path. VivoUnionSDK reaches it through SdkManager's proxy
 * client and uses only some of these methods. IClientPolicy builds the implementations, both the
 * full client and the fallback. Results come back through the callback parameters; only getVersion
 * and getUserInfo return a value.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What the game-facing facade calls on the loaded SDK client. */
public interface ISdkClient {
    /**
     * The config arrives as a string map, with two separate callbacks. The facade's initSdk goes
     * to SdkManager.init, not here.
     */
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkInitCallback, InitCallback initCallback);
    void onPrivacyAgreed(Context context);
    String getVersion();
    void login(Activity activity);
    void exit(Activity activity, VivoExitCallback callback);
    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);
    /**
     * Same arguments as payV2, plus an int mode.
     */
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode);
    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);
    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);
    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);
    /**
     * VivoRechargeInfo can flatten its transNo into a map with toMapParams.
     */
    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);
    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);
    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);
    void registerAccountCallback(Activity activity, VivoAccountCallback callback);
    void registerLoginInfo(Activity activity, String packageName, String openId, String iconUrl, String name);
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);
    void queryOrderResult(String openId);
    /**
     * Takes the order numbers as a list, plus a boolean the facade passes through unchanged.
     */
    void reportOrderComplete(List<String> orderNumbers, boolean alsoReport);
    void reportRoleInfo(VivoRoleInfo roleInfo);
    void gameVibrate(int effect);
    void cancelVibrate();
    void queryVibrateStatus(VibrateStatusCallback callback);
    void showCoolLight(int level);
    void registerSecretaryHandler(Context context, SecretaryHandler handler);
    void requestCommunityInfo(VivoCommunityCallback callback);
    void jumpTo(VivoConstants.JumpType jumpType);
    /**
     * A generic path: a method name and a parameter string go in, and the answer comes back
     * through VivoCallback.
     */
    void sendCommand(Context context, String method, String param, VivoCallback callback);
    void reset();
    PluginParams getUserInfo(String packageName);
    void getChannelInfo(ChannelInfoCallback callback);
    void doAuthentication(AuthenticCallback callback, Activity activity, String appKey);
    /**
     * The SdkCall bundles a call name, a context and an SdkCallback whose onSdkResult receives a
     * string map.
     */
    void doCall(SdkCall sdkCall);
    void jumpGameCenter(Activity activity);
    void onCrash(Throwable throwable);
}
