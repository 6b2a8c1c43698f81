/*
 * Shrinks the font of this text view so its content fits the measured width. onMeasure stores the
 * width minus a margin. onDraw measures the text at the paint's current size and scales that to
 * the maximum size. It then derives a proportional size that fits, clamps it between the minimum
 * and maximum, applies it in pixels and draws. The minimum, maximum and margin start as dp
 * defaults, and layout attributes can override them.
 */
package app.view.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jh.bjhcr.vivo.R;

import app.ads.sdk.common.DensityUtil2;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.Logger;

@SuppressLint("AppCompatCustomView")
public class AutoResizeTextView extends TextView {
    /**
     * These literals are replaced with pixel values converted from dp during construction.
     */
    private float minTextSize = 4;
    private float maxTextSize = 10;
    private float margin = 6;
    private int availableWidth;

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public AutoResizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtil2.dpToPx(context, 8); // 最小字体大小
        maxTextSize = DensityUtil2.dpToPx(context, 14); // 最大字体大小
        margin = DensityUtil2.dpToPx(context, 6);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                    R.attr.iqo,
                    R.attr.hpv,
                    R.attr.mbf
            });

            // Indices refer to positions in the array above: index 0 supplies the margin, 1 the
            // maximum and 2 the minimum. Absent attributes keep the dp defaults.
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);

            // The TypedArray must not be read after recycle returns it.
            a.recycle();
        }
    }

    /**
     * Sums each glyph's width rounded up, so the total can exceed the exact width by up to one
     * pixel per character. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The available width set below subtracts the margin from the spec size whatever its mode.
        // An UNSPECIFIED spec of 0 gives a negative width, which onDraw clamps to the minimum
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 可用宽度为测量宽度减去边距
        availableWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float currentTextSize = maxTextSize; // 初始字体大小

        Paint p = getPaint(); // 当前的画笔

        // Rescales the width measured at the paint's current size to what it would be at
        // maxTextSize, since width grows linearly with size. For example, 300 px at 20 px becomes
        // 420 px at a maximum of 28.
        float textWidth = measureTextWidth(p, getText().toString()) * maxTextSize / p.getTextSize(); // 内容在最大字体下的宽度

        if(textWidth > availableWidth) {
            // textWidth / currentTextSize is the width per unit of size, so dividing the available
            // width by it gives the fitting size: 350 / (420 / 28) = 23.3 px. Text that already
            // fits keeps the maximum.
            currentTextSize = availableWidth / (textWidth / currentTextSize);
        }

        // 字体大小限制
        if (currentTextSize < minTextSize) {
            // Very narrow or negative widths end here, so text may overflow rather than drop below
            // the minimum.
            currentTextSize = minTextSize;
        }
        if (currentTextSize > maxTextSize) {
            currentTextSize = maxTextSize;
        }


        // Logs the chosen and maximum sizes under decoded tags and prefixes.
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 105) + currentTextSize);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 50) + maxTextSize);

        // COMPLEX_UNIT_PX is needed because every stored size is already in pixels; the
        // one-argument setTextSize would read them as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);

        super.onDraw(canvas);
    }

}
