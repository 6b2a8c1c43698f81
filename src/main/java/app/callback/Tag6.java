/*
 * Empty interface declaring no methods and no constants at all.
 */
package app.callback;

public interface Tag6 {
}
