package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Button backgrounds drawn in code: rounded rectangles in the colours the server sends.
 */
public class DynamicUtil {

    /** A rounded rectangle of the given corner radius (dp) and colour. */
    public static Drawable createDrawableByColor(Context context, int radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dip2px(context, radiusDp));
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    /** A rounded rectangle that shows the pressed colour while pressed. */
    public static Drawable createStateListDrawable(Context context, int radiusDp, String normalColor, String pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createDrawableByColor(context, radiusDp, pressedColor));
        drawable.addState(new int[]{}, createDrawableByColor(context, radiusDp, normalColor));
        return drawable;
    }
}
