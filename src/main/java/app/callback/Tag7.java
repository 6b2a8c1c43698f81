/*
 * Declares nothing, so implementing classes need no extra methods.
 */
package app.callback;

public interface Tag7 {
}
