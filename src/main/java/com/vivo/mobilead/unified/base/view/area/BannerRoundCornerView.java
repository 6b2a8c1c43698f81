/*
 * A round-cornered banner container that is its own click listener, keeps the position where the
 * last touch ended, and forwards each click with those coordinates and the clicked area to the
 * listener set through setOnADWidgetClickListener. The platform dispatches the finger-lift touch
 * before the click that it triggers, so onTouchEvent has stored the coordinates by the time
 * onClick reads them.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import app.security.crypto.strings.decoder.SecondaryStringDecoder;
import app.security.crypto.strings.decoder.StringDecoder;

public class BannerRoundCornerView extends RoundCornerView implements View.OnClickListener, S1View {
    /**
     * Receives every click. It stays null until setOnADWidgetClickListener is called, and until
     * then clicks are dropped.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * Screen-relative (raw) and view-relative touch coordinates of the last finger lift, all 0
     * until the first touch.
     */
    private int mRawX = 0;
    private int mRawY = 0;
    private int mX = 0;
    private int mY = 0;
    private String primaryText = StringDecoder.decode(new byte[] { 64 }, 113);
    private String secondaryText = StringDecoder.decode(new byte[] { 88 }, 106);
    private String tertiaryText = SecondaryStringDecoder.decode(new byte[] {  }, 211);

    public BannerRoundCornerView(Context context) {
        super(context);
        // Routes this view's own clicks to onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Analysis analysis = new Analysis();
        // If NativeManager throws, the empty Analysis created above is still sent, so the listener
        // is called whenever it is set.
        try {
            analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setArea(NativeManager.from().getArea(view)).setStoreParam(NativeManager.from().handlerJump(view));
        } catch (Exception e) {
        }
        if (this.mOnADWidgetClickListener != null) {
            this.mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so only the lift position is kept, truncated to whole
        // pixels: a raw x of 120.7 is stored as 120.
        if (event.getAction() == 1) {
            this.mRawX = (int) event.getRawX();
            this.mRawY = (int) event.getRawY();
            this.mX = (int) event.getX();
            this.mY = (int) event.getY();
        }
        // Calling super keeps the normal click handling, which is what ends up invoking onClick.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
    }
}
