/*
 * Shows an image loaded from app assets on a transparent background and makes itself focusable in
 * touch mode, so any touch on it pulls focus to this view.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.util.AssetsTool;

import app.runtime.strings.text.decoder.StringDecoder2;

/**
 * 描述： 音量控制
 */
public class CtrlVolView extends ImageView implements View.OnTouchListener {

    private Context mContext;

    public CtrlVolView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public CtrlVolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtrlVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 168)));
        setOnTouchListener(this);
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Focus is requested on every touch event, not just on the lift. Returning false lets the
        // normal ImageView touch and click handling still run.
        requestFocus();
        return false;
    }
}
