/*
 * Connects the vivo union SDK to the PayHandler payment contract, handling both login and payment.
 * init registers the order-query listener, fetches channel info, sets exit, game-page and
 * kill-process callbacks, registers the account listener and starts a poller that begins login
 * once the privacy step reports back. pay stores the order in payOrder and runs a PayTask. With no
 * saved openId, PayTask logs in first, and the account callback restarts payment through
 * payAfterLogin. Otherwise it signs the order and calls payV2. Results arrive through payCallback,
 * onActivityResult or the resume fallback, and most paths set a result code on the shared payOrder
 * and end in onPayFinish, which clears paying.
 */
package com.vivo.payadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.appconfig.AppConfig;
import com.pay.channel.base.PayHandler;
import com.qq.e.base.IInApp;
import com.talmetec.hub.AnalyticsHub;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import game.support.helper.exit.GameHelper;
import sdk.core.base.app.context.AppContext;
import sdk.core.base.app.info.AppInfo;
import sdk.core.base.util.MainHandler;
import app.callback.account.LoginListener;
import sdk.core.base.util.common.ActivityTracker;
import sdk.core.base.util.common.LogUtil;
import app.util.MmkvStore;
import com.vivo.mobilead.util.NetUtils;
import sdk.core.pay.common.FeeInfo;
import sdk.core.pay.common.LoginNotifier;
import sdk.core.pay.common.OrderManager;
import sdk.core.pay.common.PayOrder;
import app.device.info.GiftOrderBridge;
import sdk.core.pay.data.LoginEvent;
import sdk.core.pay.data.OrderQueryData;
import sdk.core.pay.data.OrderRecord;
import sdk.core.pay.data.QueryStatus;
import sdk.core.pay.login.ChannelHelper;
import sdk.core.pay.login.LoginRetryDialog;
import sdk.core.pay.login.ReadyPoller;
import app.instrument.RequestSigner;
import sdk.core.pay.login.dialog.LoginDialogListener;
import sdk.core.pay.login.vivo.VivoSdkManager;
import sdk.core.pay.query.OrderQueryListener;
import sdk.res.strings.codec.decode.StringDecoder;
import sdk.res.strings.codec.decode.TextDecoder;

//vivo的支付和登录都在这里
public class VivoPayAdapter extends PayHandler {
    public static final String TAG = null;
    /**
     * Same value that getPayType returns as a literal.
     */
    public static final int PAY_TYPE = 107;
    public static final String CHANNEL_NAME = null;
    /**
     * Same value that getPayAttribute returns as a literal.
     */
    public static final int PAY_ATTRIBUTE = 3;
    /**
     * Created on the first login cancel and reused for every later cancel.
     */
    public LoginRetryDialog loginDialog;
    public boolean loginFinished; //vivo登录回调已返回（成功或取消）
    public boolean payAfterLogin; //未登录时发起的支付，登录成功后继续
    /**
     * Set TRUE by pay and set back to FALSE only in onPayFinish. onResume reads it (auto-unboxed)
     * to decide whether to end an order that never got a result.
     */
    public Boolean paying = Boolean.FALSE;
    /**
     * Every result path writes its code into whatever order this field holds when the callback
     * fires, not the order that started the payment.
     */
    public PayOrder payOrder = null; //支付订单
    public int resumeCount = 0; //resume的次数
    /**
     * Scheduled every 200 ms by scheduler. privacyListener marks it ready, and its callback then
     * runs checkAndLogin.
     */
    public ReadyPoller readyPoller;
    /**
     * Single-thread scheduler whose only job here is driving readyPoller.
     */
    public ScheduledExecutorService scheduler;
    public AppContext.PrivacyListener privacyListener;
    /**
     * Attached to the retry dialog that the account callback shows when login is cancelled.
     */
    public LoginDialogListener loginDialogListener;
    /**
     * Passed to payV2 by PayTask and shared by every payment.
     */
    public VivoPayCallback payCallback;
    /**
     * Registered with OrderManager in init, so it receives the answer to the queryOrder started
     * after a successful payment.
     */
    public OrderQueryListener orderQueryListener;

