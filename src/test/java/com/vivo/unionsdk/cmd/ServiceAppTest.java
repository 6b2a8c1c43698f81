/*
 * Runs the SDK against GameServiceApp, installed as a package and bound through Robolectric, and
 * checks traffic both ways: the commands the SDK sends, read from SERVICE.received() as strings,
 * and what the service answers or sends. signedInGame() starts the SDK once per class, then for
 * each test registers login info for a new GameActivity and waits until the service has a
 * RegisterLoginCommand. verify() runs the verify check and appends each outcome to results, which
 * JUnit's new instance per test leaves empty at the start of every test.
 */
package com.vivo.unionsdk.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.jh.bjhcr.vivo.GameActivity;
import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.dialog.PayConfirmDialog;
import com.vivo.sdkplugin.order.OrderRequest;
import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.remote.RemotePluginConnector;
import com.vivo.unionsdk.ui.PageHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.security.crypto.strings.decode.StringDecoder;
import gameservice.GameServiceApp;

/** The SDK on a phone with the game-service app: the channel's verify check and the service's commands. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAppTest {
    /**
     * One service object for the whole class, so whatever it holds is shared by all tests.
     */
    private static final GameServiceApp SERVICE = new GameServiceApp();
    private static boolean started;
    private final List<String> results = new ArrayList<>();

    /**
     * A refused verify must reach the game as verifyFailed with the service's code and leave a
     * VerifyRequest at the service; binding an order handler must send OrderRequest{}, and a
     * command 50203 from the service must reach that handler as a VivoPayInfo.
     */
    @Test
    public void theServiceRefusesTheVerifyToTheGameAndSendsThePayInfoToTheBoundOrderHandler() throws Exception {
        Activity game = signedInGame();
        SERVICE.refuseWith(GameServiceApp.REFUSED);
        verify(game);
        waitFor(() -> !results.isEmpty());
        assertEquals("[failed " + GameServiceApp.REFUSED + "]", results.toString());
        assertTrue(SERVICE.received().stream().anyMatch(command -> command.startsWith("VerifyRequest")));

        final List<VivoPayInfo> orders = new ArrayList<>();
        VivoUnionManager.getInstance().bindOrderHandler(new OrderRequest(), orders::add, game.getPackageName());
        assertTrue(SERVICE.received().contains("OrderRequest{}"));
        Map<String, String> payInfo = new HashMap<>();
        payInfo.put(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 143));
        // The test expects the value under this decoded key to come back as the pay info's CP
        // order number.
        payInfo.put(StringDecoder.decode(new byte[]{}, 245), "cp-1");
        SERVICE.send(50203, payInfo);
        waitFor(() -> !orders.isEmpty());
        assertEquals("cp-1", orders.get(0).getCpOrderNo());
    }

    /**
     * verify() has already moved the clock a second on, so the jump to the pay-to-verify page must
     * be started by then; the intent is read without waiting.
     */
    @Test
    public void aPayToVerifyAnswerOpensThePayToVerifyPageWhoseResultReachesTheGame() throws Exception {
        Activity game = signedInGame();
        SERVICE.refuseWith(GameServiceApp.PAY_TO_VERIFY);
        verify(game);
        Intent jump = shadowOf(game).getNextStartedActivity();
        PageHostActivity host = Robolectric.buildActivity(PageHostActivity.class, jump).setup().get();
        assertTrue(host.getPage() instanceof PayConfirmDialog);
        // under the decoder stand-ins the page's dialog type is unknown: it closes and the verify fails as unsupported
        waitFor(() -> !results.isEmpty());
        assertTrue(host.isFinishing());
        assertEquals("[failed 107]", results.toString());
    }

    /**
     * The confirmation must carry the app id passed to initSdk in signedInGame, checked as text in
     * the command's string form.
     */
    @Test
    public void aServiceLoginIsConfirmedToTheServiceWithTheGamesAppId() throws Exception {
        signedInGame();
        PluginParams account = new PluginParams();
        account.setLoginId("open-1");
        // what the service's login result hands on
        VivoUnionManager.getInstance().login(account);
        assertTrue(SERVICE.received().stream().anyMatch(command -> command.startsWith("ClientLoginCommand")
                && command.contains("\"appId\":\"app-id\"")));
    }

    /**
     * Counts are compared before and after, so commands from earlier tests do not matter; hiding
     * must add one hide command and no show command.
     */
    @Test
    public void theGameHidingTheAssistViewSendsTheHideCommand() throws Exception {
        signedInGame();
        long shown = count("ShowAssitViewCommand");
        long hidden = count("HideAssitViewCommand");
        VivoUnionManager.getInstance().hideAssistView();
        assertEquals(hidden + 1, count("HideAssitViewCommand"));
        assertEquals(shown, count("ShowAssitViewCommand"));
    }

    /**
     * The state is cast to RemotePluginConnector, so after signedInGame the manager must be in
     * that state. The first bound connection is taken to be the SDK's; after one drop and
     * reconnect the kept command is delivered, and a second cycle must not send it again.
     */
    @Test
    public void aCommandThatWaitedForTheServiceIsSentOnceThoughTheServiceReconnectsAgain() throws Exception {
        signedInGame();
        // what the command client does with a command while the service is away: the connector keeps it and binds again
        ((RemotePluginConnector) VivoUnionManager.getInstance().getCurrentState()).sendCommand(new HideAssitViewCommand());
        ServiceConnection connection = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(GameServiceApp.service());
        connection.onServiceConnected(GameServiceApp.service(), SERVICE);
        assertTrue(SERVICE.received().contains("HideAssitViewCommand{}"));
        connection.onServiceDisconnected(GameServiceApp.service());
        connection.onServiceConnected(GameServiceApp.service(), SERVICE);
        assertEquals(1, SERVICE.received().stream().filter("HideAssitViewCommand{}"::equals).count());
    }

    /**
     * Registering a plugin whose login extra is an image URL must make that URL its resolved image
     * URL; the third argument is null here.
     */
    @Test
    public void aRegisteredPluginHandsOnItsOwnImage() {
        PluginRegistry.getInstance().init(RuntimeEnvironment.getApplication());
        PluginParams plugin = new PluginParams();
        plugin.setLoginId("open-2");
        plugin.setPluginKey("open-2");
        plugin.setLoginExtra("https://img.example/open-2.png");
        PluginRegistry.getInstance().register(RuntimeEnvironment.getApplication().getPackageName(), plugin, null);
        assertEquals("https://img.example/open-2.png", plugin.getResolvedImageUrl());
    }

    // the SDK started with the service app installed, and the game's account registered with it
    private static Activity signedInGame() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        if (!started) {
            started = true;
            PackageInfo info = new PackageInfo();
            info.packageName = GameServiceApp.packageName();
            // Package name, long version code and application info are set so the installed
            // package carries the service app's name and GameServiceApp.VERSION_CODE.
            info.setLongVersionCode(GameServiceApp.VERSION_CODE);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(application.getPackageManager()).installPackage(info);
            // Makes a bindService call for the service's component connect straight to SERVICE.
            shadowOf(application).setComponentNameAndServiceForBindService(GameServiceApp.service(), SERVICE);
            VivoConfigInfo config = new VivoConfigInfo();
            config.setPassPrivacy(true);
            VivoUnionSDK.initSdk(application, "app-id", false, config);
            // Start-up counts as done once the service has received a ClientLaunchCommand.
            waitFor(() -> SERVICE.received().stream().anyMatch(command -> command.startsWith("ClientLaunchCommand")));
        }
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager.getInstance().getProxyClient().registerLoginInfo(game, "account-1", "open-1", "", "player");
        waitFor(() -> SERVICE.received().stream().anyMatch(command -> command.startsWith("RegisterLoginCommand")));
        return game;
    }

    private static long count(String commandKey) {
        return SERVICE.received().stream().filter(command -> command.startsWith(commandKey)).count();
    }

    private void verify(Activity game) throws Exception {
        SdkManager.getInstance().getProxyClient().doAuthentication(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                results.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                results.add("failed " + code);
            }
        }, game, "pay-app-key");
        // the check takes one verify a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Unlike a plain idle, each of up to 200 rounds moves the looper clock 100 ms on, so delayed
     * tasks run too, then returns the first value that is neither null nor Boolean.FALSE; it fails
     * after twenty seconds of looper time and about two seconds of real sleep.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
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
