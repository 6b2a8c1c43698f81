/*
 * Builds a vertical white panel in code, with 16dp padding around it. It holds a title line, a
 * content line and, aligned to the end, a row with the left and then the right button. Callers
 * fill the texts and set click handlers through the getters. They size the panel with
 * getDefaultLayoutParams, which makes it 300dp wide.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.unionsdk.utils.DensityUtil;

/**
 * The panel of the SDK's dialogs, built in code: a title, the content and a row of two buttons (the left one to
 * cancel, the right one to go on), on a white panel.
 */
public class DialogLayout extends LinearLayout {
    public enum Style {DEFAULT}

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, Style.DEFAULT);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // dip2px turns the 16dp design size into pixels for this screen's density.
        int padding = DensityUtil.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
        titleView = text(context, 18, Color.BLACK);
        contentView = text(context, 14, Color.DKGRAY);
        addView(titleView);
        addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Left button: dark grey text on light grey, a darker grey while pressed.
        leftButton = button(context, Color.DKGRAY, Color.rgb(224, 224, 224), Color.rgb(176, 176, 176));
        // Right button: white text on blue, a darker blue while pressed.
        rightButton = button(context, Color.WHITE, Color.rgb(33, 150, 243), Color.rgb(21, 101, 192));
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        addView(buttons);
    }

    /**
     * The size is in sp, since setTextSize with one argument takes sp, and 12dp of padding below
     * spaces the view from the next one.
     */
    private static TextView text(Context context, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setPadding(0, 0, 0, DensityUtil.dip2px(context, 12));
        return view;
    }

    // a button whose background darkens while it is pressed
    private static TextView button(Context context, int textColor, int normal, int pressed) {
        TextView view = new TextView(context);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 10);
        // Horizontal padding is twice the vertical, 20dp by 10dp.
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The pressed state must come before
        // the empty catch-all set, which matches every state and would otherwise hide it.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        background.addState(new int[0], new ColorDrawable(normal));
        view.setBackground(background);
        // Clickable, so the view enters the pressed state even before a click listener is set.
        view.setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 10dp left margin separates the two buttons from each other and from the row's start.
        params.leftMargin = padding;
        view.setLayoutParams(params);
        return view;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * Width is fixed at 300dp and height wraps the content, for adding the panel to its parent.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
