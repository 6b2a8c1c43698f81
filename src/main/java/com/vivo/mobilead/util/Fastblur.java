package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * Blurs an ad's picture for a view's background: a box blur over a scaled copy, off the main thread.
 */
public class Fastblur {

    /** Hears the blurred picture (on a worker thread), or that the picture could not be blurred. */
    public interface FastBlurListener {

        void onReady(Bitmap bitmap);

        void onError();
    }

    /** The middle part of the picture that has the aspect of width x height, scaled to that size. */
    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int cropWidth = Math.min(source.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    /** Blurs a copy of the picture, scaled by scale, with a box of the radius in pixels. */
    public static void fastBlur(final Bitmap source, final float scale, final int radius,
                                final FastBlurListener listener) {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap blurred = null;
                try {
                    blurred = blur(source, scale, radius);
                } catch (Exception e) {
                    VADLog.d(Fastblur.class.getSimpleName(), e.getMessage(), e);
                }
                if (blurred == null) {
                    listener.onError();
                } else {
                    listener.onReady(blurred);
                }
            }
        });
    }

    private static Bitmap blur(Bitmap source, float scale, int radius) {
        if (source == null || source.isRecycled() || radius < 1) {
            return null;
        }
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = boxPass(pixels, width, height, radius, true);
        int[] result = boxPass(rows, width, height, radius, false);
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One pass of the box blur along the rows (horizontal) or the columns. */
    private static int[] boxPass(int[] in, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = in[horizontal ? line * width + k : k * width + line];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return out;
    }
}
