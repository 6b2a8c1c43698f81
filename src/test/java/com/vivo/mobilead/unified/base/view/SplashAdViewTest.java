/*
 * Renders an app splash whose icon is a solid red PNG placed in the material cache, and checks
 * that the app info card is tinted from that colour. The card's tint appears asynchronously. The
 * test polls for up to five seconds, draining the main looper each round, until the card's
 * background object changes. The final background must be a GradientDrawable whose two colours are
 * the icon colour at alpha 179 and at alpha 90.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.AdParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.security.crypto.text.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest {

    @Test
    public void anAppSplashTintsItsCardWithTheIconsMainColour() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        Bitmap icon = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // A single solid colour lets the expected gradient use the exact components 200, 40 and
        // 40.
        icon.eraseColor(Color.rgb(200, 40, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the cached bytes decode back to the same pixels.
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "http://cdn.example/icon.png";
        MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(png.toByteArray()));
        JSONObject material = new JSONObject().put(StringDecoder.decode(new byte[]{}, 78), new JSONArray().put(url));
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-3").put("adType", 2).put("adStyle", 2)
                .put("materialType", 20).put("adMaterial", material));

        SplashAdView view = new SplashAdView(activity, new AdParams.Builder("pos-1").build());
        view.render(ad, "src");
        Object firstCard = view.mAppInfoLayout.getBackground(); // the default card, until the icon's palette is there
        long end = System.currentTimeMillis() + 5000;
        // Compares by reference, so any new background object ends the wait. After five seconds
        // the loop gives up, and the assertions then run against whatever background is set.
        while (view.mAppInfoLayout.getBackground() == firstCard && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(View.VISIBLE, view.mAppInfoLayout.getVisibility());
        GradientDrawable card = (GradientDrawable) view.mAppInfoLayout.getBackground();
        // Out of 255, alpha 179 is about 70% opacity and alpha 90 about 35%, so the gradient fades
        // from stronger to weaker red.
        assertArrayEquals(new int[]{Color.argb(179, 200, 40, 40), Color.argb(90, 200, 40, 40)}, card.getColors());
    }
}
