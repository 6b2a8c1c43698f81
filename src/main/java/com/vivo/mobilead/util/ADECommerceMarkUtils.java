/*
 * Decorates ad views with an e-commerce mark taken from the ad's config: a small image placed
 * before a text label, a gradient background with an icon drawn near a view's top right corner, or
 * an icon on an install button. Config entries are looked up by target type (1 text, 2 background,
 * 3 button). Each path first tries the entry's image URL through the image loader and falls back
 * to an AssetsTool bitmap chosen by the entry's type (1 or 2) when the URL is empty or the load
 * fails. Bitmaps passed to the scaling and merging helpers may be recycled there, so callers must
 * not reuse them afterwards.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.CornerMarkImageSpan;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class ADECommerceMarkUtils {
    /**
     * Ensures getColors returns a non-null array before the gradient is built; an empty array is
     * replaced by another empty array, so only a null really changes.
     */
    private static void checkECommerceColors(ECommerce eCommerce) {
        int[] colors = eCommerce.getColors();
        if (colors == null || colors.length == 0) {
            eCommerce.setColors(new int[]{});
        }
    }

    /**
     * Recycles the source once a scaled copy exists; when imageScale returned the same object
     * (sizes already equal), the source is still in use and is kept.
     */
    public static void equalsRecycleBitmap(Bitmap newBitmap, Bitmap bitmap) {
        if (newBitmap != bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns null for a missing context, empty text, an unusable bitmap or a non-positive size;
     * setText then ignores the null, so the plain label already set stays visible.
     */
    private static SpannableStringBuilder getADCornerMarkSpannable(Context context, String commerceText, Bitmap bitmap, float markWidth, float markHeight, float left, float top) {
        if (context == null || TextUtils.isEmpty(commerceText) || bitmap == null || bitmap.isRecycled() || markWidth <= 0.0f || markHeight <= 0.0f) {
            return null;
        }
        // The image span covers index 0 to 1, the first character of the prefix string placed
        // before the label, so the label text itself is never hidden by the image.
        SpannableStringBuilder spannableTextContent = new SpannableStringBuilder(StringDecoder2.decode(new byte[]{}, 130) + commerceText);
        Bitmap scaledBitmap = imageScale(bitmap, DensityUtils.dp2px(context, markWidth), DensityUtils.dp2px(context, markHeight));
        // The bitmap from the loader or assets is recycled here when scaling made a new one, so
        // the caller must not draw it again.
        equalsRecycleBitmap(scaledBitmap, bitmap);
        spannableTextContent.setSpan(new CornerMarkImageSpan(context, scaledBitmap, DensityUtils.dp2px(context, left), DensityUtils.dp2px(context, top)), 0, 1, 33);
        return spannableTextContent;
    }

    /**
     * Gives the icon's inset in pixels: index 0 from the right edge, index 1 from the top,
     * converted from dp per type and use case; an unknown type or use case leaves both at 0, so
     * the icon sits flush with the top right corner.
     */
    private static int[] getADECommercialLT(Context context, ECommerce eCommerce, int useCase) {
        int[] LT = new int[2];
        if (eCommerce.getType() == 2) {
            if (2 == useCase) {
                LT[0] = DensityUtils.dip2px(context, 30.0f);
                LT[1] = DensityUtils.dip2px(context, 23.0f);
            } else if (1 == useCase || useCase == 0) {
                LT[0] = DensityUtils.dip2px(context, 20.79f);
                LT[1] = DensityUtils.dip2px(context, 11.04f);
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == useCase) {
                LT[0] = DensityUtils.dip2px(context, 25.0f);
                LT[1] = DensityUtils.dip2px(context, 24.0f);
            } else if (1 == useCase || useCase == 0) {
                LT[0] = DensityUtils.dip2px(context, 20.77f);
                LT[1] = DensityUtils.dip2px(context, 11.0f);
            }
        }
        return LT;
    }

    /**
     * Picks the AssetsTool name of the bundled icon for mergeECommerceBackgroup when no icon was
     * supplied; an unknown type or use case yields an empty name.
     */
    private static String getADECommercialPath(ECommerce eCommerce, int useCase) {
        if (eCommerce.getType() == 2) {
            if (2 == useCase) {
                return StringDecoder2.decode(new byte[]{}, 161);
            } else if (1 == useCase || useCase == 0) {
                return StringDecoder.decode(new byte[]{}, 151);
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == useCase) {
                return StringDecoder2.decode(new byte[]{}, 230);
            } else if (1 == useCase || useCase == 0) {
                return StringDecoder.decode(new byte[]{}, 65);
            }
        }
        return "";
    }

    /**
     * Target icon size in raw pixels, unlike the dp-based offsets; an unknown type or use case
     * leaves {0, 0}.
     */
    private static int[] getADECommercialWH(ECommerce eCommerce, int useCase) {
        int[] wh = new int[2];
        if (eCommerce.getType() == 2) {
            if (2 == useCase) {
                wh[0] = 285;
                wh[1] = 127;
            } else if (1 == useCase || useCase == 0) {
                wh[0] = 206;
                wh[1] = 90;
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == useCase) {
                wh[0] = 285;
                wh[1] = 127;
            } else if (1 == useCase || useCase == 0) {
                wh[0] = 207;
                wh[1] = 90;
            }
        }
        return wh;
    }

    /**
     * Looks up the entry whose map key equals the target type; null when the data, its config or
     * the map is missing or empty.
     */
    private static ECommerce getECommerce(ADItemData aDItemData, int targetType) {
        HashMap<Integer, ECommerce> eCommerceList = getECommerceList(aDItemData);
        if (eCommerceList == null || eCommerceList.size() == 0) {
            return null;
        }
        return eCommerceList.get(Integer.valueOf(targetType));
    }

    private static HashMap<Integer, ECommerce> getECommerceList(ADItemData adItemData) {
        AdConfig adConfig;
        if (adItemData == null || (adConfig = adItemData.getAdConfig()) == null) {
            return null;
        }
        return adConfig.getECommerceList();
    }

    /**
     * Builds {target types joined by a separator, type of the first non-null entry}, or null when
     * no entry exists; HashMap iteration order is not defined, so the target order may vary.
     */
    private static String[] getECommercel(ADItemData adItemData) {
        StringBuilder targets = new StringBuilder();
        StringBuilder type = new StringBuilder();
        if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getECommerceList() != null) {
            for (ECommerce eCommerce : adItemData.getAdConfig().getECommerceList().values()) {
                if (eCommerce != null) {
                    targets.append(eCommerce.getTargetType());
                    targets.append(StringDecoder.decode(new byte[]{}, 117));
                    if (type.length() == 0) {
                        type.append(eCommerce.getType());
                    }
                }
            }
            // Drops the character appended after the last target type.
            if (targets.length() != 0) {
                targets.deleteCharAt(targets.length() - 1);
            }
        }
        if (targets.length() != 0) {
            return new String[]{targets.toString(), type.toString()};
        }
        return null;
    }

    /**
     * Stretches each axis on its own, so the aspect ratio can change; for example 570x254 to
     * 285x127 gives scale factors 0.5 and 0.5, while an exact size match returns the input object
     * unchanged.
     */
    public static Bitmap imageScale(Bitmap bitmap, float dst_w, float dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        if (src_w == dst_w && src_h == dst_h) {
            return bitmap;
        }
        float scale_w = dst_w / ((float) src_w);
        float scale_h = dst_h / ((float) src_h);
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
    }

    /**
     * True only when the list exists and is empty; null data or config yields false, and
     * setECommerceMark then stops at its own null check.
     */
    private static boolean isADECommerceEmpty(ADItemData adItemData) {
        return adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getECommerceList() != null && adItemData.getAdConfig().getECommerceList().size() == 0;
    }

    private static void loadImage(String url, ImageLoadLoadListener imageLoadLoadListener) {
        VivoImageloader.get().loadImage(url, imageLoadLoadListener);
    }

    /**
     * Convenience form with no supplied icon, so the merge loads the bundled icon for the type and
     * use case.
     */
    private static Bitmap mergeECommerceBackgroup(Context context, View view, float radius, ECommerce eCommerce, int useCase) {
        return mergeECommerceBackgroup(context, view, radius, eCommerce, null, useCase);
    }

    /**
     * Adds the two report entries only when at least one config entry exists; parameter must be
     * non-null when it does.
     */
    public static void putReportECommercel(ADItemData aDItemData, Map<String, String> parameter) {
        String[] eCommercel = getECommercel(aDItemData);
        if (eCommercel != null) {
            parameter.put(StringDecoder.decode(new byte[]{}, 239), eCommercel[0]);
            parameter.put(StringDecoder.decode(new byte[]{}, 184), eCommercel[1]);
        }
    }

    /**
     * Clears the drawable's callback and recycles the given bitmaps, skipping nulls and already
     * recycled ones.
     */
    private static void recycleBitmap(Drawable drawable, Canvas canvas, Bitmap temp, Bitmap commerceIcon) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
        recycleBitmap(temp);
        recycleBitmap(commerceIcon);
    }

    /**
     * Scales the downloaded icon to the fixed size for the use case, merges it onto the gradient
     * and sets the result as the view's background.
     */
    private static void setADBackgroupCornerMarkView(Context context, ECommerce eCommerce, View view, Bitmap commerceIcon, float radius, DynamicUtil.HalfType halfType, int useCase) {
        if (context == null || view == null || commerceIcon == null || commerceIcon.isRecycled() || radius < 0.0f) {
            return;
        }
        int[] wh = getADECommercialWH(eCommerce, useCase);
        Bitmap newBitmap = imageScale(commerceIcon, (float) wh[0], (float) wh[1]);
        // From here on only newBitmap is valid; the original is recycled if a copy was made.
        equalsRecycleBitmap(newBitmap, commerceIcon);
        checkECommerceColors(eCommerce);
        // Rounded corners are drawn by the gradient itself only for HalfType.ALL; other types get
        // a square gradient that is rounded afterwards.
        Bitmap backgroup_bitmap = mergeECommerceBackgroup(context, view, halfType == DynamicUtil.HalfType.ALL ? radius : 0.0f, eCommerce, newBitmap, useCase);
        if (backgroup_bitmap != null) {
            // NONE keeps square corners and ALL is already rounded, so both use the merged bitmap
            // directly.
            if (halfType == DynamicUtil.HalfType.ALL || halfType == DynamicUtil.HalfType.NONE) {
                view.setBackground(new BitmapDrawable(backgroup_bitmap));
                return;
            }
            // Partial rounding uses a fixed 16 dp radius, then the square intermediate bitmap is
            // recycled because only the rounded copy is kept.
            Bitmap round_bitmap = DynamicUtil.getRoundCornerImage(backgroup_bitmap, (float) DensityUtils.dip2px(context, 16.0f), halfType);
            recycleBitmap(backgroup_bitmap);
            view.setBackground(new BitmapDrawable(round_bitmap));
        }
    }

    /**
     * Tries the entry's URL first and passes the loaded bitmap straight to the button; an empty
     * URL or a failed load falls back to the bundled icon.
     */
    public static void setECommerceButton(Context context, ECommerce eCommerce, AdInstallView view) {
        if (eCommerce != null && view != null) {
            if (TextUtils.isEmpty(eCommerce.getUrl())) {
                setECommerceButtonDefault(context, eCommerce, view);
            } else {
                loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String img, Bitmap bitmap) {
                        view.setECommercialType(eCommerce.getType(), bitmap);
                        view.invalidate();
                    }

                    @Override
                    public void onFail(VivoAdError error) {
                        setECommerceButtonDefault(context, eCommerce, view);
                    }
                });
            }
        }
    }

    /**
     * Types other than 1 and 2 have no bundled icon, so the button is left unchanged.
     */
    private static void setECommerceButtonDefault(Context context, ECommerce eCommerce, AdInstallView view) {
        if (eCommerce != null && view != null) {
            if (eCommerce.getType() == 1 || eCommerce.getType() == 2) {
                view.setECommercialType(eCommerce.getType(), AssetsTool.getBitmap(context, eCommerce.getType() == 1 ? StringDecoder2.decode(new byte[]{}, 127) : StringDecoder2.decode(new byte[]{}, 177)));
                view.invalidate();
            }
        }
    }

    /**
     * Defaults to full rounding and use case 1 for the background entry.
     */
    public static void setECommerceMark(Context context, ADItemData data, TextView textView, String aDCornerMarkText, AdInstallView view, View viewGroup) {
        setECommerceMark(context, data, textView, aDCornerMarkText, view, viewGroup, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * Dispatch goes by the entry's own target type, not by the map key it was found under.
     */
    private static void setECommerceTargetType(Context context, ECommerce eCommerce, TextView textView, String aDCornerMarkText, AdInstallView view, View viewGroup, DynamicUtil.HalfType halfType, int useCase) {
        if (eCommerce != null) {
            if (eCommerce.getTargetType() == 1) {
                setECommerceTextView(context, eCommerce, textView, aDCornerMarkText);
            } else if (eCommerce.getTargetType() == 2) {
                setECommerceViewGroup(context, eCommerce, viewGroup, halfType, useCase);
            } else if (eCommerce.getTargetType() == 3) {
                setECommerceButton(context, eCommerce, view);
            }
        }
    }

    /**
     * The plain label is set first so it shows while the image loads; a loaded or bundled image
     * later replaces it with the marked text.
     */
    public static void setECommerceTextView(Context context, ECommerce eCommerce, TextView textView, String aDCornerMarkText) {
        if (textView != null && !TextUtils.isEmpty(aDCornerMarkText)) {
            setText(textView, aDCornerMarkText);
            if (eCommerce == null) {
                return;
            }
            if (TextUtils.isEmpty(eCommerce.getUrl())) {
                setECommerceTextViewDefault(context, eCommerce, textView, aDCornerMarkText);
            } else {
                loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String img, Bitmap bitmap) {
                        // Mark is 31 x 15 dp for type 2 and 27.34 x 15 dp otherwise, shifted 4 dp
                        // down.
                        setText(textView, getADCornerMarkSpannable(context, aDCornerMarkText, bitmap, ((float) eCommerce.getType()) == 2.0f ? 31.0f : 27.34f, 15.0f, 0.0f, 4.0f));
                    }

                    @Override
                    public void onFail(VivoAdError error) {
                        setECommerceTextViewDefault(context, eCommerce, textView, aDCornerMarkText);
                    }
                });
            }
        }
    }

    /**
     * Same mark sizes as the download path, but the bitmap comes from assets chosen by type; other
     * types keep the plain label.
     */
    private static void setECommerceTextViewDefault(Context context, ECommerce eCommerce, TextView textView, String aDCornerMarkText) {
        if (eCommerce != null) {
            if (eCommerce.getType() == 1 || eCommerce.getType() == 2) {
                setText(textView, getADCornerMarkSpannable(context, aDCornerMarkText, AssetsTool.getBitmap(context, eCommerce.getType() == 1 ? StringDecoder2.decode(new byte[]{}, 136) : StringDecoder.decode(new byte[]{}, 181)), ((float) eCommerce.getType()) == 2.0f ? 31.0f : 27.34f, 15.0f, 0.0f, 4.0f));
            }
        }
    }

    /**
     * Convenience overload with full rounding and use case 1.
     */
    public static void setECommerceViewGroup(Context context, ECommerce eCommerce, View view) {
        setECommerceViewGroup(context, eCommerce, view, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * Builds the background with the bundled icon for the type and use case; the gradient radius
     * is 16 only for HalfType.ALL, and partial types are rounded afterwards as in
     * setADBackgroupCornerMarkView.
     */
    private static void setECommerceViewGroupBackgroupDefault(Context context, ECommerce eCommerce, View viewGroup, DynamicUtil.HalfType halfType, int useCase) {
        if (context != null && eCommerce != null && viewGroup != null) {
            checkECommerceColors(eCommerce);
            Bitmap backgroup_bitmap = mergeECommerceBackgroup(context, viewGroup, halfType == DynamicUtil.HalfType.ALL ? 16.0f : 0.0f, eCommerce, useCase);
            if (backgroup_bitmap != null) {
                if (halfType == DynamicUtil.HalfType.ALL || halfType == DynamicUtil.HalfType.NONE) {
                    viewGroup.setBackground(new BitmapDrawable(backgroup_bitmap));
                    return;
                }
                Bitmap round_bitmap = DynamicUtil.getRoundCornerImage(backgroup_bitmap, (float) DensityUtils.dip2px(context, 16.0f), halfType);
                recycleBitmap(backgroup_bitmap);
                viewGroup.setBackground(new BitmapDrawable(round_bitmap));
            }
        }
    }

    /**
     * Null or empty text is ignored, so a failed spannable never blanks the label.
     */
    private static void setText(TextView textView, CharSequence charSequence) {
        if (textView != null && !TextUtils.isEmpty(charSequence)) {
            textView.setText(charSequence);
        }
    }

    // Draws the gradient background of the view's size and places the commerce icon near its top right corner.
    private static Bitmap mergeECommerceBackgroup(Context context, View view, float radius, ECommerce eCommerce, Bitmap commerceIcon, int useCase) {
        // Gradient and icon are sized from the view's current width and height, so the view must
        // already be laid out with a non-zero size; Bitmap.createBitmap rejects zero dimensions
        // and only OutOfMemoryError is caught.
        if (context == null || eCommerce == null || view == null) {
            return null;
        }
        Bitmap temp_bitmap = null;
        Canvas temp_canvas = null;
        Drawable drawable = null;
        try {
            int canvas_width = view.getWidth();
            int canvas_height = view.getHeight();
            drawable = DynamicUtil.getGradientTRBLDrawable(context, radius, eCommerce.getColors(), canvas_width, canvas_height);
            temp_bitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.ARGB_8888);
            temp_canvas = new Canvas(temp_bitmap);
            drawable.setBounds(0, 0, canvas_width, canvas_height);
            drawable.draw(temp_canvas);
            if (commerceIcon == null) {
                commerceIcon = AssetsTool.getBitmap(context, getADECommercialPath(eCommerce, useCase));
            }
            if (commerceIcon != null && !commerceIcon.isRecycled()) {
                int[] LT = getADECommercialLT(context, eCommerce, useCase);
                // Example: a 1000 px wide view, a 285 px icon and a right inset of 90 px put the
                // icon's left edge at 1000 - 285 - 90 = 625.
                temp_canvas.drawBitmap(commerceIcon, (float) ((canvas_width - commerceIcon.getWidth()) - LT[0]), (float) LT[1], null);
            }
            return temp_bitmap;
        } catch (OutOfMemoryError e) {
            recycleBitmap(drawable, temp_canvas, temp_bitmap, commerceIcon);
            System.gc();
            return null;
        } finally {
            // Runs on success as well: the icon is recycled once drawn, but the result bitmap is
            // passed as null so the returned bitmap survives.
            recycleBitmap(drawable, temp_canvas, null, commerceIcon);
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Applies up to three entries, keyed 1, 2 and 3; only the entry under key 2 gets the caller's
     * halfType and use case, the others get null and 0.
     */
    public static void setECommerceMark(Context context, ADItemData data, TextView textView, String aDCornerMarkText, AdInstallView view, View viewGroup, DynamicUtil.HalfType halfType, int useCase) {
        if (context != null && !isADECommerceEmpty(data)) {
            HashMap<Integer, ECommerce> eCommerceList = getECommerceList(data);
            if (eCommerceList != null && eCommerceList.size() != 0) {
                setECommerceTargetType(context, eCommerceList.get(1), textView, aDCornerMarkText, view, viewGroup, null, 0);
                setECommerceTargetType(context, eCommerceList.get(2), textView, aDCornerMarkText, view, viewGroup, halfType, useCase);
                setECommerceTargetType(context, eCommerceList.get(3), textView, aDCornerMarkText, view, viewGroup, null, 0);
            }
        }
    }

    /**
     * Uses the entry stored under target type 3.
     */
    public static void setECommerceButton(Context context, ADItemData data, AdInstallView view) {
        setECommerceButton(context, getECommerce(data, 3), view);
    }

    /**
     * Uses the entry stored under target type 1.
     */
    public static void setECommerceTextView(Context context, ADItemData data, TextView textView, String aDCornerMarkText) {
        setECommerceTextView(context, getECommerce(data, 1), textView, aDCornerMarkText);
    }

    /**
     * Uses the entry stored under target type 2 with full rounding and use case 1.
     */
    public static void setECommerceViewGroup(Context context, ADItemData data, View viewGroup) {
        setECommerceViewGroup(context, getECommerce(data, 2), viewGroup);
    }

    public static void setECommerceViewGroup(Context context, ADItemData data, View viewGroup, DynamicUtil.HalfType halfType, int useCase) {
        setECommerceViewGroup(context, getECommerce(data, 2), viewGroup, halfType, useCase);
    }

    /**
     * An empty URL goes straight to the bundled background; otherwise the downloaded icon is
     * merged on success and the bundled background is used on failure.
     */
    public static void setECommerceViewGroup(final Context context, final ECommerce eCommerce, final View viewGroup, final DynamicUtil.HalfType halfType, final int useCase) {
        if (eCommerce != null && context != null && viewGroup != null) {
            if (TextUtils.isEmpty(eCommerce.getUrl())) {
                setECommerceViewGroupBackgroupDefault(context, eCommerce, viewGroup, halfType, useCase);
            } else {
                loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                    @Override
                    public void onFail(VivoAdError error) {
                        setECommerceViewGroupBackgroupDefault(context, eCommerce, viewGroup, halfType, useCase);
                    }

                    @Override
                    public void onSuccess(String img, Bitmap bitmap) {
                        // The 16 here is only used as the gradient radius for HalfType.ALL.
                        setADBackgroupCornerMarkView(context, eCommerce, viewGroup, bitmap, 16.0f, halfType, useCase);
                    }
                });
            }
        }
    }
}
