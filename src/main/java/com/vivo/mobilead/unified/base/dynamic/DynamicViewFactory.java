package com.vivo.mobilead.unified.base.dynamic;

import android.content.Context;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;

/**
 * The template engine's context for the SDK's dynamic styles: the engine with the SDK's own node kinds (video,
 * state image, button, score, web page, interactive button) registered under their ids.
 */
public final class DynamicViewFactory {

    private DynamicViewFactory() {
    }

    public static VafContext createVafContext(Context context) {
        VafContext vafContext = new VafContext(context);
        ViewManager viewManager = vafContext.getViewManager();
        viewManager.registerBuilder(MediaArea.Builder.VIEW_ID, new MediaArea.Builder());
        viewManager.registerBuilder(NStateImage.Builder.VIEW_ID, new NStateImage.Builder());
        viewManager.registerBuilder(NInstall.Builder.VIEW_ID, new NInstall.Builder());
        viewManager.registerBuilder(NRating.Builder.VIEW_ID, new NRating.Builder());
        viewManager.registerBuilder(NWeb.Builder.VIEW_ID, new NWeb.Builder());
        viewManager.registerBuilder(NAnim.Builder.VIEW_ID, new NAnim.Builder());
        return vafContext;
    }
}
