package sdk.core.base.app.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.core.ActivityHolder;

/** The host's application and game activity (kept by the start-up's holder) and its privacy consent. */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public interface PrivacyListener {
        void onResult(int result);
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return ActivityHolder.getCurrent().getActivity();
    }

    public Context getContext() {
        return ActivityHolder.getCurrent().getContext();
    }

    public Application getApplication() {
        return ActivityHolder.getCurrent().getApplication();
    }

    // This host asks no privacy consent of its own: the listener gets its result (1, agreed) at once.
    public void setPrivacyListener(PrivacyListener listener) {
        listener.onResult(1);
    }
}
