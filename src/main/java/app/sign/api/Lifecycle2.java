/*
 * Declares a two-method start and stop callback contract for implementers.
 */
package app.sign.api;

public interface Lifecycle2 {

    void onStart();

    void onStop();
}
