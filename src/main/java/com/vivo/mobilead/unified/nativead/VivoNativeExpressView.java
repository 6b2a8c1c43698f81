package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A native express ad's view, which the host places in its layout: the SDK's own template view or the winning
 * network's view.
 */
public class VivoNativeExpressView extends FrameLayout {

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    /** Releases the ad's views. */
    public void destroy() {
        removeAllViews();
    }
}
