/*
 * Robolectric tests of the loader singleton. One registers a recording adapter and checks that the
 * game activity's lifecycle reaches it in order. The other launches with a deeplink and then a new
 * intent, and checks the parameters and hide-ad flag the loader keeps.
 */
package ads.platform.core.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ads.adapter.vivo.BaseAdAdapter;
import com.jh.bjhcr.vivo.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Records each call it receives as a string, so one assertion can compare the whole sequence.
     */
    private final RecordingAdapter adapter = new RecordingAdapter();

    @After
    public void removeAdapter() {
        // The loader is a singleton shared across tests, so the recording adapter is removed after
        // each one. Removing it is harmless in the test that never adds it.
        AccountListener.getLoaderInstance().getAdapters().remove(adapter);
    }

    @Test
    public void theLaunchersLifecycleReachesTheAdaptersThroughTheAdService() {
        // Added before the launch, so the adapter sees the init that setup triggers.
        AccountListener.getLoaderInstance().getAdapters().add(adapter);
        ActivityController<GameActivity> launcher = Robolectric.buildActivity(GameActivity.class).setup();
        // The expected list has no stop entry because RecordingAdapter overrides no stop hook. It
        // holds the init and resume from setup, then pause and destroy, in that order.
        launcher.pause().stop().destroy();
        assertEquals("[init GameActivity, resume, pause, destroy]", adapter.calls.toString());
    }

    @Test
    public void deeplinkParametersOfTheUriAndTheExtrasReachTheLoader() {
        // The URI query carries from and hide_ad, and the extra carries source. The test checks
        // from and expects hide_ad=1 to set the flag to 1.
        Intent deeplink = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .setData(Uri.parse("game://open?from=push&hide_ad=1")).putExtra("source", "icon");
        ActivityController<GameActivity> launcher = Robolectric.buildActivity(GameActivity.class, deeplink).setup();
        HashMap<String, String> params = AccountListener.getLoaderInstance().getDeeplinkParams();
        assertEquals("push", params.get("from"));
        assertEquals(1, AccountListener.getLoaderInstance().getHideAdFlag());

        // A new intent with only an extra replaces the parameters. level arrives as the string
        // "7", and with no hide_ad the flag falls back to 0.
        launcher.newIntent(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("level", 7));
        params = AccountListener.getLoaderInstance().getDeeplinkParams();
        assertEquals("7", params.get("level"));
        assertEquals(0, AccountListener.getLoaderInstance().getHideAdFlag());
    }

    private static final class RecordingAdapter extends BaseAdAdapter {
        final List<String> calls = new ArrayList<>();

        @Override
        public String getName() {
            return "recording";
        }

        @Override
        public boolean init(Activity activity) {
            // getLocalClassName gives the name relative to the app's package, hence "init
            // GameActivity" in the expected list.
            calls.add("init " + activity.getLocalClassName());
            // Reports a successful init, so the loader goes on to the lifecycle calls the test
            // expects.
            return true;
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }
    }
}
