package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;

/**
 * The app card that slides in at the top of a reward video: the banner card of {@link BannerRewardView}.
 */
public class RewardTopCardView extends BannerRewardView {

    public RewardTopCardView(Context context) {
        super(context);
    }

    public static RewardTopCardView inflate(Context context) {
        return new RewardTopCardView(context);
    }

    public void render(ADItemData adItemData) {
        setAdData(adItemData);
    }
}
