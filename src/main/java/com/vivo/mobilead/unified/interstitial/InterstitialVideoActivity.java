/*
 * Hosts a video interstitial full-screen without a title bar. onCreate reads the ad, its source,
 * report type, back-link info and request id from the launching intent. It then takes the host's
 * interstitial and media listeners out of the shared callback manager under that request id and
 * builds the video view with them. Resume, pause and back-press go to that view, and the view is
 * released when the activity is destroyed.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.video.InterstitalVideoAdView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * The screen of a video interstitial: {@link BaseInterstitialAdWrap#showVideoAd(Activity)} starts it with the ad and
 * the request id under which the host's listeners wait; it plays the ad in an {@link InterstitalVideoAdView}, which
 * finishes it on close.
 */
public class InterstitialVideoActivity extends Activity {

    private InterstitalVideoAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // the extras under the keys that BaseInterstitialAdWrap.showVideoAd puts them by
        Intent intent = getIntent();
        ADItemData adItemData = (ADItemData) intent.getSerializableExtra(StringDecoder2.decode(new byte[]{}, 219));
        String sourceAppend = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 168));
        String reportAdType = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 30));
        BackUrlInfo backUrlInfo = (BackUrlInfo) intent.getSerializableExtra(StringDecoder.decode(new byte[]{}, 72));
        String reqId = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 161));
        // The listeners are removed rather than read, so they leave the manager even when the ad
        // is missing and the screen closes.
        UnifiedVivoInterstitialAdListener listener = RewardVideoCallbackManager.from().removeInterstitialCallBack(reqId);
        MediaListener mediaListener = RewardVideoCallbackManager.from().removeMediaListener(reqId);
        // Without an ad there is nothing to play, so the screen closes at once; adView stays null
        // and the lifecycle methods below skip it.
        if (adItemData == null) {
            finish();
            return;
        }
        adView = new InterstitalVideoAdView(this, adItemData, sourceAppend, reportAdType, backUrlInfo, 1, listener,
                mediaListener);
        setContentView(adView.getVideoView());
        // Playback starts as soon as the content is set, without waiting for onResume.
        adView.startVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // The video view decides first on back, and the activity closes only when the view
        // declines.
        if (adView == null || !adView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.onRelease();
        }
    }
}
