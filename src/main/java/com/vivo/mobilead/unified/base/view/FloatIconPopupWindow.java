package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.GifView;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * The float icon ad over the host's activity: the ad's icon (a picture or a gif) with a close mark, at the place the
 * host asks for (else at the right edge, a third down the screen). It reports its exposure once it is on screen.
 */
public class FloatIconPopupWindow extends PopupWindow {

    private static final int ICON_DP = 56;

    private final Activity activity;
    private final int x;
    private final int y;
    private final FrameLayout content;
    private final GifView iconView;
    private final TextView closeView;

    public FloatIconPopupWindow(Activity activity, int x, int y) {
        super(activity);
        this.activity = activity;
        int size = DensityUtils.dip2px(activity, ICON_DP);
        this.x = x >= 0 ? x : activity.getResources().getDisplayMetrics().widthPixels - size;
        this.y = y >= 0 ? y : activity.getResources().getDisplayMetrics().heightPixels / 3;
        content = new FrameLayout(activity);
        iconView = new GifView(activity, DensityUtils.dip2px(activity, 8));
        content.addView(iconView, new FrameLayout.LayoutParams(size, size));
        closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        closeView.setGravity(Gravity.CENTER);
        int closeSize = DensityUtils.dip2px(activity, 16);
        content.addView(closeView, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.END | Gravity.TOP));
        setContentView(content);
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(null);
    }

    /** Shows the ad's icon; the listeners hear its close mark, its click and its exposure. */
    public void showFloatIcon(ADItemData adItemData, Bitmap icon, byte[] gifData, File gifFile,
                              View.OnClickListener closeListener, OnADWidgetItemClickListener clickListener,
                              final ExposureListener exposureListener) {
        refreshFloatIcon(adItemData, icon, gifData, gifFile);
        closeView.setOnClickListener(closeListener);
        iconView.setOnADWidgetClickListener(clickListener);
        if (activity.isFinishing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        content.post(new Runnable() {
            @Override
            public void run() {
                if (isShowing() && exposureListener != null) {
                    exposureListener.onExposure();
                }
            }
        });
    }

    /** Shows another ad's icon in place. */
    public void refreshFloatIcon(ADItemData adItemData, Bitmap icon, byte[] gifData, File gifFile) {
        if (gifData != null || gifFile != null) {
            iconView.decode(gifData, gifFile);
        } else {
            iconView.setImageBitmap(icon);
        }
    }

    /** Whether the icon is shown over the host's activity while that has the focus (is in front). */
    public boolean hasFocus() {
        return isShowing() && activity.hasWindowFocus();
    }

    public void forceDismiss() {
        dismiss();
    }

    /** The icon's place on screen. */
    public Rect getBounds() {
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + content.getWidth(), location[1] + content.getHeight());
    }
}
