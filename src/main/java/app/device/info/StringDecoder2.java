/*
 * Builds a modal payment dialog with two selectable options, a close button, an amount, a
 * scrolling prescription line and, in one layout, a balance line. The constructor calls
 * showDialog. It reads payType from preferences and looks up two layout resources by name, then
 * builds exactly one of three layouts: primary if its id resolves, else secondary if its id
 * resolves, else the default one. Each builder stores its views in the public fields and wires the
 * clicks. Callers attach behaviour afterwards through setFirstOptionListener and
 * setSecondOptionListener, whose listeners are read only when a click happens. Amounts arrive in
 * hundredths and are divided by 100 before formatting.
 */
package app.device.info;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.bjhcr.vivo.R;

import java.text.DecimalFormat;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.PreferenceUtil;
import app.util.Logger;
import toast.DimenUtil;

/**
 * The static accessors below let the anonymous click handlers read and write this dialog's fields
 * through the instance they capture.
 */
public class StringDecoder2 extends Dialog {
    public TextView balanceText;
    public LinearLayout firstOptionLayout;
    public LinearLayout secondOptionLayout;
    public View firstOption;
    public TextView amountText;
    public LinearLayout contentLayout;
    public View secondOption;
    public ImageView payButton;
    public ImageView closeButton;
    public TextView titleText;
    /**
     * Read once in showDialog with a default of 0. Value 0 favours the first option and 1 the
     * second. Any other value leaves the layout's own arrangement, and firstSelected keeps its
     * initial true.
     */
    public int payType;
    /**
     * Assigned only in showSecondaryLayout, where the two option ids serve as anchors for
     * RelativeLayout.BELOW rules.
     */
    public int firstOptionLayoutId;
    public int secondOptionLayoutId;
    public ImageView headImage;
    public TextView prescriptionText;
    public ImageView balanceIcon;
    /**
     * A null listener means the option does nothing when clicked. The setters also hide or show
     * the matching option view.
     */
    public View.OnClickListener firstOptionListener = null;
    public View.OnClickListener secondOptionListener = null;
    // 第一个选项是否选中
    public boolean firstSelected = true;

    /**
     * The whole view tree is built inside the constructor, so every view field a layout uses is
     * already set when the caller gets the instance and can call the listener setters.
     */
    public StringDecoder2(Context context, int amount, String prescription) {
        super(context);
        showDialog(context, amount, prescription);
    }

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    public static boolean setFirstSelected(StringDecoder2 dialog, boolean selected) {
        dialog.firstSelected = selected;
        return selected;
    }

    public static View.OnClickListener getSecondOptionListener(StringDecoder2 dialog) {
        return dialog.secondOptionListener;
    }

    public static TextView getPrescriptionText(StringDecoder2 dialog) {
        return dialog.prescriptionText;
    }

    public static View.OnClickListener getFirstOptionListener(StringDecoder2 dialog) {
        return dialog.firstOptionListener;
    }

