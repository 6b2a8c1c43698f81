/*
 * A LinearLayout that also implements S1View and adds no behaviour of its own. Its constructors
 * chain down to the three-argument form, so every path calls the same LinearLayout constructor.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class BannerLinearLayout extends LinearLayout implements S1View {

    private String firstText = StringDecoder2.decode(new byte[]{}, 30);
    private String secondText = StringDecoder.decode(new byte[]{19}, 33);
    private String thirdText = StringDecoder.decode(new byte[]{119}, 67);

    /**
     * Delegates with null attributes, which then get the default style 0.
     */
    public BannerLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * Adds default style 0 and delegates, so XML inflation takes the same path.
     */
    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The single superclass call; the field initialisers run after it returns.
     */
    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
