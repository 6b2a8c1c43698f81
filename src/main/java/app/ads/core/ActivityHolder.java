package app.ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * The shell's application context (set by the start-up, {@link AdInfo}), the game's activity and the account id that the game runs under.
 */
public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private Context context;
    private String accountId;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public static ActivityHolder getCurrent() {
        return INSTANCE;
    }

    public static ActivityHolder current() {
        return INSTANCE;
    }

    public static ActivityHolder instance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    // the game's activity that the ad loader was last handed; null until it is created
    public Activity getActivity() {
        return activity.get();
    }

    public Activity getTopActivity() {
        return getActivity();
    }

    public Application getApplication() {
        return (Application) context.getApplicationContext();
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPlatformId() {
        return accountId;
    }

    // 1 once an account id is set, else 0
    public int getStatus() {
        return TextUtils.isEmpty(accountId) ? 0 : 1;
    }
}
