/*
 * Registers as node kind 8003 and shows an InstallView with fixed styling: its button background
 * colour and white, centred text. The text does not come from a template attribute; setText picks
 * it from the ad's data.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Color;
import android.view.Gravity;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.util.AdItemDataUtil;

/**
 * A template node for the ad's button (install, open, view): an {@link InstallView} with the ad's button text.
 */
public class NInstall extends NativeViewBase {

    public NInstall(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        InstallView installView = new InstallView(context.forViewConstruction());
        installView.setTvBg(Color.rgb(0x41, 0x5f, 0xff));
        installView.setTextColor(Color.WHITE);
        installView.setGravity(Gravity.CENTER);
        __mNative = installView;
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8003;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NInstall(context, cache);
        }
    }

    /**
     * The cast holds because the constructor made __mNative an InstallView; AdItemDataUtil chooses
     * the wording from the ad.
     */
    public void setText(ADItemData adItemData) {
        ((InstallView) __mNative).setText(AdItemDataUtil.getBtnText(__mNative.getContext(), adItemData));
    }
}
