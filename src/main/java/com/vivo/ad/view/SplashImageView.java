package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A splash ad's picture whose size differs from the screen's: cut to fill the screen, or shown whole.
 * Reports its clicks as ADImageView does.
 */
public class SplashImageView extends ADImageView {

    public SplashImageView(Context context) {
        super(context);
    }

    public void render(Bitmap bitmap, boolean isCut) {
        setScaleType(isCut ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
    }
}
