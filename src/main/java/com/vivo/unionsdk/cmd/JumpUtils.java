/*
 * Both launch paths do nothing for a null activity. jumpToClientActivity and the int jumpTo start
 * PageHostActivity explicitly, with target, package and parameters as three extras. The String
 * jumpTo and jumpToGameCenter both call start, which views the target as a URI and puts each
 * parameter in its own extra. Only start catches a missing handler, and it just logs it.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.ui.PageHostActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/** Opens the SDK's own pages in {@link PageHostActivity}, and the service app's or game center's pages by intent. */
public class JumpUtils {
    private static final String TAG = "JumpUtils";

    public static void jumpToClientActivity(Activity activity, String target, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PageHostActivity.class);
        intent.putExtra(PageHostActivity.EXTRA_TARGET, target);
        intent.putExtra(PageHostActivity.EXTRA_PACKAGE, packageName);
        // A copy is stored, so later edits to the caller's map do not reach the intent; null
        // params still give an empty map.
        intent.putExtra(PageHostActivity.EXTRA_PARAMS, params == null ? new HashMap<String, String>() : new HashMap<>(params));
        activity.startActivity(intent);
    }

    public static void jumpTo(Activity activity, int type, String packageName, HashMap<String, String> params) {
        // The page type becomes its decimal text, e.g. 3 becomes the target "3".
        jumpToClientActivity(activity, String.valueOf(type), packageName, params);
    }

    public static void jumpTo(Activity activity, String target, String packageName, HashMap<String, String> params) {
        start(activity, target, packageName, params);
    }

    public static void jumpToGameCenter(Activity activity, String target, String packageName, HashMap<String, String> params) {
        start(activity, target, packageName, params);
    }

    private static void start(Activity activity, String target, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Put after the loop, so it replaces any parameter that uses the same key.
        intent.putExtra(PageHostActivity.EXTRA_PACKAGE, packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to view the URI, the jump is dropped and only logged.
            LOG.w(TAG, "no app opens " + target);
        }
    }
}
