/*
 * Declares no methods; implementing it requires nothing of a class.
 */
package app.callback;

public interface Tag3 {
}
