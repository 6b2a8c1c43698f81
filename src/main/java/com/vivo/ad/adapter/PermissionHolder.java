/*
 * Builds and fills a list row for a permission entry: initView creates a vertical layout holding a
 * title and a description text view, and bindData later writes the model's title and description
 * into them. bindData depends on initView having run first, because it uses the views that
 * initView creates.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

import app.security.crypto.DecryptionKt;

public class PermissionHolder extends BaseHolder<Permission> {

    private TextView mTvTitle;
    private TextView mTvDes;
    private LinearLayout mItemView;

    public PermissionHolder(Context context) {
        super(context);
    }

    @Override
    public void bindData() {
        Permission model = getData();
        if (model != null) {
            mTvTitle.setText(model.getTitle());
            String originText = model.getDescribe();
            StringBuilder sb = new StringBuilder();
            // The description is shown with a decoded suffix appended after the model's own text.
            sb.append(originText).append(DecryptionKt.decryptWithKey(new byte[]{}, 243));
            mTvDes.setText(sb.toString());
        }
    }

    @Override
    public View initView() {
        Context context = mContext;
        // Without a context no views are built and null is returned, so the text view fields stay
        // unset.
        if (context == null) {
            return null;
        }
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTvTitle.setTextColor(Color.parseColor(DecryptionKt.decryptWithKey(new byte[]{}, 74)));

        mTvDes = new TextView(context);
        mTvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvDes.setTextColor(Color.parseColor(DecryptionKt.decryptWithKey(new byte[]{}, 142)));

        mItemView = new LinearLayout(context);
        mItemView.setOrientation(LinearLayout.VERTICAL);
        mItemView.addView(mTvTitle);
        mItemView.addView(mTvDes);

        // Padding values are 20dp and 10dp; setPadding applies the first to the left edge only,
        // leaving right and bottom at zero.
        int paddingLR = DensityUtils.dp2px(context, 20);
        int paddingTop = DensityUtils.dp2px(context, 10);
        int width = DensityUtils.dp2px(context, 38.33f);
        int height = DensityUtils.dp2px(context, 23);
        mItemView.setPadding(paddingLR, paddingTop, 0, 0);

        return mItemView;
    }
}
