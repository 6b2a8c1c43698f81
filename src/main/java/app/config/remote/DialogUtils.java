package app.config.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.jh.bjhcr.vivo.R;

import java.io.IOException;

import app.util.AppCleaner;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class DialogUtils {

    public static void showConfirmDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(activity.getResources().getString(R.string.vxy));
        builder.setMessage(activity.getResources().getString(R.string.jzj));
        DialogInterface.OnClickListener positiveListener = (di, i) -> { showExitDialog(activity);
        };
         builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 180), positiveListener);
        DialogInterface.OnClickListener negativeListener = (di, i) -> { di.dismiss();
        };
         builder.setNegativeButton (StringDecoder.decode(new byte[]{}, 250),  negativeListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showExitDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(activity.getResources().getString(R.string.sgz));
        String content = activity.getResources().getString(R.string.v0m);
        String newVersion = StringDecoder2.getInstance().getContent();

         builder.setMessage(Html.fromHtml(String.format(content, StringDecoder.decode(new byte[]{}, 150) + newVersion +StringDecoder.decode(new byte[]{}, 160))));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        DialogInterface.OnClickListener positiveListener = (di, i) -> {
            di.dismiss();

            AppCleaner.clean(activity.getApplicationContext());
            try {
                Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 169) + activity.getPackageName());
            } catch (IOException e) {
                e.printStackTrace();
            }

            activity.finish();
            System.exit(0);
        };
        builder.setPositiveButton(DecryptionKt.decryptWithKey(new byte[]{}, 195), positiveListener);
        DialogInterface.OnClickListener negativeListener = (di, i) -> { di.dismiss();
        };
        builder.setNegativeButton(DecryptionKt.decryptWithKey(new byte[]{}, 203),  negativeListener);
        AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dpToPx(activity, height / 4.0f));
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density; //屏幕密度
        return (int) (dp * density + 0.5f); //+0.5f 用于四舍五入
    }
}
