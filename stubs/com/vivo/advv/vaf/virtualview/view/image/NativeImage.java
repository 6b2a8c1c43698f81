// Stand-in for the VirtualView template engine's image node; the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * A template node that shows an image in a plain ImageView; {@code src} names the template's own image.
 */
public class NativeImage extends NativeViewBase {
    private final int mSrcId;
    private String mSrc;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new NativeImageImp(context.forViewConstruction());
        mSrcId = context.getStringLoader().getStringId("src", false);
    }

    public String getSrc() {
        return mSrc;
    }

    public void setBitmap(Bitmap bitmap) {
        ((NativeImageImp) __mNative).setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable, boolean keepSize) {
        ((NativeImageImp) __mNative).setImageDrawable(drawable);
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == mSrcId) {
            mSrc = value;
            return true;
        }
        return super.setAttribute(key, value);
    }
}
