// Stand-in for the VirtualView template engine's line node; the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.view.line;

import android.graphics.Color;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * A template node that draws a divider: a plain thin grey view.
 */
public class NativeLine extends NativeViewBase {

    public NativeLine(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        View line = new View(context.forViewConstruction());
        line.setBackgroundColor(Color.LTGRAY);
        __mNative = line;
    }
}
