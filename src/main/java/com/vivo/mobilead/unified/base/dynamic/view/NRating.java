/*
 * Registered as node kind 8004. The star bar is its native view, and its value comes from
 * setRating, not from a template attribute.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.video.video.VivoRatingBar;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * A template node for the app's score: the SDK's star bar.
 */
public class NRating extends NativeViewBase {

    public NRating(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new VivoRatingBar(context.forViewConstruction());
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8004;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NRating(context, cache);
        }
    }

    /**
     * Casts the native view, which the constructor made a VivoRatingBar, and passes the score on
     * unchanged.
     */
    public void setRating(float rating) {
        ((VivoRatingBar) __mNative).setRating(rating);
    }
}
