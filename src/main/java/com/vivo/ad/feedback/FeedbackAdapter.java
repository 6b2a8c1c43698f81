/*
 * Feeds the feedback dialog's ListView from a single list of ADFeedback entries. showMajorFeedback
 * and showMinorFeedback replace that list wholesale and set isShowMinor. getItemViewType picks a
 * row type from that flag and the entry's fields, and getView hands the row to one of three
 * builders. Each builder creates views in code on first use, keeps the TextViews and divider in a
 * ViewHolder tag, and rebinds text when a view is reused. The last row's divider is hidden on
 * every bind.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own list; incoming lists are copied in with addAll, so the caller's list
     * object is never kept.
     */
    private ArrayList<ADFeedback> feedbacks = new ArrayList<>();
    /**
     * True while a child list is loaded. It forces row type 1 and selects the smaller padding in
     * buildTitle.
     */
    private boolean isShowMinor = false;


    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ADFeedback getItem(int position) {
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declares types 0 to 3 so the ListView recycles rows only within one type. Types 0 and 1
        // both use buildTitle, type 2 uses buildTitleAndDesc and type 3 uses buildGroup; every
        // value from getItemViewType must stay below this count.
        return 4;
    }

    @Override
    public int getCount() {
        return feedbacks.size();
    }

    /**
     * Top-level examples: an entry with two children gives 3, an entry without children and with a
     * non-empty desc gives 2, and one with an empty desc gives 0. In child mode every entry gives
     * 1, whatever its fields.
     */
    @Override
    public int getItemViewType(int position) {
        ADFeedback item = getItem(position);
        if (isShowMinor) { // 二级反馈只展示title
            return 1;
        } else {
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                return 3;
            } else if (!TextUtils.isEmpty(item.getDesc())) {
                return 2;
            } else {
                return 0;
            }
        }

    }

    /**
     * A convertView arrives only from a row of the same type, so each builder can cast the tag to
     * its own ViewHolder layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        if (getItemViewType(position) == 3) {
            result = buildGroup(position, convertView);
        } else if (getItemViewType(position) == 2) {
            result = buildTitleAndDesc(position, convertView);
        } else {
            result = buildTitle(position, convertView);
        }

        ViewHolder holder = (ViewHolder) result.getTag();
        if (position == getCount() - 1) { // 隐藏最后一个item的分隔线
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // Reset because a reused view may last have been bound as the final row.
            holder.divider.setVisibility(View.VISIBLE);
        }

        return result;
    }

    /**
     * Row for an entry with children: title over description on the left and an arrow image on the
     * right. The arrow's fixed top and bottom margins set the row height, and the divider is
     * placed below the arrow.
     */
    private View buildGroup(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout view = new RelativeLayout(context);
            view.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            ImageView nextImage = new ImageView(context);
            nextImage.setId(ViewUtils.generateViewId());
            nextImage.setImageDrawable(AssetsTool.getDrawable(context,
                StringDecoder2.decode(new byte[] {}, 242)
            ));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f),
                DensityUtils.dp2px(context, 13.27f));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = DensityUtils.dp2px(context, 25.67f);
            params.bottomMargin = DensityUtils.dp2px(context, 29.73f);
            params.leftMargin = DensityUtils.dp2px(context, 20.53f);
            view.addView(nextImage, params);

            TextView title = new TextView(context);
            title.setId(ViewUtils.generateViewId());
            title.setTextColor(Color.parseColor(
                StringDecoder.decode(new byte[] {}, 233)
            ));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dp2px(context, 14), 0, 0);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF keeps a long title from running under the arrow; it ellipsizes at the end
            // instead.
            params1.addRule(RelativeLayout.LEFT_OF, nextImage.getId());
            view.addView(title, params1);

            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[] {}, 11)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 14.67f));
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params2.addRule(RelativeLayout.LEFT_OF, nextImage.getId());
            params2.addRule(RelativeLayout.BELOW, title.getId());
            view.addView(desc, params2);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 176)));
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
            // Anchored to the arrow rather than the text, so the divider's position follows the
            // arrow's margins.
            params3.addRule(RelativeLayout.BELOW, nextImage.getId());
            view.addView(divider, params3);

            holder = new ViewHolder();
            holder.title = title;
            holder.desc = desc;
            holder.divider = divider;

            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ADFeedback item = getItem(position);
        holder.title.setText(item.getName());
        holder.desc.setText(item.getDesc());

        return convertView;
    }


    /**
     * Row for an entry without children that has a description: title, smaller description and
     * divider stacked vertically. Padding is fixed at creation, since these views are only reused
     * for type 2 rows.
     */
    private View buildTitleAndDesc(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[] {}, 139)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dp2px(context, 10.33f), 0, 0);
            view.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));

            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 95)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 9.33f));
            view.addView(desc, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 164)));
            view.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 0.5f)));

            holder = new ViewHolder();
            holder.title = title;
            holder.desc = desc;
            holder.divider = divider;

            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ADFeedback item = getItem(position);
        holder.title.setText(item.getName());
        holder.desc.setText(item.getDesc());

        return convertView;
    }


    /**
     * Serves types 0 and 1, which never share reused views. Padding is set on every bind from
     * isShowMinor rather than at creation. This holder's desc stays null.
     */
    private View buildTitle(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[] {}, 140)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setSingleLine();
            title.setGravity(Gravity.LEFT);
            title.setEllipsize(TextUtils.TruncateAt.END);

            view.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[] {}, 203)));
            view.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 0.5f)));

            holder = new ViewHolder();
            holder.title = title;
            holder.divider = divider;

            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ADFeedback item = getItem(position);
        holder.title.setText(item.getName());
        // Child rows get 14.33dp above and below; top-level title-only rows get 19.33dp above and
        // 20.33dp below.
        if (isShowMinor) {
            holder.title.setPadding(0, DensityUtils.dp2px(context, 14.33f), 0, DensityUtils.dp2px(context, 14.33f));
        } else {
            holder.title.setPadding(0, DensityUtils.dp2px(context, 19.33f), 0, DensityUtils.dp2px(context, 20.33f));
        }


        return convertView;
    }

    public boolean isShowMinor() {
        return isShowMinor;
    }

    /**
     * A null or empty list is ignored, leaving the current entries and mode unchanged. Otherwise
     * the mode flag is set before notifyDataSetChanged, so the rebind sees the new row types.
     */
    public void showMajorFeedback(ArrayList<ADFeedback> feedbacks) {
        if (feedbacks != null && feedbacks.size() > 0) {
            isShowMinor = false;
            this.feedbacks.clear();
            this.feedbacks.addAll(feedbacks);
            notifyDataSetChanged();
        }
    }

    /**
     * Same as showMajorFeedback, but switches to child mode so every row uses the title-only
     * layout.
     */
    public void showMinorFeedback(ArrayList<ADFeedback> children) {
        if (children != null && children.size() > 0) {
            isShowMinor = true;
            feedbacks.clear();
            feedbacks.addAll(children);
            notifyDataSetChanged();
        }
    }

    /**
     * Stored as each row's tag; desc is set only by buildGroup and buildTitleAndDesc.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageView divider;
    }
}
