package com.overlayui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.adapter.vivo.BaseAdAdapter;

import java.util.List;

import ads.platform.base.AdCallback;
import ads.platform.core.base.AccountListener;
import adsdk.support.text.codec.strings.StringDecoder;
import app.ads.platform.base.AdRequest;

/**
 * The screen on which the engine's bridge ({@link com.velmetro.AdCacheBridge#openActivity(String)}) opens the ready ad
 * of an ad type: it hands the ad to the channel adapters with itself as the ad's host, shows the ad's view, and
 * closes when the ad closes or fails (at once when no ad of the type is ready).
 */
public class OverlayActivity extends Activity implements AdCallback {
    private FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = new FrameLayout(this);
        setContentView(frame);
        String type = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 89));
        List<AdRequest> ready = adsdk.core.ads.manager.AdManager.getInstance().getAdList(type != null ? type : "");
        if (ready.isEmpty()) {
            finish();
            return;
        }
        AdRequest request = ready.get(0);
        // the screen closes when its ad fails or closes; the request's listeners hear it as before
        final AdRequest.EventListener previous = request.getEventListener();
        request.setEventListener((r, event, code, message) -> {
            if (event == AdRequest.EventType.EVENT_CLOSE || event == AdRequest.EventType.EVENT_ERROR
                    || event == AdRequest.EventType.EVENT_FAIL) {
                finish();
            }
            if (previous != null) {
                previous.onEvent(r, event, code, message);
            }
        });
        for (BaseAdAdapter adapter : AccountListener.getLoaderInstance().getAdapters()) {
            adapter.openAD(request, this);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showAd(View view, String type) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onRenderSuccess(View view, String extra) {
        showAd(view, extra);
    }
}
