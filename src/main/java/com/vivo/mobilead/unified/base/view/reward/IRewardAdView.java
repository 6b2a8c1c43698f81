package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * The view that plays a reward video ad on its screen: the screen hands it the ad and the host's listeners and
 * its own lifecycle and back key.
 */
public abstract class IRewardAdView extends RelativeLayout {

    public IRewardAdView(Context context) {
        super(context);
    }

    public IRewardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRewardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initView();

    public abstract void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType,
                                 int landingType);

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void pause();

    public abstract void resume();

    public abstract void onBackPressed();

    public abstract void destroy();
}
