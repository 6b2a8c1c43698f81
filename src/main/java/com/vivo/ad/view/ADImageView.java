/*
 * An image view that remembers where the last touch was lifted and, on click, wraps those points
 * in an Analysis record for a registered listener. onTouchEvent stores screen and view-local
 * positions on ACTION_UP before calling super, which performs the click, so onClick reads the
 * points of that same gesture.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.security.crypto.DecryptionKt;
import app.security.crypto.text.codec.StringDecoder;

public class ADImageView extends ImageView implements View.OnClickListener, S8View {
    /**
     * Null until setOnADWidgetClickListener is called; until then clicks build an Analysis but
     * deliver it nowhere.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * All four coordinates start at zero, so a click with no prior touch reports 0,0.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;

    public ADImageView(Context context) {
        this(context, null);
    }

    private String encodedTextA = StringDecoder.decode(new byte[]{61}, 12);
    private String encodedTextC = DecryptionKt.decryptWithKey(new byte[]{}, 223);
    private String encodedTextE = StringDecoder.decode(new byte[]{-111}, 164);

    public ADImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener, so every click runs onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Analysis analysis = new Analysis();
        // If any step of building throws, the bare Analysis from above is still sent.
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                    Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception ignored) {
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Casting truncates fractional pixels, so 120.7 becomes 120.
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        // Stored before super, since super's click handling calls onClick.
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener l) {
        this.mOnADWidgetClickListener = l;
    }
}
