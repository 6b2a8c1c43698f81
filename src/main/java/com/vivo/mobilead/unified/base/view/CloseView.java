/*
 * Builds a small vertical panel with a bold title, a description and a bottom row of two
 * equal-width text buttons, and reports which button was tapped to an ActionClickListener.
 * dispatchTouchEvent saves the position of each finger-up before the event reaches the children,
 * so when a button's click handler runs it can pass that position along as a CoordinateInfo
 * together with Constants.TriggerAction.CLICK. A listener can be set at any time, and it is read
 * only when a button is clicked.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.util.DensityUtils;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class CloseView extends LinearLayout {

    private ActionClickListener actionClickListener;

    /**
     * mX and mY hold the last ACTION_UP position relative to this view, while mRawX and mRawY hold
     * it in screen coordinates. Both click handlers read them.
     */
    private int mX;
    private int mY;
    private int mRawX;
    private int mRawY;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvLeft;
    private TextView tvRight;
    private static final String TITLE = null;
    private static final String DESC = null;
    private static final String ACTION_LEFT = null;
    private static final String ACTION_RIGHT = null;

    public CloseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The same 20dp padding goes on all four sides, converted to pixels for the current
        // display density.
        int padding = DensityUtils.dip2px(context, 20f);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        tvTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setText(StringDecoder.decode(new byte[]{}, 100));
        tvTitle.setGravity(Gravity.CENTER);
        // The title spans the full width and centres its own text. The description below only
        // wraps its content and is centred by this layout's CENTER_HORIZONTAL gravity.
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(tvTitle, contentParams);

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        tvDesc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 130)));
        tvDesc.setText(StringDecoder2.decryptWithKey(new byte[]{}, 225));
        contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This 13.33dp margin separates the description from the title.
        contentParams.topMargin = DensityUtils.dip2px(context, 13.33f);
        addView(tvDesc, contentParams);

        LinearLayout actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(HORIZONTAL);
        LayoutParams actionParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This larger 34.67dp gap sets the button row apart from the text above it.
        actionParams.topMargin = DensityUtils.dip2px(context, 34.67f);

        tvLeft = new TextView(context);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvLeft.setTextColor(Color.parseColor(StringDecoder2.decryptWithKey(new byte[]{}, 72)));
        tvLeft.setText(StringDecoder2.decryptWithKey(new byte[]{}, 157));
        tvLeft.setGravity(Gravity.CENTER);
        // Both buttons use MATCH_PARENT with weight 1, so the horizontal row splits its width
        // evenly between them.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        actionLayout.addView(tvLeft, layoutParams);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, the tap is silently ignored.
                if (null != actionClickListener) {
                    // The coordinates come from the ACTION_UP that dispatchTouchEvent recorded
                    // just before this click was delivered.
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onLeftClick(coordinateInfo, Constants.TriggerAction.CLICK);
                }
            }
        });

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvRight.setTextColor(Color.parseColor(StringDecoder2.decryptWithKey(new byte[]{}, 119)));
        tvRight.setText(StringDecoder.decode(new byte[]{}, 215));
        tvRight.setGravity(Gravity.CENTER);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        actionLayout.addView(tvRight, layoutParams);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionClickListener) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onRightClick(coordinateInfo, Constants.TriggerAction.CLICK);
                }
            }
        });
        // The row is attached last, after both buttons have been added to it, so it sits below the
        // description.
        addView(actionLayout, actionParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fields are written before calling super, so they are already current when the child
        // handles the up event and fires its click. DOWN and MOVE events leave the stored values
        // untouched.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mX = (int) ev.getX();
            mY = (int) ev.getY();
            mRawX = (int) ev.getRawX();
            mRawY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing null disables both buttons' callbacks without detaching their click handlers.
     */
    public void setActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }
}
