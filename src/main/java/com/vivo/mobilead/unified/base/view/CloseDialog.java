/*
 * Hosts a CloseView in a dialog and turns its two button taps into area codes for the VDialog
 * listener. Each tap closes the dialog first, then reports the area with the tap's coordinates and
 * trigger action. Show and dismiss listeners go to the Dialog's own, so callers can track when it
 * is visible.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The prompt shown when a video ad is closed early: its left button closes the video (area 501), its right
 * button resumes it (area 502).
 */
public class CloseDialog extends Dialog implements VDialog<ADItemData> {
    private DialogAreaClickListener mDialogAreaClickListener;

    public CloseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: back and outside taps do not close it, so the user closes it through one
        // of the buttons.
        setCancelable(false);
        CloseView closeView = new CloseView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Rounded white card with a 12 dp radius converted to pixels.
        background.setCornerRadius(DensityUtils.dip2px(context, 12f));
        closeView.setBackground(background);
        closeView.setActionClickListener(new ActionClickListener() {
            @Override
            public void onLeftClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction) {
                onArea(501, coordinateInfo, triggerAction);
            }

            @Override
            public void onRightClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction) {
                onArea(502, coordinateInfo, triggerAction);
            }
        });
        setContentView(closeView);
        if (getWindow() != null) {
            // An empty GradientDrawable replaces the window's default background, so the window
            // draws nothing behind the rounded card.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    private void onArea(int area, CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction) {
        // Dismissed before the listener runs, so the dialog is gone whatever the listener does;
        // with no listener, a tap only closes it.
        dismiss();
        if (mDialogAreaClickListener != null) {
            mDialogAreaClickListener.onAreaClickListener(area, coordinateInfo, triggerAction);
        }
    }

    @Override
    public void bindData(ADItemData data) {
        // the prompt says the same for every ad
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener dialogAreaClickListener) {
        mDialogAreaClickListener = dialogAreaClickListener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Maps the VDialog hooks onto the Dialog's own listeners.
        setOnDismissListener(onDismissListener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener onShowListener) {
        setOnShowListener(onShowListener);
    }
}
