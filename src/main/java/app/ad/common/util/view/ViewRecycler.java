package app.ad.common.util.view;

import android.view.View;
import android.view.ViewGroup;

/** Takes an ad's view off the screen when its ad is dropped. */
public final class ViewRecycler {
    public static void recycle(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
