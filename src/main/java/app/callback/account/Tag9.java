/*
 * Empty interface in the account package that declares no methods.
 */
package app.callback.account;

public interface Tag9 {
}
