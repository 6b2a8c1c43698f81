/*
 * Renders the SDK's own banner from a bidding answer and checks its layout and listener events.
 * render builds a VivoThirdBannerAdWrap, passes it the ad through handleBidResponse, sets the
 * listener, calls notifyAdReady and attaches the ready view to the activity. It then returns the
 * BannerAdView33 found inside that view, and the tests search its tree with find. Each ad's
 * picture is put into the cache through cachePicture before rendering.
 */
package com.vivo.mobilead.unified.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.banner.BannerAdView33;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdTest extends AdSdkTest {

    /**
     * Records listener events in arrival order; the first test compares the full list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onAdReady; render asserts that it is set before attaching it.
     */
    private View readyView;

    /**
     * Depth-first pre-order search: returns the view itself if it matches, otherwise the first
     * match among its descendants in child order, and null if there is none; a view that is not a
     * ViewGroup is only tested itself.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theSdksOwnBannerIsRenderedAndReportsShowClickAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // a web ad of the bidding answer, with its title, text and (cached) picture under their hidden field names
        String image = "https://cdn.example/racer.png";
        // The picture is cached before render, so the ad's image URL is already in the cache when
        // the banner is built.
        cachePicture(image, 64, 16);
        JSONObject material = new JSONObject().put(StringDecoder.decode(new byte[]{}, 151), "Racer")
                .put(StringDecoder2.decode(new byte[]{}, 127), "A racing game.")
                .put(StringDecoder.decode(new byte[]{}, 78), new JSONArray().put(image));
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-3").put("adType", 3).put("adStyle", 1)
                .put("linkUrl", "https://ads.example/racer").put("adMaterial", material));
        BannerAdView33 banner = render(activity, ad);
        // the title and text keep their margins as laid out on a dense screen
        View text = (View) find(banner, view -> view instanceof TextView
                && ((TextView) view).getText().toString().contains("Racer")).getParent();
        // The TextView holding the title is found first; its parent is the block whose top margin
        // is compared with dip2px of 27.
        assertEquals(DensityUtils.dip2px(activity, 27), ((ViewGroup.MarginLayoutParams) text.getLayoutParams()).topMargin);
        banner.performClick();
        // the click opens the ad's page
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The click must start an activity whose data is the ad's linkUrl.
        assertEquals("https://ads.example/racer", page.getDataString());
        ImageView close = null;
        // The close button is taken to be an ImageView with a click listener that is the first
        // child of a direct child group of the banner; if several match, the last one wins.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View child = banner.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ImageView
                    && ((ViewGroup) child).getChildAt(0).hasOnClickListeners()) {
                close = (ImageView) ((ViewGroup) child).getChildAt(0);
            }
        }
        close.performClick();

        // ready and show both arrive inside render, before the click; click and close follow from
        // the two performClick calls.
        assertEquals(List.of("ready", "show", "click", "close"), events);
    }

    @Test
    public void anAppointmentBannerWithTheAppsFiveElementsShowsTheAppsName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // The app's name goes under its decoded key, next to developer and versionName in appInfo.
        JSONObject app = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 147), "Racer")
                .put("developer", "Studio").put("versionName", "1.0");
        String image = "https://cdn.example/racer-app.png";
        cachePicture(image, 64, 16);
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-4").put("adType", 3).put("adStyle", 14).put("appInfo", app)
                .put("adMaterial", new JSONObject().put(StringDecoder.decode(new byte[]{}, 78), new JSONArray().put(image))));
        BannerAdView33 banner = render(activity, ad);
        // The check needs only one TextView anywhere in the tree whose whole text is the app's
        // name.
        assertNotNull(find(banner, view -> view instanceof TextView && "Racer".equals(((TextView) view).getText().toString())));
    }

    // the banner of the ad as the bidding answer hands it to the app, shown in the activity
    private BannerAdView33 render(Activity activity, ADItemData ad) throws Exception {
        // A one-element array lets the lambda keep the ResponseBean handed to the extend callback.
        final ResponseBean[] loaded = new ResponseBean[1];
        VivoThirdBannerAdWrap adWrap = new VivoThirdBannerAdWrap(activity, new AdParams.Builder("pos-3").build());
        adWrap.setExtendCallback(responseBean -> loaded[0] = responseBean);

        // 5000 is passed as handleBidResponse's second argument; idle then runs the queued load so
        // that loaded[0] is filled.
        adWrap.handleBidResponse(ad, 5000);
        idle();
        // On failure, the message carries the bean's code and error text.
        assertTrue(loaded[0].getCode() + " " + loaded[0].getError(), loaded[0].isSuccess());

        // The listener is set after the bid succeeds and before notifyAdReady, which is the call
        // that delivers the view to onAdReady.
        adWrap.setBannerAdListener(new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                readyView = view;
                events.add("ready");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                events.add("failed " + vivoAdError.getCode());
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        adWrap.notifyAdReady();
        assertNotNull(readyView);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(readyView);
        // Idling after the view is attached lets pending view work, including the show report, run
        // before the tests click.
        idle();
        // The ready view can wrap the banner, so the BannerAdView33 is searched for inside it.
        return (BannerAdView33) find(readyView, view -> view instanceof BannerAdView33);
    }
}
