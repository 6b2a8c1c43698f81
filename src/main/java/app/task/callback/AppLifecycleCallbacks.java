/*
 * Declares an application service's hooks, from attaching the base context and creating the
 * application, through init, to each activity's create, resume, pause, result and new-intent
 * events.
 */
package app.task.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Lifecycle hooks of an application service, called by the start-up ({@link app.ads.core.AdInfo}).
 */
public interface AppLifecycleCallbacks {
    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onInit(Context base);

    void onAppInit();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    /**
     * The request code, result code and data are those of Activity.onActivityResult.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Only the intent is passed, not the activity that received it.
     */
    void onActivityNewIntent(Intent intent);
}
