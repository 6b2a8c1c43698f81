/*
 * Feeds a BaseFloatIconAdWrap one app icon ad through onSuccess, shows it over the activity and
 * checks the recorded events. The icon URL is first cached with cachePicture from AdSdkTest, so
 * the icon can be read from the cache. The ad appears in a PopupWindow whose content has two
 * children. Clicking the first reports click and clicking the second reports close, after which
 * the popup is no longer showing. Events go through an AdEventRecorder into the events list.
 */
package com.vivo.mobilead.unified.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.AdEventRecorder;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.unified.base.AdParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.security.crypto.text.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatIconAdTest extends AdSdkTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void theServersIconAdFloatsOverTheActivityAndReportsShowClickAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // an app ad whose (cached) icon is under the hidden field name of its app info
        String icon = "https://cdn.example/racer-icon.png";
        // Caches a 16x16 picture under exactly the URL that the app info names below.
        cachePicture(icon, 16, 16);
        JSONObject appInfo = new JSONObject().put(StringDecoder.decode(new byte[]{}, 44), "com.example.racer")
                .put(StringDecoder.decode(new byte[]{}, 49), icon);
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-5").put("adType", 5).put("adStyle", 2)
                .put("appInfo", appInfo).put("adConfig", new JSONObject().put("iconRequestInterval", 30)));
        BaseFloatIconAdWrap adWrap = new BaseFloatIconAdWrap(activity, new AdParams.Builder("pos-5").build(),
                new AdEventRecorder(events));

        // the ad server's answer
        adWrap.onSuccess(Collections.singletonList(ad), 5000);
        // Drains the work posted by onSuccess before showAd runs.
        idle();
        adWrap.showAd(activity);
        idle();
        // getLatestPopupWindow returns the most recently shown popup, which here must be the
        // icon's.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        // The first child is clicked before the second, so click precedes close in the recorded
        // events.
        content.getChildAt(0).performClick();
        content.getChildAt(1).performClick();
        idle();

        assertEquals(List.of("ready", "show", "click", "close"), events);
        assertFalse(popup.isShowing());
    }
}
