/*
 * Drives the ad cache bridge against a fake channel adapter added to the loader's adapter list.
 * The first test loads the same type twice, shows the cached ad in the overlay activity that
 * openActivity starts from the game activity, reports a click and closes the request. The other
 * two start the overlay by hand and expect it to finish when the show fails or no ad is ready. The
 * channel counts loads, opens and closes, so each test can check how often the bridge reached it,
 * and each test adds it while the @After method takes it out.
 */
package com.velmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.adapter.vivo.BaseAdAdapter;
import com.jh.bjhcr.vivo.GameActivity;
import com.overlayui.OverlayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ads.platform.base.AdCallback;
import ads.platform.core.base.AccountListener;
import app.ads.platform.base.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class AdCacheBridgeTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets a fresh channel whose
     * counters start at zero.
     */
    private final ChannelAdapter channel = new ChannelAdapter();

    @After
    public void removeChannel() {
        // The loader instance outlives a test, so the channel added in each test is removed here.
        AccountListener.getLoaderInstance().getAdapters().remove(channel);
    }

    @Test
    public void theEnginesLoadReachesTheChannelAndTheOverlayShowsTheReadyAdUntilItCloses() throws Exception {
        AccountListener.getLoaderInstance().getAdapters().add(channel);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdCacheBridge.initSdk();

        // The second load of the same type must not reach the channel: the checks below expect one
        // loaded request and one cache entry.
        AdCacheBridge.loadAd("banner", false);
        AdCacheBridge.loadAd("banner", false);
        assertEquals(1, channel.loaded.size());
        AdRequest request = channel.loaded.get(0);
        assertEquals("banner", request.getType());
        assertEquals(1, AdCacheBridge.getCacheSize());

        AdCacheBridge.openActivity("banner");
        // Robolectric records the intent instead of starting the overlay, so the test builds the
        // overlay from that intent itself.
        Intent overlay = shadowOf(game).getNextStartedActivity();
        OverlayActivity screen = Robolectric.buildActivity(OverlayActivity.class, overlay).setup().get();
        // The content view's first child is the frame the overlay shows ads in, and that frame's
        // first child should be the TextView that openAD passed to showAd.
        FrameLayout frame = (FrameLayout) ((FrameLayout) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("ad " + request.getId(), ((TextView) frame.getChildAt(0)).getText().toString());
        AdCacheBridge.reportClick("banner");
        // After one reportClick on the request's type, queryCount for its id reads 1.
        assertEquals(1, AdCacheBridge.queryCount(request.getId()));

        // Closing the request directly must finish the overlay, call the channel's close callback,
        // empty the cache and leave STATE_CLOSED in the request's JSON.
        request.markClosed();
        assertTrue(screen.isFinishing());
        // the close listener that the channel set at its load (as the native agent does) still hears the close
        assertEquals(1, channel.closed);
        assertEquals(0, AdCacheBridge.getCacheSize());
        assertEquals(AdRequest.STATE_CLOSED, new JSONObject(request.toJson()).getInt("state"));
        // the closed request left the cache: its count, as any key's without a request, is 0
        assertEquals(0, AdCacheBridge.queryCount(request.getId()));
    }

    @Test
    public void anOverlayWhoseAdFailsToOpenCloses() {
        // Set before the channel is added, so openAD reports a show failure instead of handing
        // over a view.
        channel.failOpen = true;
        AccountListener.getLoaderInstance().getAdapters().add(channel);
        // The test keeps no reference to the game activity; it is built so one is running when the
        // ad loads.
        Robolectric.buildActivity(GameActivity.class).setup();
        AdCacheBridge.loadAd("video", false);

        // The overlay gets the ad type under a decoded extra key and is built by hand, so this
        // test skips openActivity.
        Intent overlay = new Intent().putExtra(adsdk.support.text.codec.strings.StringDecoder.decode(new byte[]{}, 89), "video");
        ActivityController<OverlayActivity> screen = Robolectric.buildActivity(OverlayActivity.class, overlay).setup();
        // Exactly one open attempt is made, and the failure it reports must finish the overlay.
        assertEquals(1, channel.opened);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void anOverlayWithNoReadyAdClosesAtOnce() {
        AccountListener.getLoaderInstance().getAdapters().add(channel);
        Robolectric.buildActivity(GameActivity.class).setup();
        AdCacheBridge.loadAd("video", false);
        // A load failure is reported after the immediate onLoaded from loadAD, and the test
        // expects this to leave no ready ad of the type.
        channel.loaded.get(0).reportLoadFailed("402127", "no fill");

        Intent overlay = new Intent().putExtra(adsdk.support.text.codec.strings.StringDecoder.decode(new byte[]{}, 89), "video");
        ActivityController<OverlayActivity> screen = Robolectric.buildActivity(OverlayActivity.class, overlay).setup();
        assertTrue(screen.get().isFinishing());
        // With nothing ready, the overlay must close without ever calling openAD.
        assertEquals(0, channel.opened);
    }

    // A channel whose ads load at once: its view is a text naming the request.
    private static final class ChannelAdapter extends BaseAdAdapter {
        /**
         * Every request the bridge handed to loadAD, in arrival order.
         */
        final List<AdRequest> loaded = new ArrayList<>();
        int opened;
        int closed;
        boolean failOpen;

        @Override
        public String getName() {
            return "channel";
        }

        @Override
        public void loadAD(AdRequest request) {
            loaded.add(request);
            // The callback is set at load time, so the count covers any close after it, including
            // one that happens while the overlay shows the ad.
            request.setCloseCallback(() -> closed++);
            // onLoaded runs inside loadAD, so the request is cached as soon as loadAd returns, as
            // the size check in the first test relies on.
            request.onLoaded();
        }

        @Override
        public void openAD(AdRequest request, AdCallback callback) {
            opened++;
            if (failOpen) {
                // Returning after the failure report means showAd is never called and the overlay
                // gets no view.
                request.reportShowFailed("402127", "no view");
                return;
            }
            TextView view = new TextView(callback.getActivity());
            view.setText("ad " + request.getId());
            // The view is handed to the overlay before the request is marked shown.
            callback.showAd(view, request.getType());
            request.reportShown();
        }
    }
}
