package com.vivo.ad.feedback;

import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.AdLogoView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;

/**
 * The ad mark with its feedback entry (AdLogoView): a click opens the feedback dialog. The simple form shows the
 * mark alone.
 */
public class UnifiedFeedBackView extends AdLogoView {

    public UnifiedFeedBackView(Context context) {
        super(context);
    }

    /** Shows the builder's ad mark and opens its feedback dialog on a click. */
    public void showFeedback(BuilderNewFeedBack builder) {
        if (builder.adItemData != null) {
            setLogoData(builder.adItemData, builder.sourceAppend, builder.showListener, builder.dismissListener);
        }
    }

    /** Keeps the mark and drops the feedback entry. */
    public void setSimpleTag() {
        setOnClickListener(null);
        setClickable(false);
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setVisibility(GONE);
        }
    }

    public static class BuilderNewFeedBack {
        private final Context context;
        private ADItemData adItemData;
        private String sourceAppend;
        private String logoUrl;
        private String adText;
        private String tag;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public BuilderNewFeedBack(Context context, ADItemData adItemData, String sourceAppend) {
            this.context = context;
            this.adItemData = adItemData;
            this.sourceAppend = sourceAppend;
        }

        /** The mark alone: the logo's address, the ad text and the tag. */
        public BuilderNewFeedBack(Context context, String logoUrl, String adText, String tag) {
            this.context = context;
            this.logoUrl = logoUrl;
            this.adText = adText;
            this.tag = tag;
        }

        public BuilderNewFeedBack setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public BuilderNewFeedBack setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /** For the privacy and permission pages of the mark: its feedback dialog has none, so none is told. */
        public BuilderNewFeedBack setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
            return this;
        }

        public UnifiedFeedBackView getView() {
            UnifiedFeedBackView view = new UnifiedFeedBackView(context);
            view.showFeedback(this);
            return view;
        }

        public UnifiedFeedBackView getSimpleView() {
            UnifiedFeedBackView view = new UnifiedFeedBackView(context);
            view.setTagData(logoUrl == null ? null : MaterialHelper.from().getBitmap(logoUrl), adText, tag);
            view.setSimpleTag();
            return view;
        }
    }
}
