/*
 * Builds a rounded white dialog in code, with a row of three tabs over a scrolling text area and a
 * close line. selectTab colours and bolds the chosen tab and fills the text area from the ad's
 * NormalAppInfo. The show and dismiss listeners are installed once in the constructor, and they
 * forward to whichever OnDialogListener is set when the event happens. show(int) is the entry that
 * fills the content before the dialog appears.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jh.bjhcr.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The app ad's compliance dialog: tab 0 privacy (the app, its version and developer), tab 1 permissions,
 * tab 2 the app's description. Tells its listener when it shows and when it goes.
 */
public class PrivacyPermissionDialog extends Dialog {
    /**
     * Colour of the selected tab and of the close line; TEXT_COLOR is used for unselected tabs and
     * the content.
     */
    private static final int SELECTED_COLOR = Color.rgb(0x41, 0x5F, 0xFF);
    private static final int TEXT_COLOR = Color.rgb(0x33, 0x33, 0x33);
    private final ADItemData mAdItemData;
    /**
     * The array index is the tab number that selectTab and show(int) use.
     */
    private final TextView[] mTabs = new TextView[3];
    private final TextView mContent;
    /**
     * May be null; the show and dismiss callbacks then do nothing.
     */
    private OnDialogListener mDialogListener;

    public interface OnDialogListener {
        void onShow();

        void dismiss();
    }

    public PrivacyPermissionDialog(Context context, ADItemData adItemData, String sourceAppend) {
        super(context);
        mAdItemData = adItemData;
        // Has to come before setContentView, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dip2px(context, 12));
        root.setBackground(background);

        LinearLayout tabs = new LinearLayout(context);
        // The order of these strings sets which tab number means privacy, permissions and
        // description.
        int[] titles = {R.string.adviews_privacy, R.string.adviews_permissions, R.string.adviews_description};
        for (int i = 0; i < mTabs.length; i++) {
            // A final copy of the index for the lambda, which cannot capture the changing loop
            // variable.
            final int tab = i;
            mTabs[i] = new TextView(context);
            mTabs[i].setText(titles[i]);
            mTabs[i].setGravity(Gravity.CENTER);
            mTabs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mTabs[i].setOnClickListener(v -> selectTab(tab));
            // Zero width with weight 1 splits the row evenly among the three tabs.
            tabs.addView(mTabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabs);

        mContent = new TextView(context);
        mContent.setTextColor(TEXT_COLOR);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mContent);
        // A fixed 200 dp height, so long text scrolls inside the dialog rather than stretching it.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 200));
        scrollParams.topMargin = padding;
        root.addView(scroll, scrollParams);

        TextView close = new TextView(context);
        close.setText(R.string.adviews_close);
        close.setGravity(Gravity.CENTER);
        close.setTextColor(SELECTED_COLOR);
        close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        close.setPadding(0, padding, 0, 0);
        // Goes through dismiss, so the dismiss listener below still reports the close.
        close.setOnClickListener(v -> dismiss());
        root.addView(close);

        setContentView(root);
        if (getWindow() != null) {
            // A GradientDrawable with no colour is transparent, so only the root's rounded white
            // background shows.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
        setOnShowListener(dialog -> {
            if (mDialogListener != null) {
                mDialogListener.onShow();
            }
        });
        // Fires on every dismissal, including back and outside taps, because cancel ends in
        // dismiss.
        setOnDismissListener(dialog -> {
            if (mDialogListener != null) {
                mDialogListener.dismiss();
            }
        });
    }

    public void setDialogListener(OnDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    /** Shows the dialog on the given tab: 0 privacy, 1 permissions, 2 description. */
    public void show(int tab) {
        // Filled before show so the first frame already has content; plain show() leaves the text
        // empty and no tab highlighted.
        selectTab(tab);
        show();
    }

    private void selectTab(int tab) {
        // Out-of-range tabs are clamped, so -1 selects 0 and 5 selects 2.
        int selected = Math.max(0, Math.min(tab, mTabs.length - 1));
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(i == selected ? SELECTED_COLOR : TEXT_COLOR);
            mTabs[i].setTypeface(null, i == selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        // If either the ad or its app info is null, the privacy tab shows nothing and the
        // description tab shows the no-description text.
        NormalAppInfo app = mAdItemData == null ? null : mAdItemData.getNormalAppInfo();
        Context context = getContext();
        if (selected == 0) {
            mContent.setText(app == null ? "" : context.getString(R.string.adviews_privacy_text, app.getName(),
                    app.getVersionName(), app.getDeveloper()));
        } else if (selected == 1) {
            // The permissions tab always shows this fixed string, whatever the ad holds.
            mContent.setText(R.string.adviews_no_permissions);
        } else {
            String description = app == null ? null : app.getDescription();
            mContent.setText(TextUtils.isEmpty(description) ? context.getString(R.string.adviews_no_description) : description);
        }
    }
}
