/*
 * A FrameLayout that also implements S14View and adds no layout, drawing or touch behaviour of its
 * own. Each of its three constructors matches a FrameLayout constructor, calls it first, and then
 * assigns three private string fields from decoder calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class AnimationFrameLayout  extends FrameLayout implements S14View {

    private String firstText;

    private String secondText;

    private String thirdText;
    /**
     * Constructor for creating the view in code.
     */
    public AnimationFrameLayout(@NonNull Context context) {
        super(context);
        firstText = StringDecoder.decode(new byte[]{-3}, 204);
        secondText = StringDecoder2.decode(new byte[]{}, 6);
        thirdText = StringDecoder.decode(new byte[]{67}, 119);
    }

    /**
     * Constructor used when the view is inflated from XML; the attributes go straight to
     * FrameLayout.
     */
    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        firstText = StringDecoder.decode(new byte[]{60}, 13);
        secondText = StringDecoder2.decode(new byte[]{}, 148);
        thirdText = StringDecoder.decode(new byte[]{-90}, 146);
    }

    /**
     * Constructor that also takes a default style attribute, passed unchanged to FrameLayout.
     */
    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstText = StringDecoder2.decode(new byte[]{}, 148);
        secondText = StringDecoder.decode(new byte[]{-13}, 192);
        thirdText = StringDecoder.decode(new byte[]{104}, 92);
    }
}
