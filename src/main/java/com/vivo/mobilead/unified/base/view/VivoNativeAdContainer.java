package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root of the host's view of a self-rendered native ad: the ad's response registers into it and learns from it
 * when the ad is on screen.
 */
public class VivoNativeAdContainer extends FrameLayout {

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    /** Runs onShow once, when the container is first attached to a window (now, if it already is). */
    public void watchShow(final Runnable onShow) {
        if (isAttachedToWindow()) {
            onShow.run();
            return;
        }
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
