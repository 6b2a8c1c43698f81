package app.sdk.state;

/**
 * The SDK state: set once the debug panel (DebugActivity) is unlocked in this process.
 */
public class Sd {
    public static boolean sdkReady = false;
}
