/*
 * Shows a dialog where the user types a key, then hands that text to a CdKeyListener. onCreate
 * builds the views from layout R.layout.ja, wires the two image views to onClick, and then sizes
 * the window to 90% of the screen width. onClick sends a non-empty key to the listener, or
 * dismisses the dialog when the close image is tapped. The listener is read at click time, so
 * setListener works both before and after the dialog is shown.
 */
package app.cache.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jh.bjhcr.vivo.R;

import gamesdk.base.internal.text.codec.StringDecoder;

public class CdKeyDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setListener is called; while null, a non-empty key is silently dropped.
     */
    public CdKeyListener cdKeyListener;
    /**
     * This view and the next two are assigned in initViews, so they stay null until the dialog has
     * been created.
     */
    public ImageView startUseView;
    public EditText cdKeyEdit;
    public ImageView closeView;
    public LayoutInflater inflater;

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        // Fades the tapped view from transparent to opaque over 300 ms as touch feedback, for
        // either button.
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0F, 1.0F);
        oa.setDuration(300);
        oa.start();
        if (v.getId() == R.id.fzb) {
            String code = cdKeyEdit.getText().toString();
            // Empty input shows a toast and returns, so the listener never receives an empty key.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 13), Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog stays open after the key is handed over; closing it is left to the
            // listener or the close image.
            if (cdKeyListener != null) {
                cdKeyListener.startUseCDKey(code);
            }
        } else if (v.getId() == R.id.s2b) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews has set the content; with 0.9, a 1080 px wide display gives a 972
        // px wide dialog.
        applyWidth(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public interface CdKeyListener {
        void startUseCDKey(String cdkey);
    }

    public void setListener(CdKeyListener listener) {
        cdKeyListener = listener;
    }

    public void applyWidth(float k){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        double displayWidth = dm.widthPixels;
        params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
        // The cast truncates toward zero, e.g. 720 × 0.9 = 648.0 becomes 648.
        params.width=(int)(displayWidth*k);
        window.setAttributes(params);
    }

    public void initViews(){
        Context ctx = getContext();
        ctx.getPackageName();
        inflater = (LayoutInflater)ctx.getSystemService(StringDecoder.decode(new byte[]{}, 137));
        // Inflated with no parent, so the root's own layout size attributes are dropped and the
        // width comes from applyWidth instead.
        ViewGroup ll = (ViewGroup) inflater.inflate(R.layout.ja, null);
        closeView = (ImageView) ll.findViewById(R.id.s2b);
        cdKeyEdit = (EditText) ll.findViewById(R.id.d8s);
        startUseView = (ImageView) ll.findViewById(R.id.fzb);

        startUseView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        setContentView(ll);
        // A transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

}
