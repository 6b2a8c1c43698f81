/*
 * LinearLayout that adds no behaviour of its own beyond holding three string key fields. Each of
 * the three standard view constructors first calls the matching LinearLayout constructor. It then
 * sets the fields from StringDecoder or StringCipher calls, with different arguments in each
 * constructor.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.security.crypto.strings.codec.StringCipher;
import app.security.crypto.strings.codec.StringDecoder;

public class EndingCardLinearLayout extends LinearLayout implements S3View {
    private String pageKey;
    private String dataKey;
    private String stateKey;

    /**
     * Constructor for creating the layout in code; the other two serve XML inflation, with and
     * without a default style attribute.
     */
    public EndingCardLinearLayout(Context context) {
        super(context);
        this.pageKey = StringDecoder.decode(new byte[]{110}, 93);
        this.dataKey = StringCipher.decrypt(new byte[0], 204);
        this.stateKey = StringDecoder.decode(new byte[]{-15}, 196);
    }

    /**
     * The field assignments come after super, so while the LinearLayout constructor runs they are
     * still null.
     */
    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.pageKey = StringCipher.decrypt(new byte[0], 102);
        this.dataKey = StringDecoder.decode(new byte[]{-6}, 206);
        this.stateKey = StringCipher.decrypt(new byte[0], 91);
    }

    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.pageKey = StringCipher.decrypt(new byte[0], 146);
        this.dataKey = StringCipher.decrypt(new byte[0], 64);
        this.stateKey = StringCipher.decrypt(new byte[0], 40);
    }
}
