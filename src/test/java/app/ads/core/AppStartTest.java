/*
 * Starts the app under Robolectric and checks what its start-up left behind. The application
 * object must be a ReportApplication, and AdInfo's services must include an
 * AppLifecycleServiceImpl. A BootstrapApplication pay plugin must have finished its init, and
 * PluginInitializer must report that it is initialized.
 */
package app.ads.core;

import static org.junit.Assert.assertTrue;

import com.oo.Oo.bootstrap.BootstrapApplication;
import com.plugin.pay.base.PayPluginBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.info.AppLifecycleServiceImpl;
import app.device.info.GiftOrderBridge;
import sdk.core.startup.impl.runner.PluginInitializer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startingTheAppRunsTheServicesAndThePayPlugin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ReportApplication);
        // The flag is OR-ed over every service, so one match anywhere in the list is enough and
        // the order of the list does not matter.
        boolean appService = false;
        for (Object service : AdInfo.getServices()) {
            appService |= service instanceof AppLifecycleServiceImpl;
        }
        assertTrue(appService);
        boolean pluginRan = false;
        for (PayPluginBase plugin : GiftOrderBridge.getInstance().getPlugins()) {
            pluginRan |= plugin instanceof BootstrapApplication && plugin.isInitFinished();
        }
        assertTrue(pluginRan);
        assertTrue(PluginInitializer.getInstance().isInitialized());
    }
}
