/*
 * Builds a horizontal strip with reward text, a thin divider and a close text, starting with only
 * the reward text able to show, since the divider and close text begin hidden. Callers pick which
 * pieces are visible through the show methods and setClose. updateReward refreshes the reward text
 * with the remaining count and reveals the divider once the close text is also up. A click on the
 * close text is passed to whatever listener was last given to setCloseListener.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import security.security.security.crypto.crypto.StringDecoder;
import security.security.security.crypto.crypto.StringDecoder2;

public class RewardClose extends LinearLayout {

    /**
     * Text that updateReward fills with the remaining count (targetTime minus playTime).
     */
    private TextView tvReward;
    /**
     * Close text, hidden until setClose, showClose, showJustClose or showRewardAndClose makes it
     * visible.
     */
    private TextView tvClose;
    /**
     * One-pixel-wide, 12dp-tall separator, meant to show only while both texts are visible.
     */
    private View dividerView;
    /**
     * Listener that receives clicks on the close text; null means clicks are dropped.
     */
    private OnClickListener onClickListener;
    private static final String AD_TAG_BG_COLOR = null;

    public RewardClose(Context context) {
        this(context, (AttributeSet) null);
    }

    public RewardClose(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardClose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Children are added in the order reward, divider, close, so they lay out left to right in
     * that order.
     */
    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 54)));
        setGravity(Gravity.CENTER_VERTICAL);

        tvReward = new TextView(context);
        tvReward.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        tvReward.setTextColor(Color.WHITE);
        tvReward.setIncludeFontPadding(false);

        //设置分割线
        dividerView = new View(context);
        LayoutParams dividerLp = new LayoutParams(
                DensityUtils.dip2px(context, 1f),
                DensityUtils.dip2px(context, 12f));
        dividerLp.leftMargin = DensityUtils.dip2px(context, 8f);
        dividerLp.rightMargin = DensityUtils.dip2px(context, 8f);
        dividerView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 167)));
        dividerView.setVisibility(GONE);

        tvClose = new TextView(context);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        tvClose.setTextColor(Color.WHITE);
        // Reads the field at click time, so a listener set after construction still receives
        // clicks.
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        tvClose.setId(ViewUtils.generateViewId());
        tvClose.setText(StringDecoder2.decode(new byte[]{}, 158));
        tvClose.setVisibility(GONE);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dip2px(context, 23);
        params.topMargin = DensityUtils.dip2px(context, 27);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addView(tvReward);
        addView(dividerView, dividerLp);
        addView(tvClose);
    }

    /**
     * 返回关闭按钮展示状态
     *
     * @return true - 关闭按钮展示了，false - 关闭按钮没有展示
     */
    public boolean isCloseShown() {
        return tvClose != null && tvClose.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置关闭按钮展示状态
     *
     * @param visible {@link View#VISIBLE} 展示，{@link View#GONE} 不展示
     */
    public void setClose(int visible) {
        // Only a change of visibility does anything; turning the close text VISIBLE also makes it
        // clickable and enabled again, which undoes an earlier setCloseEnable(false).
        if (tvClose == null) return;
        if (tvClose.getVisibility() != visible) {
            tvClose.setVisibility(visible);
            if (visible == View.VISIBLE) {
                tvClose.setClickable(true);
                tvClose.setEnabled(true);
            }
        }
    }

    /**
     * 设置关闭按钮是否可点击
     *
     * @param enable 是否可点击
     */
    public void setCloseEnable(boolean enable) {
        // Only clickability changes; visibility and the enabled flag stay as they are.
        tvClose.setClickable(enable);
    }

    /**
     * 设置关闭按钮点击事件监听
     *
     * @param l 监听器
     */
    public void setCloseListener(OnClickListener l) {
        onClickListener = l;
    }

    /**
     * 设置该视图中所有文字的颜色
     *
     * @param color 颜色值
     */
    public void setTextColor(String color) {
        // One parsed color is applied to both texts and to the divider background, so all three
        // always match.
        int setColor = ColorUtil.parseColor(color);
        tvReward.setTextColor(setColor);
        tvClose.setTextColor(setColor);
        dividerView.setBackgroundColor(setColor);
    }

    /**
     * Leaves only the close text showing, hiding the reward text and the divider.
     */
    public void showClose() {
        if (tvReward != null && tvReward.getVisibility() != GONE) {
            tvReward.setVisibility(GONE);
        }
        if (dividerView != null && dividerView.getVisibility() != GONE) {
            dividerView.setVisibility(GONE);
        }
        if (tvClose != null && tvClose.getVisibility() != VISIBLE) {
            tvClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the close text without touching the reward text; the divider appears only if the
     * reward text is already visible, so it never stands alone beside one text.
     */
    public void showJustClose() {
        if (tvClose != null && tvClose.getVisibility() != VISIBLE) {
            tvClose.setVisibility(VISIBLE);
        }
        if (tvReward != null && tvReward.getVisibility() == VISIBLE) {
            if (dividerView != null && dividerView.getVisibility() != VISIBLE) dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves only the reward text showing, hiding the divider and the close text.
     */
    public void showReward() {
        if (tvReward != null && tvReward.getVisibility() != VISIBLE) {
            tvReward.setVisibility(VISIBLE);
        }
        if (dividerView != null && dividerView.getVisibility() != GONE) {
            dividerView.setVisibility(GONE);
        }
        if (tvClose != null && tvClose.getVisibility() != GONE) {
            tvClose.setVisibility(GONE);
        }
    }

    /**
     * Shows all three pieces: reward text, divider and close text.
     */
    public void showRewardAndClose() {
        if (tvReward != null && tvReward.getVisibility() != VISIBLE) {
            tvReward.setVisibility(VISIBLE);

        }
        if (dividerView != null && dividerView.getVisibility() != VISIBLE) {
            dividerView.setVisibility(VISIBLE);
        }
        if (tvClose != null && tvClose.getVisibility() != VISIBLE) {
            tvClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Negative input returns before any view changes. For targetTime 30 and playTime 12, the text
     * becomes the first decoded prefix, then 18, then the second decoded suffix. The divider is
     * turned on only when the close text is already visible.
     */
    public void updateReward(int targetTime, int playTime) {
        if (targetTime < 0 || playTime < 0) {
            return;
        }
        if (tvReward != null) {
            if (tvReward.getVisibility() != VISIBLE) {
                tvReward.setVisibility(VISIBLE);
            }
            tvReward.setText(StringDecoder.decode(new byte[]{}, 92) + (targetTime - playTime) + StringDecoder2.decode(new byte[]{}, 48));
        }
        if (tvClose.getVisibility() == VISIBLE && dividerView.getVisibility() != VISIBLE) {
            dividerView.setVisibility(VISIBLE);
        }
    }
}
