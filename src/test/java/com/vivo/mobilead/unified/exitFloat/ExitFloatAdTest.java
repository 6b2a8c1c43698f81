/*
 * Feeds a VivoExitFloatAdWrap two app ads by calling its onSuccess directly, shows the exit panel
 * and checks the listener's events. The panel is the first child of the dialog's content view. It
 * holds a grid with one cell per ad at index 0 and a row of buttons at index 1. Clicking the cell
 * at grid index 1 reports click 2, so the reported position is one above the grid index. The back
 * button closes the dialog and reports close without finishing the activity. idle() comes from
 * AdSdkTest and follows each step.
 */
package com.vivo.mobilead.unified.exitFloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.security.crypto.text.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitFloatAdTest extends AdSdkTest {

    /**
     * Listener events in arrival order. Failures are recorded with their code, so an unexpected
     * failure shows up in the compared list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Builds an app ad with adType 2 and adStyle 2, keyed by adId, with the package under the
     * StringDecoder key 44.
     */
    private static ADItemData app(String adId, String pkg) throws Exception {
        JSONObject appInfo = new JSONObject().put(StringDecoder.decode(new byte[]{}, 44), pkg);
        return new ADItemData(new JSONObject().put("adId", adId).put("adType", 2).put("adStyle", 2)
                .put("appInfo", appInfo));
    }

    @Test
    public void theServersAppsShowInThePanelAndReportShowClickAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        VivoExitFloatAdWrap adWrap = new VivoExitFloatAdWrap(activity, new AdParams.Builder("pos-6").build(),
                new UnifiedVivoExitAdListener() {
                    @Override
                    public void onAdReady() {
                        events.add("ready");
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        events.add("failed " + error.getCode());
                    }

                    @Override
                    public void onAdShow() {
                        events.add("show");
                    }

                    @Override
                    public void onAdClick(int position) {
                        events.add("click " + position);
                    }

                    @Override
                    public void onAdClose() {
                        events.add("close");
                    }
                });

        // the ad server's answer: two apps
        List<ADItemData> ads = new ArrayList<>();
        ads.add(app("ad-6", "com.example.racer"));
        ads.add(app("ad-7", "com.example.puzzle"));
        // Calling onSuccess directly skips the network request; onAdReady is expected from this
        // call.
        adWrap.onSuccess(ads, 5000);
        adWrap.showAd(activity);
        idle();
        // getLatestDialog returns the most recently created dialog, which here must be the
        // panel's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExitFloatView panel = (ExitFloatView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) panel.getChildAt(0);
        // A GridView only creates its children during layout, so this count relies on the idle()
        // above having run layout.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        idle();
        // the back button returns to the game
        ((LinearLayout) panel.getChildAt(1)).getChildAt(0).performClick();
        idle();

        assertEquals(List.of("ready", "show", "click 2", "close"), events);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
