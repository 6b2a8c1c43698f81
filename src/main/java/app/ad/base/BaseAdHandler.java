/*
 * Base for handlers that run an ad task with a callback.
 */
package app.ad.base;

import ad.mediation.base.AdTask;

public abstract class BaseAdHandler {
    public interface Callback {
    }

    public boolean started;

    public abstract void execute(AdTask task, Callback callback);
}
