/*
 * Callbacks a plugin receives over the application's life: attach and init with a context, app
 * creation, activity created, resumed, paused and stopped, and foreground.
 */
package app.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** 插件生命周期接口。 */
public interface PluginLifecycle {
    void onAttach(Application application, Context appContext);
    void init(Context context);
    void onAppCreate(Application application);
    void onActivityCreated(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onActivityStopped(Activity activity);
    void onForeground();
}
