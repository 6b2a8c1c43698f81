/*
 * A rounded-corner view that turns taps on itself into ad click reports. onTouchEvent stores the
 * position of each finger lift, both inside the view and on the screen. The framework then calls
 * onClick, because the one-argument constructor registers the view as its own click listener.
 * onClick builds an Analysis from those stored coordinates plus the area and jump parameters
 * NativeManager gives for the view, and passes it to the listener set through
 * setOnADWidgetClickListener. All coordinates start at 0, so a click that arrives before any
 * ACTION_UP reports 0,0.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class AdRoundCornerView extends RoundCornerView implements View.OnClickListener,S8View {

    private String firstText;

    private String secondText;

    private String thirdText;
    /**
     * Touch position relative to the view's top-left corner, cut down to an int and updated only
     * on ACTION_UP (for example, getX() of 12.7 becomes 12).
     */
    private int mX = 0;
    private int mY = 0;
    /**
     * Screen-absolute touch position from the same ACTION_UP event, cut down the same way.
     */
    private int mRawX = 0;
    private int mRawY = 0;
    /**
     * Receives each click together with its Analysis; while it is null, onClick still builds the
     * Analysis but delivers it nowhere.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;

    public AdRoundCornerView(Context context) {
        super(context);
        firstText = StringDecoder2.decode(new byte[]{}, 148);
        secondText = StringDecoder2.decode(new byte[]{}, 114);
        thirdText = StringDecoder.decode(new byte[]{93}, 104);
        // Without this registration, taps recognised by the superclass touch handling would never
        // reach onClick.
        setOnClickListener(this);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener onADWidgetClickListener) {
        // Replaces any earlier listener; passing null stops click delivery.
        mOnADWidgetClickListener = onADWidgetClickListener;
    }

    @Override
    public void onClick(View v) {
        // This empty Analysis is kept if any call in the chain below throws, so the listener is
        // still called with a non-null object.
        Analysis clickAnalysis = new Analysis();
        try {
            // The area is read before the jump parameters; if either NativeManager call fails, the
            // whole partly built result is dropped and the exception is swallowed.
            Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false , Constants.TriggerAction.CLICK)
                    .setArea(NativeManager.from().getArea(v))
                    .setStoreParam(NativeManager.from().handlerJump(v));
            clickAnalysis = analysis;
        } catch (Exception e) {
        }

        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, clickAnalysis);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP stores coordinates, so they describe where the finger was lifted; move
        // and cancel events leave earlier values in place.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                mRawX = (int) event.getRawX();
                mRawY = (int) event.getRawY();
                mX = (int) event.getX();
                mY = (int) event.getY();
                break;
        }
        // Passing the event on keeps the normal View click detection, which is what later invokes
        // onClick, and its return value decides whether the event is consumed.
        return super.onTouchEvent(event);
    }

    public AdRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstText = StringDecoder2.decode(new byte[]{}, 245);
        secondText = StringDecoder.decode(new byte[]{-114}, 189);
        thirdText = StringDecoder.decode(new byte[]{-100}, 169);
    }

    public AdRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstText = StringDecoder.decode(new byte[]{-87}, 152);
        secondText = StringDecoder2.decode(new byte[]{}, 218);
        thirdText = StringDecoder2.decode(new byte[]{}, 53);
    }

}
