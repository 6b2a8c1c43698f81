/*
 * Generic interface with type parameter T but no methods using it.
 */
package app.callback.account;

public interface GenericTag8<T> {
}
