/*
 * The template only names the two images. setAttribute stores the names; the caller reads them
 * through the getters, loads the bitmaps and passes them in with setStateBitmaps, ordered state 1
 * then state 2. Only after that do showState1Src and showState2Src change the picture.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Bitmap;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;

/**
 * A template node with two images, one per state (the mute button: muted, sound on); the template names the
 * images ({@code state1Src}, {@code state2Src}) and the view hands their bitmaps.
 */
public class NStateImage extends NativeViewBase {
    private final int mState1SrcId;
    private final int mState2SrcId;
    private String mState1Src;
    private String mState2Src;
    /**
     * Index 0 is state 1 and index 1 is state 2; null until setStateBitmaps.
     */
    private Bitmap[] mStateBitmaps;

    public NStateImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new NativeImageImp(context.forViewConstruction());
        mState1SrcId = context.getStringLoader().getStringId("state1Src", false);
        mState2SrcId = context.getStringLoader().getStringId("state2Src", false);
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8002;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NStateImage(context, cache);
        }
    }

    public String getState1Src() {
        return mState1Src;
    }

    public String getState2Src() {
        return mState2Src;
    }

    public void setStateBitmaps(Bitmap[] bitmaps) {
        mStateBitmaps = bitmaps;
    }

    public void showState1Src() {
        showState(0);
    }

    public void showState2Src() {
        showState(1);
    }

    private void showState(int state) {
        // With no array, or one that is too short, nothing changes: a one-bitmap array makes
        // showState2Src a no-op.
        if (mStateBitmaps != null && mStateBitmaps.length > state) {
            ((NativeImageImp) __mNative).setImageBitmap(mStateBitmaps[state]);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Returns true so the engine treats these keys as handled; no image is loaded here.
        if (key == mState1SrcId) {
            mState1Src = value;
            return true;
        }
        if (key == mState2SrcId) {
            mState2Src = value;
            return true;
        }
        // Every other key is left to the base node.
        return super.setAttribute(key, value);
    }
}
