/*
 * Builds a white, rounded panel holding a four-column grid of ads above a row of two equal
 * buttons, with back on the left and exit on the right. render copies the ads into the list that
 * the grid's adapter reads. Each cell is a new ExitFloatItemView that gets its position and
 * whichever item click listener is set when the cell is built. The host wires the two buttons and
 * the exposure listener, and onLayout reports exposure at most once.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit float ad's panel: a grid of the ads (one {@link ExitFloatItemView} each) above an "exit" button that
 * leaves the game and a "back" button that returns to it. It reports its exposure with the grid once it is laid out
 * on screen.
 */
public class ExitFloatView extends LinearLayout {

    /**
     * Four cells per row, so eight ads fill two rows.
     */
    private static final int COLUMNS = 4;

    /** Hears that the panel's grid of ads is on screen. */
    public interface ExposureListener {

        /**
         * Receives the grid itself, whose cells are laid out on screen when this is called.
         */
        void onExposure(GridView gridView);
    }

    private final GridView gridView;
    private final TextView exitView;
    private final TextView backView;
    private final List<ADItemData> adItemDatas = new ArrayList<>();
    private OnADWidgetItemClickListener itemClickListener;
    private ExposureListener exposureListener;
    /**
     * Set on the first report and never cleared, so a later render does not report exposure again.
     */
    private boolean exposed;

    public ExitFloatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // This padding (16dp in pixels) sets the panel's inner edge, and whole or halved it also
        // sets the button margins.
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dip2px(context, 16));
        setBackground(background);

        gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setVerticalSpacing(DensityUtils.dip2px(context, 12));
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adItemDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return adItemDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so every call builds and renders a fresh item. The click
                // listener is read here, so a listener set after the cells exist reaches them only
                // once they are rebuilt.
                ExitFloatItemView item = new ExitFloatItemView(parent.getContext(), position);
                item.render(adItemDatas.get(position));
                item.setOnADWidgetItemClickListener(itemClickListener);
                return item;
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        exitView = button(context, "Exit", Color.rgb(0x41, 0x5f, 0xff), Color.WHITE);
        backView = button(context, "Back", Color.rgb(0xee, 0xee, 0xee), Color.rgb(0x33, 0x33, 0x33));
        // A width of 0 with weight 1 makes the two buttons split the row evenly; each is 40dp
        // tall.
        LayoutParams buttonParams = new LayoutParams(0, DensityUtils.dip2px(context, 40), 1);
        // Half-padding side margins on both buttons leave a full padding between them (8dp + 8dp =
        // 16dp), plus one padding of gap above them, below the grid.
        buttonParams.setMargins(padding / 2, padding, padding / 2, 0);
        buttons.addView(backView, buttonParams);
        // A copy with the same size, weight and margins, so the two buttons do not share one
        // params object.
        buttons.addView(exitView, new LayoutParams(buttonParams));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView button(Context context, String text, int color, int textColor) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(DensityUtils.dip2px(context, 20));
        button.setBackground(background);
        return button;
    }

    /** Shows the ads in the grid. */
    public void render(List<ADItemData> data) {
        // The list is refilled in place because the adapter reads this same final list; a null
        // list just empties the grid.
        adItemDatas.clear();
        if (data != null) {
            adItemDatas.addAll(data);
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    public void setOnExitClickListener(View.OnClickListener listener) {
        exitView.setOnClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setExposureListener(ExposureListener listener) {
        exposureListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Waits for a layout in which the grid has at least one cell. An empty render, or a layout
        // before the cells are built, therefore does not count as exposure.
        if (!exposed && exposureListener != null && gridView.getChildCount() > 0) {
            exposed = true;
            exposureListener.onExposure(gridView);
        }
    }
}
