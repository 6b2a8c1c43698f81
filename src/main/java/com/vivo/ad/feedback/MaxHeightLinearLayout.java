/*
 * Caps a LinearLayout's measured height at a pixel value fixed at construction, while still
 * letting it shrink to fit its content below that cap.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list that grows with its rows up to a maximum height (px).
 */
public class MaxHeightLinearLayout extends LinearLayout {
    private final int mMaxHeight;

    public MaxHeightLinearLayout(Context context, int maxHeight) {
        super(context);
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // An unbounded spec, or a bound above the cap, becomes AT_MOST the cap. For example, with
        // maxHeight 600, EXACTLY 900 becomes at most 600, while EXACTLY 400 passes through
        // unchanged.
        if (mode == View.MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
