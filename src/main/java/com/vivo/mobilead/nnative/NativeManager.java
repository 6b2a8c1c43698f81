package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * Tells which click area a view of an ad is, by the area marker (S1View … S14View) that it carries.
 */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager from() {
        return INSTANCE;
    }

    /** The view's click area (1 banner, 3 ending card, 7 video, 8 picture area, 9 button, …), 0 for an unmarked view. */
    public int getArea(View view) {
        if (view instanceof S1View) return 1;
        if (view instanceof S2View) return 2;
        if (view instanceof S3View) return 3;
        if (view instanceof S4View) return 4;
        if (view instanceof S5View) return 5;
        if (view instanceof S6View) return 6;
        if (view instanceof S7View) return 7;
        if (view instanceof S8View) return 8;
        if (view instanceof S9View) return 9;
        if (view instanceof S14View) return 14;
        return 0;
    }

    /** Whether a click on the view is an ad's own click area, whose jump carries the store parameters. */
    public boolean handlerJump(View view) {
        return getArea(view) != 0;
    }
}
