/*
 * Empty interface without methods, so it adds no obligations to implementers.
 */
package app.callback;

public interface Tag4 {
}
