/*
 * One shared instance backs every fallback call. initSdk must come first: it stores the appId that
 * the missed-order calls send, merges its map into parameters already given by setInitParams
 * before configuring, and initialises the account manager and plugin registry that login,
 * registerAccountCallback and getUserInfo go through. Missed-order queries and uploads also need
 * registerOrderResultEventHandler and are skipped without it. Exit, recharge, real-name queries,
 * vibration, secretary and community calls answer their callbacks at once with fixed results.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.Encoder;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.client.base.BaseVivoSdkClient;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client the SDK falls back to when the service app is absent: login and pay run through the web pages
 * (AccountManager, PayManager), missed orders through the server (MissOrderManager); what only the service app
 * offers answers "not available".
 */
public class InternalClient extends BaseVivoSdkClient {
    private static final InternalClient INSTANCE = new InternalClient();
    /**
     * Collects parameters from setInitParams and initSdk; putAll lets a later value for a key
     * replace an earlier one, and nothing is removed.
     */
    private final Map<String, String> initParams = new HashMap<>();
    /**
     * Set by initSdk and sent with every missed-order request and upload; null before initSdk
     * runs.
     */
    private String appId;
    /**
     * Null until registerOrderResultEventHandler runs; each registration replaces the previous
     * manager and its handler.
     */
    private MissOrderManager missOrders;

    public static InternalClient getInstance() {
        return INSTANCE;
    }

    public void setInitParams(Map<String, String> params) {
        // params must be non-null, since HashMap.putAll dereferences it.
        initParams.putAll(params);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        this.appId = appId;
        initParams.putAll(map);
        // Reading the merged initParams rather than map keeps keys given earlier through
        // setInitParams, unless map gives a new value for them.
        configInfo.fromMap(initParams);
        configInfo.setInitCallback(initCallback);
        AccountManager.getInstance().init(context, configInfo);
        PluginRegistry.getInstance().init(context);
        // Called directly, so the game is told init finished before initSdk returns.
        sdkInitCallback.onInitFinished();
    }

    @Override
    public void login(Activity activity) {
        AccountManager.getInstance().jumpToUrl(activity, Encoder.ORDER_INFO_KEY, 0);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback callback) {
        // Confirms at once without asking the player, so this client never calls onExitCancel.
        callback.onExitConfirm();
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        PayManager.getInstance().startPay(activity, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        // Same as payV2 except that mode is passed on to PayManager.
        PayManager.getInstance().startPayWithType(activity, payInfo, callback, mode);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // Recharge fails at once: -1 is both the code and the result's resultCode, and only the
        // trans number is filled, so cpOrderNumber and productPrice stay null.
        callback.onVivoPayResult(-1, new OrderResultInfo.Builder().transNo(rechargeInfo.getTransNo()).resultCode(-1).build());
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        // Fails at once; the callback gets no real-name data.
        callback.onGetRealNameInfoFailed();
    }

    @Override
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // The handler lives in the manager, and it receives the orders found by queryOrderResult.
        missOrders = new MissOrderManager(context, handler);
    }

    // the missed orders of the player, asked of the server; the handler gets them
    @Override
    public void queryOrderResult(String openId) {
        // Without a registered handler the query is dropped without any callback.
        if (missOrders != null) {
            missOrders.requestMissOrders(appId, openId);
        }
    }

    @Override
    public void reportOrderComplete(List<String> orderNumbers, boolean alsoReport) {
        // Uploads only after a handler was registered, and under the appId stored by initSdk.
        if (missOrders != null) {
            missOrders.uploadOrderInfo(orderNumbers, appId);
        }
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Answers status 0 at once, without asking any service.
        callback.onReceivedVibrateStatus(0);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // Reports the secretary disabled with reason 0 at once; onMessageCountChanged is never
        // called here.
        handler.onSecretaryEnable(false, 0);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Reports failure at once, with null data and extra.
        callback.onCommunityResult(false, null, null);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
    }

    @Override
    public PluginParams getUserInfo(String packageName) {
        // Reads from PluginRegistry, which initSdk initialises.
        return PluginRegistry.getInstance().findModuleByPackage(packageName);
    }
}
