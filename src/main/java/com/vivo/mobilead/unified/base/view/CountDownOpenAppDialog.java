/*
 * Shows a bottom-anchored popup over an Activity with an app icon, a hint line, a live countdown
 * and a cancel button, and opens the app named by pkgName when the countdown runs out. The shared
 * counter countDown is lowered once per second by runnable, which posts itself again on the UI
 * thread until the counter reaches zero and then calls CommonHelper.activeOpenApp and dismisses.
 * OpenAppView watches its own visibility and, through ShowStatusCallback, pauses the ticking when
 * hidden and schedules it again when visible. Tapping cancel removes any pending tick and then
 * dismisses, so the app is not opened.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class CountDownOpenAppDialog {
    private Context context;
    private PopupWindow popupWindow;
    private OpenAppView openAppView;
    private String pkgName;
    /**
     * The number of seconds left. It starts at 5 unless the constructor receives a positive value,
     * and only runnable lowers it.
     */
    private int countDown = 5;

    /**
     * OpenAppView uses this to report changes in whether it is visible on screen, and the dialog
     * uses those reports to pause or resume the timer.
     */
    public interface ShowStatusCallback {
        void show();

        void hide();
    }

    public CountDownOpenAppDialog(Context context, String iconUrl, String appName, String pkgName, int countdown) {
        this.context = context;
        this.pkgName = pkgName;
        // A zero or negative countdown keeps the default of 5. For example, passing -1 still gives
        // five ticks.
        if (countdown > 0) {
            countDown = countdown;
        }
        this.popupWindow = new PopupWindow(context);
        // A transparent drawable serves as the popup background, so only the content's own rounded
        // container is visible.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(drawable);
        int orientation = DensityUtils.getOrientation(context);
        //竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            int screenWidth = DensityUtils.getScreenHeight(context);
            popupWindow.setWidth(screenWidth);
        }

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The raw countdown is passed in, and OpenAppView applies the same fallback of 5 for its
        // first displayed value.
        openAppView = new OpenAppView(context, iconUrl, appName, countdown);
        popupWindow.setContentView(openAppView);
        // On show, a tick is scheduled one second later if time remains. On hide, any pending tick
        // is removed, so the count freezes at its current value until the view is visible again.
        openAppView.setShowCallback(new ShowStatusCallback() {
            @Override
            public void show() {
                if (countDown > 0) {
                    ThreadUtils.uiExecute(runnable, 1000L);
                }
            }

            @Override
            public void hide() {
                ThreadUtils.cancelUiExecute(runnable);
            }
        });
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending tick first ensures runnable cannot reach zero and open the
                // app after the user has cancelled.
                ThreadUtils.cancelUiExecute(runnable);
                dismiss();
            }
        });
    }

    public void show() {

        // The popup is shown only when it is not already showing and the context is an Activity
        // that is not finishing, because a popup needs a live window to anchor to.
        if (null != popupWindow
                && !popupWindow.isShowing()
                && null != context
                && context instanceof Activity
                && !((Activity) context).isFinishing()) {

            Window window = ((Activity) context).getWindow();
            if (null != window && null != window.getDecorView()) {
                // The popup is anchored to the decor view at the bottom with no offset, so it
                // appears at the bottom edge of the Activity window.
                popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
            }

            // The first tick fires one second after show.
            ThreadUtils.uiExecute(runnable, 1000L);
        }
    }

    public void dismiss() {
        // The popup is dismissed only while its Activity is still alive. Otherwise it is left
        // untouched.
        if (null != popupWindow && null != context
                && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each run removes one second. With a countdown of 3, the first run leaves 2 and updates the
     * text, the second leaves 1, and the third reaches 0, opens pkgName and dismisses. Every run
     * that does not finish the count schedules the next run one second later.
     */
    private SafeRunnable runnable = new SafeRunnable() {

        @Override
        public void safelyRun() {
            countDown--;
            if (countDown <= 0) {
                // Any other queued copy is removed before opening the app, so the open and the
                // dismiss happen only once.
                ThreadUtils.cancelUiExecute(runnable);
                CommonHelper.activeOpenApp(pkgName);
                dismiss();
            } else {
                openAppView.updateCountDown(countDown);
                ThreadUtils.uiExecute(runnable, 1000L);
            }
        }
    };

    /**
     * The popup's content view. It draws the card and tracks two visibility signals, window
     * visibility (hasFocus) and isShown (isShow), and reports the combined state to
     * ShowStatusCallback whenever it changes.
     */
    public static class OpenAppView extends FrameLayout {

        private String iconUrl;
        private String appHint;
        /**
         * This is only the initial countdown text. Later values come straight from
         * updateCountDown.
         */
        private String countDownTime;
        private LinearLayout llContainer;
        private TextView tvHintEntra;
        private TextView tvCancel;

        /**
         * The view counts as shown only while both flags are true, as isCurrentShow checks.
         */
        private boolean isShow = false;
        private boolean hasFocus = false;
        private ShowStatusCallback showStatusCallback;

        private static final String HINT = null;
        private static final String HINT_MORE = null;
        private static final String HINT_ENTRA = null;

        /**
         * These constructors build no child views, which leaves tvCancel and tvHintEntra null. In
         * that state setCancelListener and updateCountDown do nothing.
         */
        public OpenAppView(Context context) {
            this(context, null);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public OpenAppView(Context context, String iconUrl, String appName, int coundown) {
            this(context);
            // An empty or null app name falls back to a fixed hint. Otherwise the name is
            // formatted into the hint string.
            if (TextUtils.isEmpty(appName)) {
                appHint = StringDecoder2.decryptWithKey(new byte[]{}, 224);
            } else {
                appHint = String.format(StringDecoder2.decryptWithKey(new byte[]{}, 92), appName);
            }
            if (coundown > 0) {
                countDownTime = String.valueOf(coundown);
            } else {
                countDownTime = String.valueOf(5);
            }
            this.iconUrl = iconUrl;
            initView(context);

            // Both flags start true, so the view counts as shown until the window-visibility or
            // pre-draw checks report otherwise.
            isShow = true;
            //创建的时候默认值为true
            hasFocus = true;
        }

        private void initView(Context context) {
            setBackgroundColor(Color.TRANSPARENT);
            llContainer = new LinearLayout(context);
            llContainer.setOrientation(LinearLayout.HORIZONTAL);
            llContainer.setGravity(Gravity.CENTER_VERTICAL);
            // The card gets a rounded background with a 16f radius, built by DynamicUtil.
            llContainer.setBackground(DynamicUtil.getDynamicDrawable(context, 16f, StringDecoder2.decryptWithKey(new byte[]{}, 38)));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The card has 16dp margins on the left, right and bottom only, which lifts it off the
            // bottom edge where the popup is anchored.
            int margin = DensityUtils.dip2px(context, 16);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.bottomMargin = margin;
            llContainer.setLayoutParams(layoutParams);
            int padding = DensityUtils.dip2px(context, 15);
            llContainer.setPadding(padding, padding, padding, padding);
            addView(llContainer);

            ImageView ivIcon = new RoundImageView(context, DensityUtils.dip2px(context, 12f));
            ivIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 46f),
                    DensityUtils.dip2px(context, 46f)));
            //设置icon
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (null != bitmap) {
                ivIcon.setImageBitmap(bitmap);
            } else {
                ivIcon.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decryptWithKey(new byte[]{}, 23)));
            }
            llContainer.addView(ivIcon);

            LinearLayout llDetail = new LinearLayout(context);
            LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With weight 1, the text column takes whatever width is left between the 46dp icon
            // and the cancel button.
            detailParams.weight = 1;
            margin = DensityUtils.dip2px(context, 11f);
            detailParams.leftMargin = margin;
            detailParams.rightMargin = margin;
            llDetail.setOrientation(LinearLayout.VERTICAL);
            llContainer.addView(llDetail, detailParams);

            TextView tvTop = new TextView(context);
            tvTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            tvTop.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 192)));
            tvTop.setIncludeFontPadding(false);
            tvTop.setText(appHint);
            tvTop.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4f));
            // Long hints are cut to two lines and end with an ellipsis.
            tvTop.setMaxLines(2);
            tvTop.setEllipsize(TextUtils.TruncateAt.END);
            llDetail.addView(tvTop);

            tvHintEntra = new TextView(context);
            tvHintEntra.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            tvHintEntra.setIncludeFontPadding(false);
            String countDownString = String.format(StringDecoder.decode(new byte[]{}, 238), countDownTime);
            int length = countDownString.length();
            SpannableStringBuilder wordSpan = new SpannableStringBuilder(countDownString);
            // The first countDownTime.length() + 1 characters get one colour and the rest get
            // another. For "5" the first span covers characters 0 to 2, and for "12" it covers
            // characters 0 to 3.
            wordSpan.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 38))), 0, countDownTime.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            wordSpan.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decryptWithKey(new byte[]{}, 105))), countDownTime.length() + 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHintEntra.setText(wordSpan);
            llDetail.addView(tvHintEntra);

            tvCancel = new TextView(context);
            int paddingTop = DensityUtils.dip2px(context, 6.5f);
            int paddingLeftRight = DensityUtils.dip2px(context, 14f);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            tvCancel.setTextColor(Color.parseColor(StringDecoder2.decryptWithKey(new byte[]{}, 178)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder2.decryptWithKey(new byte[]{}, 32));
            tvCancel.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, paddingTop);
            tvCancel.setBackground(DynamicUtil.getDynamicDrawable(context, 13f, StringDecoder2.decryptWithKey(new byte[]{}, 209)));
            llContainer.addView(tvCancel);
        }

        /**
         * Reports the combined visibility to the callback, if one is set. Callers invoke this only
         * after one of the two flags has been changed.
         */
        private void updateStatus() {
            if (null != showStatusCallback) {
                if (isCurrentShow()) {
                    showStatusCallback.show();
                } else {
                    showStatusCallback.hide();
                }
            }
        }

        public boolean isCurrentShow() {
            return isShow && hasFocus;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The pre-draw listener is registered on attach and removed on detach, so it only
            // checks visibility while the view is in a window.
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            // Only a real change in window visibility updates hasFocus and triggers a report.
            // Repeated equal values are ignored.
            boolean currentShow = visibility == View.VISIBLE;
            if (currentShow != hasFocus) {
                hasFocus = currentShow;
                updateStatus();
            }
        }

        private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // isShown also reflects whether ancestor views are visible, and this check runs
                // before every frame. Returning true lets the frame draw as normal.
                if (isCurrentShow() != isShown()) {
                    isShow = isShown();
                    updateStatus();
                }
                return true;
            }
        };

        public void setCancelListener(OnClickListener listener) {
            // A null listener is ignored, which leaves any earlier listener in place.
            if (null != tvCancel && null != listener) {
                tvCancel.setOnClickListener(listener);
            }
        }

        public void setShowCallback(ShowStatusCallback showStatusCallback) {
            this.showStatusCallback = showStatusCallback;
        }

        /**
         * Rebuilds the countdown text for the new value, using the same two-colour split as
         * initView, where the first digits plus one character get the first colour.
         */
        public void updateCountDown(int countDown) {
            if (null != tvHintEntra) {
                String countDownTime = countDown + "";
                String countDownString = String.format(StringDecoder.decode(new byte[]{}, 80), countDownTime);
                int length = countDownString.length();
                SpannableStringBuilder wordSpan = new SpannableStringBuilder(countDownString);
                wordSpan.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 2))), 0, countDownTime.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                wordSpan.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 135))), countDownTime.length() + 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHintEntra.setText(wordSpan);
            }
        }
    }
}
