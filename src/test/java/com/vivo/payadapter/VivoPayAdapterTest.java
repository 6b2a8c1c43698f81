/*
 * Runs the vivo pay adapter against local billing and sign-in servers. Tests run in name order: a_
 * logs in and stores the openId, b_ and c_ pay orders, and d_ checks the exit request. The servers
 * are started once for the class, and their addresses are passed to the code through system
 * properties. PAID is the shared record of which transactions the billing server reports as paid.
 * Each test records finished orders through the listener that startGame sets, and waits for
 * asynchronous results with waitFor.
 */
package com.vivo.payadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.jh.bjhcr.vivo.GameActivity;
import com.vivo.unionsdk.Encoder;
import com.vivo.unionsdk.sign.WebPageActivity;
import com.vivo.unionsdk.ui.PageHostActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.info.GiftOrderBridge;
import app.util.MmkvStore;
import pay.server.BillingServer;
import sdk.core.pay.common.OrderManager;
import sdk.core.pay.common.PayOrder;
import sdk.res.strings.codec.decode.StringDecoder;
import sdk.res.strings.codec.decode.TextDecoder;
import signin.SignInServer;

/** The pay adapter as the start runs it and the game pays through it, on a phone without the service app. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VivoPayAdapterTest {
    /**
     * A concurrent set, so tests can add transaction numbers while the server's isPaid reads them
     * without extra locking.
     */
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    /**
     * Static so that the servers outlive single test instances; they are created in startServer
     * and stopped in stopServer.
     */
    private static BillingServer server;
    private static SignInServer signIn;
    /**
     * Filled by onPayFinish; a new list for each test instance, so b_ and c_ see only their own
     * orders.
     */
    private final List<PayOrder> finished = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // the one place where an order is paid: the test's own billing answer
        server = new BillingServer() {
            @Override
            protected boolean isPaid(String transNo) {
                return PAID.contains(transNo);
            }
        };
        // The properties are set in @BeforeClass, before any test starts the game.
        System.setProperty("pay.server", server.address());
        System.setProperty("unionsdk.pay.url", server.address() + "/pay");
        signIn = new SignInServer("test-channel");
        System.setProperty("unionsdk.server", signIn.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        signIn.stop();
    }

    @Test
    public void a_theStartInitsTheAdapterWithTheGameAndForcesTheLogin() throws Exception {
        startGame();
        // The adapter is looked up by handler id 107 from the bridge, which the game's start
        // filled in.
        VivoPayAdapter adapter = (VivoPayAdapter) GiftOrderBridge.getInstance().getPayHandler(107);
        assertTrue(adapter.isInited());
        assertTrue(adapter.isInitFinished());
        Intent page = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The first page the game opens must be the login page at Encoder.ORDER_INFO_KEY.
        assertTrue(url(page).startsWith(Encoder.ORDER_INFO_KEY));
        // leaving the login page unsigned: the game offers only to log in again or to leave
        Robolectric.buildActivity(PageHostActivity.class, page).setup().pause().stop().destroy();
        AlertDialog retry = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(retry.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.jh.bjhcr.vivo.R.string.pay_login_retry_message),
                shadowOf(retry).getMessage().toString());
        // The dialog can't be cancelled, so the player has to pick one of its buttons.
        assertFalse(shadowOf(retry).isCancelable());

        // logging in again, through the sign-in page: the openId (32 characters), not the token or the name, is
        // what the adapter keeps as the player for its pays
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        page = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PageHostActivity host = Robolectric.buildActivity(PageHostActivity.class, page).setup().get();
        // Posts the credentials directly, then copies the returned Set-Cookie value into
        // CookieManager so the page's web view shares that session.
        HttpURLConnection connection = (HttpURLConnection) new URL(Encoder.ORDER_INFO_KEY).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("name=player&password=secret".getBytes(StandardCharsets.UTF_8));
        }
        CookieManager.getInstance().setCookie(Encoder.ORDER_INFO_KEY, connection.getHeaderField("Set-Cookie"));
        // The login is reported through the page's JavaScript bridge, the same way the page would
        // report it.
        bridge(host).onVivoAccountLogin(Encoder.ORDER_INFO_KEY);
        // waitFor returns only once the stored value is non-null; it must then be exactly 32
        // characters long.
        assertEquals(32, waitFor(() -> MmkvStore.getString(TextDecoder.decode(new byte[]{}, 88), null)).length());
    }

    @Test
    public void b_aPayThatThePlayerLeavesEndsUnpaidAndReportsFailure() throws Exception {
        Activity game = startGame();
        // A pay page is opened for order-1, and nothing in PAID matches it.
        ActivityController<PageHostActivity> page = pay(game, "order-1");
        page.pause().stop().destroy();
        // The test waits until onPayFinish has reported at least one order and takes the first.
        PayOrder order = waitFor(() -> finished.isEmpty() ? null : finished.get(0));
        assertEquals("order-1", order.getOrderId());
        // Result code 2 is what a pay the player leaves must report.
        assertEquals(2, order.getResultCode());
    }

    @Test
    public void c_aPaidOrderReachesTheGameOnceAndIsReportedCompleteWhenTheServerHoldsIt() throws Exception {
        Activity game = startGame();
        // trans-2 is added before paying, so the billing server reports that transaction as paid
        // when it is asked.
        PAID.add("trans-2");
        ActivityController<PageHostActivity> page = pay(game, "order-2");
        WebPageActivity.JsBridge bridge = bridge(page.get());
        // what the pay page does once the server holds the payment
        bridge.onPayResult(0, "cp-2", "trans-2");
        page.pause().stop().destroy();
        // The test waits until the order manager marks trans-2 as reported, then checks that
        // exactly one finish arrived, with code 0.
        waitFor(() -> OrderManager.getInstance().isReported("trans-2"));
        assertEquals(1, finished.size());
        assertEquals(0, finished.get(0).getResultCode());
        // The billing server must have been queried for this transaction.
        assertTrue(server.queries().contains("trans-2"));
    }

    @Test
    public void d_theHostsExitRequestEndsTheGameThroughTheSdksExit() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // The extra's key and value both come from StringDecoder; the exit request must make the
        // game activity finish.
        game.newIntent(new Intent().putExtra(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 179)));
        waitFor(() -> game.get().isFinishing());
    }

    /**
     * Sets the pay listener before the game activity is built, so finishes from that start are
     * recorded; deliveries are ignored.
     */
    private Activity startGame() {
        GiftOrderBridge.getInstance().setPayListener(new GiftOrderBridge.PayListener() {
            @Override
            public void onPayFinish(PayOrder order) {
                finished.add(order);
            }

            @Override
            public void onDeliver(PayOrder order) {
            }
        });
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Stores an openId under the same key a_ checks, so the pay runs as if a player had already
     * logged in.
     */
    private ActivityController<PageHostActivity> pay(Activity game, String orderId) throws Exception {
        // the player logged in on an earlier run: the adapter keeps the openId
        MmkvStore.putString(TextDecoder.decode(new byte[]{}, 88), "open-1");
        PayOrder order = new PayOrder();
        order.setOrderId(orderId);
        order.setProductName("60 gems");
        order.setPrice(600);
        // Pays through handler 107 with a 600-unit price for the order.
        GiftOrderBridge.getInstance().getPayHandler(107).pay(game, order);
        // Each call to getNextStartedActivity takes one intent off the queue, so intents that
        // don't point at the billing server's pay URL are dropped while waiting.
        Intent intent = waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && url(next).startsWith(server.address() + "/pay") ? next : null;
        });
        return Robolectric.buildActivity(PageHostActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private static String url(Intent intent) {
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra(PageHostActivity.EXTRA_PARAMS);
        return params.get(app.security.crypto.StringDecoder.decode(new byte[]{}, 85));
    }

    /**
     * Finds the page's WebView and returns the JavaScript interface registered on it under the
     * decoded name.
     */
    private static WebPageActivity.JsBridge bridge(Activity host) {
        WebView webView = find(host.getWindow().getDecorView());
        return (WebPageActivity.JsBridge) shadowOf(webView)
                .getJavascriptInterface(app.security.crypto.StringDecoder.decode(new byte[]{}, 101));
    }

    /**
     * Searches depth-first and returns the first WebView found, or null if the tree has none.
     */
    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 500 times. Each round advances the main looper by 100 ms, then calls the
     * condition and returns the first result that is neither null nor Boolean.FALSE, so both
     * object and boolean conditions work. Between rounds it sleeps 10 ms of real time so
     * background threads can progress. A condition that never holds fails after 50 s of looper
     * time with an AssertionError.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
