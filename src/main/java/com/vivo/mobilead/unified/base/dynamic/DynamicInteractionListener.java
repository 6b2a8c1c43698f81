package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * The interactions of a template ad's action button (NAnim): a click, a slide and a shake, with the node's
 * click area and where the finger was.
 */
public interface DynamicInteractionListener {
    void onClick(ViewBase viewBase, boolean isShaking, String clickArea, int rawX, int rawY, int x, int y);

    void onShake(ViewBase viewBase, ShakeData shakeData, boolean isSlideAutoTrigger);

    void onSlide(ViewBase viewBase, boolean isShaking, String clickArea, int slideDirectionType, double slideDistance,
                 int rawX, int rawY, int x, int y);
}
