/*
 * Builds the content of an image interstitial dialog in code: a white rounded container with a
 * vertical stack of image, title and description, placed in the base dialog's root view. The base
 * class supplies the frame, the ad info and the click listener. createAdView builds the views and
 * initData fills them from the simple ad info, so initData needs createAdView to have run first.
 * ClickRecorder turns taps on the stack into click analyses.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The image interstitial below Android 11: the ad's image (or, for an ad without one, its icon) over its title and
 * description, in the base dialog's frame with its close marks; a tap on the ad goes to the click listener with
 * where it was tapped.
 */
public class UnifiedInterstitialDialog extends BaseInterstitialDialog {

    private ImageView imageView;
    private TextView titleView;
    private TextView descView;

    public UnifiedInterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo appInfo, SimpleAdInfo simpleAdInfo,
                                     String sourceAppend, OnADWidgetItemClickListener listener,
                                     IMediaCallbackImpl mediaCallback, int version) {
        super(context, adItemData, appInfo, simpleAdInfo, sourceAppend, listener, mediaCallback, version);
        // Width is fixed at 260 dp (780 px at density 3), and the height wraps the content.
        setContentView(superRootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 260),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void createAdView() {
        mADParentView = new AdRoundCornerView(getContext());
        mADParentView.setBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(getContext());
        // Adjusting bounds with FIT_CENTER keeps the image's aspect ratio across the full width,
        // and its height follows.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        content.addView(imageView, new LinearLayout.LayoutParams(-1, -2));
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        content.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        descView = new TextView(getContext());
        descView.setTextColor(Color.DKGRAY);
        content.addView(descView, new LinearLayout.LayoutParams(-1, -2));
        mADParentView.addView(content, new ViewGroup.LayoutParams(-1, -2));
        mRootView.addView(mADParentView, new LinearLayout.LayoutParams(-1, -2));
        // Only touches inside the image-and-text stack reach the recorder.
        content.setOnTouchListener(new ClickRecorder(mOnADWidgetClickListener));
    }

    @Override
    public void initData() {
        // Without ad info the views stay empty.
        if (mSimpleAdInfo == null) {
            return;
        }
        // The ad's own bitmap comes first and the app icon is the fallback; if both are null the
        // image view shows nothing.
        Bitmap bitmap = mSimpleAdInfo.getAdBitmap() != null ? mSimpleAdInfo.getAdBitmap() : mSimpleAdInfo.getAppIconBitmap();
        imageView.setImageBitmap(bitmap);
        titleView.setText(mSimpleAdInfo.getAppTitle());
        descView.setText(mSimpleAdInfo.getAppDesc());
    }

    /** Hands a tap on the ad to the click listener with its place. */
    static class ClickRecorder implements View.OnTouchListener {
        private final OnADWidgetItemClickListener listener;
        /**
         * Point of the last down inside the view; it is reported with the up, so the click point
         * is where the finger landed.
         */
        private int downX;
        private int downY;

        ClickRecorder(OnADWidgetItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only down and up are used: moves in between are ignored, and a cancel sends no
            // click, so a drag that ends anywhere still counts as a click.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                // The analysis combines two events, raw screen coordinates from the up and view
                // coordinates from the down; e.g. a down at (40, 50) and an up at screen (300,
                // 900) report x 40, y 50, raw x 300, raw y 900.
                listener.onClick(v, new Analysis().setRawX((int) event.getRawX())
                        .setRawY((int) event.getRawY()).setX(downX).setY(downY));
            }
            // Returning true claims the gesture, which is what brings the up event here.
            return true;
        }
    }
}
