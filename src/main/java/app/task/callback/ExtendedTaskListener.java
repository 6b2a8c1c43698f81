/*
 * Declares no methods of its own and only inherits the ActivityHolder contract.
 */
package app.task.callback;

public interface ExtendedTaskListener extends ActivityHolder {
}
