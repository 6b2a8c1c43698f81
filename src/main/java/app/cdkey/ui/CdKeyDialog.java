/*
 * Shows a dialog where the user types a cd key. onCreate inflates the layout, binds the close
 * button, text field and use button, and sizes the window to 90% of the screen width. It also lets
 * a touch outside close the dialog. Both buttons go through onClick, which fades the tapped view
 * in and then either dismisses the dialog or passes non-empty text to the callback set by
 * setCallback. The dialog does nothing else with the key.
 */
package app.cdkey.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jh.bjhcr.vivo.R;

import app.ads.codec.ByteArrayDecoder;
import app.ads.codec.ByteArrayStringDecoder;

/***
 * 使用cdkey弹窗
 */
public class CdKeyDialog extends Dialog implements View.OnClickListener {

    //布局填充器
    public LayoutInflater inflater;
    //取消使用cdkey按钮
    public ImageView closeView;
    //输入cdkey
    public EditText cdKeyEdit;
    //使用该cdkey按钮
    public ImageView startUseView;
    //回调
    public UseCdKeyCallback callback;

    /**
     * The caller must supply the theme; there is no default.
     */
    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
    * 设置回调
    */
    public void setCallback(UseCdKeyCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置window窗口宽度
     * @param widthRatio 宽度占屏幕的比例
     */
    public void setWidthRatio(float widthRatio) {
        // Needs the dialog's window, so onCreate calls this only after initView has set the
        // content view.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        double screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen's pixel width times the ratio, truncated; for example 1080 px at 0.9
        // gives 972 px.
        params.width = (int) (screenWidth * widthRatio);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        //设置动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
        // Every click fades the clicked view from fully transparent to opaque over 300 ms, before
        // its id is checked.
        animator.setDuration(300);
        animator.start();

        if (v.getId() == R.id.btn_use_cdkey) {
            //使用cdkey
            String cdKey = cdKeyEdit.getText().toString();
            // Empty text shows a short toast with a decoded message and returns without calling
            // the callback; whitespace-only text is not empty here, so it passes through.
            if (TextUtils.isEmpty(cdKey)) {
                Toast.makeText(getContext(),ByteArrayStringDecoder.decode(new byte[]{}, 88),Toast.LENGTH_SHORT).show();
                return;
            }
            // With no callback, a non-empty key is dropped without notice; in both cases the
            // dialog stays open.
            if (callback != null) {
                callback.startUseCDKey(cdKey);
            }
        } else if (v.getId() == R.id.btn_close) {
            //取消弹窗
            this.dismiss();
        }
    }

    /**
     * 初始化
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化布局
     */
    public void initView(){
        Context context = getContext();
        // The returned package name is not used.
        context.getPackageName();
        // Inflates with a null parent, so the layout root's own layout parameters are dropped and
        // setWidthRatio decides the window width.
        inflater = (LayoutInflater) context.getSystemService(ByteArrayDecoder.decode(new byte[]{}, 214));
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_cdkey, null);
        //绑定组件
        closeView = viewGroup.findViewById(R.id.btn_close);
        cdKeyEdit = viewGroup.findViewById(R.id.et_cdkey);
        startUseView = viewGroup.findViewById(R.id.btn_use_cdkey);
        //设置点击事件
        startUseView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        setContentView(viewGroup);
        // A transparent window background lets only the layout's own drawables show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Receives the entered text, which onClick has already checked is non-empty.
     */
    public interface UseCdKeyCallback{
        void startUseCDKey(String cdKey);
    }
}
