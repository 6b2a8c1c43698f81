package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.IRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardInteractHalfBannerView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * The screen of a reward video: {@link BaseRewardVideoAdWrap#showAd(Activity)} starts it with the ad and the request
 * id under which the host's listeners and the ad's dynamic style wait; it plays the ad in a
 * {@link DynamicRewardAdView} (an ad with a dynamic style) or a {@link RewardInteractHalfBannerView} (one without),
 * which grants the reward and finishes it on close. Without an ad the host hears a failure and the playing flag is
 * cleared.
 */
public class RewardVideoActivity extends Activity {

    private IRewardAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // the extras under the keys that BaseRewardVideoAdWrap.showAd puts them by
        Intent intent = getIntent();
        ADItemData adItemData = (ADItemData) intent.getSerializableExtra(StringDecoder.decode(new byte[]{}, 140));
        String sourceAppend = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 213));
        BackUrlInfo backUrlInfo = (BackUrlInfo) intent.getSerializableExtra(StringDecoder.decode(new byte[]{}, 7));
        String reqId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 152));
        UnifiedVivoRewardVideoAdListener listener = RewardVideoCallbackManager.from().removeRewardVideoCallBack(reqId);
        MediaListener mediaListener = RewardVideoCallbackManager.from().removeMediaListener(reqId);
        DynamicInfo dynamicInfo = RewardVideoCallbackManager.from().removeDynamicInfo(reqId);
        if (adItemData == null) {
            RequestLimit.from().setPlaying(false);
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(402128, "no view for this reward ad"));
            }
            finish();
            return;
        }
        adView = dynamicInfo != null ? new DynamicRewardAdView(this, dynamicInfo, adItemData.getMaterialType())
                : new RewardInteractHalfBannerView(this);
        adView.setRewardVideoAdListener(listener);
        adView.setMediaListener(mediaListener);
        adView.setData(adItemData, backUrlInfo, sourceAppend, 1, 0);
        adView.initView();
        setContentView(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        if (adView != null) {
            adView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        RequestLimit.from().setPlaying(false);
    }
}
