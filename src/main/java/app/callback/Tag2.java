/*
 * Empty interface with no methods; implementers gain no members from it.
 */
package app.callback;

public interface Tag2 {
}
