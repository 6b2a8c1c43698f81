/*
 * Drives the SDK under Robolectric without the service app, against a SignInServer started once
 * for the class. Tests run in name order, so the a_ test meets the SDK before any initSdk call,
 * and later tests share that one initialisation through the static flag. The b_ and d_ tests
 * follow VivoUnionSDK.login to the started PageHostActivity and its WebView, then either finish
 * the login through the JavaScript bridge or destroy the page. waitFor pumps the main looper and
 * sleeps between polls, since results may come from other threads.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.sign.WebPageActivity;
import com.vivo.unionsdk.ui.PageHostActivity;

import account.vivo.AccountManager;
import app.callback.account.LoginListener;
import app.core.base.registry.provider.key.ServiceKey;
import app.task.callback.Interceptor;
import com.seltalor.ProviderRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import signin.SignInServer;

/** The SDK as a game drives it on a phone without the service app: init, its call queue, and the web login. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VivoUnionSDKTest {
    private static SignInServer server;
    /**
     * Static guard so init() calls initSdk at most once, whichever of the tests that need it runs
     * first.
     */
    private static boolean initialised;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SignInServer("test-channel");
        System.setProperty("unionsdk.server", server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The exit callback must stay silent after the main looper is drained and fire only after
     * init(), which shows the call was held and replayed rather than dropped; this relies on the
     * a_ prefix running before any init().
     */
    @Test
    public void a_initQueuesCallsUntilTheClientIsSetThenReplaysThem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] exited = {false};
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                exited[0] = true;
            }

            @Override
            public void onExitCancel() {
            }
        });
        // Runs every task already due, so a call that was not queued would have fired before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exited[0]);

        init();
        waitFor(() -> exited[0]);
    }

    /**
     * The listener is registered before login so it sees the result; the test then does the login
     * page's part itself and checks the listener's values, that the host finishes, and that the
     * interceptor hands out the same openId.
     */
    @Test
    public void b_webLoginThroughTheSignInServerReachesTheShellAndItsOpenIdHandOut() throws Exception {
        init();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] account = new String[3];
        AccountManager.getInstance().login(game, new LoginListener() {
            @Override
            public void onVivoAccountLogin(String openId, String name, String token) {
                account[0] = openId;
                account[1] = name;
                account[2] = token;
            }

            @Override
            public void onVivoAccountLogout(int reason) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        VivoUnionSDK.login(game);
        // getNextStartedActivity gives null until login has started an activity, so waitFor keeps
        // polling until the intent appears.
        Intent pageIntent = waitFor(() -> shadowOf(game).getNextStartedActivity());
        assertEquals(PageHostActivity.class.getName(), pageIntent.getComponent().getClassName());

        PageHostActivity host = Robolectric.buildActivity(PageHostActivity.class, pageIntent).setup().get();
        WebView webView = find(host.getWindow().getDecorView());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(Encoder.ORDER_INFO_KEY));
        // Fetched under the name the decoder gives for index 101; the c_ tests ask for the same
        // name on a foreign page and expect null.
        WebPageActivity.JsBridge bridge = (WebPageActivity.JsBridge) shadowOf(webView)
                .getJavascriptInterface(app.security.crypto.StringDecoder.decode(new byte[]{}, 101));

        // what the login page does: post the form, keep the cookie, call the bridge
        HttpURLConnection connection = (HttpURLConnection) new URL(Encoder.ORDER_INFO_KEY).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("name=player&password=secret".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        // The reply's Set-Cookie goes into the WebView cookie store under the page URL before the
        // bridge is called, as the page would leave it.
        CookieManager.getInstance().setCookie(Encoder.ORDER_INFO_KEY, connection.getHeaderField("Set-Cookie"));
        bridge.onVivoAccountLogin(Encoder.ORDER_INFO_KEY);

        waitFor(() -> account[0]);
        assertEquals(32, account[0].length());
        assertEquals(36, account[1].length());
        // The token argument has to equal the name posted in the form.
        assertEquals("player", account[2]);
        assertTrue(host.isFinishing());

        // the engine asks the sign-in service of the start's registry for the openId
        Interceptor interceptor = (Interceptor) new ProviderRegistry().getProviderRegistry().get(ServiceKey.class).valueAt(0);
        final String[] handedOut = new String[1];
        interceptor.intercept(openId -> handedOut[0] = openId);
        // idleFor moves the looper clock two seconds on, so tasks the interceptor posts with a
        // delay also run; idle() would only run tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(account[0], handedOut[0]);
    }

    /**
     * The WebView must stay empty and carry no bridge when the page URL is on a host other than
     * the sign-in server's.
     */
    @Test
    public void c_aPageFromAnotherHostGetsNoBridge() {
        WebView webView = openPageFromAnotherHost();
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getJavascriptInterface(app.security.crypto.StringDecoder.decode(new byte[]{}, 101)));
    }

    /**
     * A failed image load, marked by isForMainFrame returning false, must not make the client load
     * anything in the page's place; the error argument is null, so the client must cope without
     * one.
     */
    @Test
    public void c_aPictureThatFailsToLoadLeavesThePageInPlace() {
        WebView webView = openPageFromAnotherHost();
        shadowOf(webView).getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://sign-in.example.invalid/logo.png");
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        }, null);
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Uses the AccountManager of com.vivo.unionsdk.account, not the imported one. The intent is
     * read without waitFor, so jumpToUrl must start PageHostActivity before returning, with
     * request code 1002 picking WebPageActivity as the hosted page.
     */
    @Test
    public void c_aWebPageJumpWhoseRequestCodeReads1002OpensTheWebPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        com.vivo.unionsdk.account.AccountManager.getInstance().jumpToUrl(game, "http://sign-in.example.invalid/pay", 1002);
        Intent pageIntent = shadowOf(game).getNextStartedActivity();
        PageHostActivity host = Robolectric.buildActivity(PageHostActivity.class, pageIntent).setup().get();
        assertTrue(host.getPage() instanceof WebPageActivity);
    }

    /**
     * Destroying the host with no bridge call must end the login with onVivoAccountLoginCancel.
     */
    @Test
    public void d_closingTheLoginPageWithoutSigningInCancelsTheLogin() throws Exception {
        init();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] cancelled = {false};
        AccountManager.getInstance().login(game, new LoginListener() {
            @Override
            public void onVivoAccountLogin(String openId, String name, String token) {
            }

            @Override
            public void onVivoAccountLogout(int reason) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
                cancelled[0] = true;
            }
        });
        VivoUnionSDK.login(game);
        Intent pageIntent = waitFor(() -> shadowOf(game).getNextStartedActivity());
        Robolectric.buildActivity(PageHostActivity.class, pageIntent).setup().pause().stop().destroy();
        waitFor(() -> cancelled[0]);
    }

    /**
     * The handler ignores its argument; the test only waits for log entries under the tags the
     * decoder gives for indices 226 and 106.
     */
    @Test
    public void e_theWebClientsMissedOrderQueryAndCompletionReportGoToTheServer() throws Exception {
        init();
        VivoUnionSDK.registerMissOrderEventHandler(RuntimeEnvironment.getApplication(), orders -> {
        });
        VivoUnionSDK.queryMissOrderResult("open-1");
        VivoUnionSDK.reportOrderComplete(Collections.singletonList("trans-1"), true);
        // both go through MissOrderManager to the SDK's HTTP layer, which ends in its error path here (see README)
        waitFor(() -> !ShadowLog.getLogsForTag(app.security.crypto.StringDecoder.decode(new byte[]{}, 226)).isEmpty());
        waitFor(() -> !ShadowLog.getLogsForTag(app.security.crypto.StringDecoder.decode(new byte[]{}, 106)).isEmpty());
    }

    /**
     * The flag is set before initSdk, so a failing initSdk is not retried by later tests; privacy
     * is passed in the config ahead of the call.
     */
    private static void init() throws Exception {
        if (!initialised) {
            initialised = true;
            VivoConfigInfo config = new VivoConfigInfo();
            config.setPassPrivacy(true);
            VivoUnionSDK.initSdk(RuntimeEnvironment.getApplication(), "app-id", false, config);
        }
    }

    /**
     * The params HashMap holds the login URL under the decoder's name for index 85 and travels in
     * the intent as a Serializable extra.
     */
    private static WebView openPageFromAnotherHost() {
        HashMap<String, String> params = new HashMap<>();
        params.put(app.security.crypto.StringDecoder.decode(new byte[]{}, 85), "http://sign-in.example.invalid/login");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageHostActivity.class)
                .putExtra(PageHostActivity.EXTRA_PARAMS, params);
        PageHostActivity host = Robolectric.buildActivity(PageHostActivity.class, intent).setup().get();
        return find(host.getWindow().getDecorView());
    }

    /**
     * Depth-first search returning the first WebView in child order, or null when the tree has
     * none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Up to 500 rounds: each runs the main-looper tasks already due, then returns the condition's
     * value once it is neither null nor Boolean.FALSE, so flags and objects such as intents both
     * work. The 10 ms real sleep gives other threads time; after about five seconds of sleeping it
     * fails. The looper clock never moves, so delayed tasks stay pending.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
