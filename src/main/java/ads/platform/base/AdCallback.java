package ads.platform.base;

import android.app.Activity;
import android.view.View;

/**
 * The host of a shown ad: the game's activity, where an agent puts the ad's view once it is ready.
 */
public interface AdCallback {
    Activity getActivity();

    // the ready ad view of the given kind, to be put on the screen
    void showAd(View view, String type);

    // a template view that has laid out its ad
    void onRenderSuccess(View view, String extra);
}
