/*
 * A FrameLayout that also implements S1View and adds no behaviour of its own. Its one- and
 * two-argument constructors chain into the three-argument one, so all creation paths reach the
 * same FrameLayout constructor.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class BannerFrameLayout extends FrameLayout implements S1View {

    private String firstText = StringDecoder.decode(new byte[]{58}, 11);
    private String secondText = StringDecoder.decode(new byte[]{122}, 72);
    private String thirdText = StringDecoder2.decode(new byte[]{}, 242);

    /**
     * Chains with null attributes, which leads to the default style 0.
     */
    public BannerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Supplies default style 0 and delegates to the three-argument constructor.
     */
    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The only constructor that calls the superclass; the field initialisers run right after it.
     */
    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
