package ads.platform.common.util.lifecycle.hooks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Lifecycle hooks of the ad service, called by the start-up ({@link app.ads.core.AdInfo}).
 */
public interface AdLifecycleService {
    void onAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application context);

    void onInit(Context context);

    void onExit();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
