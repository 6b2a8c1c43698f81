package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

/**
 * A click on an area of a video's close dialog: 501 close, 502 resume, 503 ending button, 504 quit, 505 ending card.
 */
public interface DialogAreaClickListener {
    void onAreaClickListener(int clickArea, CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);
}
