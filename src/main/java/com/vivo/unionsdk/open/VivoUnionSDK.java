/*
 * Exposes the SDK to the game as static methods. initSdk hands the context, app id and config to
 * SdkManager, and every other method passes its arguments unchanged to the proxy client that
 * SdkManager holds. The class keeps no state of its own. The miss-order methods map onto the
 * client's order-result methods.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

/** The game-facing entry of the SDK: each call goes to the client through SdkManager's queue. */
public class VivoUnionSDK {

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo config) {
        SdkManager.getInstance().init(context, appId, config);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The facade's miss-order name lands on the client's registerOrderResultEventHandler, just
        // as queryMissOrderResult lands on queryOrderResult.
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String openId) {
        client().queryOrderResult(openId);
    }

    public static void reportOrderComplete(List<String> orderNumbers, boolean alsoReport) {
        client().reportOrderComplete(orderNumbers, alsoReport);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    /**
     * Looked up afresh on every call rather than cached, so the facade always reaches whatever
     * client SdkManager holds at that moment.
     */
    private static ISdkClient client() {
        return SdkManager.getInstance().getProxyClient();
    }
}
