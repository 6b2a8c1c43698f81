/*
 * Interface with no members; a class implements it without writing anything.
 */
package app.callback;

public interface Tag5 {
}
