/*
 * Defines the hooks a statistics backend must provide: setup from a Context, activity lifecycle
 * callbacks, payment reporting and event reporting in several overloads. Subclasses receive each
 * call and decide what to forward.
 */
package app.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 不同的事件统计都需要继承该类
 */
public abstract class AbstractTracker {

    /**
     * 初始化目标事件统计
     *
     * @param context
     * @return 初始化是否成功
     */
    public abstract boolean init(Context context);

    /**
     * Not abstract and empty, so subclasses that don't override it silently drop these events,
     * unlike the abstract event overloads.
     */
    public void trackEvent(Context context, String category, HashMap<String, String> eventMessage) {
    }
    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    public abstract void pay(double v, double number, int price);

    public abstract void pay(double i, String currentTime, int formUserId, double number, int price);

    public abstract void event(Context context, String category);
    public abstract void event(Context context, String category, String action);
    public abstract void event(Context context, String category, HashMap<String, String> eventMessage );
}
