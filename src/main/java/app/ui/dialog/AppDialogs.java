/*
 * Shows two chained alert dialogs. The first prompt's positive button opens the update dialog. The
 * update dialog shows the new version from ConfigLoader in HTML-formatted text. When confirmed, it
 * runs exit preparation, runs an external command built around the package name, and ends the
 * process. Both dialogs have a negative button that only dismisses them, and dpToPx sizes the
 * update dialog's height.
 */
package app.ui.dialog;

import app.lib.text.util.codec.ByteArrayDecoder;
import app.lib.text.util.codec.ByteArrayStringDecoder;
import app.sdk.core.common.exit.ExitHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;

import com.jh.bjhcr.vivo.R;

import java.io.IOException;

public class AppDialogs {

    public static void showExitDialog(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);

        builder.setTitle(activity.getResources().getString(R.string.grv));
        builder.setMessage(activity.getResources().getString(R.string.r9q));
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the second dialog on the same activity.
                showUpdateDialog(activity);
            }
        };
        builder.setPositiveButton(ByteArrayDecoder.decode(new byte[]{}, 56), buttonListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(ByteArrayDecoder.decode(new byte[]{}, 189), cancelListener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showUpdateDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.hol));
        String updateLogStr = activity.getResources().getString(R.string.dmr);
        String newVersion = ConfigLoader.getInstance().getNewVersion();
        // The version is wrapped in decoded strings and placed into the resource's format
        // placeholder, and the result is parsed as HTML below.
        String localizedMessage = String.format(updateLogStr,
                ByteArrayStringDecoder.decode(new byte[]{}, 46) + newVersion + ByteArrayStringDecoder.decode(new byte[]{}, 255));
        builder.setMessage(Html.fromHtml(localizedMessage));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel height is read before showing because the dialog's final height is derived
        // from it.
        int screenHeight = dm.heightPixels;
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ExitHandler runs before the command, and before finish and System.exit end the
                // activity and the process.
                ExitHandler.beforeExit(activity.getApplicationContext());
                try {
                    Runtime.getRuntime().exec(ByteArrayDecoder.decode(new byte[]{}, 3) + activity.getPackageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.finish();
                System.exit(0);
            }
        };
        builder.setPositiveButton(ByteArrayStringDecoder.decode(new byte[]{}, 199), buttonListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(ByteArrayStringDecoder.decode(new byte[]{}, 73), cancelListener);

        AlertDialog dialog = builder.create();
        dialog.show();
        // Width -1 is MATCH_PARENT. The height treats a quarter of the pixel height as dp, so 1920
        // px at density 2.0 gives 480 dp, which becomes 960 px.
        dialog.getWindow().setLayout(-1, dpToPx(activity, screenHeight / 4.0F));
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before the int cast, so positive results
     * round to nearest; 10 dp at density 2.625 gives 26.75, truncated to 26.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
