package app.task.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Lifecycle hooks of a tracking service, called by the start-up ({@link app.ads.core.AdInfo}).
 */
public interface ActivityHolder {
    void onApplicationAttachBaseContext(Application application, Context context);

    void onApplicationCreated(Application application);

    void initTracking(Context context);

    void warmUp();

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
