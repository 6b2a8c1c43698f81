package com.vivo.mobilead.util.palette;

import android.graphics.Bitmap;

/**
 * The SDK's handle on a picture's palette: hands on to the served androidx Palette.
 */
public class Palette {

    private final androidx.palette.graphics.Palette palette;

    private Palette(androidx.palette.graphics.Palette palette) {
        this.palette = palette;
    }

    /** The colour of the picture's most common swatch, or the default when it has none. */
    public int getDominantColor(int defaultColor) {
        return palette.getDominantColor(defaultColor);
    }

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static class Builder {
        private final androidx.palette.graphics.Palette.Builder builder;

        public Builder(Bitmap bitmap) {
            builder = new androidx.palette.graphics.Palette.Builder(bitmap);
        }

        /** Works out the palette in the background; the listener hears it on the main thread. */
        public void generate(final PaletteAsyncListener listener) {
            builder.generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(androidx.palette.graphics.Palette palette) {
                    if (palette != null) {
                        listener.onGenerated(new Palette(palette));
                    }
                }
            });
        }
    }
}
