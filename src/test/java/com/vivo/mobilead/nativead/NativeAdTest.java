/*
 * Loads native ads along three paths and checks which listener events fire, and in what order. In
 * the first path, a position whose waterfall lists only networks the app has no SDK for fails with
 * a code. In the second, a TT ad named by a bidding answer loads through TTNativeAdWrap. In the
 * third, the SDK's own ad from a bidding answer loads through UnionNativeBiddingAdImpl. The two ad
 * paths end with registerView on a container in the activity, and a click on that container should
 * add a click event.
 */
package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdTest extends AdSdkTest {

    /**
     * Records listener callbacks in arrival order; each test compares the whole list, so any extra
     * or missing callback fails it.
     */
    private final List<String> events = new ArrayList<>();
    private final List<NativeResponse> loaded = new ArrayList<>();
    /**
     * Set only by onNoAD.
     */
    private AdError error;

    private final NativeAdListener listener = new NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeResponse> responses) {
            loaded.addAll(responses);
            events.add("loaded");
        }

        @Override
        public void onNoAD(AdError adError) {
            error = adError;
            events.add("no ad");
        }

        @Override
        public void onClick(NativeResponse response) {
            events.add("click");
        }

        @Override
        public void onAdShow(NativeResponse response) {
            events.add("show");
        }
    };

    /** The SDK's report table and settings outlive a test: leave them as they were found. */
    @After
    @Override
    public void dropTheReports() throws InterruptedException {
        // Idles first so queued work runs before the positions setting and the reports are
        // cleared.
        idle();
        // Otherwise a waterfall written by one test would still be there for the next test's
        // loads.
        FPSetting.getInstance().putString("positions", "");
        deleteReports();
    }

    @Test
    public void aPositionWithNoNetworkAtHandFailsWithItsCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // a waterfall of two networks whose SDKs this app does not carry
        FPSetting.getInstance().putString("positions", new JSONObject().put("pos-9", new JSONArray()
                .put(new JSONObject().put("sourceType", ParserField.MediaSource.TT).put("posId", "tt-9"))
                .put(new JSONObject().put("sourceType", ParserField.MediaSource.GDT).put("posId", "gdt-9")))
                .toString());

        // pos-9 matches the key written into the positions setting above, so this load uses that
        // two-network waterfall.
        new VivoNativeAd(activity, new NativeAdParams.Builder("pos-9").build(), listener).loadAd();
        // Drains pending work so onNoAD has arrived before the assertions run.
        idle();

        assertEquals(List.of("no ad"), events);
        assertEquals(40212, error.getErrorCode());
    }

    @Test
    public void aNetworksAdOfABiddingAnswerLoadsAndReportsShowAndClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // The TT SDK is initialised with the activity before the wrap that loads from it is built.
        TTAdSdk.init(activity, "tt-app");
        // the bidding answer names the TT network and its load parameter under their hidden field names
        ADItemData answer = new ADItemData(new JSONObject().put("adId", "ad-11").put("bidMode", 3)
                .put("biddingInfo", new JSONObject().put(StringDecoder.decode(new byte[]{}, 178), 2)
                        .put(StringDecoder2.decode(new byte[]{}, 51), "tt:tt-pos")));
        // handleBidResponse reports its result through the extend callback, which is captured here
        // in a one-element array.
        final ResponseBean[] round = new ResponseBean[1];
        TTNativeAdWrap adWrap = new TTNativeAdWrap(activity, new NativeAdParams.Builder("tt-pos").build(), listener);
        adWrap.setExtendCallback(responseBean -> round[0] = responseBean);

        // The bidding info carries the load parameter tt:tt-pos; after idle, the extend callback
        // must hold a successful ResponseBean.
        adWrap.handleBidResponse(answer);
        idle();
        assertTrue(round[0].isSuccess());

        // The final events list holds one loaded entry, which comes from this call, not from the
        // bid.
        adWrap.notifyAdSuccess(null); // as the round does for its winner
        NativeResponse response = loaded.get(0);
        assertEquals("TT ad tt-pos", response.getTitle());
        assertEquals(2, response.getMaterialMode());
        // The container is attached to the activity's content view before registerView, and idle
        // runs afterwards, so the show event comes before the click.
        VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(response.getTitle());
        container.addView(title);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        response.registerView(container, container);
        idle();
        // The click goes to the container that was passed as both arguments of registerView.
        container.performClick();

        assertEquals(List.of("loaded", "show", "click"), events);
    }

    @Test
    public void theSdksOwnAdOfABiddingAnswerIsHandedOnOnceAndReportsShowAndClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdHelperAccess.init(activity.getApplication(), "media-1");
        // a page ad with one image and a title under their hidden field names
        JSONObject material = new JSONObject()
                .put(app.security.crypto.text.decoder.StringDecoder2.decode(new byte[]{}, 9),
                        new JSONArray().put("https://cdn.example/native.png"))
                .put(app.security.crypto.text.decoder.StringDecoder.decode(new byte[]{}, 151), "Racer");
        ADItemData answer = new ADItemData(new JSONObject().put("adId", "ad-5").put("adType", 5).put("adStyle", 1)
                .put("adMaterial", material));

        // Unlike the TT path, fetchADSuccess alone leads to onADLoaded: no notify call comes
        // before loaded is read, and the events list holds a single loaded entry.
        new UnionNativeBiddingAdImpl(activity, new NativeAdParams.Builder("pos-5").build(), listener)
                .fetchADSuccess(Collections.singletonList(answer));
        idle();
        NativeResponse response = loaded.get(0);
        assertEquals("Racer", response.getTitle());
        VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        // Here the container has no child views and is registered at once; idle lets show arrive
        // before the click.
        response.registerView(container, container);
        idle();
        container.performClick();

        assertEquals(List.of("loaded", "show", "click"), events);
    }
}