    public static boolean isFirstSelected(StringDecoder2 dialog) {
        return dialog.firstSelected;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && this.titleText != null) {
            this.titleText.setText(title);
        }
    }

    /**
     * Fallback layout, used when neither named layout exists. The window is centred and wraps its
     * content, unlike the full-screen window of the other two builders.
     */
    public final void showDefaultLayout(Context context, int amount, String prescription) {
        String packgeName = context.getPackageName();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The layout is found by name and type at runtime through getIdentifier, which returns 0
        // when no such resource exists in the app package.
        int layout = context.getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 214), DecryptionKt.decryptWithKey(new byte[]{}, 203), context.getPackageName());
        ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
        TextView phone = (TextView) v.findViewById(R.id.txt_kfdh);
        phone.setText(StringDecoder.decode(new byte[]{}, 156));

        // Must come before the findViewById calls below, because Dialog.findViewById searches the
        // content that setContentView installs.
        setContentView(v);
        int resId = context.getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 64), packgeName);
        getWindow().setBackgroundDrawableResource(resId);

        // Amounts are in hundredths and divided as a double. For example, 1250 becomes 12.5, then
        // the decoded pattern formats it and a decoded suffix is appended. Zero or negative
        // amounts leave the text from the layout.
        if(amount > 0) {
            DecimalFormat df = new DecimalFormat(DecryptionKt.decryptWithKey(new byte[]{}, 155));
            TextView tv = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 208), context.getPackageName()));
            if(tv != null) {
                tv.setText(df.format((double)(amount / 100.0)) + DecryptionKt.decryptWithKey(new byte[]{}, 46));
            }
        }

        // Focus is requested because a TextView marquee scrolls only while the view is focused or
        // selected. The text is set last, after the scrolling setup.
        if(prescription.length() > 0) {
            TextView tvPrompt = (TextView) findViewById(context.getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 170), context.getPackageName()));
            if(tvPrompt != null) {
                tvPrompt.setHorizontallyScrolling(true);             // 设置单行
                tvPrompt.setMarqueeRepeatLimit(-1);                 // 循环播放
                tvPrompt.setClickable(true);
                tvPrompt.setFocusableInTouchMode(true);
                tvPrompt.requestFocus();
                tvPrompt.setText(prescription);
            }
        }

        // balanceText and balanceIcon are assigned only here. updateAmount writes to them, so with
        // the other two layouts these fields stay null.
        this.balanceText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 237), DecryptionKt.decryptWithKey(new byte[]{}, 20), context.getPackageName()));

        this.balanceIcon = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 93), context.getPackageName()));

        ImageView close = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 197), context.getPackageName()));
        if(close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringDecoder2.this.dismiss();
                }
            });
        }

        // The click handler looks up firstOptionListener when the click happens, not when it is
        // wired. A listener set after construction therefore still takes effect.
        View first = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 123), DecryptionKt.decryptWithKey(new byte[]{}, 61), context.getPackageName()));
        this.firstOption = first;
        if(first != null) {
            first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getFirstOptionListener(StringDecoder2.this) != null) {
                        getFirstOptionListener(StringDecoder2.this).onClick(v);
                    }
                }
            });
        }
        // The option stays hidden until setFirstOptionListener supplies a non-null listener.
        this.firstOption.setVisibility(View.GONE);

        // Same arrangement as the first option: the listener is looked up at click time and the
        // view stays hidden until a listener is set.
        View second = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 110), DecryptionKt.decryptWithKey(new byte[]{}, 221), context.getPackageName()));
        this.secondOption = second;
        if(second != null) {
            second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getSecondOptionListener(StringDecoder2.this) != null) {
                        getSecondOptionListener(StringDecoder2.this).onClick(v);
                    }
                }
            });
        }
        this.secondOption.setVisibility(View.GONE);

        this.titleText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 213), DecryptionKt.decryptWithKey(new byte[]{}, 28), context.getPackageName()));
    }

    /**
     * Visibility follows whether a listener exists. In the primary layout, tapping the option only
     * selects it and the pay button runs the listener. In the other two layouts, tapping the
     * option runs the listener directly.
     */
    public void setFirstOptionListener(View.OnClickListener listener) {
        if(listener == null) {
            firstOption.setVisibility(View.GONE);
        } else {
            firstOption.setVisibility(View.VISIBLE);
        }

        firstOptionListener = listener;
    }

    /**
     * Mirror of setFirstOptionListener for the second option.
     */
    public void setSecondOptionListener(View.OnClickListener listener) {
        if(listener == null) {
            secondOption.setVisibility(View.GONE);
        } else {
            secondOption.setVisibility(View.VISIBLE);
        }

        secondOptionListener = listener;
    }

    /**
     * The balance is given in whole units, scaled by 100 and truncated to int. For example, 3.5
     * becomes 350 between a decoded prefix and suffix. A zero or negative balance leaves the text
     * and icon as they were.
     */
    public void updateAmount(float balance) {
        if(balance > 0) {
            balanceText.setText(DecryptionKt.decryptWithKey(new byte[]{}, 156) + (int)(balance * 100) + StringDecoder.decode(new byte[]{}, 177));
            balanceText.setVisibility(View.VISIBLE);    // 余额可见
            balanceIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * payType is read before any builder runs because the primary and secondary builders use it to
     * pick the initial selection or the option order. Resource lookups here use getContext(),
     * while the builders also receive the constructor's context.
     */
    public void showDialog(Context context, int amount, String prescription) {
        int nRemoteUrlId = getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 80), getContext().getPackageName());
        int nRemoteVipId = getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 3), getContext().getPackageName());
        payType = PreferenceUtil.getInt(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 192), 0);

        Logger.d(DecryptionKt.decryptWithKey(new byte[]{}, 87), DecryptionKt.decryptWithKey(new byte[]{}, 62) + payType + DecryptionKt.decryptWithKey(new byte[]{}, 187) + amount + StringDecoder.decode(new byte[]{}, 67) + nRemoteUrlId + StringDecoder.decode(new byte[]{}, 171) + nRemoteVipId);
        // An id of 0 means the named layout is missing. The primary layout wins when both exist.
        if(nRemoteVipId > 0) {
            showPrimaryLayout(context, amount, prescription, nRemoteVipId);
        } else if(nRemoteUrlId > 0) {
            showSecondaryLayout(context, amount, prescription, nRemoteUrlId);
        } else {
            showDefaultLayout(context, amount, prescription);
        }
    }

    /**
     * Full-screen layout where the option views act as radio-style selectors: their taps only
     * change firstSelected and swap panel backgrounds, and the pay button runs the listener of the
     * selected option.
     */
    public final void showPrimaryLayout(Context context, int amount, String prescription, int vipId) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(vipId, null);
        this.contentLayout = (LinearLayout) layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 235), DecryptionKt.decryptWithKey(new byte[]{}, 59), getContext().getPackageName()));
        this.prescriptionText = (TextView) layout.findViewById(getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 94), getContext().getPackageName()));
        this.amountText = (TextView) layout.findViewById(getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 144), getContext().getPackageName()));
        this.firstOption = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 19), DecryptionKt.decryptWithKey(new byte[]{}, 97), getContext().getPackageName()));
        this.secondOption = layout.findViewById(getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 230), getContext().getPackageName()));
        this.closeButton = (ImageView) layout.findViewById(getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 58), DecryptionKt.decryptWithKey(new byte[]{}, 66), getContext().getPackageName()));
        this.payButton = (ImageView) layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 94), DecryptionKt.decryptWithKey(new byte[]{}, 146), getContext().getPackageName()));
        int nSelectedBg = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 218), DecryptionKt.decryptWithKey(new byte[]{}, 232), getContext().getPackageName());
        int nNormalBg = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 105), getContext().getPackageName());
        int firstPanelId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 92), getContext().getPackageName());
        int secondPanelId = getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 178), DecryptionKt.decryptWithKey(new byte[]{}, 104), getContext().getPackageName());
        final LinearLayout firstPanel = (LinearLayout) layout.findViewById(firstPanelId);
        final LinearLayout secondPanel = (LinearLayout) layout.findViewById(secondPanelId);
        // Sets the starting highlight. For payType 1, the second panel gets the selected
        // background and firstSelected becomes false, so an immediate pay tap runs the second
        // listener.
        if(payType == 0) {
            firstSelected = true;
            firstPanel.setBackgroundResource(nSelectedBg);
            secondPanel.setBackgroundResource(nNormalBg);
        } else if(payType == 1) {
            firstSelected = false;
            secondPanel.setBackgroundResource(nSelectedBg);
            firstPanel.setBackgroundResource(nNormalBg);
        }

        // Same hundredths conversion as the default layout. Here the decoded text is a prefix, so
        // 990 is formatted from 9.9.
        if(amount > 0) {
            DecimalFormat df = new DecimalFormat(DecryptionKt.decryptWithKey(new byte[]{}, 129));
            if(this.amountText != null) {
                this.amountText.setText(StringDecoder.decode(new byte[]{}, 167) + df.format((double)(amount / 100.0)));
            }
        }

        // TextUtils.isEmpty also treats null as empty, so this builder accepts a null prescription
        // without touching the view.
        if(!TextUtils.isEmpty(prescription)) {
            if(this.prescriptionText != null) {
                this.prescriptionText.setText(prescription);
                this.prescriptionText.setHorizontallyScrolling(true);             // 设置单行
                this.prescriptionText.setMarqueeRepeatLimit(-1);                 // 循环播放
                this.prescriptionText.setClickable(true);
                this.prescriptionText.setFocusableInTouchMode(true);
                this.prescriptionText.requestFocus();

                // Tapping the line requests focus again, so the marquee can resume after focus
                // moved elsewhere.
                this.prescriptionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPrescriptionText(StringDecoder2.this).setClickable(true);
                        getPrescriptionText(StringDecoder2.this).setFocusableInTouchMode(true);
                        getPrescriptionText(StringDecoder2.this).requestFocus();
                    }
                });
            }
        }

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringDecoder2.this.dismiss();
            }
        });

        // Selecting an option only updates firstSelected and the two panel backgrounds.
        // nSelectedBg and nNormalBg are captured as effectively final locals.
        this.firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstSelected(StringDecoder2.this, true);
                firstPanel.setBackgroundResource(nSelectedBg);
                secondPanel.setBackgroundResource(nNormalBg);
            }
        });

        // Mirror of the first option: it marks the second option as selected and swaps the two
        // backgrounds.
        this.secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstSelected(StringDecoder2.this, false);
                secondPanel.setBackgroundResource(nSelectedBg);
                firstPanel.setBackgroundResource(nNormalBg);
            }
        });

        // 按选中的选项调用对应的监听器
        this.payButton.setOnClickListener(new View.OnClickListener() {
            // Logs the current selection, then runs the listener for whichever option is selected.
            // If that option has no listener, the tap does nothing and does not fall back to the
            // other option.
            @Override
            public void onClick(View v) {
                Logger.e(DecryptionKt.decryptWithKey(new byte[]{}, 23), DecryptionKt.decryptWithKey(new byte[]{}, 41) + isFirstSelected(StringDecoder2.this));
                View.OnClickListener listener;
                if (isFirstSelected(StringDecoder2.this)) {
                    if (getFirstOptionListener(StringDecoder2.this) == null) { return; }

                    listener = getFirstOptionListener(StringDecoder2.this);
                } else {
                    if (getSecondOptionListener(StringDecoder2.this) == null) { return; }

                    listener = getSecondOptionListener(StringDecoder2.this);
                }
                listener.onClick(v);
            }
        });

        // Screen size in pixels decides the landscape branch. nBtnH and nAlertW are only logged in
        // this builder.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int nSCWidth = dm.widthPixels;
        int nSCHeight = dm.heightPixels;
        int nBtnH = DimenUtil.dp2px(getContext(), 60.0F);
        int nAlertW = DimenUtil.dp2px(getContext(), 350.0F);
        Logger.e(StringDecoder.decode(new byte[]{}, 140), DecryptionKt.decryptWithKey(new byte[]{}, 182) + nAlertW + StringDecoder.decode(new byte[]{}, 151) + nSCHeight + DecryptionKt.decryptWithKey(new byte[]{}, 149) + nSCWidth + StringDecoder.decode(new byte[]{}, 235) + nBtnH);
        if(nSCWidth > nSCHeight) {
            TextView topText = (TextView) layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 141), getContext().getPackageName()));
            TextView bottomText = (TextView) layout.findViewById(getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 155), DecryptionKt.decryptWithKey(new byte[]{}, 4), getContext().getPackageName()));
            if(topText != null && bottomText != null) {
                // setTextSize with a bare float uses scaled pixels, so both labels shrink to 12sp
                // in landscape.
                topText.setTextSize(12.0f);
                bottomText.setTextSize(12.0f);
                Logger.e(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 92));
            }
            // The height is 70% of the screen height with a floor of 280dp. For example, a
            // 720px-high screen at density 3 gives 504px, below the 840px floor, so nDialogH is
            // 840. nDialogH is only logged. The applied params use the 320dp width with
            // wrap_content height.
            int nAlertH = (int)(nSCHeight * 0.7);
            int nAlertMiniH = DimenUtil.dp2px(getContext(), 280.0F);
            int nDialogH = nAlertH < nAlertMiniH ? nAlertMiniH : nAlertH;
            int nDialogW = DimenUtil.dp2px(getContext(), 320.0F);
            Logger.e(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 31) + nDialogW + DecryptionKt.decryptWithKey(new byte[]{}, 137) + nDialogH);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    nDialogW, RelativeLayout.LayoutParams.WRAP_CONTENT );
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);
        }

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = getWindow();
        if(window != null) {
            // A transparent, padding-free, match_parent window lets the RelativeLayout root cover
            // the screen and centre contentLayout itself, while FLAG_DIM_BEHIND with 0.5 darkens
            // what lies behind.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Layout where option taps call the listeners directly and payType controls the stacking order
     * of the two option blocks. The head image and close button are repositioned around
     * contentLayout depending on orientation.
     */
    public final void showSecondaryLayout(Context context, int amount, String prescription, int layoutId) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        // contentId is kept as a local because later rules anchor the head image above this view.
        int contentId = getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 138), getContext().getPackageName());
        int headImageId = getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 245), DecryptionKt.decryptWithKey(new byte[]{}, 14), getContext().getPackageName());
        this.contentLayout = (LinearLayout) layout.findViewById(contentId);
        this.headImage = (ImageView) layout.findViewById(headImageId);
        this.prescriptionText = (TextView) layout.findViewById(getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 48), DecryptionKt.decryptWithKey(new byte[]{}, 41), getContext().getPackageName()));
        this.amountText = (TextView) layout.findViewById(getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 96), DecryptionKt.decryptWithKey(new byte[]{}, 115), getContext().getPackageName()));
        this.firstOption = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 43), getContext().getPackageName()));
        this.secondOption = layout.findViewById(getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 229), DecryptionKt.decryptWithKey(new byte[]{}, 210), getContext().getPackageName()));
        this.closeButton = (ImageView) layout.findViewById(getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 157), getContext().getPackageName()));
        this.firstOptionLayoutId = getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 50), DecryptionKt.decryptWithKey(new byte[]{}, 169), getContext().getPackageName());
        this.secondOptionLayoutId = getContext().getResources().getIdentifier(DecryptionKt.decryptWithKey(new byte[]{}, 16), DecryptionKt.decryptWithKey(new byte[]{}, 44), getContext().getPackageName());
        this.firstOptionLayout = (LinearLayout) layout.findViewById(firstOptionLayoutId);
        this.secondOptionLayout = (LinearLayout) layout.findViewById(secondOptionLayoutId);
        // The replacement params drop any positioning the XML gave these views. For payType 0, the
        // second block is placed 10dp below the first. For payType 1, the first block is placed
        // below the second, putting the second on top.
        if(payType == 0) {
            RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsBottom.addRule(RelativeLayout.BELOW, firstOptionLayoutId);
            paramsBottom.topMargin = DimenUtil.dp2px(context, 10.0F);
            this.secondOptionLayout.setLayoutParams(paramsBottom);
        } else if(payType == 1) {
            RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsBottom.addRule(RelativeLayout.BELOW, secondOptionLayoutId);
            paramsBottom.topMargin = DimenUtil.dp2px(context, 10.0F);
            this.firstOptionLayout.setLayoutParams(paramsBottom);
        }

        // Hundredths converted as elsewhere, for example 500 becomes 5.0, with a decoded suffix
        // after the formatted number.
        if (amount > 0) {
            DecimalFormat df = new DecimalFormat(DecryptionKt.decryptWithKey(new byte[]{}, 215));
            if (this.amountText != null) {
                this.amountText.setText(df.format((double) (amount / 100.0)) + DecryptionKt.decryptWithKey(new byte[]{}, 232));
            }
        }

        // Calling length() means the prescription here must be non-null. An empty string skips the
        // setup.
        int len = prescription.length();
        if(len > 0) {
            if(this.prescriptionText != null) {
                this.prescriptionText.setText(prescription);
                this.prescriptionText.setHorizontallyScrolling(true);
                this.prescriptionText.setMarqueeRepeatLimit(-1);
                this.prescriptionText.setClickable(true);
                this.prescriptionText.setFocusableInTouchMode(true);
                this.prescriptionText.requestFocus();
                this.prescriptionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPrescriptionText(StringDecoder2.this).setClickable(true);
                        getPrescriptionText(StringDecoder2.this).setFocusableInTouchMode(true);
                        getPrescriptionText(StringDecoder2.this).requestFocus();
                    }
                });
            }
        }


        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringDecoder2.this.dismiss();
            }
        });
        // No selection state is kept in this layout. firstSelected is not changed, and each option
        // tap forwards straight to its listener if one is set.
        this.firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getFirstOptionListener(StringDecoder2.this) != null) {
                    getFirstOptionListener(StringDecoder2.this).onClick(v);
                }
            }
        });
        this.secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getSecondOptionListener(StringDecoder2.this) != null) {
                    getSecondOptionListener(StringDecoder2.this).onClick(v);
                }
            }
        });

        // nAlertW starts at 350dp and nBtnH at 60dp. Both feed the sizes computed below in either
        // orientation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int nSCWidth = dm.widthPixels;
        int nSCHeight = dm.heightPixels;
        int nBtnH = DimenUtil.dp2px(getContext(), 60.0F);
        int nAlertW = DimenUtil.dp2px(getContext(), 350.0F);
        Logger.d(StringDecoder.decode(new byte[]{}, 173), DecryptionKt.decryptWithKey(new byte[]{}, 200) + nAlertW + DecryptionKt.decryptWithKey(new byte[]{}, 82) + nSCWidth + DecryptionKt.decryptWithKey(new byte[]{}, 205) + nSCHeight);
        if(nSCWidth > nSCHeight) {
            // The width is clamped to the screen height. At density 2, 700px on a 600px-high
            // screen becomes 600. Then nBtnH is 120, the content is 480px wide and 460px high
            // (minus 10dp = 20px), and the bottom margin is -120px.
            if (nAlertW > nSCHeight) {
                nAlertW = nSCHeight;
            }

            int nContentW = nAlertW - nBtnH;
            int nAlertH = nContentW - DimenUtil.dp2px(getContext(), 10.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    nContentW, nAlertH );
            params.bottomMargin = -1 * nBtnH;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);
            Logger.d(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 138) + nAlertW);
            Logger.d(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 70) + nBtnH);

            // The head image is nAlertW minus 70dp on each side. With the numbers above, that is
            // 600 - 280 = 320px wide and 120px high. It is placed above contentLayout with a -34dp
            // bottom margin, so it overlaps the content's top edge.
            int mlHeadText = DimenUtil.dp2px(getContext(), 70.0F);
            RelativeLayout.LayoutParams paramsHead = new RelativeLayout.LayoutParams(nAlertW - mlHeadText * 2, nBtnH);
            paramsHead.bottomMargin = DimenUtil.dp2px(getContext(), -34.0F);
            paramsHead.topMargin = DimenUtil.dp2px(getContext(), 10.0F);
            paramsHead.addRule(RelativeLayout.ABOVE, contentId);
            paramsHead.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headImage.setLayoutParams(paramsHead);

            // A 40dp square close button sits to the right of the head image, 10dp away and 18dp
            // down. This depends on headImageId resolving to the image's id.
            int width = DimenUtil.dp2px(getContext(), 40.0F);
            int height = width;
            RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams( width, height );
            paramsBtn.addRule(RelativeLayout.RIGHT_OF, headImageId); //描述位置的规则
            paramsBtn.leftMargin = DimenUtil.dp2px(getContext(), 10.0F);
            paramsBtn.topMargin = DimenUtil.dp2px(getContext(), 18.0F);
            closeButton.setLayoutParams(paramsBtn);
        } else {
            // In portrait, the content fills the width less 30dp on each side and is nAlertW
            // (350dp) tall. The head image uses 70dp side margins and overlaps the content by
            // 22dp.
            int sreenW = 30;
            int nMargin = DimenUtil.dp2px(getContext(), sreenW);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, nAlertW );
            params.rightMargin = nMargin;
            params.leftMargin = nMargin;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);

            sreenW = 70;
            int nMargin2 = DimenUtil.dp2px(getContext(), sreenW);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    nBtnH );
            params2.rightMargin = nMargin2;
            params2.leftMargin = nMargin2;
            params2.bottomMargin = DimenUtil.dp2px(getContext(), -22.0F);
            params2.addRule(RelativeLayout.ABOVE, contentId);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headImage.setLayoutParams(params2);
        }

        // As in the primary layout, the feature request has to precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // -1 is MATCH_PARENT, so the root fills the dialog window.
        setContentView(layout, new FrameLayout.LayoutParams(-1, -1));

        Window window = getWindow();
        if(window != null) {
            // Unlike the primary layout, the dim flag is cleared and the dim amount set to 0, so
            // the screen behind stays undarkened while the transparent full-screen window shows
            // only the layout's own drawing.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0f);
        }
    }
}