    public VivoPayAdapter() {
        Executors.newScheduledThreadPool(1);
        readyPoller = new ReadyPoller();
        scheduler = Executors.newScheduledThreadPool(1);
        // Installed by startLoginWhenReady. The int result is not inspected.
        privacyListener = new AppContext.PrivacyListener() {
            @Override
            public void onResult(int i) {
                LogUtil.d(StringDecoder.decode(new byte[]{}, 121), TextDecoder.decode(new byte[]{}, 85));
                // Any result marks the poller ready, so login goes ahead whatever value the
                // privacy step reports.
                readyPoller.setReady(true);
            }
        };
        loginDialogListener = new LoginDialogListener() {
            @Override
            public void onExit() {
                // Leaving from the retry dialog ends the game through GameHelper with the current
                // activity.
                GameHelper.exitGame(AppContext.getInstance().getActivity());
            }

            @Override
            public void onRetry() {
                // Retrying logs, records an analytics event and launches vivo login again. The
                // account listener registered in init then handles the outcome.
                LogUtil.d(TextDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 100));
                LogUtil.d(StringDecoder.decode(new byte[]{}, 26), TextDecoder.decode(new byte[]{}, 152));
                AnalyticsHub.getInstance().event(AppContext.getInstance().getContext(),
                        StringDecoder.decode(new byte[]{}, 27));
                VivoUnionSDK.login(AppContext.getInstance().getActivity());
            }
        };
        //支付回调
        payCallback = new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int i, OrderResultInfo info) {
                // Result code i is mapped as follows: 0 gives result 0, -1 gives result 2, -100
                // starts a missed-order query and returns, and any other value gives result 1.
                String s = StringDecoder.decode(new byte[]{}, 23) + info.getCpOrderNumber()
                        + StringDecoder.decode(new byte[]{}, 49)
                        + i;
                LogUtil.d(StringDecoder.decode(new byte[]{}, 205), s);
                // On 0, the order is marked finished and vivo's transNo is stored, then an
                // OrderManager query starts. Its answer reaches orderQueryListener, which reports
                // the transNo complete.
                if (i == 0) {
                    payOrder.setResultCode(0);
                    payOrder.setResultMsg(TextDecoder.decode(new byte[]{}, 99));
                    String s1 = StringDecoder.decode(new byte[]{}, 62) + payOrder.getOrderId();
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 213), s1);
                    String transNo;
                    // A null info falls back to an empty transNo for both the saved value and the
                    // record.
                    if (info != null) {
                        transNo = info.getTransNo();
                    } else {
                        transNo = "";
                    }
                    OrderManager.getInstance().saveTransNo(TextDecoder.decode(new byte[]{}, 147), transNo);
                    OrderManager orderManager = OrderManager.getInstance();
                    // The record pairs the game orderId with vivo's transNo. orderQueryListener
                    // later finds it by orderId to get the transNo back.
                    OrderRecord.Builder builder = new OrderRecord.Builder();
                    builder.setOrderId(payOrder.getOrderId());
                    builder.setTransNo(transNo);
                    OrderRecord record = builder.build();
                    orderManager.queryOrder(TextDecoder.decode(new byte[]{}, 17), record);
                } else {
                    PayOrder order;
                    String s1;
                    if (i == -1) {
                        LogUtil.d(TextDecoder.decode(new byte[]{}, 40),
                                TextDecoder.decode(new byte[]{}, 222) + (info != null
                                ? info.getProductPrice()
                                : TextDecoder.decode(new byte[]{}, 93)));
                        payOrder.setResultCode(2);
                        order = payOrder;
                        s1 = TextDecoder.decode(new byte[]{}, 182);
                    } else {
                        // -100 hands off to queryMissOrders and returns before onPayFinish, so
                        // paying stays true. If the activity resumes, onResume's fallback may then
                        // end the order with -2.
                        if (i == -100) {
                            queryMissOrders();
                            return;
                        }
                        LogUtil.d(TextDecoder.decode(new byte[]{}, 224),
                                StringDecoder.decode(new byte[]{}, 35) + (info != null ? info.getProductPrice()
                                : TextDecoder.decode(new byte[]{}, 72)));
                        payOrder.setResultCode(1);
                        order = payOrder;
                        s1 = StringDecoder.decode(new byte[]{}, 58);
                    }
                    order.setResultMsg(s1);
                }
                // Every branch except -100 reaches this line, which clears paying and passes the
                // order to PayHandler.
                onPayFinish(payOrder);
            }
        };
        orderQueryListener = new OrderQueryListener() {
            @Override
            public void onResult(QueryStatus status, OrderQueryData data) {
                String s = TextDecoder.decode(new byte[]{}, 242)
                        + status.isSuccess();
                LogUtil.d(TextDecoder.decode(new byte[]{}, 38), s);
                if (!status.isSuccess()) {
                    return;
                }
                // A null data gives an empty orderId, which is still passed to findOrder.
                String orderId = data != null ? data.getOrderId() : "";
                OrderRecord record = OrderManager.getInstance()
                        .findOrder(TextDecoder.decode(new byte[]{}, 16), orderId);
                if (record != null) {
                    String transNo = record.getTransNo();
                    LogUtil.d(TextDecoder.decode(new byte[]{}, 237),
                            TextDecoder.decode(new byte[]{}, 229));
                    VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[]{transNo}), true);
                    OrderManager.getInstance()
                            .removeOrder(TextDecoder.decode(new byte[]{}, 73), transNo);
                    OrderManager.getInstance()
                            .markReported(TextDecoder.decode(new byte[]{}, 124), transNo);
                } else {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 9),
                            TextDecoder.decode(new byte[]{}, 91));
                }
            }
        };
    }

    @Override
    public String getFeeInfoFileName() {
        return TextDecoder.decode(new byte[]{},
                16);
    }

    @Override
    public int getPayAttribute() {
        // Same value as PAY_ATTRIBUTE.
        return 3;
    }

    @Override
    public int getPayType() {
        return 107;
    }

    @Override
    public boolean init(Context context) {
        // A context that is not IInApp only loads fee info. It skips all SDK setup and leaves
        // mIsInited untouched, so a later IInApp call still runs the full setup.
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }
        // Repeat calls after setup return true without registering anything a second time.
        if (isInited()) {
            return true;
        }
        // Set before setup runs and never cleared, even if fee info fails below. pay checks
        // isInited to decide whether to go on or end the order with -2.
        mIsInited = true;
        payAfterLogin = false;
        LogUtil.d(StringDecoder.decode(new byte[]{}, 170),
                TextDecoder.decode(new byte[]{}, 204));
        OrderManager.getInstance()
                .setQueryListener(orderQueryListener);
        ChannelHelper.setup(AppContext.getInstance()
                .getActivity());
        VivoSdkManager.getInstance()
                .init(context);
        fetchChannelInfo();
        registerGameCallbacks(AppContext.getInstance()
                .getApplication());
        // The account listener is registered before startLoginWhenReady, so it is in place when
        // the poller's callback launches vivo login.
        registerAccountCallback();
        startLoginWhenReady();
        registerKillProcessCallback();
        // Fee info loads last and alone decides the return value, even though the SDK has already
        // been set up by then.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        LogUtil.d(StringDecoder.decode(new byte[]{}, 217),
                StringDecoder.decode(new byte[]{}, 103));
        // Only request code 10086 is handled. The bundle's boolean decides success, and on failure
        // the error-code string picks result 2 or result 1, the same codes payCallback uses.
        if (requestCode == 10086) {
            Bundle bundleExtra = intent.getBundleExtra(TextDecoder.decode(new byte[]{}, 112));
            String message = bundleExtra.getString(StringDecoder.decode(new byte[]{}, 82));
            boolean success = bundleExtra.getBoolean(TextDecoder.decode(new byte[]{}, 13));
            String errorCode = bundleExtra.getString(StringDecoder.decode(new byte[]{}, 183));
            bundleExtra.getString(TextDecoder.decode(new byte[]{}, 88));
            // Success ends the order at once, without the OrderManager query and transNo
            // bookkeeping that payCallback performs.
            if (success) {
                payOrder.setResultCode(0);
                payOrder.setResultMsg(TextDecoder.decode(new byte[]{}, 23));
                onPayFinish(payOrder);
                String s = TextDecoder.decode(new byte[]{}, 204) + message;
                LogUtil.d(TextDecoder.decode(new byte[]{}, 39), s);
            } else {
                PayOrder order;
                String s;
                if (TextDecoder.decode(new byte[]{}, 138).equals(errorCode)) {
                    String s1 = StringDecoder.decode(new byte[]{}, 29) + message;
                    LogUtil.d(TextDecoder.decode(new byte[]{}, 28), s1);
                    payOrder.setResultCode(2);
                    order = payOrder;
                    s = TextDecoder.decode(new byte[]{}, 143);
                } else {
                    String s1 = TextDecoder.decode(new byte[]{}, 179) + message;
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 250), s1);
                    payOrder.setResultCode(1);
                    order = payOrder;
                    s = TextDecoder.decode(new byte[]{}, 161);
                }
                order.setResultMsg(s);
                onPayFinish(payOrder);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with the matching string extra triggers GiftOrderBridge's exit handling. Other
        // intents reach only the base class.
        if (intent != null) {
            String stringExtra = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 22));
            if (StringDecoder.decode(new byte[]{}, 179).equals(stringExtra)) {
                GiftOrderBridge.getInstance().handleExitRequest();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(PayOrder order) {
        // Clearing paying before the base call stops onResume's delayed check from ending the same
        // order a second time.
        paying = Boolean.FALSE;
        super.onPayFinish(order);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        //第一次resume时延迟查询掉单
        if (++resumeCount == 1) {
            // resumeCount only grows, so this 5 s delayed missed-order query runs once per
            // adapter, on the first resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 157),
                            TextDecoder.decode(new byte[]{}, 74));
                    queryMissOrders();
                }
            }, 5000L);
        }
        //支付中回到前台且没有收到回调，按失败结束
        if (paying) {
            // The 1 s wait gives a late payment callback time to arrive and clear paying. The
            // check is repeated on the UI thread, so an order already ended meanwhile is left
            // alone.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        AppContext.getInstance()
                                .getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (paying && payOrder != null) {
                                    // -2 is the same code pay uses when the adapter is not inited.
                                    payOrder.setResultCode(-2);
                                    onPayFinish(payOrder);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void pay(Activity activity, PayOrder order) {
        // paying is raised before the init check. The uninited path lowers it again through
        // onPayFinish with result -2.
        paying = Boolean.TRUE;
        if (!isInited()) {
            order.setResultCode(-2);
            onPayFinish(order);
        } else {
            // Must be set before the PayTask is built, because the PayTask constructor and
            // createOrderNumber both read payOrder.
            payOrder = order;
            new PayTask().start();
        }
    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zoneId, String zoneName, String partyName, int vipLevel, int balance,
            String extra) {
        // Only roleId, roleLevel (as a string) and roleName reach vivo. The last two fields are
        // sent empty, and every other parameter is ignored.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, "" + roleLevel, roleName, "", ""));
    }

    public void notifyLoginState(String message, int code) {
        LoginEvent event = new LoginEvent(message,
                code);
        // The event is stored with setLastEvent before being dispatched. Codes used in this class
        // are 0 on login, 1 on cancel or logout, and 2 when checkAndLogin finds login is not
        // required.
        LoginNotifier.getInstance().setLastEvent(event);
        LoginNotifier.getInstance().dispatch(event);
    }

    public final void registerAccountCallback() {
        Activity activity = AppContext.getInstance()
                .getActivity();
        VivoSdkManager.getInstance()
                .registerAccountCallback(activity, new LoginListener() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                // Set on every login callback, even with empty credentials. This is what stops
                // checkAndLogin's 15 s retry.
                loginFinished = true;
                // The analytics event fires only when both openId and authToken are non-empty. The
                // rest of the method runs either way.
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(authToken)) {
                    LogUtil.d(TextDecoder.decode(new byte[]{}, 7),
                            StringDecoder.decode(new byte[]{}, 51));
                    AnalyticsHub.getInstance()
                            .event(AppContext.getInstance()
                            .getContext(),
                            StringDecoder.decode(new byte[]{}, 61));
                }
                VivoPayAdapter.this.notifyLoginState(TextDecoder.decode(new byte[]{}, 69), 0);
                queryRealNameInfo();
                // Saved whether or not it is empty. PayTask.start and queryMissOrders read it back
                // through getOpenId.
                saveOpenId(openId);
                // Resumes a payment that PayTask.start put off for lack of an openId. It builds a
                // new PayTask, with a new cpOrderNo, for the order still held in payOrder.
                if (payAfterLogin) {
                    new PayTask().start();
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // A cancel sends code 1 and shows the retry dialog. Its listener either exits the
                // game or calls login again.
                VivoPayAdapter.this.notifyLoginState(TextDecoder.decode(new byte[]{}, 50), 1);
                loginFinished = true;
                if (loginDialog == null) {
                    loginDialog = new LoginRetryDialog(AppContext.getInstance()
                            .getContext());
                }
                loginDialog.setListener(loginDialogListener);
                loginDialog.show();
            }

            @Override
            public void onVivoAccountLogout(int i) {
                // Logout reports the same code 1 as a cancel.
                VivoPayAdapter.this.notifyLoginState(TextDecoder.decode(new byte[]{}, 241), 1);
            }
        });
    }

    public final void saveOpenId(String openId) {
        // Uses the same key expression as getOpenId, so the two methods write and read one stored
        // entry.
        MmkvStore.putString(TextDecoder.decode(new byte[]{}, 88), openId);
    }

    public final void queryRealNameInfo() {
        // Failures are ignored. On success, the real-name flag and age are passed to
        // reportRealNameInfo.
        VivoUnionSDK.getRealNameInfo(AppContext.getInstance()
                .getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {}

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                String message = TextDecoder.decode(new byte[]{}, 23) + isRealName
                        + StringDecoder.decode(new byte[]{}, 147) + age;
                LogUtil.d(StringDecoder.decode(new byte[]{}, 24), message);
                reportRealNameInfo(isRealName, age);
            }
        });
    }

    public final void openGamePage() {
        // Builds an intent from a fixed action, a URI that contains the package name twice and one
        // fixed extra, then starts it from the current activity. It runs through the
        // GiftOrderBridge callback set in registerGameCallbacks.
        Activity activity = AppContext.getInstance()
                .getActivity();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 208));
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, 86)
                + activity.getPackageName()
                + TextDecoder.decode(new byte[]{},
                57) + activity.getPackageName()));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 176),
                TextDecoder.decode(new byte[]{}, 148));
        activity.startActivity(intent);
    }

    public final void queryMissOrders() {
        LogUtil.d(StringDecoder.decode(new byte[]{}, 124),
                StringDecoder.decode(new byte[]{}, 100));
        // An empty openId only causes a warning, and the query is still sent with it. Missed
        // orders vivo returns are handled by the MissOrderEventHandler registered in
        // registerGameCallbacks.
        String s = getOpenId();
        if (TextUtils.isEmpty(s)) {
            LogUtil.w(StringDecoder.decode(new byte[]{}, 242),
                    TextDecoder.decode(new byte[]{}, 146));
        }
        VivoUnionSDK.queryMissOrderResult(s);
    }

    public final void checkAndLogin() {
        String tag;
        String message;
        // With no network, or when the current activity is neither the main nor the launcher
        // activity, this method only writes the shared log line at the end and starts no login.
        if (!NetUtils.isNetworkAvailable(AppContext.getInstance()
                .getContext())) {
            tag = StringDecoder.decode(new byte[]{}, 166);
            message = StringDecoder.decode(new byte[]{}, 183);
        } else {
            if (!isNotMainActivity(AppContext.getInstance()
                    .getActivity())) {
                // When the game does not require login, listeners receive code 2 instead of a
                // login attempt.
                boolean loginRequired = GameHelper.isLoginRequired();
                String loginRequiredMessage = TextDecoder.decode(new byte[]{}, 201) + loginRequired;
                LogUtil.w(TextDecoder.decode(new byte[]{}, 5), loginRequiredMessage);
                if (loginRequired) {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 91),
                            StringDecoder.decode(new byte[]{}, 108));
                    AnalyticsHub.getInstance()
                            .event(AppContext.getInstance()
                            .getContext(),
                            TextDecoder.decode(new byte[]{}, 17));
                    VivoUnionSDK.login(AppContext.getInstance()
                            .getActivity());
                    //15秒内没有登录回调则再次拉起登录
                    MainHandler.get()
                            .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If no account callback has set loginFinished within 15 s, login is
                            // launched once more. No further retry is scheduled after this one.
                            if (!loginFinished) {
                                LogUtil.d(StringDecoder.decode(new byte[]{}, 39),
                                        StringDecoder.decode(new byte[]{}, 123));
                                VivoUnionSDK.login(AppContext.getInstance()
                                        .getActivity());
                            }
                        }
                    }, 15000L);
                } else {
                    notifyLoginState(StringDecoder.decode(new byte[]{}, 149), 2);
                }
                // Returns here so the log line at the end is written only on the no-network and
                // wrong-activity paths.
                return;
            }
            tag = TextDecoder.decode(new byte[]{}, 77);
            message = StringDecoder.decode(new byte[]{}, 77);
        }
        LogUtil.d(tag,
                message);
    }

    public final void startLoginWhenReady() {
        // The privacy listener is installed first. Polling then starts at once with a 200 ms fixed
        // delay, and readyPoller receives its own future and a callback that calls checkAndLogin.
        AppContext.getInstance()
                .setPrivacyListener(privacyListener);
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(readyPoller, 0L, 200L, TimeUnit.MILLISECONDS);
        readyPoller.setFuture(future);
        readyPoller.setCallback(new ReadyPoller.Callback() {
            @Override
            public void onReady() {
                checkAndLogin();
            }
        });
    }

    public final void fetchChannelInfo() {
        // A stored flag makes the fetch run only until the first result arrives. After that, the
        // method returns early here.
        boolean fetched = MmkvStore.getBoolean(TextDecoder.decode(new byte[]{}, 197), false);
        String fetchedMessage = TextDecoder.decode(new byte[]{},
                3) + fetched;
        LogUtil.d(TextDecoder.decode(new byte[]{}, 127), fetchedMessage);
        if (fetched) {
            return;
        }
        LogUtil.d(StringDecoder.decode(new byte[]{}, 240),
                TextDecoder.decode(new byte[]{}, 92));
        AnalyticsHub.getInstance()
                .event(AppContext.getInstance()
                .getContext(),
                TextDecoder.decode(new byte[]{},
                82));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                // The flag and the channel string are stored before the emptiness check, so an
                // empty result is also remembered and never fetched again.
                MmkvStore.putBoolean(TextDecoder.decode(new byte[]{}, 197), true);
                MmkvStore.putString(TextDecoder.decode(new byte[]{}, 235), channelInfo);
                String message = TextDecoder.decode(new byte[]{}, 195)
                        + channelInfo;
                LogUtil.d(TextDecoder.decode(new byte[]{}, 97), message);
                // Empty channel info is stored but not passed to VivoSdkManager, and no success
                // event is sent.
                if (TextUtils.isEmpty(channelInfo)) {
                    return;
                }
                VivoSdkManager.getInstance()
                        .setChannelInfo(channelInfo);
                LogUtil.d(StringDecoder.decode(new byte[]{}, 12),
                        TextDecoder.decode(new byte[]{}, 58));
                AnalyticsHub.getInstance()
                        .event(AppContext.getInstance()
                        .getContext(),
                        TextDecoder.decode(new byte[]{}, 181));
            }
        });
    }

    public final String getLauncherActivityName(Context context) {
        // Returns null for a null context, a package that cannot be found, or no matching
        // activity. Otherwise it returns the class name of the first activity that resolves for
        // the fixed action and category within this package.
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 246), null);
        intent.addCategory(TextDecoder.decode(new byte[]{}, 80));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // Every match is logged, but only the first is used.
        for (ResolveInfo info : list) {
            String message = StringDecoder.decode(new byte[]{}, 207) + info;
            LogUtil.d(StringDecoder.decode(new byte[]{}, 239), message);
        }
        ResolveInfo info = list.isEmpty() ? null : list.iterator().next();
        if (info != null) {
            return info.activityInfo.name;
        }
        return null;
    }

    public final void registerKillProcessCallback() {
        // GiftOrderBridge runs this to end the app. It kills the process by its own pid, then
        // calls System.exit(0).
        GiftOrderBridge.getInstance().setKillProcessCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    //当前上下文既不是主界面也不是启动界面时返回true
    public final boolean isNotMainActivity(Context context) {
        // mainActivityName must not be null, since equals is called on it below.
        String mainActivityName = AppInfo.getInstance()
                .getMainActivityName();
        String launcherName = getLauncherActivityName(context);
        String name;
        if (context != null) {
            name = context.getClass().getName();
        } else {
            name = "";
        }
        String message = StringDecoder.decode(new byte[]{}, 31) + mainActivityName
                + TextDecoder.decode(new byte[]{}, 122) + name
                + StringDecoder.decode(new byte[]{}, 123) + launcherName;
        LogUtil.d(TextDecoder.decode(new byte[]{}, 196), message);
        boolean isMain;
        // Example: a context class equal to mainActivityName or to the launcher name gives isMain
        // true, so the method returns false. A class matching neither, or the empty name used for
        // a null context, returns true. A null launcherName never matches.
        if (!mainActivityName.equals(name) && !name.equals(launcherName)) {
            isMain = false;
        } else {
            isMain = true;
        }
        String resultMessage = TextDecoder.decode(new byte[]{}, 44) + isMain;
        LogUtil.d(TextDecoder.decode(new byte[]{}, 135), resultMessage);
        return !isMain;
    }

    public final void registerGameCallbacks(Context context) {
        // The context parameter is the Application passed by init and is used only for the
        // missed-order registration below.
        ActivityTracker.attach(AppContext.getInstance()
                .getActivity());
        GiftOrderBridge.getInstance().setOpenGamePageCallback(new Runnable() {
            @Override
            public void run() {
                openGamePage();
            }
        });
        // The vivo exit dialog is shown through runOnUiThread, so this callback can be run from
        // any thread. Confirming tells GiftOrderBridge before GameHelper exits the game, and
        // cancelling only logs.
        GiftOrderBridge.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TextDecoder.decode(new byte[]{}, 83),
                        TextDecoder.decode(new byte[]{}, 97));
                AppContext.getInstance()
                        .getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(AppContext.getInstance()
                                .getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                LogUtil.d(StringDecoder.decode(new byte[]{}, 16),
                                        StringDecoder.decode(new byte[]{}, 66));
                            }

                            @Override
                            public void onExitConfirm() {
                                LogUtil.d(TextDecoder.decode(new byte[]{}, 48),
                                        TextDecoder.decode(new byte[]{}, 155));
                                GiftOrderBridge.getInstance().onGameExit();
                                GameHelper.exitGame(AppContext.getInstance()
                                        .getActivity());
                            }
                        });
                    }
                });
            }
        });
        // Any Throwable from registration is caught and logged at info level, so a failure here
        // does not stop init.
        try {
            LogUtil.d(TextDecoder.decode(new byte[]{}, 186),
                    TextDecoder.decode(new byte[]{}, 77));
            //掉单补发
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    String s = StringDecoder.decode(new byte[]{}, 82) + list;
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 49), s);
                    // For each non-null entry with a non-empty product price, every fee item with
                    // an equal price is delivered as a new PayOrder with result 0, and the entry's
                    // transNo is collected. All collected transNos are then reported complete in
                    // one call.
                    if (list != null && list.size() != 0) {
                        List<String> transNos = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                String orderLog = TextDecoder.decode(new byte[]{}, 41) + ((OrderResultInfo) list.get(i)).getCpOrderNumber();
                                LogUtil.d(StringDecoder.decode(new byte[]{}, 31), orderLog);
                                if (!TextUtils.isEmpty(((OrderResultInfo) list.get(i)).getProductPrice())) {
                                    for (FeeInfo.FeeItem feeItem : mFeeInfo
                                            .getFeeItems()) {
                                        // The price is parsed as an int and compared with each fee
                                        // item. For example, "600" matches a fee item priced 600,
                                        // and each such item is delivered separately.
                                        if (feeItem.getPrice()
                                                == Integer.parseInt(((OrderResultInfo) list.get(i)).getProductPrice())) {
                                            PayOrder order = new PayOrder();
                                            order.setPayCode(feeItem.getPayCode());
                                            order.setName(feeItem.getName());
                                            order.setPrice(feeItem.getPrice());
                                            order.setDesc(feeItem.getDesc());
                                            order.setResultCode(0);
                                            GiftOrderBridge.getInstance()
                                                    .deliverOrder(order);
                                        }
                                    }
                                    // The transNo is collected whenever the price is non-empty,
                                    // even if no fee item matched. Entries with an empty price are
                                    // neither delivered nor reported.
                                    transNos.add(((OrderResultInfo) list.get(i)).getTransNo());
                                }
                            }
                        }
                        String countLog = StringDecoder.decode(new byte[]{}, 142) + transNos.size();
                        LogUtil.d(TextDecoder.decode(new byte[]{}, 90), countLog);
                        VivoUnionSDK.reportOrderComplete(transNos, true);
                    }
                }
            });
        } catch (Throwable e) {
            String s = StringDecoder.decode(new byte[]{}, 149) + e;
            LogUtil.i(TextDecoder.decode(new byte[]{}, 80), s);
        }
    }

    public final String getOpenId() {
        // Returns "" when nothing is stored, and PayTask.start treats that as not logged in.
        return MmkvStore.getString(TextDecoder.decode(new byte[]{}, 88), "");
    }

    public final void reportRealNameInfo(boolean isRealName, int age) {
        // Builds one analytics event with a real-name label, an age-group label, a fixed third
        // entry and, when age > 0, the age itself.
        String s = StringDecoder.decode(new byte[]{}, 218);
        boolean loginRequired = GameHelper.isLoginRequired();
        // Example: isRealName false with login required sends an extra event and keeps the default
        // label. isRealName true switches to the other label whether or not login is required.
        if (isRealName) {
            s = TextDecoder.decode(new byte[]{}, 197);
        } else if (loginRequired) {
            LogUtil.d(TextDecoder.decode(new byte[]{}, 242),
                    TextDecoder.decode(new byte[]{}, 225));
            AnalyticsHub.getInstance()
                    .event(AppContext.getInstance()
                    .getContext(),
                    TextDecoder.decode(new byte[]{}, 252));
            s = StringDecoder.decode(new byte[]{}, 218);
        }
        String s1 = TextDecoder.decode(new byte[]{}, 174);
        // Example: age 20 picks the adult label. Age 15 with login required sends a separate event
        // and picks a third label. Age 0 keeps the default and leaves the age entry out.
        if (age >= 18) {
            s1 = TextDecoder.decode(new byte[]{}, 47);
        } else if (age < 18 && age > 0 && loginRequired) {
            HashMap<String, String> minorParams = new HashMap<>();
            minorParams.put(TextDecoder.decode(new byte[]{}, 251),
                    TextDecoder.decode(new byte[]{}, 149));
            LogUtil.d(StringDecoder.decode(new byte[]{}, 75),
                    StringDecoder.decode(new byte[]{}, 85));
            AnalyticsHub.getInstance()
                    .event(AppContext.getInstance()
                    .getContext(),
                    StringDecoder.decode(new byte[]{}, 166), minorParams);
            s1 = TextDecoder.decode(new byte[]{}, 15);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 59), s);
        map.put(TextDecoder.decode(new byte[]{}, 144), s1);
        map.put(StringDecoder.decode(new byte[]{}, 121),
                StringDecoder.decode(new byte[]{}, 5));
        if (age > 0) {
            String s2 = String.valueOf(age);
            map.put(StringDecoder.decode(new byte[]{}, 190), s2);
        }
        LogUtil.d(TextDecoder.decode(new byte[]{}, 103),
                TextDecoder.decode(new byte[]{}, 53));
        AnalyticsHub.getInstance()
                .event(AppContext.getInstance()
                .getContext(),
                StringDecoder.decode(new byte[]{}, 175), map);
    }

    //生成cp订单号：时间 + 毫秒后三位 + 随机数 + 标识
    public final String createOrderNumber() {
        // Example trace: the current time is formatted by a fixed pattern, then the last three
        // digits of currentTimeMillis are added (…123456 adds "456"). Next come the first four
        // characters of the formatted random value, then fixed separators with the channel and app
        // tags, and payOrder's extra when it is non-empty.
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 125));
        long currentTimeMillis = System.currentTimeMillis();
        String s = String.valueOf(currentTimeMillis);
        String s1 = "" + format.format(new Date(currentTimeMillis));
        String s2 = s1 + s.substring(s.length() - 3, s.length());
        // Masking with 0xffffffffL turns the random int into a long from 0 to 4294967295, so the
        // formatted value is never negative.
        Object[] os = {new Random().nextInt() & 0xffffffffL};
        String s3 = s2 + String.format(StringDecoder.decode(new byte[]{}, 190),
                os).substring(0, 4);
        String s4 = s3 + StringDecoder.decode(new byte[]{}, 235);
        String s5 = s4 + AppConfig.getOrderChannelTag();
        String s6 = s5 + StringDecoder.decode(new byte[]{}, 105);
        String s7 = s6 + AppConfig.getOrderAppTag();
        // Reads payOrder, so that field must already hold the current order when a PayTask is
        // created.
        if (payOrder.getExtra() != null && !payOrder.getExtra().isEmpty()) {
            String s8 = s7
                    + TextDecoder.decode(new byte[]{}, 75);
            s7 = s8 + payOrder.getExtra();
        }
        return s7;
    }

    /**
     * Created by pay, or by the account callback after a postponed login. The constructor fixes
     * appId, appKey and the order number. start() either defers to login or, after a 500 ms
     * progress dialog, signs and sends the payment.
     */
    public class PayTask {
        public ProgressDialog progressDialog;
        public String appId = GiftOrderBridge.getInstance()
                .getConfig(TextDecoder.decode(new byte[]{}, 205));
        public String appKey;
        public String cpOrderNo;
        public String signature;

        public PayTask() {
            GiftOrderBridge.getInstance()
                    .getConfig(TextDecoder.decode(new byte[]{}, 84));
            appKey = GiftOrderBridge.getInstance()
                    .getConfig(TextDecoder.decode(new byte[]{}, 81));
            // Numbers of 64 characters or more are cut to their first 60, and shorter numbers are
            // kept whole. For example, a 70-character number becomes 60 characters.
            if ((cpOrderNo = createOrderNumber()).length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }
            String price = "" + payOrder.getPrice();
            payOrder.getProductName();
            payOrder.getProductName();
            signature = null;
        }

        //分转元
        public final String formatPrice(int i) {
            // Converts a fen amount to yuan. 1–9 and 10–99 get a fixed prefix, 100 and up are
            // split into yuan, tenths and hundredths, and zero or negatives return a fixed string.
            // For example, 1234 gives 12, a separator, then 3 and 4.
            if (i > 0 && i < 10) {
                return StringDecoder.decode(new byte[]{}, 1) + i;
            }
            if (i >= 10 && i < 100) {
                return TextDecoder.decode(new byte[]{}, 239) + i;
            }
            if (i >= 100) {
                int i1 = i / 100;
                // The tens of fen: 1234 % 100 = 34, and 34 / 10 = 3.
                int i2 = i % 100 / 10;
                int i3 = i % 10;
                return i1 + StringDecoder.decode(new byte[]{}, 32) + i2 + i3;
            }
            return TextDecoder.decode(new byte[]{}, 54);
        }

        public void start() {
            // The openId is read at call time. An empty value means no login callback has saved
            // one yet.
            String openId = getOpenId();
            String s1 = StringDecoder.decode(new byte[]{}, 214)
                    + openId;
            LogUtil.w(StringDecoder.decode(new byte[]{}, 58), s1);
            if (TextUtils.isEmpty(openId)) {
                //未登录时先登录，登录成功后再发起支付
                LogUtil.w(TextDecoder.decode(new byte[]{}, 65),
                        TextDecoder.decode(new byte[]{}, 38));
                // Tells the account callback to start a new PayTask after login. This task does
                // nothing further.
                payAfterLogin = true;
                LogUtil.d(StringDecoder.decode(new byte[]{}, 3),
                        StringDecoder.decode(new byte[]{}, 99));
                AnalyticsHub.getInstance()
                        .event(AppContext.getInstance()
                        .getContext(),
                        TextDecoder.decode(new byte[]{}, 234));
                VivoUnionSDK.login(AppContext.getInstance()
                        .getActivity());
            } else {
                // The progress dialog stays up for the 500 ms delay. The delayed runnable
                // dismisses it and reads the openId again for extUid.
                progressDialog = ProgressDialog.show(AppContext.getInstance()
                        .getContext(),
                        StringDecoder.decode(new byte[]{}, 15),
                        StringDecoder.decode(new byte[]{}, 46));
                // Computed once here and captured by the runnable, so the signed map and
                // VivoPayInfo use the same URL.
                String notifyUrl = AppConfig.getNotifyUrl(TextDecoder.decode(new byte[]{}, 101),
                        StringDecoder.decode(new byte[]{}, 24));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String extUid = getOpenId();
                        // The signed map holds appId, cpOrderNo, the order's price, the product
                        // name twice, notifyUrl and the JSON ext info. VivoPayInfo below carries
                        // the same values, so a field changed in one must be changed in the other.
                        HashMap<String, String> map = new HashMap<>();
                        String s3 = appId;
                        map.put(TextDecoder.decode(new byte[]{}, 96), s3);
                        String s4 = cpOrderNo;
                        map.put(StringDecoder.decode(new byte[]{}, 112), s4);
                        String s5 = "" + payOrder.getPrice();
                        map.put(StringDecoder.decode(new byte[]{}, 219), s5);
                        String s6 = payOrder.getProductName();
                        map.put(TextDecoder.decode(new byte[]{}, 213), s6);
                        String s7 = payOrder.getProductName();
                        map.put(TextDecoder.decode(new byte[]{}, 177), s7);
                        String s8 = notifyUrl;
                        map.put(TextDecoder.decode(new byte[]{}, 34), s8);
                        JSONObject object = new JSONObject();
                        // A JSONException leaves the keys put so far, and the payment still goes
                        // ahead with that partial JSON.
                        try {
                            object.put(TextDecoder.decode(new byte[]{}, 211), AppConfig.getExtChannelValue());
                            object.put(StringDecoder.decode(new byte[]{}, 132), AppConfig.getExtAppValue());
                            object.put(TextDecoder.decode(new byte[]{}, 85), payOrder.getOrderId());
                            object.put(StringDecoder.decode(new byte[]{}, 29), payOrder.getExtra());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String s10 = object.toString();
                        map.put(TextDecoder.decode(new byte[]{}, 70), s10);
                        String s11 = StringDecoder.decode(new byte[]{}, 140) + object.toString();
                        LogUtil.d(StringDecoder.decode(new byte[]{}, 137), s11);
                        // The signature covers only the map above. extUid is added to VivoPayInfo
                        // but is not part of the signed map.
                        signature = RequestSigner.sign(map,
                                appKey);
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(payOrder.getProductName())
                                .setProductDesc(payOrder.getProductName())
                                .setCpOrderNo(cpOrderNo).setNotifyUrl(notifyUrl)
                                .setOrderAmount("" + payOrder.getPrice())
                                .setVivoSignature(signature)
                                .setAppId(appId).setExtInfo(object.toString())
                                .setExtUid(extUid);
                        VivoPayInfo info = builder.build();
                        String s12 = TextDecoder.decode(new byte[]{},
                                170) + info.toMapParams().toString();
                        LogUtil.i(TextDecoder.decode(new byte[]{}, 229), s12);
                        // The result goes to the adapter's shared payCallback, which writes into
                        // payOrder rather than this task.
                        VivoUnionSDK.payV2(AppContext.getInstance()
                                .getActivity(), info, payCallback);
                    }
                }, 500L);
            }
        }
    }
}
