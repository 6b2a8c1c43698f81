/*
 * Loads images by name from the app's assets as bitmaps or drawables, returning null when the
 * context, name or asset is missing or the asset cannot be opened or decoded.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Images that the SDK ships in the app's assets; null when one is missing.
 */
public class AssetsTool {

    public static Bitmap getBitmap(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on the return path and on failure alike, so an opened stream is closed either
            // way.
            StreamUtility.closeQuietly(in);
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        // getBitmap returns null for a null context, so context is dereferenced here only once a
        // bitmap exists.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
