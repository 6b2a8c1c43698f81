/*
 * Builds an error panel for an H5 page in code, with no XML: a vertical, centered column holding
 * an error image, a white description line and a white retry button. Every constructor funnels
 * into the three-argument one, which creates and adds the children once. Callers then attach the
 * retry action through setReryClickListener.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class H5ErrorView extends LinearLayout {

    private ImageView mIvError;
    private TextView mTvErrorDesc;
    private TextView mTvErrorRetry;

    public H5ErrorView(Context context) {
        this(context, null);
    }

    public H5ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIvError = new ImageView(context);
        mTvErrorDesc = new TextView(context);
        mTvErrorRetry = new TextView(context);

        // The bitmap is loaded from app assets under a name produced at runtime, and shown in a
        // fixed 65 by 70 dp box.
        mIvError.setImageBitmap(AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 83)));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 70));

        mTvErrorDesc.setText(StringDecoder2.decodeString(new byte[]{}, 70));
        mTvErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvErrorDesc.setTextColor(0xFFFFFFFF);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps a 30 dp gap between the image and the description.
        layoutParams2.topMargin = DensityUtils.dip2px(context, 30);

        mTvErrorRetry.setText(StringDecoder.decode(new byte[]{}, 64));
        mTvErrorRetry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvErrorRetry.setTextColor(0xFFFFFFFF);
        // The button background is built by DynamicUtil from a 20.67 argument and a string
        // produced at runtime.
        mTvErrorRetry.setBackground(DynamicUtil.getDynamicDrawable(context, 20.67f, StringDecoder.decode(new byte[]{}, 36)));

        // Padding is converted from dp to pixels so the button keeps its physical size across
        // densities. For example, at density 2.0, 12.67 dp becomes about 25 px, depending on how
        // DensityUtils rounds.
        int paddingHeight = DensityUtils.dip2px(context, 12.67f);
        int paddingWidth = DensityUtils.dip2px(context, 69.71f);
        mTvErrorRetry.setPadding(paddingWidth, paddingHeight, paddingWidth, paddingHeight);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = DensityUtils.dip2px(context, 20);

        // The add order sets the top-to-bottom order: image, then description, then retry.
        addView(mIvError, layoutParams1);
        addView(mTvErrorDesc, layoutParams2);
        addView(mTvErrorRetry, layoutParams3);
    }

    /**
     * Replaces any listener set earlier, since a view holds only one click listener.
     */
    public void setReryClickListener(View.OnClickListener listener) {
        if (mTvErrorRetry != null) {
            mTvErrorRetry.setOnClickListener(listener);
        }
    }
}
