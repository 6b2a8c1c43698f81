/*
 * Registered for scanning through @ServiceImpl as an ExtendedTaskListener, it relays tracking
 * setup plus application and activity lifecycle callbacks to the AccountListener singleton, one
 * call per callback. It keeps no state of its own, so the order of calls is whatever order the
 * host delivers them in.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.events.AccountListener;
import app.task.callback.ExtendedTaskListener;

/**
 * track 的服务实现类
 * 使用注解 {@link ServiceImpl} 加入到扫描
 */
@ServiceImpl
public class TrackingLifecycleImpl implements ExtendedTaskListener {

    /**
     * The context argument is not passed on, because AccountListener.init takes none.
     */
    @Override
    public void initTracking(Context context) {
        //初始化事件统计
        AccountListener.getInstance().init();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AccountListener.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AccountListener.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AccountListener.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        AccountListener.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreated(Application application) {
        AccountListener.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AccountListener.getInstance().activityOnDestroy(activity);
    }


    @Override
    public void warmUp() {
        AccountListener.getInstance();
    }
}
