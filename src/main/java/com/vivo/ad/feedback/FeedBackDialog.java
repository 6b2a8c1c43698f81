/*
 * Shows a dialog listing the feedback entries of one ADItemData and reports the entry the user
 * picks. Builder stores the item, listeners and source tag, constructs the dialog (the constructor
 * builds the window and list through initDialog), hands over the data, then calls show(). show()
 * displays only when the context is a live Activity and the item has feedback entries, and just
 * toasts if the item is already marked as reported. Tapping an entry with children loads those
 * children under a head row whose back control restores the top-level list. Tapping an entry
 * without children dismisses the dialog, toasts, notifies the listener, reports, and marks the
 * item.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.WeakOnDismissListener;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

public class FeedBackDialog extends Dialog {
    private FeedbackListener feedbackListener;
    private ADItemData adItemData;
    /**
     * Constructor context, used for sizing and building views; show() and toast() treat it as an
     * Activity.
     */
    private Context context;

    /**
     * Holds either the ListView alone or the head row at index 0 followed by the ListView;
     * showMajorFeedback relies on that two-child layout.
     */
    private MaxHeightLinearLayout rootView;
    private ListView feedbackList;
    private FeedbackAdapter adapter;
    /**
     * Built on the first entry into a child list and reused afterwards; headTitle is the title
     * TextView inside it.
     */
    private View headView;
    private TextView headTitle;

    /**
     * Passed unchanged to ReportUtil.reportFeedback together with the chosen entry id.
     */
    private String sourceAppend;

    /**
     * Centered, with a vertical offset of 0.
     */
    public FeedBackDialog(@NonNull Context context) {
        this(context, Gravity.CENTER, 0);
    }

    /**
     * Builds the row shown above a child list: a back area on the left whose click restores the
     * top-level list, a single-line, end-ellipsized title filling the rest, and a 0.5dp divider
     * under the title. It assigns headTitle, so it must run before showMinorFeedback sets the
     * title text.
     */
    private View buildHeadView() {
        RelativeLayout view = new RelativeLayout(context);
        view.setPadding(0, 0, DensityUtils.dp2px(context, 20.33f), 0);

        int padding10 = DensityUtils.dip2px(context, 10);

        RelativeLayout backLayout = new RelativeLayout(context);
        // Generated ids let the title be placed RIGHT_OF this layout and the divider BELOW the
        // title.
        backLayout.setId(ViewUtils.generateViewId());
        backLayout.setPadding(DensityUtils.dp2px(context, 20.33f), padding10, padding10, padding10);

        ImageView backImage = new ImageView(context);
        backImage.setImageDrawable(AssetsTool.getDrawable(context,
            StringDecoder2.decode(new byte[] {}, 174)
        ));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f),
            DensityUtils.dp2px(context, 13.27f));
        backLayout.addView(backImage, params);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
            .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        view.addView(backLayout, backParams);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMajorFeedback();
            }
        });

        headTitle = new TextView(context);
        headTitle.setId(ViewUtils.generateViewId());
        headTitle.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[] {}, 252)));
        headTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        headTitle.setSingleLine();
        headTitle.setEllipsize(TextUtils.TruncateAt.END);
        headTitle.setGravity(Gravity.CENTER);
        headTitle.setPadding(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 15.33f), DensityUtils
            .dp2px(context, 5), DensityUtils.dp2px(context, 16.67f));
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
            .LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_RIGHT together with RIGHT_OF stretches the title from the back area to the
        // right edge, minus the 17.67dp margin, so the centered text sits between them.
        titleParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleParam.addRule(RelativeLayout.RIGHT_OF, backLayout.getId());
        titleParam.rightMargin = DensityUtils.dip2px(context, 17.67f);
        view.addView(headTitle, titleParam);

        ImageView headDivider = new ImageView(context);
        headDivider.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decode(new byte[] {}, 213))));
        RelativeLayout.LayoutParams dividerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
        dividerParam.addRule(RelativeLayout.BELOW, headTitle.getId());
        dividerParam.leftMargin = DensityUtils.dp2px(context, 20.33f);
        view.addView(headDivider, dividerParam);

        return view;
    }

    /**
     * Runs once, from the constructor, before any data is set. requestWindowFeature has to come
     * before the setContentView call at the end. The window gets no title, cancels on outside
     * touch, takes the given gravity and gets a transparent background, so the rounded white
     * drawable shows its corners. At this point the 320dp-wide root holds only the ListView.
     */
    private void initDialog(int gravity, float marginY) {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            // marginY is in dp and becomes the window's y offset in pixels; the one-argument
            // constructor passes 0, so the centered dialog is not shifted.
            params.y = DensityUtils.dp2px(context, marginY);
            win.setGravity(gravity);
            win.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtils.dp2px(context, 10));

        rootView = new MaxHeightLinearLayout(context, DensityUtils.dp2px(context, 249));
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackground(drawable);

        adapter = new FeedbackAdapter(context);

        feedbackList = new ListView(context);
        feedbackList.setBackground(drawable);
        feedbackList.setDividerHeight(0);
        feedbackList.setAdapter(adapter);
        feedbackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ADFeedback feedback = adapter.getItem(position);
                if (feedback != null) {
                    if (feedback.getChildren() == null || feedback
                        .getChildren().size() == 0) {
                        selectFeedback(feedback);
                    } else {
                        showMinorFeedback(feedback.getName(), feedback.getChildren());
                    }
                }
            }
        });
        rootView.addView(feedbackList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
            .LayoutParams.WRAP_CONTENT));

        setContentView(rootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 320), ViewGroup
            .LayoutParams.WRAP_CONTENT));
    }

    /**
     * Dismisses first, then toasts, passes the entry id to the listener, reports it with
     * sourceAppend, and sets the report flag on the item's mark info. With the flag set, a later
     * show() for the same item only toasts. If the item has no mark info, nothing is flagged and
     * the list can be shown again.
     */
    private void selectFeedback(ADFeedback feedback) {
        dismiss();
        toast();
        if (feedbackListener != null) {
            feedbackListener.onFeedback(feedback.getId());
        }
        ReportUtil.reportFeedback(adItemData, feedback.getId(), sourceAppend);
        if (adItemData.getADMarkInfo() != null) {
            adItemData.getADMarkInfo().setReportFeedback(true);
        }
    }

    /**
     * Removes the head row only when the root holds exactly two children. On the first show only
     * the list is present, so nothing is removed. It then reloads the adapter with the item's
     * top-level entries.
     */
    private void showMajorFeedback() {
        if (headView != null && rootView.getChildCount() == 2) {
            rootView.removeView(headView);
        }
        adapter.showMajorFeedback(adItemData.getFeedbacks());
    }

    /**
     * Does nothing unless there is at least one child and a non-empty title. Otherwise it inserts
     * the head row above the list and switches the adapter to the children.
     */
    private void showMinorFeedback(String title, ArrayList<ADFeedback> children) {
        if (children != null && children.size() != 0 && !TextUtils.isEmpty(title)) {
            if (headView == null) {
                headView = buildHeadView();
            }
            headTitle.setText(title);
            rootView.addView(headView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
            adapter.showMinorFeedback(children);
        }
    }

    /**
     * Shows a short centered toast unless the Activity is finishing. It is used both after a
     * choice and when show() finds feedback already reported.
     */
    private void toast() {
        if (!((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context, StringDecoder.decode(new byte[] {}, 7), Toast
                .LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Must be called before show(), which reads the item and shows nothing when it is null or has
     * no feedback entries.
     */
    public void setFeedbackData(ADItemData data, String sourceAppend) {
        adItemData = data;
        this.sourceAppend = sourceAppend;

    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    /**
     * Shows nothing unless the context is a non-finishing Activity and the item has at least one
     * feedback entry. If the mark info says feedback was already reported, only the toast appears.
     * Otherwise the adapter is loaded with the top-level entries before the dialog becomes
     * visible.
     */
    @Override
    public void show() {
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (adItemData != null && adItemData.getFeedbacks() != null && adItemData.getFeedbacks().size() != 0) {
                if (adItemData.getADMarkInfo() != null && adItemData.getADMarkInfo().isReportFeedback()) {
                    toast();
                    return;
                }
                showMajorFeedback();
                super.show();
            }
        }
    }

    /**
     * The one-argument constructor delegates here; initDialog runs at once, so the window and list
     * exist before setFeedbackData.
     */
    public FeedBackDialog(@NonNull Context context, int gravity, float marginY) {
        super(context);
        this.context = context;
        initDialog(gravity, marginY);
    }

    /**
     * Receives the id of the final entry the user chose, after the dialog has been dismissed.
     */
    public interface FeedbackListener {
        void onFeedback(String id);
    }


    /**
     * Only stores values; all checks happen in FeedBackDialog.show(). Each showFeedback call
     * creates a new dialog.
     */
    public static class Builder {
        private Context context;
        private ADItemData adItemData;
        private FeedbackListener feedbackListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private String sourceAppend;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public void showFeedback() {
            showFeedback(Gravity.CENTER, 0);
        }

        /**
         * Wraps the stored dismiss and show listeners in WeakOnDismissListener and
         * WeakOnShowListener before attaching them. Data is set before show() because show() reads
         * it.
         */
        public void showFeedback(int gravity, float marginY) {
            FeedBackDialog dialog = new FeedBackDialog(context, gravity, marginY);
            dialog.setFeedbackData(adItemData, sourceAppend);

            dialog.setOnDismissListener(new WeakOnDismissListener<>(dismissListener));
            dialog.setOnShowListener(new WeakOnShowListener<>(showListener));

            dialog.setFeedbackListener(feedbackListener);

            dialog.show();
        }
    }
}
