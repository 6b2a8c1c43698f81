/*
 * Lays out a rewarded video beside a half-height banner, picking one of three layouts. Each style
 * method builds a fresh HalfBannerView with rebuildView and places it at the right edge
 * (landscape) or the bottom (portrait). It renders the ad data into it, pins the video left of or
 * above it, and brings the shared control view in front. About 100 ms later the wipe view and an
 * action view are added at the bottom of the video. Clicks on the banner's button and background
 * go to the inherited reward click listener with fixed type codes. A style method must run before
 * setBannerOtherRewardLayoutGone or showHalfBannerRewardText, because the banner field is null
 * until then.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import security.security.security.crypto.crypto.StringDecoder2;

public class RewardInteractHalfBannerView extends RewardInteractiveAdView {

    /**
     * Created only in rebuildView; each style call replaces it with a new instance.
     */
    private HalfBannerView mHalfBannerView;
    /**
     * Set once the banner switches to reward text, and never cleared; it changes the code sent on
     * button clicks.
     */
    private boolean isBannerRewardText;

    public RewardInteractHalfBannerView(Context context) {
        super(context);
    }

    public RewardInteractHalfBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardInteractHalfBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Wires the three listeners into each new banner so clicks reach this view's handlers.
     */
    private void rebuildView() {
        mHalfBannerView = new HalfBannerView(context);
        mHalfBannerView.setDialogListener(dialogListener);
        mHalfBannerView.setBtnClick(bannerBtnClick);
        mHalfBannerView.setBgClick(bgClick);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onProgress(long progress) {
        super.onProgress(progress);
    }

    @Override
    public void setBannerOtherRewardLayoutGone() {
        super.setBannerOtherRewardLayoutGone();
        mHalfBannerView.setVisibility(View.GONE);
    }

    /**
     * Only delegates; the stored fields (adItemData, sourceAppend) are read later by the style
     * methods.
     */
    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int playTime, int firstPlayDuring) {
        super.setData(adItemData, backUrlInfo, sourceAppend, playTime, firstPlayDuring);
    }

    /**
     * Sets the flag before refreshing, so later button clicks already report code 3.
     */
    @Override
    public void showHalfBannerRewardText() {
        isBannerRewardText = true;
        mHalfBannerView.refreshMiddleText(adItemData);
    }

    /**
     * HalfBanner按钮点击，展示奖励文案时使用不同的点击类型
     */
    public final OnADWidgetItemClickListener bannerBtnClick = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (rewardClickListener == null || adItemData == null || analysis == null) {
                return;
            }
            // Example: before showHalfBannerRewardText the code is 0; after it, 3.
            int btnClickCode = isBannerRewardText ? 3 : 0;
            rewardClickListener.bannerBtnClick(analysis, btnClickCode);
        }
    };

    /**
     * HalfBanner背景点击
     */
    public final OnADWidgetItemClickListener bgClick = new OnADWidgetItemClickListener() {

        @Override
        public void onClick(View view, Analysis analysis) {
            // Background clicks are ignored unless the inherited mIsBannerClickable flag is true,
            // as well as when a listener, ad data or analysis is missing; the type code sent is
            // always 4.
            if (rewardClickListener == null || !mIsBannerClickable || adItemData == null || analysis == null) {
                return;
            }
            rewardClickListener.bannerBgClick(analysis, 4);
        }
    };

    /**
     * @desc : 视频横屏样式
     */
    @Override
    public void showLandscapeStyle103() {
        rebuildView();
        // The banner is 334dp wide and fills the height, and the video is then laid out to its
        // left.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 334f), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mHalfBannerView, lp);
        mHalfBannerView.setStyle103();
        mHalfBannerView.render(adItemData, sourceAppend);
        RelativeLayout.LayoutParams videoParam = (RelativeLayout.LayoutParams) vvVideo.getLayoutParams();
        videoParam.addRule(RelativeLayout.LEFT_OF, mHalfBannerView.getId());
        vvVideo.setLayoutParams(videoParam);

        // The landscape layout also recolors the close text, places the mute control with a 20dp
        // argument and clears the close background.
        rewardCommonView.setCloseTextColor(StringDecoder2.decode(new byte[]{}, 84));
        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 20));
        rewardCommonView.bringToFront();
        rewardCommonView.setRewardCloseBg(null);
        showActionViewAtVideoBottom();
    }

    /**
     * @desc : 视频竖屏样式
     */
    @Override
    public void showPortraitStyle2() {
        rebuildView();
        // The banner is 334dp tall across the full width; the mute control is given 350.3dp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 334f));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mHalfBannerView, lp);

        mHalfBannerView.setStyle2();
        mHalfBannerView.render(adItemData, sourceAppend);

        RelativeLayout.LayoutParams videoParam = (RelativeLayout.LayoutParams) vvVideo.getLayoutParams();
        videoParam.addRule(RelativeLayout.ABOVE, mHalfBannerView.getId());
        vvVideo.setLayoutParams(videoParam);

        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 350.3f));
        rewardCommonView.bringToFront();
        showActionViewAtVideoBottom();
    }

    /**
     * @desc : 视频竖屏样式
     */
    @Override
    public void showPortraitStyle3() {
        rebuildView();
        // The banner is 288dp tall across the full width; the mute control is given 449.3dp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 288f));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mHalfBannerView, lp);

        mHalfBannerView.setStyle3();
        mHalfBannerView.render(adItemData, sourceAppend);

        RelativeLayout.LayoutParams videoParam = (RelativeLayout.LayoutParams) vvVideo.getLayoutParams();
        videoParam.addRule(RelativeLayout.ABOVE, mHalfBannerView.getId());
        vvVideo.setLayoutParams(videoParam);

        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 449.3f));
        rewardCommonView.bringToFront();
        showActionViewAtVideoBottom();
    }

    /**
     * Posts the work to run 100 ms later, so it happens after the style method has returned and
     * the banner has been added.
     */
    private void showActionViewAtVideoBottom() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                addWipeView();

                mActionView = getActionView();
                if (mActionView != null) {
                    // A new id is given each time the action view is attached. If its layout
                    // params are RelativeLayout params, it is aligned to the bottom of the video
                    // container.
                    mActionView.setId(ViewUtils.generateViewId());
                    if (mActionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) mActionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    vvVideo.addView(mActionView);
                }
            }
        }, 100L);
    }
}
