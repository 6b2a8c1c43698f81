package com.vivo.mobilead.lottie;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's Lottie view: Lottie's own view (com.airbnb.lottie), which also takes the SDK's composition type.
 */
public class LottieAnimationView extends com.airbnb.lottie.LottieAnimationView {

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComposition(LottieComposition composition) {
        setComposition(composition.getComposition());
    }
}
