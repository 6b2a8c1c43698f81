/*
 * Turns a block of text into one justified text view per line inside a LinearLayout.
 * appendTextLines first rewrites one decoded pattern, then splits on a decoded delimiter and hands
 * each piece to appendTextLine. appendTextLine builds a view through createLineTextView and adds
 * it in order. Views that are not LinearLayouts receive nothing.
 */
package app.view.text;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.JustifiedTextView;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.Logger;

public class LineTextHelper {

    public static void appendTextLines(String text, View insertView) {
        if (insertView == null)
            return;

        if (!TextUtils.isEmpty(text)) {
            // The pattern is rewritten only when a decoded marker string is present; null or empty
            // text skips this step.
            if (text.contains(DecryptionKt.decryptWithKey(new byte[]{}, 249))) {
                String patternStr = DecryptionKt.decryptWithKey(new byte[]{}, 217);
                String replaceStr = StringDecoder.decode(new byte[]{}, 206);
                text = text.replace(patternStr, replaceStr);
            }
        }
        // 不可拆分时整体作为一行添加
        if (text == null || !text.contains(DecryptionKt.decryptWithKey(new byte[]{}, 55))) {
            // Null text, or text without the delimiter, is logged and added whole, so null still
            // produces one blank line.
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 238), DecryptionKt.decryptWithKey(new byte[]{}, 9));
            appendTextLine(text, insertView);
            return;
        }

        // String.split treats the delimiter as a regular expression and drops trailing empty
        // pieces, so leading or interior blank pieces still become empty lines.
        String[] lines = text.split(DecryptionKt.decryptWithKey(new byte[]{}, 107));

        // split never returns null. The else branch is reached only when every piece is empty,
        // such as text made only of delimiters, and then the whole text becomes one line.
        if (lines != null && lines.length > 0) {
            for (int i = 0; i < lines.length; i++) {
                appendTextLine(lines[i], insertView);
            }
        } else {
            Logger.logWarn(DecryptionKt.decryptWithKey(new byte[]{}, 69), DecryptionKt.decryptWithKey(new byte[]{}, 19));
            appendTextLine(text, insertView);
        }
    }

    public static void appendTextLine(String text, View insertView){
        // Any other view type is ignored without logging.
        if (insertView instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) insertView;

            // 动态添加内容
            TextView textView = createLineTextView(linearLayout.getContext());
            textView.setText(text);
            linearLayout.addView(textView);
        }
    }


    /**
     * 将dp转换为Px
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 创建默认段落文本控件
     */
    public static JustifiedTextView createLineTextView(Context context) {
        JustifiedTextView view = new JustifiedTextView(context);

        // Adds 10 dp of extra spacing between lines and keeps the multiplier at 1. The size 16
        // below is in sp, the TextView default unit.
        view.setLineSpacing(dpToPx(context, 10), 1.0f);
        view.setTextColor(0xff000000);
        view.setTextSize(16);

        // 布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins here are raw pixels and are not converted through dpToPx, so the 4 px top gap
        // looks smaller on denser screens.
        params.setMargins(0, 4, 0, 0);
        view.setLayoutParams(params);

        return view;
    }
}
