/*
 * Each callback gets the tap's coordinate info and its trigger action, besides telling left from
 * right.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

/**
 * The two buttons of a two-button prompt (CloseView).
 */
public interface ActionClickListener {
    void onLeftClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);

    void onRightClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);
}
