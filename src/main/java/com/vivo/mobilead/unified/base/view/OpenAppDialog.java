/*
 * Shows a title-less confirmation dialog that asks whether to open another app, with a bold hint
 * line above a row holding a cancel button and a confirm button. The outer class builds the
 * Dialog, sizes its window and wires the buttons of the nested OpenAppView. Cancel only dismisses
 * the dialog. Confirm dismisses it and then asks CommonHelper to open the stored package. show and
 * dismiss act only while the context is an Activity that is not finishing.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class OpenAppDialog {
    private Dialog dialog;
    private Context context;
    private String pkgName;
    private OpenAppView openAppView;

    /**
     * appName is used only for the hint text, and pkgName is kept for the confirm action.
     * requestWindowFeature has to run before setContentView, because a Dialog rejects feature
     * requests once content has been added.
     */
    public OpenAppDialog(Context context, String appName, String pkgName) {
        this.context = context;
        this.pkgName = pkgName;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openAppView = new OpenAppView(context, appName);
        dialog.setContentView(openAppView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ViewUtils.dynamicDrawable(context));
            WindowManager.LayoutParams p = window.getAttributes();
            if (p != null) {
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The width is fixed at 328dp, converted to pixels, and the height wraps the
                // content. Both are skipped without error when the window or its attributes are
                // null.
                p.width = DensityUtils.dip2px(context, 328);
                window.setAttributes(p);
            }
        }
        // Touching outside the dialog does not close it, so the two buttons are the usual way out.
        // This call does not affect the back key.
        dialog.setCanceledOnTouchOutside(false);
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        openAppView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and the app is opened afterwards. pkgName here is
                // the constructor parameter captured by the listener, which holds the same value
                // as the field.
                dismiss();
                CommonHelper.activeOpenApp(pkgName);
            }
        });
    }

    /**
     * With any Context that is not an Activity, such as an application context, this does nothing.
     * The instanceof test also covers the null case.
     */
    public void dismiss() {
        if (dialog != null && context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        // The extra isShowing test means that calling show again while the dialog is visible does
        // nothing.
        if (dialog != null && !dialog.isShowing() && context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A vertical white layout that holds the hint and the button row. The three standard
     * constructors only call super and never run initView. Views are built only through the
     * (Context, String) constructor, which is why the listener setters check for null.
     */
    public static class OpenAppView extends LinearLayout {
        private TextView tvHint;
        private LinearLayout llConfirm;
        private TextView tvCancel;
        private TextView tvConfirm;

        private static final String HINT = null;
        private static final String HINT_MORE = null;
        private String appHint;

        public OpenAppView(Context context) {
            this(context, null, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

        }

        /**
         * A null or empty appName selects a fixed hint. Any other name is substituted into a
         * format string. appHint must be set before initView, because initView reads it.
         */
        public OpenAppView(Context context, String appName) {
            this(context);
            if (TextUtils.isEmpty(appName)){
                appHint = StringDecoder2.decode(new byte[]{}, 48);
            } else {
                appHint = String.format(StringDecoder2.decode(new byte[]{}, 173), appName);
            }
            initView(context);
        }

        private void initView(Context context) {

            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);

            tvHint = new TextView(context);
            llConfirm = new LinearLayout(context);
            llConfirm.setOrientation(HORIZONTAL);
            tvCancel = new TextView(context);
            tvConfirm = new TextView(context);

            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvHint.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 203)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setTypeface(Typeface.DEFAULT_BOLD);
            // Despite the variable name, the horizontal padding is 26.67dp on each side. The top
            // padding is 32dp and the bottom padding is 20dp.
            int dp24 = DensityUtils.dip2px(context, 26.67f);
            tvHint.setPadding(dp24, DensityUtils.dip2px(context, 32), dp24, DensityUtils.dip2px(context, 20));
            tvHint.setGravity(Gravity.CENTER);
            tvHint.setText(appHint);
            // A long hint is cut to two lines, with an ellipsis at the end.
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);
            addView(tvHint);

            // The row is attached before its children are added. In the vertical layout the hint
            // sits above the button row.
            addView(llConfirm);

            // Both buttons share these params with weight 1, so the row's leftover space, which is
            // negative here, is split equally between them. For a 600px row with a 3px divider,
            // the leftover is 600 − 1203 = −603, so each button shrinks to about 299px on either
            // side of the divider.
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.weight = 1f;

            // Despite the name, this is 17.3dp of vertical padding, applied above and below both
            // button labels.
            int dp16 = DensityUtils.dip2px(context, 17.3f);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvCancel.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 75)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder2.decode(new byte[]{}, 137));
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setPadding(0, dp16, 0, dp16);
            llConfirm.addView(tvCancel, lp);

            // The divider is 1dp wide and 20dp tall. BOTTOM gravity together with a 16dp bottom
            // margin places it vertically within the row.
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 194)));
            LinearLayout.LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(context, 1f),
                    DensityUtils.dip2px(context, 20));
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 16);
            llConfirm.addView(view, layoutParams);

            tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvConfirm.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 135)));
            tvConfirm.setIncludeFontPadding(false);
            tvConfirm.setText(StringDecoder.decode(new byte[]{}, 114));
            tvConfirm.setGravity(Gravity.CENTER);
            tvConfirm.setPadding(0, dp16, 0, dp16);
            llConfirm.addView(tvConfirm, lp);

        }

        /**
         * If initView never ran, both setters leave the listener unset without error.
         */
        public void setCancelListener(OnClickListener onClickListener) {
            if (tvCancel != null) {
                tvCancel.setOnClickListener(onClickListener);
            }
        }

        public void setConfirmListener(OnClickListener onClickListener) {
            if (tvConfirm != null) {
                tvConfirm.setOnClickListener(onClickListener);
            }
        }
    }
}
