package app.core.marker;

/**
 * Marks the login screen's presenter that a plug-in reports its errors for.
 */
public interface LoginPresenter {}
