/*
 * Relays the lifecycle callbacks to the GiftOrderBridge singleton, passing their arguments on
 * unchanged. The bridge therefore sees application attach and create, init, and activity create,
 * resume, pause, result and new-intent events in whatever order the host raises them.
 */
package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.task.callback.AppLifecycleCallbacks;

@ServiceImpl
public class AppLifecycleServiceImpl implements AppLifecycleCallbacks {

    @Override
    public void onActivityCreate(Activity activity) {
        GiftOrderBridge.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onAppInit() {
        // Only fetches the singleton, so it is created at app init rather than on the first
        // forwarded event; the returned instance is not used further.
        GiftOrderBridge.getInstance();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GiftOrderBridge.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityPause(Activity activity) {
        GiftOrderBridge.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        GiftOrderBridge.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onApplicationCreate(Application application) {
        GiftOrderBridge.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        GiftOrderBridge.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onInit(Context base) {
        GiftOrderBridge.getInstance().init(base);
    }

    @Override
    public void onActivityResume(Activity activity) {
        GiftOrderBridge.getInstance().activityOnResume(activity);
    }
}
