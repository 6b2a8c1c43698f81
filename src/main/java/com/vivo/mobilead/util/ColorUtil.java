package com.vivo.mobilead.util;

import android.graphics.Color;

public class ColorUtil {

    /** The colour of a "#RRGGBB" or "#AARRGGBB" string, or transparent when it is not one. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
