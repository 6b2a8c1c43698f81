/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package app.task.callback;

public interface BaseTask {
}
