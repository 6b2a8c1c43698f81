/*
 * Base contract for setup run with an Application, reporting success as a boolean.
 */
package app.events;

import android.app.Application;

/**
 * 只能在application里面初始化
 */
public abstract class AbstractInitializer {
    public abstract boolean init(Application application);

}
