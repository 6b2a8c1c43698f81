package app.ad.ui.view;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import app.ads.platform.base.AdRequest;
import app.ui.holder.LayoutHolder;

/**
 * A loaded ad's content for the shell's views, with the request it answers.
 */
public interface AdContent {
    AdRequest getRequest();

    // the ad's video view, null when its material is no video
    View getVideoView();

    /** Told when a template has laid out the ad's view, with the views that take clicks. */
    interface AdViewRenderer {
        void onAdViewCreated(LayoutHolder holder, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    /** Told of the ad's state changes. */
    interface AdStateListener {
    }
}
