package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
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
    public static Drawable createDrawableByColor(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dip2px(context, radiusDp));
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    /** A rounded rectangle that shows the pressed colour while pressed. */
    public static Drawable createStateListDrawable(Context context, float radiusDp, String normalColor, String pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createDrawableByColor(context, radiusDp, pressedColor));
        drawable.addState(new int[]{}, createDrawableByColor(context, radiusDp, normalColor));
        return drawable;
    }

    /** Which corners of a half-rounded background are round: the top two, the left two, all or none. */
    public enum HalfType {
        TOP, LEFT, ALL, NONE
    }

    /** A rounded rectangle of the given corner radius (dp) and colour. */
    public static Drawable getDynamicDrawable(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dip2px(context, radiusDp));
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    /** A rounded rectangle with an outline of the given colour and width (dp). */
    public static Drawable getDynamicDrawable(Context context, float radiusDp, String color, String strokeColor, float strokeWidthDp) {
        GradientDrawable drawable = (GradientDrawable) getDynamicDrawable(context, radiusDp, color);
        drawable.setStroke(DensityUtils.dip2px(context, strokeWidthDp), ColorUtil.parseColor(strokeColor));
        return drawable;
    }

    /** A background whose top corners are round. */
    public static Drawable getGradientTopLeftTopRightDrawable(Context context, float radiusDp, String color) {
        float r = DensityUtils.dip2px(context, radiusDp);
        return halfRounded(new float[]{r, r, r, r, 0, 0, 0, 0}, color);
    }

    /** A background whose left corners are round. */
    public static Drawable getGradientTopLeftTopBottomDrawable(Context context, float radiusDp, String color) {
        float r = DensityUtils.dip2px(context, radiusDp);
        return halfRounded(new float[]{r, r, 0, 0, 0, 0, r, r}, color);
    }

    private static Drawable halfRounded(float[] radii, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    /** A gradient from the top right to the bottom left over the given colours, with round corners (px). */
    public static Drawable getGradientTRBLDrawable(Context context, float radius, int[] colors, int width, int height) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        drawable.setCornerRadius(radius);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /** A copy of the bitmap whose corners of the given half are cut round (radius in px). */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, float radius, HalfType halfType) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float[] radii;
        if (halfType == HalfType.TOP) {
            radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        } else if (halfType == HalfType.LEFT) {
            radii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        } else if (halfType == HalfType.ALL) {
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else {
            radii = new float[8];
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
