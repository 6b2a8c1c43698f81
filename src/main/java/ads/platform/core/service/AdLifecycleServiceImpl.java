/*
 * Routes Android application and activity lifecycle callbacks to the shared object returned by
 * AccountListener.getLoaderInstance(), keeping no state of its own. Each hook looks the instance
 * up again on every call instead of caching it. Arguments are passed through unchanged except
 * where noted below.
 */
package ads.platform.core.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ads.platform.common.util.lifecycle.hooks.AdLifecycleService;
import ads.platform.core.base.AccountListener;

/**
 * Forwards application and activity lifecycle events to the ad manager.
 */
@ServiceImpl
public class AdLifecycleServiceImpl implements AdLifecycleService {

    @Override
    public void onActivityCreate(Activity activity) {
        AccountListener.getLoaderInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AccountListener.getLoaderInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AccountListener.getLoaderInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Destroy goes to handleActivityDestroy rather than an activityOn-style method, the only
        // activity hook named that way.
        AccountListener.getLoaderInstance().handleActivityDestroy(activity);
    }

    @Override
    public void onExit() {
        // Only makes sure the manager instance exists.
        AccountListener.getLoaderInstance();
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Both the application and the base context are passed, in that order.
        AccountListener.getLoaderInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application context) {
        AccountListener.getLoaderInstance().applicationOnCreate(context);
    }

    @Override
    public void onInit(Context context) {
        // The context argument is dropped; init() is called with no arguments.
        AccountListener.getLoaderInstance().init();
    }
}
